/*
 * Runs Volley requests over an HttpURLConnection that is wrapped by FirebasePerfUrlConnection.
 * executeRequest merges the headers, sets the method and writes any body, then reads the status
 * and headers. Responses without a body come back with the connection already disconnected. All
 * other responses carry a DisconnectingInputStream, so the connection stays open until the caller
 * closes that stream.
 */
package app.ui;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.DataOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

/** An {@link BaseHttpStack HttpStack} based on {@link HttpURLConnection}. */
public final class HttpUrlStack extends BaseHttpStack {

    /** An interface for transforming URLs before use. */
    public interface UrlRewriter {
        /**
         * Returns the URL to use, or null to indicate the request should not be made at all.
         */
        String rewriteUrl();
    }

    private final SSLSocketFactory sslSocketFactory = null;
    private final UrlRewriter rewriter = null;

    public HttpUrlStack() {
        this((byte) 0);
    }

    private HttpUrlStack(byte unused) {
        this(null);
    }

    private HttpUrlStack(UrlRewriter urlRewriter) {}

    @Override
    public HttpResponse executeRequest(
            Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        String url = request.getUrl();
        // Additional headers go in first and the request's own headers second, so the request wins
        // on a clash. For example, additional Accept: a and request Accept: b leave Accept: b.
        HashMap<String, String> map = new HashMap<String, String>();
        map.putAll(additionalHeaders);
        map.putAll(request.getHeaders());
        if (rewriter != null) {
            String rewritten = rewriter.rewriteUrl();
            if (rewritten == null) {
                throw new IOException("URL blocked by rewriter: " + url);
            }
            url = rewritten;
        }
        URL parsedUrl = new URL(url);
        // The cast assumes an http or https URL; any other scheme yields a non-HTTP connection and
        // a ClassCastException.
        HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(parsedUrl.openConnection());
        connection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
        // One value covers both timeouts. With 2500 ms, the request may wait up to 2500 ms to
        // connect and again up to 2500 ms for each read.
        int timeoutMs = request.getTimeoutMs();
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        connection.setUseCaches(false);
        connection.setDoInput(true);

        // No custom socket factory is applied; HTTPS connections use the default one.
        "https".equals(parsedUrl.getProtocol());
        // Becomes true only when the returned response takes over the connection through its
        // stream. Otherwise the finally block disconnects, including when an exception escapes.
        boolean ok = false;
        try {
            // Headers must be set before the connection opens. Both writeRequestBody and
            // getResponseCode connect, after which setRequestProperty would throw.
            for (String headerName : map.keySet()) {
                connection.setRequestProperty(headerName, map.get(headerName));
            }
            // The integers follow Volley's Request.Method constants: -1 deprecated GET-or-POST, 0
            // GET, 1 POST, 2 PUT, 3 DELETE, 4 HEAD, 5 OPTIONS, 6 TRACE, 7 PATCH.
            switch (request.getMethod()) {
                case 0:
                    connection.setRequestMethod("GET");
                    break;
                case -1:
                    // Legacy method: POST only when a post body is present.
                    byte[] postBody = request.getPostBody();
                    // With no post body, no method is set, so the connection keeps its default of
                    // GET.
                    if (postBody != null) {
                        connection.setRequestMethod("POST");
                        writeRequestBody(connection, request, postBody);
                    }
                    break;
                case 1:
                    connection.setRequestMethod("POST");
                    byte[] body = request.getBody();
                    // A null body still sends a POST, just without content or a Content-Type.
                    if (body != null) {
                        writeRequestBody(connection, request, body);
                    }
                    break;
                case 2:
                    connection.setRequestMethod("PUT");
                    body = request.getBody();
                    if (body != null) {
                        writeRequestBody(connection, request, body);
                    }
                    break;
                case 3:
                    connection.setRequestMethod("DELETE");
                    break;
                case 4:
                    connection.setRequestMethod("HEAD");
                    break;
                case 5:
                    connection.setRequestMethod("OPTIONS");
                    break;
                case 6:
                    connection.setRequestMethod("TRACE");
                    break;
                case 7:
                    connection.setRequestMethod("PATCH");
                    body = request.getBody();
                    if (body != null) {
                        writeRequestBody(connection, request, body);
                    }
                    break;
                default:
                    throw new IllegalStateException("Unknown method type.");
            }
            // Sends the request if it has not been sent yet, and blocks until the status line
            // arrives or the read timeout expires.
            int responseCode = connection.getResponseCode();
            if (responseCode == -1) {
                // -1 is returned by getResponseCode() if the response code could not be retrieved.
                // Signal to the caller that something was wrong with the connection.
                throw new IOException("Could not retrieve response code from HttpUrlConnection.");
            }
            // HEAD requests, informational, 204 and 304 responses carry no body.
            if (request.getMethod() == 4
                    || (100 <= responseCode && responseCode < 200)
                    || responseCode == HttpURLConnection.HTTP_NO_CONTENT
                    || responseCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                // No stream is attached and ok stays false, so the connection is disconnected as
                // this return completes. A 204 reply therefore yields only its code and headers.
                HttpResponse networkResponse =
                        new HttpResponse(
                                responseCode, toHeaderList(connection.getHeaderFields()));
                return networkResponse;
            }
            // Set just before DisconnectingInputStream takes over the connection; from then on,
            // closing that stream disconnects it.
            ok = true;
            return new HttpResponse(
                    responseCode,
                    toHeaderList(connection.getHeaderFields()),
                    connection.getContentLength(),
                    new DisconnectingInputStream(connection));
        } finally {
            if (!ok) {
                connection.disconnect();
            }
        }
    }

