// Stand-in for Firebase App Check: gets tokens from the installed provider and keeps the last
// one until it expires; with no provider installed, getAppCheckToken fails.
package com.google.firebase.appcheck;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;

public class FirebaseAppCheck {
    private static final FirebaseAppCheck INSTANCE = new FirebaseAppCheck();

    private AppCheckProvider provider;
    private AppCheckToken cached;

    private FirebaseAppCheck() {}

    /**
     * Unlike Firebase App Check, getInstance here works before the default FirebaseApp is
     * initialized; only installAppCheckProviderFactory needs it.
     */
    public static FirebaseAppCheck getInstance() {
        return INSTANCE;
    }

    public synchronized void installAppCheckProviderFactory(AppCheckProviderFactory factory) {
        provider = factory.create(FirebaseApp.getInstance());
        cached = null;
    }

    public Task<AppCheckToken> getAppCheckToken(boolean forceRefresh) {
        AppCheckProvider current;
        synchronized (this) {
            current = provider;
            if (current == null) {
                return Tasks.forException(new FirebaseException("No AppCheckProvider installed."));
            }
            if (!forceRefresh && cached != null
                    && cached.getExpireTimeMillis() > System.currentTimeMillis()) {
                return Tasks.forResult(cached);
            }
        }
        return current.getToken().addOnSuccessListener(Runnable::run, token -> {
            synchronized (this) {
                cached = token;
            }
        });
    }
}
