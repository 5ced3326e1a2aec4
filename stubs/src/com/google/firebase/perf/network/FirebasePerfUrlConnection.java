// Stand-in for Firebase Performance Monitoring's URL connection wrapper: no tracing, the
// connection is returned unchanged.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {}

    public static Object instrument(Object urlConnection) {
        return urlConnection;
    }
}
