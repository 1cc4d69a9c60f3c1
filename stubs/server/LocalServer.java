// Stand-in for the app's three outside servers, which can't be had here: the cartoon (ArtBreeder)
// server, the CDN and the feedback server, as one HTTP server on the loopback address with its data
// folder stubs/server/data.
package server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.CRC32;

/**
 * Stands in for the app's three outside servers, on the loopback address: the cartoon
 * (ArtBreeder) server, the CDN and the feedback server. Start it with {@link #start()}: it listens
 * on the port of the setting "calvinia.server" (system property, or environment variable
 * CALVINIA_SERVER) and, when the setting is unset, on a free port that it then writes into the
 * system property, so the app's clients in this JVM reach it.
 * <p>
 * Cartoon server: token/generate2, upload/tmp/raw/*, toonme/toonme(2), agetune/infer,
 * agetune/transition, artbreeder/infer, artbreeder/transition, upload/tmp/delete; results are
 * made from the uploaded photo by {@link ImageWork} and sent with every byte inverted, the
 * encoding the app's DownloadManager undoes. CDN: files from the data folder (system property
 * "calvinia.server.data", default stubs/server/data), 404 for a file it does not hold; gzy/v.json,
 * gzy/cdn2.json and gzy/do.json computed from it. Feedback: guest/* endpoints with DES bodies ({@link FeedbackStore}).
 */
public final class LocalServer {

    public static final String PROPERTY = "calvinia.server";
    public static final String DATA_PROPERTY = "calvinia.server.data";

    static final ObjectMapper JSON = new ObjectMapper();

    private static final String INSTANCE_KEY = "calvinia.server.instance";

    private final HttpServer http;
    private final File dataDir;
    private final File workDir;
    final ProtocolCodec codec;
    private final FeedbackStore feedback;
    /** token -> ids of uploads committed with it. */
    private final Map<String, List<String>> tokens = new ConcurrentHashMap<>();
    /** upload id -> file. */
    private final Map<String, File> uploads = new ConcurrentHashMap<>();
    /** upload id -> result files made from it. */
    private final Map<String, List<File>> results = new ConcurrentHashMap<>();
    private final AtomicLong taskCounter = new AtomicLong();

    private LocalServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        this.workDir = Files.createTempDirectory("calvinia-server").toFile();
        this.codec = new ProtocolCodec(dataDir);
        this.feedback = new FeedbackStore(dataDir);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "local-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /**
     * Starts the server once per JVM; later calls (also from another class loader, e.g. another
     * Robolectric sandbox) return the running one's base URL. The running HttpServer is kept in the
     * system properties, the one place all class loaders share.
     */
    public static synchronized String start() {
        if (shared() != null) {
            return baseUrl();
        }
        System.setProperty("java.awt.headless", "true");
        String setting = System.getProperty(PROPERTY);
        if (setting == null || setting.isEmpty()) {
            setting = System.getenv("CALVINIA_SERVER");
        }
        int port = 0;
        if (setting != null && !setting.isEmpty()) {
            port = URI.create(setting).getPort();
        }
        String data = System.getProperty(DATA_PROPERTY, "stubs/server/data");
        try {
            System.getProperties().put(INSTANCE_KEY, new LocalServer(Math.max(port, 0), new File(data)).http);
        } catch (IOException e) {
            throw new IllegalStateException("local server did not start", e);
        }
        if (port <= 0) {
            System.setProperty(PROPERTY, baseUrl());
        }
        return baseUrl();
    }

    public static synchronized void stop() {
        HttpServer http = shared();
        if (http != null) {
            http.stop(0);
            System.getProperties().remove(INSTANCE_KEY);
        }
    }

    public static synchronized String baseUrl() {
        HttpServer http = shared();
        if (http == null) {
            return null;
        }
        InetAddress address = http.getAddress().getAddress();
        String host = address instanceof Inet6Address ? "[" + address.getHostAddress() + "]" : address.getHostAddress();
        return "http://" + host + ":" + http.getAddress().getPort() + "/";
    }

