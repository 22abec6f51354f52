package androidx.room;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Codes 1, 2 and 3 map to d, l and h in both the proxy and onTransact. Changing one side alone
 * breaks the other.
 */
public abstract interface c_2 extends IInterface
{
	public abstract int d(b_2 callback, String name) throws RemoteException;

	public abstract void h(int id, String[] names) throws RemoteException;

	public abstract void l(b_2 callback, int id) throws RemoteException;

	public static abstract class a_2 extends Binder implements c_2
	{
		private static class a_3 implements c_2
		{
			private IBinder b;

			public IBinder asBinder()
			{
				return this.b;
			}

			public void h(int id, String[] names) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationService");
					data.writeInt(id);
					data.writeStringArray(names);
					// One-way call: it returns without waiting, so remote failures are never seen.
					this.b.transact(3, data, null, 1);
					return;
				}
				finally
				{
					data.recycle();
				}
			}

			public int d(b_2 callback, String name) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationService");
					IBinder callbackBinder = null;
					if (callback != null)
						callbackBinder = callback.asBinder();
					data.writeStrongBinder(callbackBinder);
					data.writeString(name);
					// Blocks for the reply. readException rethrows a remote failure before the int
					// is read.
					this.b.transact(1, data, reply, 0);
					reply.readException();
					int result = reply.readInt();
					return result;
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			public void l(b_2 callback, int id) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationService");
					IBinder callbackBinder = null;
					if (callback != null)
						callbackBinder = callback.asBinder();
					data.writeStrongBinder(callbackBinder);
					data.writeInt(id);
					this.b.transact(2, data, reply, 0);
					reply.readException();
					return;
				}
				finally
				{
					reply.recycle();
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
			attachInterface(this, "androidx.room.IMultiInstanceInvalidationService");
		}

		/**
		 * A null binder gives null. A local object for this token is used directly, otherwise a
		 * proxy is created.
		 */
		public static c_2 o(IBinder binder)
		{
			if (binder == null)
				return null;
			IInterface local = binder.queryLocalInterface("androidx.room.IMultiInstanceInvalidationService");
			if ((local != null) && ((local instanceof c_2)))
				return (c_2) local;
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
				case 1598968902:
					reply.writeString("androidx.room.IMultiInstanceInvalidationService");
					return true;
				// One-way call, so nothing is written to reply.
				case 3:
					data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
					h(data.readInt(), data.createStringArray());
					return true;
				case 2:
					data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
					// The binder is read before the int, in the order the proxy wrote them.
					l(b_2.a_2.o(data.readStrongBinder()), data.readInt());
					reply.writeNoException();
					return true;
				case 1:
					data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
					int result = d(b_2.a_2.o(data.readStrongBinder()), data.readString());
					// writeNoException must come before the result, because the proxy reads the
					// exception header first.
					reply.writeNoException();
					reply.writeInt(result);
					return true;
			}
		}
	}
}
