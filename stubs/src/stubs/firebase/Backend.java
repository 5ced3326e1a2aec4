// Helper for the Firebase stand-ins (Remote Config, App Check): calls the backend stand-in, whose
// base URL is the app's string resource backend_base_url, and runs the call off the main thread.
package stubs.firebase;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

public final class Backend {
    private Backend() {}

    public static String baseUrl() {
        Context context = FirebaseApp.getInstance().getApplicationContext();
        int id = context.getResources().getIdentifier(
                "backend_base_url", "string", context.getPackageName());
        if (id == 0) {
            throw new IllegalStateException("String resource backend_base_url is missing");
        }
        String url = context.getString(id);
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /** Sends method to {backend}path (POST with an empty JSON body) and returns the 2xx reply body. */
    public static String call(String method, String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl() + path).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(10_000);
            if ("POST".equals(method)) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write("{}".getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            String body = read(code < 400 ? connection.getInputStream() : connection.getErrorStream());
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " from " + method + " " + path + ": " + body);
            }
            return body;
        } finally {
            connection.disconnect();
        }
    }

    /** Runs work on the calling thread, or on a new background thread when called on the main looper. */
    public static <T> Task<T> run(Callable<T> work) {
        Looper main = Looper.getMainLooper();
        if (main == null || !main.isCurrentThread()) {
            try {
                return Tasks.forResult(work.call());
            } catch (Exception e) {
                return Tasks.forException(e);
            }
        }
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        Thread thread = new Thread(() -> {
            try {
                source.setResult(work.call());
            } catch (Exception e) {
                source.setException(e);
            }
        }, "firebase-stand-in");
        thread.setDaemon(true);
        thread.start();
        return source.getTask();
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
