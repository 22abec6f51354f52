/*
 * Carries a one-way notice, an array of names, across a Binder connection. A sender holds a Proxy
 * from Stub.asInterface, which writes the descriptor token and the names into a Parcel and fires
 * transaction 1. On the receiving side, the Stub's onTransact checks the token, reads the array
 * back and calls the subclass's onInvalidation. Within one process, asInterface hands back the
 * Stub itself, so no parceling happens.
 */
package androidx.room;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMultiInstanceInvalidationCallback extends IInterface
{
	void onInvalidation(String[] names) throws RemoteException;

	public static abstract class Stub extends Binder implements IMultiInstanceInvalidationCallback
	{
		private static class Proxy implements IMultiInstanceInvalidationCallback
		{
			private IBinder remote;

			public IBinder asBinder()
			{
				return this.remote;
			}

			public void onInvalidation(String[] names) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationCallback");
					data.writeStringArray(names);
					// One-way: there is no reply, the call does not wait, and remote failures are
					// not reported.
					this.remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
					return;
				}
				finally
				{
					// Recycling in finally returns the parcel to its pool even when transact
					// throws.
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
			// Registering the descriptor lets queryLocalInterface in asInterface find this object
			// when caller and callee share a process.
			attachInterface(this, "androidx.room.IMultiInstanceInvalidationCallback");
		}

		public static IMultiInstanceInvalidationCallback asInterface(IBinder binder)
		{
			if (binder == null)
				return null;
			IInterface local = binder.queryLocalInterface("androidx.room.IMultiInstanceInvalidationCallback");
			if (local instanceof IMultiInstanceInvalidationCallback)
				return (IMultiInstanceInvalidationCallback) local;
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
				// The reply names the interface.
				case IBinder.INTERFACE_TRANSACTION:
					reply.writeString("androidx.room.IMultiInstanceInvalidationCallback");
					return true;
				case 1:
					// Throws when the caller wrote a different descriptor token, so a mismatched
					// proxy is rejected before any data is read.
					data.enforceInterface("androidx.room.IMultiInstanceInvalidationCallback");
					onInvalidation(data.createStringArray());
					return true;
			}
		}
	}
}
