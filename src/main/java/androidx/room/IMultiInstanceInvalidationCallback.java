package androidx.room;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface b_2 extends IInterface
{
	public abstract void b(String[] names) throws RemoteException;

	public static abstract class a_2 extends Binder implements b_2
	{
		private static class a_3 implements b_2
		{
			private IBinder b;

			public IBinder asBinder()
			{
				return this.b;
			}

			public void b(String[] names) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationCallback");
					data.writeStringArray(names);
					// Flag 1 is FLAG_ONEWAY. There is no reply, the call does not wait, and remote
					// failures are not reported.
					this.b.transact(1, data, null, 1);
					return;
				}
				finally
				{
					data.recycle();
				}
			}

			a_3(IBinder remote)
			{
				this.b = remote;
			}
		}

		public a_2()
		{
			attachInterface(this, "androidx.room.IMultiInstanceInvalidationCallback");
		}

		/**
		 * A null binder gives null. A local object for this token is used directly, otherwise a
		 * proxy is created.
		 */
		public static b_2 o(IBinder binder)
		{
			if (binder == null)
				return null;
			IInterface local = binder.queryLocalInterface("androidx.room.IMultiInstanceInvalidationCallback");
			if ((local != null) && ((local instanceof b_2)))
				return (b_2) local;
			return new a_3(binder);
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
				// 1598968902 equals IBinder.INTERFACE_TRANSACTION, and the reply names the
				// interface.
				case 1598968902:
					reply.writeString("androidx.room.IMultiInstanceInvalidationCallback");
					return true;
				case 1:
					// A mismatched token throws SecurityException. Nothing is written to reply
					// because the call is one-way.
					data.enforceInterface("androidx.room.IMultiInstanceInvalidationCallback");
					b(data.createStringArray());
					return true;
			}
		}
	}
}
