package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public final class ImageUtils {
    /**
     * Returns null for invalid Base64 or undecodable image bytes, so callers must handle null.
     */
    public static final Bitmap decodeBitmap(String value) {
        Bitmap bitmap;
        Checks.notNull(value, "");
        try {
            byte[] decode = Base64.decode(value, 0);
            return BitmapFactory.decodeByteArray(decode, 0, decode.length);
        } catch (Exception e) {
            ErrorForwarder forwarder = ErrorForwarder.INSTANCE;
            Checks.notNull(e, "");
            // The error goes to the settings callback only if one is registered.
            AppCallback settings = AppHolder.getSettings();
            if (settings == null) {
                bitmap = null;
            } else {
                settings.onError(e);
                bitmap = null;
            }
            return bitmap;
        }
    }

    /**
     * Removes itself after the first value. If valueObserver throws, it stays registered.
     */
    public static final <T> void observeOnce(final TimeoutFlow<T> timeoutFlow, LifecycleOwner owner, final ValueObserver<T> valueObserver) {
        Checks.notNull(timeoutFlow, "");
        Checks.notNull(owner, "");
        Checks.notNull(valueObserver, "");
        timeoutFlow.observe(owner, (ValueObserver) new ValueObserver<T>() {
            @Override
            public final void onChanged(T t) {
                valueObserver.onChanged(t);
                timeoutFlow.removeObserver((ValueObserver) this);
            }
        });
    }
}
