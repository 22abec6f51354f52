/*
 * Defines a Binder interface whose own method, onResult, passes an int result code and an optional
 * Bundle across processes. The proxy writes them into a Parcel and sends transaction 1, and the
 * stub reads them back in onTransact and calls its own onResult. asInterface returns the object
 * the stub constructor attached when queryLocalInterface finds it, and a proxy otherwise.
 */
package app.result;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IResultReceiver extends IInterface {
    public abstract class ResultReceiverStub extends Binder implements IResultReceiver {
        private static class ResultReceiverProxy implements IResultReceiver {
            private IBinder remote;

            ResultReceiverProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onResult(int resultCode, Bundle resultData) {
                // Sends the result to the remote receiver as a one-way call
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.v4.os.IResultReceiver");
                    data.writeInt(resultCode);
                    // A leading 1 or 0 marks whether a Bundle follows. onTransact reads this flag
                    // before deciding to unparcel one, so null arrives as null.
                    if (resultData != null) {
                        data.writeInt(1);
                        resultData.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // No reply parcel is needed, because FLAG_ONEWAY does not wait for the
                    // receiver.
                    this.remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
                } catch (RemoteException e) {
                    // The remote side is gone; the result is dropped
                } finally {
                    // In finally, so the Parcel goes back to its pool even when transact throws.
                    data.recycle();
                }
            }
        }

        public ResultReceiverStub() {
            attachInterface(this, "android.support.v4.os.IResultReceiver");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static IResultReceiver asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface("android.support.v4.os.IResultReceiver");
            return local instanceof IResultReceiver ? (IResultReceiver) local : new ResultReceiverProxy(binder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("android.support.v4.os.IResultReceiver");
                    // Java evaluates arguments left to right, so the result code is read before
                    // the flag, matching the write order.
                    onResult(data.readInt(), data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    return true;
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("android.support.v4.os.IResultReceiver");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void onResult(int resultCode, Bundle resultData);
}
