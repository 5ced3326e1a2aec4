/*
 * Binder interface for delivering an int result code and an optional Bundle. ResultCallbackStub is
 * the receiving side: it decodes transaction 1 and calls onResult. ResultCallbackProxy is the
 * sending side: it packs the same fields into a Parcel and transacts them to the remote binder.
 * Both sides must agree on DESCRIPTOR and on the order of the fields.
 */
package app.ui;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ResultCallback extends IInterface {
    public static final String DESCRIPTOR = "android$support$v4$os$IResultReceiver".replace('$', '.');

    abstract class ResultCallbackStub extends Binder implements ResultCallback {

        static final class ResultCallbackProxy implements ResultCallback {
            private IBinder remote;

            ResultCallbackProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override // android.os.IInterface
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override // app.ui.ResultCallback
            public final void onResult(int i, Bundle bundle) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    // onTransact reads back this layout: the token, then the code, then a 0/1
                    // flag, then the Bundle only when the flag is 1.
                    obtain.writeInterfaceToken(DESCRIPTOR);
                    obtain.writeInt(i);
                    if (bundle != null) {
                        obtain.writeInt(1);
                        bundle.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    // The reply parcel is null, so nothing is read back from the remote side.
                    this.remote.transact(1, obtain, null, 1);
                } finally {
                    // Recycled in finally so the pooled Parcel is returned even if transact
                    // throws.
                    obtain.recycle();
                }
            }
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        public ResultCallbackStub() {
            // Registering under DESCRIPTOR lets queryLocalInterface hand back this local object.
            attachInterface(this, DESCRIPTOR);
        }

        @Override // android.os.Binder
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // only user transaction codes carry the interface token
            if (i > 0 && i <= 16777215) {
                parcel.enforceInterface(DESCRIPTOR);
            }
            // interface descriptor query
            if (i == 1598968902) {
                parcel2.writeString(DESCRIPTOR);
                return true;
            }
            if (i != 1) {
                return super.onTransact(i, parcel, parcel2, i2);
            }
            // The reads must follow the proxy's write order; a nonzero flag means a Bundle
            // follows.
            onResult(parcel.readInt(), parcel.readInt() != 0 ? (Bundle) Bundle.CREATOR.createFromParcel(parcel) : null);
            return true;
        }
    }

    void onResult(int i, Bundle bundle) throws RemoteException;
}
