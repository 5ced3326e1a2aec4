/*
 * Callback for auth outcomes: onError takes a failure, and onResult takes a session with a Bundle.
 */
package app.ui;

import android.os.Bundle;

public interface AuthCallback {
    void onError(Throwable error);

    void onResult(SessionProvider session, Bundle auth);
}
