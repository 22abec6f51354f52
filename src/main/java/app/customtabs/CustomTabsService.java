package app.customtabs;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of the Custom Tabs binder interface. Transaction codes 2, 3 and 10 and the token
 * must match the service.
 */
public abstract interface CustomTabsService extends IInterface
{
	public abstract boolean mayLaunchUrl(CustomTabsCallback callback, Bundle bundle) throws RemoteException;

	public abstract boolean newSession(CustomTabsCallback callback) throws RemoteException;

	public abstract boolean warmup(long value) throws RemoteException;

	public static abstract class Stub extends Binder implements CustomTabsService
	{
		private static class Proxy implements CustomTabsService
		{
			private IBinder remote;
			public static CustomTabsService defaultImpl;

			public IBinder asBinder()
			{
				return this.remote;
			}

			public boolean mayLaunchUrl(CustomTabsCallback callback, Bundle bundle) throws RemoteException
			{
				Parcel data;
				Parcel reply;
				boolean result;

				data = Parcel.obtain();
				reply = Parcel.obtain();
				result = true;

				try
				{
					// The token must be written first, because the service checks it before
					// reading any argument.
					data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
					data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					if (bundle != null)
					{
						// A 1 or 0 flag tells the reader whether a Bundle follows.
						data.writeInt(1);
						bundle.writeToParcel(data, 0);
					}
					else
					{
						data.writeInt(0);
					}
					// If transact returns false and a default implementation is set, the call goes
					// to it instead.
					if ((!remote.transact(10, data, reply, 0)) && (CustomTabsService.Stub.getDefaultImpl() != null))
					{
						return CustomTabsService.Stub.getDefaultImpl().mayLaunchUrl(callback, bundle);
					}
					// Rethrows any exception the service wrote into the reply. A nonzero int means
					// true.
					reply.readException();
					if (reply.readInt() != 0)
						return result;
					else
						return false;
				}
				finally
				{
					// Both parcels return to the pool on every path, including exceptions.
					reply.recycle();
					data.recycle();
				}

			}

			public boolean newSession(CustomTabsCallback callback) throws RemoteException
			{
				Parcel data;
				Parcel reply;

				boolean result;

				data = Parcel.obtain();
				reply = Parcel.obtain();
				result = true;

				try
				{
					data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
					data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					if ((!remote.transact(3, data, reply, 0)) && (CustomTabsService.Stub.getDefaultImpl() != null))
					{
						return CustomTabsService.Stub.getDefaultImpl().newSession(callback);
					}
					reply.readException();
					if (reply.readInt() != 0)
					{
						return result;
					}
					return false;
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			public boolean warmup(long value) throws RemoteException
			{
				Parcel data;
				Parcel reply;

				boolean result;

				data = Parcel.obtain();
				reply = Parcel.obtain();
				result = true;
				try
				{
					data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
					data.writeLong(value);
					if ((!remote.transact(2, data, reply, 0)) && (CustomTabsService.Stub.getDefaultImpl() != null))
					{
						return CustomTabsService.Stub.getDefaultImpl().warmup(value);
					}
					reply.readException();
					if (reply.readInt() != 0)
					{
						return result;
					}
					return false;
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}

			}

			Proxy(IBinder remote)
			{
				this.remote = remote;
			}
		}

		public Stub()
		{
		}

		public static CustomTabsService asInterface(IBinder binder)
		{
			if (binder == null)
				return null;
			// A null binder gives null. A local object registered for this token is used directly,
			// otherwise the binder is wrapped in a Proxy.
			IInterface local = binder.queryLocalInterface("android.support.customtabs.ICustomTabsService");
			if ((local != null) && ((local instanceof CustomTabsService)))
				return (CustomTabsService) local;
			return new Proxy(binder);
		}

		public static CustomTabsService getDefaultImpl()
		{
			return Proxy.defaultImpl;
		}
	}
}
