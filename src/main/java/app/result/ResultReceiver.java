/*
 * Lets a result callback travel inside a Parcel. Writing lazily creates one ResultReceiverBinder
 * and writes its binder, and reading wraps the received binder with asInterface. A call arriving
 * on the stub goes to onReceiveResult. It is posted to the handler when one is set, and run at
 * once on the calling thread otherwise.
 */
package app.result;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

public class ResultReceiver implements Parcelable {
    public static final Creator<ResultReceiver> CREATOR;
    final boolean enabled;
    final Handler handler;
    IResultReceiver receiver;

    class ResultReceiverBinder extends IResultReceiver.ResultReceiverStub {
        ResultReceiverBinder() {
        }

        @Override
        public void onResult(int resultCode, Bundle resultData) {
            if (ResultReceiver.this.handler != null) {
                ResultReceiver.this.handler.post(ResultReceiver.this.new DeliverResult(resultCode, resultData));
            } else {
                ResultReceiver.this.onReceiveResult(resultCode, resultData);
            }
        }
    }

    class DeliverResult implements Runnable {
        final int resultCode;
        final Bundle resultData;

        DeliverResult(int resultCode, Bundle resultData) {
            this.resultCode = resultCode;
            this.resultData = resultData;
        }

        @Override
        public void run() {
            ResultReceiver.this.onReceiveResult(this.resultCode, this.resultData);
        }
    }

    static {
        CREATOR = new Creator<ResultReceiver>() {
            @Override
            public ResultReceiver createFromParcel(Parcel in) {
                return new ResultReceiver(in);
            }

            @Override
            public ResultReceiver[] newArray(int size) {
                return new ResultReceiver[size];
            }
        };
    }

    /**
     * A copy read from a Parcel has no handler and keeps the received interface in receiver.
     * Writing that copy again reuses this binder instead of creating a new stub.
     */
    ResultReceiver(Parcel in) {
        this.enabled = false;
        this.handler = null;
        this.receiver = IResultReceiver.ResultReceiverStub.asInterface(in.readStrongBinder());
    }

    protected void onReceiveResult(int resultCode, Bundle resultData) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The lock makes concurrent writers create at most one ResultReceiverBinder, so every
        // written copy points at the same binder.
        synchronized (this) {
            if (this.receiver == null) {
                this.receiver = new ResultReceiverBinder();
            }
            out.writeStrongBinder(this.receiver.asBinder());
        }
    }
}
