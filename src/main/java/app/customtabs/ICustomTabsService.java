/*
 * Client side of a Binder service offering three boolean calls: warmup, newSession and
 * mayLaunchUrl. Stub.asInterface returns the binder's local implementation when it has one,
 * otherwise a Proxy. The Proxy packs the arguments under the descriptor token and sends
 * transaction codes 2, 3 and 10. When the remote end reports a code as unhandled and a default
 * implementation is set, the Proxy forwards the call to that default instead.
 */
package app.customtabs;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICustomTabsService extends IInterface
{
	boolean mayLaunchUrl(ICustomTabsCallback callback, Bundle bundle) throws RemoteException;

	boolean newSession(ICustomTabsCallback callback) throws RemoteException;

	boolean warmup(long value) throws RemoteException;

	public static abstract class Stub extends Binder implements ICustomTabsService
	{
		private static class Proxy implements ICustomTabsService
		{
			private IBinder remote;
			/**
			 * Shared by all proxies and returned by Stub.getDefaultImpl; it stays null until
			 * something assigns it.
			 */
			public static ICustomTabsService defaultImpl;

			public IBinder asBinder()
			{
				return this.remote;
			}

			public boolean mayLaunchUrl(ICustomTabsCallback callback, Bundle bundle) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try
				{
					data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
					data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					// A leading 1 or 0 tells the receiver whether Bundle data follows, so a null
					// bundle travels as a bare 0.
					if (bundle != null)
					{
						data.writeInt(1);
						bundle.writeToParcel(data, 0);
					}
					else
					{
						data.writeInt(0);
					}
					// transact returns false when the remote does not handle code 10. Only in that
					// case, and only when a default is set, is the call delegated; otherwise the
					// reply is read as usual.
					if ((!remote.transact(10, data, reply, 0)) && (ICustomTabsService.Stub.getDefaultImpl() != null))
					{
						return ICustomTabsService.Stub.getDefaultImpl().mayLaunchUrl(callback, bundle);
					}
					reply.readException();
					// Any nonzero int in the reply counts as true.
					return reply.readInt() != 0;
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}

			}

			public boolean newSession(ICustomTabsCallback callback) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try
				{
					data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
					data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					if ((!remote.transact(3, data, reply, 0)) && (ICustomTabsService.Stub.getDefaultImpl() != null))
					{
						return ICustomTabsService.Stub.getDefaultImpl().newSession(callback);
					}
					reply.readException();
					return reply.readInt() != 0;
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			public boolean warmup(long value) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
					data.writeLong(value);
					if ((!remote.transact(2, data, reply, 0)) && (ICustomTabsService.Stub.getDefaultImpl() != null))
					{
						return ICustomTabsService.Stub.getDefaultImpl().warmup(value);
					}
					reply.readException();
					return reply.readInt() != 0;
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

		public static ICustomTabsService asInterface(IBinder binder)
		{
			if (binder == null)
				return null;
			IInterface local = binder.queryLocalInterface("android.support.customtabs.ICustomTabsService");
			if (local instanceof ICustomTabsService)
				return (ICustomTabsService) local;
			return new Proxy(binder);
		}

		public static ICustomTabsService getDefaultImpl()
		{
			return Proxy.defaultImpl;
		}
	}
}
