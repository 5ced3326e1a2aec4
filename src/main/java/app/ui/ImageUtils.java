/*
 * Provides two helpers. One decodes a Base64 string into a Bitmap and reports failures to
 * AppHolder's settings callback. The other subscribes to a LiveData for exactly one delivered
 * value.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

public final class ImageUtils {
    public static final Bitmap decodeBitmap(String value) {
        Bitmap bitmap;
        Intrinsics.checkNotNullParameter(value, "");
        try {
            byte[] decode = Base64.decode(value, 0);
            // BitmapFactory returns null, without throwing, when the bytes are not an image.
            // Malformed Base64 throws instead and lands in the catch block.
            return BitmapFactory.decodeByteArray(decode, 0, decode.length);
        } catch (Exception e) {
            ErrorForwarder forwarder = ErrorForwarder.INSTANCE;
            Intrinsics.checkNotNullParameter(e, "");
            // The method returns null in both branches; settings only receives the exception.
            AuthCallback settings = AppHolder.INSTANCE.getSettings();
            if (settings == null) {
                bitmap = null;
            } else {
                settings.onError(e);
                bitmap = null;
            }
            return bitmap;
        }
    }

    public static final <T> void observeOnce(final LiveData<T> timeoutFlow, LifecycleOwner owner, final Observer<T> valueObserver) {
        Intrinsics.checkNotNullParameter(timeoutFlow, "");
        Intrinsics.checkNotNullParameter(owner, "");
        Intrinsics.checkNotNullParameter(valueObserver, "");
        // The wrapper observer removes itself after the first value, so later changes are not
        // delivered. Inside it, this refers to the wrapper, not to valueObserver.
        timeoutFlow.observe(owner, new Observer<T>() {
            @Override
            public final void onChanged(T t) {
                valueObserver.onChanged(t);
                timeoutFlow.removeObserver(this);
            }
        });
    }
}