    /**
     * Flattens the given header fields into a list of headers, skipping entries with a null key.
     */
    private static List<Header> toHeaderList(Map<String, List<String>> headerFields) {
        // Each value of a multi-valued header becomes its own Header, so two Set-Cookie values
        // give two entries. The status line, reported under a null key, is dropped.
        List<Header> headers = new ArrayList<>(headerFields.size());
        for (Map.Entry<String, List<String>> entry : headerFields.entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            for (String v : entry.getValue()) {
                headers.add(new Header(entry.getKey(), v));
            }
        }
        return headers;
    }

    /**
     * Wrapper for a {@link InputStream} that disconnects the wrapped {@link
     * HttpURLConnection} when the stream is closed.
     */
    static final class DisconnectingInputStream extends FilterInputStream {
        /**
         * Disconnected only in close(), so callers must close the stream or the connection stays
         * open.
         */
        private final HttpURLConnection connection;

        DisconnectingInputStream(HttpURLConnection connection) {
            // The stream is chosen once, here. A 4xx or 5xx reply makes getInputStream throw, so
            // its body is read from the error stream.
            super(getResponseStream(connection));
            this.connection = connection;
        }

        @Override
        public final void close() throws IOException {
            super.close();
            connection.disconnect();
        }
    }

    /**
     * Returns the connection's input stream, or its error stream if the input stream cannot be
     * opened.
     */
    static InputStream getResponseStream(HttpURLConnection connection) {
        try {
            return connection.getInputStream();
        } catch (IOException ioe) {
            return connection.getErrorStream();
        }
    }

    /** Opens an {@link OutputStream} with which to write data. */
    private static void writeRequestBody(
            HttpURLConnection connection, Request<?> request, byte[] body) throws IOException {
        // Output must be enabled before getOutputStream is called, or that call throws.
        connection.setDoOutput(true);
        // A Content-Type passed in the request headers wins; the request's body content type is
        // only a fallback.
        if (!connection.getRequestProperties().containsKey("Content-Type")) {
            connection.setRequestProperty("Content-Type", request.getBodyContentType());
        }
        // getOutputStream opens the connection, which is why all headers were set earlier; close
        // flushes the body.
        DataOutputStream out = new DataOutputStream(connection.getOutputStream());
        out.write(body);
        out.close();
    }
}
