/*
 * Defines a Binder contract with three operations. A client registers a callback under a name and
 * gets an int id back, unregisters it with that callback and id, or broadcasts an array of names
 * tagged with an id. A client's Proxy turns each call into a Parcel holding the descriptor token
 * and the arguments, and the Stub's onTransact reads them back in the same order and calls the
 * implementation. registerCallback and unregisterCallback wait for a reply and relay remote
 * exceptions, while broadcastInvalidation is one-way and returns at once.
 */
package androidx.room;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Codes 1, 2 and 3 map to registerCallback, unregisterCallback and broadcastInvalidation in both
 * the proxy and onTransact. Changing one side alone breaks the other.
 */
public interface IMultiInstanceInvalidationService extends IInterface
{
	int registerCallback(IMultiInstanceInvalidationCallback callback, String name) throws RemoteException;

	void broadcastInvalidation(int id, String[] names) throws RemoteException;

	void unregisterCallback(IMultiInstanceInvalidationCallback callback, int id) throws RemoteException;

	public static abstract class Stub extends Binder implements IMultiInstanceInvalidationService
	{
		private static class Proxy implements IMultiInstanceInvalidationService
		{
			private IBinder remote;

			public IBinder asBinder()
			{
				return this.remote;
			}

			public void broadcastInvalidation(int id, String[] names) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationService");
					data.writeInt(id);
					data.writeStringArray(names);
					// One-way with a null reply, so no result or remote exception comes back. This
					// matches the case 3 branch, which writes nothing to the reply.
					this.remote.transact(3, data, null, IBinder.FLAG_ONEWAY);
					return;
				}
				finally
				{
					data.recycle();
				}
			}

			public int registerCallback(IMultiInstanceInvalidationCallback callback, String name)
				throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationService");
					// A null callback travels as a null binder, and the receiving side's
					// asInterface turns it back into null.
					data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					data.writeString(name);
					this.remote.transact(1, data, reply, 0);
					// readException rethrows any exception the service reported through the reply,
					// and it does so before the id is read.
					reply.readException();
					return reply.readInt();
				}
				finally
				{
					// Both parcels are recycled even when transact or readException throws.
					reply.recycle();
					data.recycle();
				}
			}

			public void unregisterCallback(IMultiInstanceInvalidationCallback callback, int id)
				throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationService");
					data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					data.writeInt(id);
					this.remote.transact(2, data, reply, 0);
					reply.readException();
					return;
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
			attachInterface(this, "androidx.room.IMultiInstanceInvalidationService");
		}

		public static IMultiInstanceInvalidationService asInterface(IBinder binder)
		{
			if (binder == null)
				return null;
			IInterface local = binder.queryLocalInterface("androidx.room.IMultiInstanceInvalidationService");
			if (local instanceof IMultiInstanceInvalidationService)
				return (IMultiInstanceInvalidationService) local;
			return new Proxy(binder);
		}

		public IBinder asBinder()
		{
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
		{
			switch (code)
			{
				default:
					return super.onTransact(code, data, reply, flags);
				case IBinder.INTERFACE_TRANSACTION:
					reply.writeString("androidx.room.IMultiInstanceInvalidationService");
					return true;
				case 3:
					data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
					broadcastInvalidation(data.readInt(), data.createStringArray());
					return true;
				case 2:
					data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
					// Arguments are read in the order the proxy wrote them, binder first and then
					// the id; changing the order on one side only makes the parcel read the wrong
					// fields.
					unregisterCallback(IMultiInstanceInvalidationCallback.Stub.asInterface(data.readStrongBinder()),
							data.readInt());
					reply.writeNoException();
					return true;
				case 1:
					data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
					int result = registerCallback(
							IMultiInstanceInvalidationCallback.Stub.asInterface(data.readStrongBinder()),
							data.readString());
					// writeNoException must come before the result so that the proxy's
					// readException and then readInt find them in that order.
					reply.writeNoException();
					reply.writeInt(result);
					return true;
			}
		}
	}
}
