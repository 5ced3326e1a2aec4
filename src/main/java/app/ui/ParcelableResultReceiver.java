/*
 * Lets a result callback cross process boundaries through a Parcel. Writing the object puts a
 * binder for it into the parcel. Reading it back on the other side yields an instance that holds
 * either a proxy or, when both ends share a process, the local stub. Incoming results arrive
 * through BinderReceiver.onResult and end in onReceiveResult, posted to mHandler when one is set.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableResultReceiver implements Parcelable {
    public static final Creator<ParcelableResultReceiver> CREATOR = new Creator<ParcelableResultReceiver>() {
        @Override // android.os.Parcelable.Creator
        public final ParcelableResultReceiver createFromParcel(Parcel parcel) {
            return new ParcelableResultReceiver(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public final ParcelableResultReceiver[] newArray(int i) {
            return new ParcelableResultReceiver[i];
        }
    };
    final Handler mHandler;
    final boolean isLocal = false;
    ResultCallback binder;

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    final class BinderReceiver extends ResultCallback.ResultCallbackStub {
        @Override // app.ui.ResultCallback
        public final void onResult(int i, Bundle bundle) {
            // Without a handler, the result is delivered on whichever thread made the binder call.
            if (ParcelableResultReceiver.this.mHandler != null) {
                ParcelableResultReceiver.this.mHandler.post(new ResultDispatch(i, bundle));
                return;
            }
            ParcelableResultReceiver.this.onReceiveResult(i, bundle);
        }
    }

    final class ResultDispatch implements Runnable {
        final int resultCode;
        final Bundle resultData;

        ResultDispatch(int i, Bundle bundle) {
            this.resultCode = i;
            this.resultData = bundle;
        }

        @Override // java.lang.Runnable
        public final void run() {
            ParcelableResultReceiver.this.onReceiveResult(this.resultCode, this.resultData);
        }
    }

    ParcelableResultReceiver(Parcel parcel) {
        this.mHandler = null;
        ResultCallback proxy;
        IBinder readStrongBinder = parcel.readStrongBinder();
        if (readStrongBinder == null) {
            proxy = null;
        } else {
            IInterface queryLocalInterface = readStrongBinder.queryLocalInterface(ResultCallback.DESCRIPTOR);
            // When the stub lives in this process, queryLocalInterface returns the stub itself and
            // calls skip the transact round trip. Otherwise calls go through a proxy.
            proxy = (queryLocalInterface == null || !(queryLocalInterface instanceof ResultCallback)) ? new ResultCallback.ResultCallbackStub.ResultCallbackProxy(readStrongBinder) : (ResultCallback) queryLocalInterface;
        }
        this.binder = proxy;
    }

    /**
     * Empty hook; subclasses override it to receive the result code and the optional Bundle.
     */
    protected void onReceiveResult(int i, Bundle bundle) {
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        // Synchronized so that concurrent writes create at most one BinderReceiver, and every
        // parcel carries the same binder.
        synchronized (this) {
            if (this.binder == null) {
                this.binder = new BinderReceiver();
            }
            parcel.writeStrongBinder(this.binder.asBinder());
        }
    }
}