    private static HttpServer shared() {
        Object http = System.getProperties().get(INSTANCE_KEY);
        return http instanceof HttpServer ? (HttpServer) http : null;
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("token/generate")) {
                token(ex, body);
            } else if (path.startsWith("upload/tmp/raw/")) {
                upload(ex, body);
            } else if (path.equals("upload/tmp/delete")) {
                delete(ex, body);
            } else if (path.startsWith("toonme/") || path.startsWith("agetune/") || path.startsWith("artbreeder/")) {
                commit(ex, path, body);
            } else if (path.startsWith("result/") || path.startsWith("tmp/raw/")) {
                download(ex, path);
            } else if (path.startsWith("guest/")) {
                send(ex, 200, "application/json", feedback.handle(path, formField(ex, body, "data"), codec));
            } else if ("GET".equals(ex.getRequestMethod())) {
                cdn(ex, path);
            } else {
                send(ex, 404, "text/plain", bytes("no such call: " + path));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", bytes(String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    // ---------------------------------------------------------------- cartoon server

    private void token(HttpExchange ex, byte[] body) throws IOException {
        JsonNode req = codec.decodeServerBody(new String(body, StandardCharsets.UTF_8));
        if (req == null || req.path("appid").asText().isEmpty() || req.path("authKey").asText().isEmpty()) {
            reply(ex, -102, null);
            return;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, new ArrayList<>());
        ObjectNode data = JSON.createObjectNode().put("token", token);
        reply(ex, 100, codec.encryptString(JSON.writeValueAsString(data)));
    }

    private void upload(HttpExchange ex, byte[] body) throws IOException {
        Multipart.Part part = Multipart.find(ex.getRequestHeaders().getFirst("Content-Type"), body, "file");
        if (part == null || part.content.length == 0) {
            reply(ex, -103, null);
            return;
        }
        String ext = extension(part.filename, "jpg");
        String id = UUID.randomUUID().toString().replace("-", "") + "." + ext;
        File file = new File(workDir, "tmp/raw/" + id);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), part.content);
        uploads.put(id, file);
        ObjectNode data = JSON.createObjectNode().put("fileUrl", baseUrl() + "tmp/raw/" + id);
        reply(ex, 100, JSON.writeValueAsString(data));
    }

    /** Deletes an upload (named by its fileUrl) and its results, or all uploads committed with a token. */
    private void delete(HttpExchange ex, byte[] body) throws IOException {
        String name = formField(ex, body, "file");
        List<String> ids = new ArrayList<>();
        String token = knownToken(name);
        if (token != null) {
            ids.addAll(tokens.get(token));
        } else if (name != null && uploads.containsKey(lastSegment(name))) {
            ids.add(lastSegment(name));
        }
        if (ids.isEmpty()) {
            reply(ex, -103, null);
            return;
        }
        for (String id : ids) {
            File f = uploads.remove(id);
            if (f != null) {
                f.delete();
            }
            List<File> made = results.remove(id);
            if (made != null) {
                for (File r : made) {
                    r.delete();
                }
            }
        }
        reply(ex, 100, String.valueOf(ids.size()));
    }

    private void commit(HttpExchange ex, String path, byte[] body) throws IOException {
        String token = knownToken(ex.getRequestHeaders().getFirst("token"));
        if (token == null) {
            reply(ex, -106, null);
            return;
        }
        JsonNode req = codec.decodeServerBody(new String(body, StandardCharsets.UTF_8));
        if (req == null) {
            reply(ex, -102, null);
            return;
        }
        String srcUrl = req.has("img") ? req.path("img").asText() : req.path("src").asText();
        String srcId = lastSegment(srcUrl);
        File src = uploads.get(srcId);
        if (src == null) {
            reply(ex, -103, null);
            return;
        }
        String taskId = "t" + taskCounter.incrementAndGet() + "_" + Long.toHexString(System.nanoTime());
        byte[] out;
        String ext;
        switch (path) {
            case "toonme/toonme":
            case "toonme/toonme2":
                out = ImageWork.cartoon(src, req.path("tt").asInt());
                ext = "jpg";
                break;
            case "agetune/infer":
                out = ImageWork.age(src, req.path("t1").asInt(70));
                ext = "jpg";
                break;
            case "agetune/transition":
                out = ImageWork.ageFrames(src, 8);
                ext = "zip";
                break;
            case "artbreeder/infer":
            case "artbreeder/transition": {
                // The model photo is an upload or a CDN file of this server; one it does not hold
                // is refused with -103, the file-empty code the app's client answers with an error.
                String refUrl = req.path("ref").asText();
                File ref = uploads.get(lastSegment(refUrl));
                if (ref == null && refUrl.startsWith(baseUrl())) {
                    ref = cdnFile(refUrl.substring(baseUrl().length()).replaceAll("\\?.*$", ""));
                }
                if (ref == null || !ref.isFile()) {
                    reply(ex, -103, null);
                    return;
                }
                boolean frames = path.endsWith("transition");
                out = frames ? ImageWork.blendFrames(src, ref, 8) : ImageWork.blend(src, ref, req.path("t1").asInt(30));
                ext = frames ? "zip" : "jpg";
                break;
            }
            default:
                reply(ex, -102, null);
                return;
        }
        if (out == null) {
            // The upload is no picture the server can read.
            reply(ex, -102, null);
            return;
        }
        File result = new File(workDir, "result/" + taskId + "." + ext);
        result.getParentFile().mkdirs();
        Files.write(result.toPath(), out);
        results.computeIfAbsent(srcId, k -> new ArrayList<>()).add(result);
        tokens.get(token).add(srcId);
        reply(ex, 100, baseUrl() + "result/" + result.getName());
    }

    private void download(HttpExchange ex, String path) throws IOException {
        File file = new File(workDir, path);
        if (!file.isFile() || !file.getCanonicalPath().startsWith(workDir.getCanonicalPath())) {
            send(ex, 404, "text/plain", bytes("gone: " + path));
            return;
        }
        byte[] content = Files.readAllBytes(file.toPath());
        if (path.startsWith("result/")) {
            // Results travel with every byte inverted; the app's DownloadManager inverts them back.
            for (int i = 0; i < content.length; i++) {
                content[i] = (byte) ~content[i];
            }
        }
        send(ex, 200, "application/octet-stream", content);
    }

    /** The token the client holds or Se.b of it, as sent in the "token" header. */
    private String knownToken(String sent) {
        if (sent == null || sent.isEmpty()) {
            return null;
        }
        for (String token : tokens.keySet()) {
            if (sent.equals(token) || sent.equals(codec.tokenKey(token))) {
                return token;
            }
        }
        return null;
    }

    private void reply(HttpExchange ex, int resultCode, String data) throws IOException {
        ObjectNode node = JSON.createObjectNode().put("resultCode", resultCode);
        if (data != null) {
            node.put("data", data);
        }
        send(ex, 200, "application/json", JSON.writeValueAsBytes(node));
    }

    // ---------------------------------------------------------------- CDN

    private void cdn(HttpExchange ex, String path) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (path.endsWith("gzy/v.json")) {
            // Version of every file below the prefix folder: the CRC of its content.
            File root = new File(dataDir, path.substring(0, path.length() - "gzy/v.json".length()));
            Map<String, String> versions = new LinkedHashMap<>();
            listVersions(root, "", versions);
            send(ex, 200, "application/json", JSON.writeValueAsBytes(versions));
        } else if (path.endsWith("gzy/cdn2.json")) {
            ObjectNode node = JSON.createObjectNode().put("dispatch", host).put("src", host);
            send(ex, 200, "application/json", JSON.writeValueAsBytes(node));
        } else if (path.endsWith("gzy/do.json")) {
            ArrayNode list = JSON.createArrayNode();
            list.addObject().put("dis", "http://" + host + "/").put("src", "http://" + host + "/").put("name", "local");
            send(ex, 200, "application/json", JSON.writeValueAsBytes(list));
        } else {
            File file = cdnFile(path);
            if (file == null || !file.isFile()) {
                send(ex, 404, "text/plain", bytes("no file: " + path));
                return;
            }
            send(ex, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
        }
    }

    /** The data folder's file for path (it may not exist); null for a path outside the data folder. */
    private File cdnFile(String path) throws IOException {
        File file = new File(dataDir, path);
        if (!file.getCanonicalPath().startsWith(dataDir.getCanonicalPath())) {
            return null;
        }
        return file;
    }

    private static void listVersions(File dir, String prefix, Map<String, String> out) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                listVersions(f, prefix + f.getName() + "/", out);
            } else {
                CRC32 crc = new CRC32();
                crc.update(Files.readAllBytes(f.toPath()));
                out.put(prefix + f.getName(), Long.toHexString(crc.getValue()));
            }
        }
    }

    // ---------------------------------------------------------------- helpers

    /** A form field, from a multipart body or a url-encoded one. */
    static String formField(HttpExchange ex, byte[] body, String name) {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            Multipart.Part part = Multipart.find(type, body, name);
            return part == null ? null : new String(part.content, StandardCharsets.UTF_8);
        }
        Map<String, String> fields = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields.get(name);
    }

    static String lastSegment(String url) {
        if (url == null) {
            return "";
        }
        int q = url.indexOf('?');
        String u = q >= 0 ? url.substring(0, q) : url;
        return u.substring(u.lastIndexOf('/') + 1);
    }

    private static String extension(String name, String fallback) {
        String n = lastSegment(name);
        int dot = n.lastIndexOf('.');
        return dot < 0 || dot == n.length() - 1 ? fallback : n.substring(dot + 1).toLowerCase();
    }

    static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }
}
