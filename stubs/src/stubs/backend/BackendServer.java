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
                case "POST /aia/submit-biometrics":
                    status = submitBiometrics(exchange);
                    break;
                case "GET /":
                    status = publicIp(exchange);
                    break;
                case "POST /biometrics/faces/analyze":
                    status = analyzeFace(exchange);
                    break;
                case "POST /biometrics/compare":
                    status = compareFaces(exchange);
                    break;
                case "POST /aia/vln":
                    status = vln(exchange);
                    break;
                case "POST /aia/delete-vln":
                    status = deleteVln(exchange);
                    break;
                case "GET /maps/api/geocode/json":
                    status = reverseGeocode(exchange);
                    break;
                case "POST /aia/match-biographic":
                    status = matchBiographic(exchange);
                    break;
                case "POST /exemption/find":
                case "POST /exemption/add":
                case "DELETE /exemption/delete":
                    status = exemption(exchange, route.substring(route.lastIndexOf('/') + 1));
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
     * An enrolment submission: X-uid must name the submission's "uid", the body must hold one
     * profile whose identity record holds at least one travel document and a live face that passed
     * ("LIVE_FACE"), and each uid is taken once (409 after). Accepted bodies are stored in the data
     * directory as submissions/<uid>.json, and the VLN in the profile's configuration is enrolled from then on.
     */
    private int submitBiometrics(HttpExchange exchange) throws IOException {
        if (!checkBearer(exchange)) {
            return 401;
        }
        String uid = exchange.getRequestHeaders().getFirst("X-uid");
        JsonElement body;
        try {
            body = JsonParser.parseString(readBody(exchange));
        } catch (RuntimeException e) {
            return error(exchange, 400, "invalid_body", "The body is not JSON");
        }
        if (uid == null || uid.isEmpty() || !body.isJsonObject() || !body.getAsJsonObject().has("uid")
                || !uid.equals(body.getAsJsonObject().get("uid").getAsString())) {
            return error(exchange, 400, "invalid_uid", "X-uid must match the submission uid");
        }
        JsonObject submission = body.getAsJsonObject().getAsJsonObject("submission");
        if (submission == null || !submission.has("profile") || submission.getAsJsonArray("profile").size() != 1) {
            return error(exchange, 400, "invalid_submission", "The submission must hold exactly one profile");
        }
        JsonObject profile = submission.getAsJsonArray("profile").get(0).getAsJsonObject();
        boolean hasDocument = false;
        for (Map.Entry<String, JsonElement> member : profile.entrySet()) {
            JsonElement documents = member.getValue().isJsonObject()
                    ? member.getValue().getAsJsonObject().get("travelDocument") : null;
            hasDocument |= documents != null && documents.isJsonArray() && documents.getAsJsonArray().size() > 0;
        }
        if (!hasDocument) {
            return error(exchange, 400, "missing_travel_document", "The profile holds no travel document");
        }
        JsonObject identity = profile.has("identity") ? profile.getAsJsonObject("identity") : new JsonObject();
        boolean hasLiveFace = false;
        for (JsonElement face : identity.has("biometrics") ? identity.getAsJsonArray("biometrics") : new com.google.gson.JsonArray()) {
            hasLiveFace |= face.isJsonObject() && face.getAsJsonObject().has("type")
                    && "LIVE_FACE".equals(face.getAsJsonObject().get("type").getAsString());
        }
        if (!hasLiveFace) {
            return error(exchange, 400, "missing_live_face", "The profile holds no live face that passed");
        }
        File dir = new File(dataDir, "submissions");
        File target = new File(dir, uid.replaceAll("[^A-Za-z0-9-]", "_") + ".json");
        synchronized (this) {
            if (target.exists()) {
                return error(exchange, 409, "duplicate_submission", "A submission with this uid was already received");
            }
            dir.mkdirs();
            Files.write(target.toPath(), gson.toJson(body).getBytes(StandardCharsets.UTF_8));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("uid", uid);
        reply.addProperty("status", "RECEIVED");
        reply.addProperty("receivedOn", Instant.now().toString());
        return send(exchange, 200, reply);
    }

    /** The caller's public address as seen by this server, in the {"ip": ...} shape the app reads. */
    private int publicIp(HttpExchange exchange) throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("ip", exchange.getRemoteAddress().getAddress().getHostAddress());
        return send(exchange, 200, reply);
    }

    /**
     * Face analysis of the capture package (the face-capture SDK's server package: "frames", each
     * with a Base64 "image"). The last frame is decoded and its capture region (centred, 3/5 of the
     * width, 4:3 tall, as the SDK's guide) measured on luminance: the region is compliant when it
     * is not near-uniform (standard deviation 12 or more), neither too dark nor washed out (mean 50
     * to 230) and sharp (mean neighbour difference 1.5 or more), i.e. it holds a face-sized region
     * with detail (each check listed in preface_metrics_result). The liveness score is ten times that
     * detail, rounded; score_frr = exp(-detail / 3), and the face is LIVE when compliant with
     * score_frr at most scoreFRRThreshold from face.json.
     */
    private int analyzeFace(HttpExchange exchange) throws IOException {
        if (!checkBearer(exchange)) {
            return 401;
        }
        JsonObject request = JsonParser.parseString(readBody(exchange)).getAsJsonObject();
        com.google.gson.JsonArray frames = request.has("frames") ? request.getAsJsonArray("frames") : null;
        if (frames == null || frames.size() == 0) {
            return error(exchange, 400, "invalid_request", "The package holds no frames");
        }
        String image = frames.get(frames.size() - 1).getAsJsonObject().get("image").getAsString();
        double[][] lum = luminance(image);
        if (lum == null) {
            return error(exchange, 422, "invalid_image", "The captured frame is not a readable image");
        }
        int h = lum.length, w = lum[0].length;
        int rw = w * 3 / 5, rh = Math.min(h, rw * 4 / 3);
        double[] stats = regionStats(lum, (w - rw) / 2, (h - rh) / 2, rw, rh);
        double mean = stats[0], sd = stats[1], detail = stats[2];
        boolean compliant = sd >= 12 && mean >= 50 && mean <= 230 && detail >= 1.5;
        double threshold = faceSettings().get("scoreFRRThreshold").getAsDouble();
        double scoreFrr = Math.round(Math.exp(-detail / 3) * 1000) / 1000.0;
        boolean live = compliant && scoreFrr <= threshold;

        JsonObject autocapture = new JsonObject();
        autocapture.addProperty("captured_frame", image);
        autocapture.addProperty("captured_frame_is_constructed", false);
        autocapture.addProperty("region_mean", Math.round(mean * 10) / 10.0);
        autocapture.addProperty("region_sd", Math.round(sd * 10) / 10.0);
        JsonObject liveness = new JsonObject();
        liveness.addProperty("score", Math.round(detail * 10));
        liveness.addProperty("decision", live ? "LIVE" : "SPOOF");
        liveness.addProperty("score_frr", scoreFrr);
        com.google.gson.JsonArray metrics = new com.google.gson.JsonArray();
        String[][] checks = {{"face_present", String.valueOf(sd >= 12)}, {"lighting", String.valueOf(mean >= 50 && mean <= 230)},
                {"sharpness", String.valueOf(detail >= 1.5)}};
        for (String[] check : checks) {
            JsonObject metric = new JsonObject();
            metric.addProperty("name", check[0]);
            metric.addProperty("complianceStatus", Boolean.parseBoolean(check[1]) ? "OK" : "FAIL");
            metrics.add(metric);
        }
        JsonObject video = new JsonObject();
        video.add("autocapture_result", autocapture);
        video.add("preface_metrics_result", metrics);
        video.addProperty("is_compliant", compliant);
        video.add("liveness_result", liveness);
        JsonObject reply = new JsonObject();
        reply.add("video", video);
        reply.addProperty("livenessResult", live ? "PASSED" : "FAILED");
        reply.addProperty("qualityResult", compliant ? "PASSED" : "FAILED");
        reply.addProperty("scoreFRRThreshold", threshold);
        reply.addProperty("verification", randomToken());
        return send(exchange, 200, reply);
    }

    /**
     * 1:1 comparison of gallery.VISIBLE_FRONTAL (the passport photo) with probe.VISIBLE_FRONTAL
     * (the live face). Each image's centre region (3/5 of the width, 4:3 tall) is scaled to 32x32
     * luminance, normalised to zero mean and unit variance, and the two are correlated; the score
     * is (correlation + 1) / 2. The result is PASSED when the score reaches the threshold of the
     * request's source (VIZ or DG2) in face.json.
     */
    private int compareFaces(HttpExchange exchange) throws IOException {
        if (!checkBearer(exchange)) {
            return 401;
        }
        JsonObject request = JsonParser.parseString(readBody(exchange)).getAsJsonObject();
        double[] gallery = faceVector(frontal(request, "gallery"));
        double[] probe = faceVector(frontal(request, "probe"));
        if (gallery == null || probe == null) {
            return error(exchange, 422, "invalid_image", "gallery and probe must hold readable images");
        }
        double correlation = 0;
        for (int i = 0; i < gallery.length; i++) {
            correlation += gallery[i] * probe[i];
        }
        correlation /= gallery.length;
        double score = Math.round((correlation + 1) / 2 * 10000) / 10000.0;
        JsonObject thresholds = faceSettings().getAsJsonObject("sourceThresholds");
        String source = request.has("source") && !request.get("source").isJsonNull() ? request.get("source").getAsString() : "VIZ";
        if (!thresholds.has(source)) {
            return error(exchange, 400, "invalid_request", "Unknown source " + source);
        }
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (String key : thresholds.keySet()) {
            JsonObject entry = new JsonObject();
            entry.addProperty("source", key);
            entry.addProperty("threshold", thresholds.get(key).getAsDouble());
            list.add(entry);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("score", score);
        reply.addProperty("score_percent", Math.round(score * 10000) / 100.0);
        reply.addProperty("result", score >= thresholds.get(source).getAsDouble() ? "PASSED" : "FAILED");
        reply.add("sourceThresholds", list);
        return send(exchange, 200, reply);
    }

    private JsonObject faceSettings() throws IOException {
        JsonElement settings = readData("face.json");
        return settings != null && settings.isJsonObject() ? settings.getAsJsonObject() : new JsonObject();
    }

    private static String frontal(JsonObject request, String key) {
        JsonElement image = request.has(key) && request.get(key).isJsonObject()
                ? request.getAsJsonObject(key).get("VISIBLE_FRONTAL") : null;
        return image == null || image.isJsonNull() ? null : image.getAsString();
    }

    /** Decodes a Base64 JPEG or PNG into luminance rows, or null if it isn't one. */
    private static double[][] luminance(String base64) {
        try {
            java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(
                    new java.io.ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
            if (img == null) {
                return null;
            }
            double[][] lum = new double[img.getHeight()][img.getWidth()];
            for (int y = 0; y < lum.length; y++) {
                for (int x = 0; x < lum[0].length; x++) {
                    int p = img.getRGB(x, y);
                    lum[y][x] = 0.299 * ((p >> 16) & 0xff) + 0.587 * ((p >> 8) & 0xff) + 0.114 * (p & 0xff);
                }
            }
            return lum;
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    /** Mean, standard deviation and mean horizontal neighbour difference of a region. */
    private static double[] regionStats(double[][] lum, int x0, int y0, int w, int h) {
        double sum = 0, sumSq = 0, edges = 0;
        for (int y = y0; y < y0 + h; y++) {
            for (int x = x0; x < x0 + w; x++) {
                sum += lum[y][x];
                sumSq += lum[y][x] * lum[y][x];
                if (x > x0) {
                    edges += Math.abs(lum[y][x] - lum[y][x - 1]);
                }
            }
        }
        double n = (double) w * h, mean = sum / n;
        return new double[] {mean, Math.sqrt(Math.max(0, sumSq / n - mean * mean)), edges / n};
    }

    /** The centre region at 32x32 (box averages), normalised to zero mean and unit variance. */
    private static double[] faceVector(String base64) {
        double[][] lum = base64 == null ? null : luminance(base64);
        if (lum == null) {
            return null;
        }
        int h = lum.length, w = lum[0].length;
        int rw = Math.max(32, w * 3 / 5), rh = Math.max(32, Math.min(h, rw * 4 / 3));
        rw = Math.min(rw, w);
        rh = Math.min(rh, h);
        if (rw < 32 || rh < 32) {
            return null;
        }
        int x0 = (w - rw) / 2, y0 = (h - rh) / 2;
        double[] v = new double[32 * 32];
        for (int cy = 0; cy < 32; cy++) {
            for (int cx = 0; cx < 32; cx++) {
                int xa = x0 + cx * rw / 32, xb = x0 + (cx + 1) * rw / 32, ya = y0 + cy * rh / 32, yb = y0 + (cy + 1) * rh / 32;
                double s = 0;
                for (int y = ya; y < yb; y++) {
                    for (int x = xa; x < xb; x++) {
                        s += lum[y][x];
                    }
                }
                v[cy * 32 + cx] = s / ((xb - xa) * (yb - ya));
            }
        }
        double mean = 0, var = 0;
        for (double d : v) mean += d;
        mean /= v.length;
        for (double d : v) var += (d - mean) * (d - mean);
        double sd = Math.sqrt(var / v.length);
        for (int i = 0; i < v.length; i++) v[i] = sd == 0 ? 0 : (v[i] - mean) / sd;
        return v;
    }
    /** VLNs deleted through POST /aia/delete-vln since the server started (vln.json itself is not rewritten). */
    private final java.util.Set<String> deletedVlns = ConcurrentHashMap.newKeySet();

    /**
     * VLN duplicate check, body {"VLN": "..."}: 403 while vln.json says "deviceSupported": false, 200 with the
     * record when the VLN was already submitted (listed in vln.json "records"), 404 when it is new.
     */
    private int vln(HttpExchange exchange) throws IOException {
        if (!checkBearer(exchange)) {
            return 401;
        }
        JsonObject data = vlnData();
        if (data.has("deviceSupported") && !data.get("deviceSupported").getAsBoolean()) {
            return error(exchange, 403, "unsupported_device", "This device is not supported");
        }
        String vln = requestVln(exchange);
        if (vln.isEmpty()) {
            return error(exchange, 400, "invalid_request", "VLN is missing");
        }
        JsonObject record = findVln(data, vln);
        if (record == null) {
            return error(exchange, 404, "not_found", "No submission for this VLN");
        }
        return send(exchange, 200, record);
    }

    /** Deletes a submitted VLN (a test option): 200 when it was known, else 404. */
    private int deleteVln(HttpExchange exchange) throws IOException {
        if (!checkBearer(exchange)) {
            return 401;
        }
        String vln = requestVln(exchange);
        if (findVln(vlnData(), vln) == null) {
            return error(exchange, 404, "not_found", "No submission for this VLN");
        }
        deletedVlns.add(normalVln(vln));
        JsonObject reply = new JsonObject();
        reply.addProperty("VLN", vln);
        reply.addProperty("deleted", true);
        return send(exchange, 200, reply);
    }

    private JsonObject vlnData() throws IOException {
        JsonElement data = readData("vln.json");
        return data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
    }

    private String requestVln(HttpExchange exchange) throws IOException {
        JsonElement body = JsonParser.parseString(readBody(exchange));
        return body.isJsonObject() && body.getAsJsonObject().has("VLN")
                ? body.getAsJsonObject().get("VLN").getAsString().trim() : "";
    }

    /** The record of a submitted (listed or kept), not deleted VLN; dashes and letter case don't count. */
    private JsonObject findVln(JsonObject data, String vln) throws IOException {
        String wanted = normalVln(vln);
        if (wanted.isEmpty() || deletedVlns.contains(wanted)) {
            return null;
        }
        for (JsonElement e : data.has("records") ? data.getAsJsonArray("records") : new com.google.gson.JsonArray()) {
            JsonObject record = e.getAsJsonObject();
            if (record.has("VLN") && normalVln(record.get("VLN").getAsString()).equals(wanted)) {
                return record;
            }
        }
        return submittedVln(wanted);
    }

    /** The VLN of a kept submission (submissions/*.json: the profile's configuration entry "VLN"), as a record. */
    private JsonObject submittedVln(String wanted) throws IOException {
        File[] kept = new File(dataDir, "submissions").listFiles();
        for (File file : kept == null ? new File[0] : kept) {
            JsonObject body = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject profile = body.getAsJsonObject("submission").getAsJsonArray("profile").get(0).getAsJsonObject();
            for (JsonElement e : profile.has("configuration") ? profile.getAsJsonArray("configuration") : new com.google.gson.JsonArray()) {
                JsonObject pair = e.getAsJsonObject();
                if (pair.has("key") && "VLN".equals(pair.get("key").getAsString()) && pair.has("value")
                        && normalVln(pair.get("value").getAsString()).equals(wanted)) {
                    JsonObject record = new JsonObject();
                    record.addProperty("VLN", pair.get("value").getAsString());
                    record.addProperty("status", "SUBMITTED");
                    record.addProperty("submittedOn", Instant.ofEpochMilli(file.lastModified()).toString().substring(0, 10));
                    return record;
                }
            }
        }
        return null;
    }

    private static String normalVln(String vln) {
        return vln.replace("-", "").trim().toUpperCase(Locale.ROOT);
    }

    /**
     * Reverse geocoding in the Geocoding API's shape: ?latlng=LAT,LNG&key=KEY answered with the places in
     * geocode.json whose centre lies within their radiusKm of the point, nearest first.
     */
    private int reverseGeocode(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery() == null ? ""
                : exchange.getRequestURI().getRawQuery());
        JsonObject reply = new JsonObject();
        com.google.gson.JsonArray results = new com.google.gson.JsonArray();
        reply.add("results", results);
        if (query.getOrDefault("key", "").isEmpty()) {
            reply.addProperty("status", "REQUEST_DENIED");
            reply.addProperty("error_message", "You must use an API key to authenticate each request.");
            return send(exchange, 200, reply);
        }
        String[] latLng = query.getOrDefault("latlng", "").split(",");
        double lat, lng;
        try {
            lat = Double.parseDouble(latLng[0].trim());
            lng = Double.parseDouble(latLng[1].trim());
        } catch (RuntimeException e) {
            reply.addProperty("status", "INVALID_REQUEST");
            reply.addProperty("error_message", "Invalid request. Invalid 'latlng' parameter.");
            return send(exchange, 200, reply);
        }
        JsonElement data = readData("geocode.json");
        java.util.TreeMap<Double, JsonObject> nearest = new java.util.TreeMap<>();
        if (data != null && data.isJsonObject() && data.getAsJsonObject().has("places")) {
            for (JsonElement e : data.getAsJsonObject().getAsJsonArray("places")) {
                JsonObject place = e.getAsJsonObject();
                double km = distanceKm(lat, lng, place.get("lat").getAsDouble(), place.get("lng").getAsDouble());
                if (km <= place.get("radiusKm").getAsDouble()) {
                    nearest.put(km, place);
                }
            }
        }
        for (JsonObject place : nearest.values()) {
            JsonObject result = new JsonObject();
            result.addProperty("formatted_address", place.get("formatted_address").getAsString());
            result.add("address_components", place.get("address_components"));
            JsonObject location = new JsonObject();
            location.addProperty("lat", place.get("lat").getAsDouble());
            location.addProperty("lng", place.get("lng").getAsDouble());
            JsonObject geometry = new JsonObject();
            geometry.add("location", location);
            geometry.addProperty("location_type", "APPROXIMATE");
            result.add("geometry", geometry);
            result.addProperty("place_id", place.get("place_id").getAsString());
            result.add("types", place.get("types"));
            results.add(result);
        }
        reply.addProperty("status", results.size() == 0 ? "ZERO_RESULTS" : "OK");
        return send(exchange, 200, reply);
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * Biographic match, body {"VLN", "TDNumber", "nationality", "dateOfBirth"}, against the visa
     * applications in visa-applications.json ({"applications": [{"VLN", "TDNumber", "nationality",
     * "dateOfBirth"}]}): {"match": true}, or false with errorCode 1000 (no application of this VLN
     * for this passport) or 1001 (the passport fits but the date of birth doesn't).
     */
    private int matchBiographic(HttpExchange exchange) throws IOException {
        if (!checkBearer(exchange)) {
            return 401;
        }
        JsonElement body = JsonParser.parseString(readBody(exchange));
        JsonObject request = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        JsonElement data = readData("visa-applications.json");
        JsonObject reply = new JsonObject();
        reply.addProperty("match", false);
        reply.addProperty("errorCode", 1000);
        reply.addProperty("errorMessage", "The passport does not match the visa application of this VLN");
        if (data == null || !data.isJsonObject() || !data.getAsJsonObject().has("applications")) {
            return send(exchange, 200, reply);
        }
        for (JsonElement e : data.getAsJsonObject().getAsJsonArray("applications")) {
            JsonObject app = e.getAsJsonObject();
            if (sameField(app, request, "VLN") && sameField(app, request, "TDNumber") && sameField(app, request, "nationality")) {
                if (sameField(app, request, "dateOfBirth")) {
                    JsonObject match = new JsonObject();
                    match.addProperty("match", true);
                    return send(exchange, 200, match);
                }
                reply.addProperty("errorCode", 1001);
                reply.addProperty("errorMessage", "The date of birth does not match the visa application");
            }
        }
        return send(exchange, 200, reply);
    }

    /** Equal when both hold the field with the same text, dashes, spaces and letter case not counted. */
    private static boolean sameField(JsonObject a, JsonObject b, String name) {
        if (!a.has(name) || !b.has(name) || a.get(name).isJsonNull() || b.get(name).isJsonNull()) {
            return false;
        }
        String x = a.get(name).getAsString().replaceAll("[-\\s]", "").toUpperCase(Locale.ROOT);
        return !x.isEmpty() && x.equals(b.get(name).getAsString().replaceAll("[-\\s]", "").toUpperCase(Locale.ROOT));
    }

    /**
     * Live-photo exemptions, body {"documentNumber", "issuingState", "birthDate"}, kept in
     * exemptions.json {"exemptions": [...]}: find answers 200 with the record or 404; add stores it
     * (200); delete removes it (200, or 404 when there was none).
     */
    private int exemption(HttpExchange exchange, String action) throws IOException {
        if (!checkBearer(exchange)) {
            return 401;
        }
        JsonElement body = JsonParser.parseString(readBody(exchange));
        JsonObject request = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        if (!sameField(request, request, "documentNumber")) {
            return error(exchange, 400, "invalid_request", "documentNumber is missing");
        }
        synchronized (this) {
            JsonElement stored = readData("exemptions.json");
            JsonObject data = stored != null && stored.isJsonObject() ? stored.getAsJsonObject() : new JsonObject();
            com.google.gson.JsonArray list = data.has("exemptions") ? data.getAsJsonArray("exemptions") : new com.google.gson.JsonArray();
            JsonObject found = null;
            for (JsonElement e : list) {
                JsonObject record = e.getAsJsonObject();
                if (sameField(record, request, "documentNumber") && sameField(record, request, "issuingState")
                        && sameField(record, request, "birthDate")) {
                    found = record;
                }
            }
            if (action.equals("add") && found == null) {
                list.add(found = request);
            } else if (action.equals("delete") && found != null) {
                list.remove(found);
            } else if (!action.equals("add")) {
                return found == null ? error(exchange, 404, "not_found", "No exemption for this passport")
                        : send(exchange, 200, found);
            }
            data.add("exemptions", list);
            Files.write(new File(dataDir, "exemptions.json").toPath(), gson.toJson(data).getBytes(StandardCharsets.UTF_8));
            return send(exchange, 200, found);
        }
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
