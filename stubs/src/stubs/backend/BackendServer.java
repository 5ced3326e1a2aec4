// Stand-in for the app's backend server: serves the endpoints the app calls (access tokens,
// server time, Remote Config values, App Check tokens) from the data files in its data directory.
// Plain JDK HTTP server plus Gson; bound to the loopback address.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {
    private static final long TOKEN_SECONDS = 3600;
    private static final DateTimeFormatter HTTP_DATE =
            DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US).withZone(ZoneOffset.UTC);

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final File dataDir;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    /** Issued access tokens -> expiry time in millis. */
    private final Map<String, Long> tokens = new ConcurrentHashMap<>();

    private BackendServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    public static BackendServer start(int port, File dataDir) throws IOException {
        BackendServer backend = new BackendServer(port, dataDir);
        backend.server.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/data");
        BackendServer backend = start(port, dataDir);
        System.out.println("Backend stand-in on " + backend.baseUrl() + ", data in " + dataDir.getAbsolutePath());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
        int status;
        try {
            if (route.startsWith("POST /") && route.endsWith("/contact-us")) status = contactUs(exchange); else
            switch (route) {
                case "POST /oauth2/access_token":
                    status = accessToken(exchange);
                    break;
                case "GET /server-time":
                    status = serverTime(exchange);
                    break;
                case "GET /remote-config":
                    status = remoteConfig(exchange);
                    break;
                case "POST /app-check/token":
                    status = appCheckToken(exchange);
                    break;
                default:
                    status = error(exchange, 404, "not_found", "No endpoint for " + route);
            }
        } catch (Exception e) {
            status = error(exchange, 500, "server_error", String.valueOf(e));
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                + exchange.getProtocol() + " -> " + status);
        exchange.close();
    }

    /** OAuth2 token request: a form with grant_type, scope, client_id and client_secret. */
    private int accessToken(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(readBody(exchange));
        if (form.getOrDefault("grant_type", "").isEmpty()) {
            return error(exchange, 400, "invalid_request", "grant_type is missing");
        }
        if (form.getOrDefault("client_id", "").isEmpty()) {
            return error(exchange, 401, "invalid_client", "client_id is missing");
        }
        String token = randomToken();
        tokens.put(token, System.currentTimeMillis() + TOKEN_SECONDS * 1000);
        JsonObject reply = new JsonObject();
        reply.addProperty("access_token", token);
        reply.addProperty("token_type", "Bearer");
        reply.addProperty("expires_in", TOKEN_SECONDS);
        reply.addProperty("scope", form.getOrDefault("scope", ""));
        return send(exchange, 200, reply);
    }

    /** The app reads the Date header; the body gives the same time. */
    private int serverTime(HttpExchange exchange) throws IOException {
        Instant now = Instant.now();
        exchange.getResponseHeaders().set("Date", HTTP_DATE.format(now));
        JsonObject reply = new JsonObject();
        reply.addProperty("serverTime", now.toString());
        reply.addProperty("epochMillis", now.toEpochMilli());
        return send(exchange, 200, reply);
    }

    /** The JSON object in remote-config.json, read on each request. */
    private int remoteConfig(HttpExchange exchange) throws IOException {
        JsonElement config = readData("remote-config.json");
        if (config == null || !config.isJsonObject()) {
            return error(exchange, 500, "server_error", "remote-config.json must hold a JSON object");
        }
        return send(exchange, 200, config);
    }

    /** Mints an App Check token unless app-check.json says {"attest": false}. */
    private int appCheckToken(HttpExchange exchange) throws IOException {
        JsonElement settings = readData("app-check.json");
        if (settings != null && settings.isJsonObject() && settings.getAsJsonObject().has("attest")
                && !settings.getAsJsonObject().get("attest").getAsBoolean()) {
            return error(exchange, 403, "attestation_failed", "The device did not pass attestation");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("token", randomToken());
        reply.addProperty("expireTimeMillis", System.currentTimeMillis() + TOKEN_SECONDS * 1000);
        return send(exchange, 200, reply);
    }

    /**
     * POST {deviceId}/contact-us: an enquiry from the contact form. Every field of the app's
     * SubmissionRequest must be present and the email well formed; the enquiry is appended, with the
     * device id from the path, a reference and the time received, to contact-us-submissions.json.
     */
    private int contactUs(HttpExchange exchange) throws IOException {
        if (!checkBearer(exchange)) {
            return 401;
        }
        JsonElement parsed = JsonParser.parseString(readBody(exchange));
        if (!parsed.isJsonObject()) {
            return error(exchange, 400, "invalid_request", "The body must be a JSON object");
        }
        JsonObject enquiry = parsed.getAsJsonObject();
        for (String field : new String[] {"dateOfBirth", "email", "givenName", "message", "nationality",
                "passportNumber", "category", "submissionDateTime"}) {
            if (!enquiry.has(field) || !enquiry.get(field).isJsonPrimitive()
                    || enquiry.get(field).getAsString().isBlank()) {
                return error(exchange, 400, "invalid_request", field + " is missing");
            }
        }
        if (!enquiry.has("device") || !enquiry.get("device").isJsonObject()) {
            return error(exchange, 400, "invalid_request", "device is missing");
        }
        if (!enquiry.get("email").getAsString().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return error(exchange, 400, "invalid_request", "email is not a valid address");
        }
        String path = exchange.getRequestURI().getPath();
        String deviceId = path.substring(0, path.length() - "/contact-us".length()).replaceFirst("^/", "");
        String reference = randomToken().substring(0, 12);
        enquiry.addProperty("deviceId", deviceId);
        enquiry.addProperty("reference", reference);
        enquiry.addProperty("receivedAt", Instant.now().toString());
        synchronized (this) {
            JsonElement stored = readData("contact-us-submissions.json");
            com.google.gson.JsonArray submissions = stored != null && stored.isJsonArray()
                    ? stored.getAsJsonArray() : new com.google.gson.JsonArray();
            submissions.add(enquiry);
            Files.write(new File(dataDir, "contact-us-submissions.json").toPath(),
                    gson.toJson(submissions).getBytes(StandardCharsets.UTF_8));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("reference", reference);
        return send(exchange, 200, reply);
    }

    /** For endpoints that need a bearer token: true if the request carries a live one, else sends 401. */
    boolean checkBearer(HttpExchange exchange) throws IOException {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        String token = header != null && header.startsWith("Bearer ") ? header.substring(7).trim() : "";
        Long expiry = tokens.get(token);
        if (expiry != null && expiry > System.currentTimeMillis()) {
            return true;
        }
        error(exchange, 401, "unauthorized", "Missing, unknown or expired bearer token");
        return false;
    }

    private JsonElement readData(String name) throws IOException {
        File file = new File(dataDir, name);
        if (!file.isFile()) {
            return null;
        }
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    private String randomToken() {
        byte[] bytes = new byte[32];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    /** Error bodies have the app's ErrorResponse shape: {"code": ..., "message": ...}. */
    private int error(HttpExchange exchange, int status, String code, String message) throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        return send(exchange, status, reply);
    }

    private int send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        return status;
    }
}
