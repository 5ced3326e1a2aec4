// Stand-in for Firebase App Check's provider interface: mints App Check tokens.
package com.google.firebase.appcheck;

import com.google.android.gms.tasks.Task;

public interface AppCheckProvider {
    Task<AppCheckToken> getToken();
}
