package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for Google Drive's REST API v3 (which can't be had here): an HTTP server on the
 * loopback address that keeps files per account (told apart by the bearer token of the request)
 * and answers the calls the app's DriveStorage makes: files create, update with media (resumable
 * or multipart upload), list (the appDataFolder space), get metadata and get media (alt=media).
 * Contents are kept in its folder. The app's Drive client is pointed at it by the system property
 * "invoice.drive.url" (see startForApp).
 * Alone: java -cp CLASSPATH standin.DriveStandIn [port] [folder]
 */
public class DriveStandIn {

    private static DriveStandIn running;

    private HttpServer server;
    private final File folder;
    private final Map<String, Map<String, JsonObject>> filesByAccount = new HashMap<>();
    private final Map<String, String> uploads = new HashMap<>();

    public DriveStandIn(int port, File folder) throws IOException {
        this.folder = folder;
        folder.mkdirs();
        serve(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
    }

    private void serve(InetSocketAddress address) throws IOException {
        server = HttpServer.create(address, 0);
        server.createContext("/", this::safeHandle);
        server.start();
    }

    /**
     * Starts one (once) with the given folder and points the app's Drive client at it: on the
     * loopback port the system property already names, else on a free one.
     */
    public static synchronized DriveStandIn startForApp(File folder) throws IOException {
        if (running == null) {
            // a loopback address already set (e.g. by the build) keeps its port
            String configured = System.getProperty("invoice.drive.url", "");
            running = new DriveStandIn(configured.startsWith("http://127.0.0.1:") ? java.net.URI.create(configured).getPort() : 0, folder);
            System.setProperty("invoice.drive.url", running.getUrl());
        }
        return running;
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Serves again, on the same port, after stop().
     */
    public void restart() throws IOException {
        serve(server.getAddress());
    }

    private void safeHandle(HttpExchange exchange) throws IOException {
        try {
            handle(exchange);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(exchange, 500, "{\"error\":{\"code\":500,\"message\":\"" + e + "\"}}");
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String override = exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override");
        if (override != null) {
            method = override;
        }
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        byte[] body = Multipart.readAll("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))
                ? new GZIPInputStream(exchange.getRequestBody()) : exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            reply(exchange, 401, "{\"error\":{\"code\":401,\"message\":\"Login Required\"}}");
            return;
        }
        Map<String, JsonObject> files = filesByAccount.computeIfAbsent(authorization.substring(7), k -> new LinkedHashMap<>());
        boolean upload = path.startsWith("/upload/");
        String rest = upload ? path.substring("/upload".length()) : path.startsWith("/download/") ? path.substring("/download".length()) : path;
        if (!rest.startsWith("/drive/v3/files")) {
            reply(exchange, 404, "{\"error\":{\"code\":404,\"message\":\"Not Found\"}}");
            return;
        }
        String id = rest.length() > "/drive/v3/files/".length() ? rest.substring("/drive/v3/files/".length()) : null;
        JsonObject file = id == null ? null : files.get(id);
        if (id != null && file == null) {
            reply(exchange, 404, "{\"error\":{\"code\":404,\"message\":\"File not found: " + id + "\"}}");
            return;
        }
        if (query.containsKey("upload_id")) {
            // second step of a resumable upload: the content
            Files.write(content(uploads.remove(query.get("upload_id"))).toPath(), body);
            reply(exchange, 200, file.toString());
        } else if (method.equals("POST") && id == null && !upload) {
            file = body.length == 0 ? new JsonObject() : parse(body);
            file.addProperty("kind", "drive#file");
            file.addProperty("id", UUID.randomUUID().toString().replace("-", ""));
            if (!file.has("parents")) {
                JsonArray parents = new JsonArray();
                parents.add("root");
                file.add("parents", parents);
            }
            files.put(file.get("id").getAsString(), file);
            Files.write(content(file.get("id").getAsString()).toPath(), new byte[0]);
            reply(exchange, 200, file.toString());
        } else if ((method.equals("PATCH") || method.equals("PUT")) && file != null) {
            if (upload && "resumable".equals(query.get("uploadType"))) {
                merge(file, body.length == 0 ? new JsonObject() : parse(body));
                String uploadId = UUID.randomUUID().toString();
                uploads.put(uploadId, id);
                exchange.getResponseHeaders().set("Location", getUrl() + "upload/drive/v3/files/" + id + "?uploadType=resumable&upload_id=" + uploadId);
                reply(exchange, 200, "");
            } else if (upload) {
                List<Multipart.Part> parts = Multipart.parse(contentType, body);
                if ("multipart".equals(query.get("uploadType")) && parts.size() == 2) {
                    merge(file, parse(parts.get(0).data));
                    Files.write(content(id).toPath(), parts.get(1).data);
                } else {
                    Files.write(content(id).toPath(), body);
                }
                reply(exchange, 200, file.toString());
            } else {
                merge(file, parse(body));
                reply(exchange, 200, file.toString());
            }
        } else if (method.equals("GET") && id == null) {
            String space = query.getOrDefault("spaces", "drive");
            JsonArray list = new JsonArray();
            for (JsonObject f : files.values()) {
                boolean inAppData = f.get("parents").toString().contains("\"appDataFolder\"");
                if (inAppData == space.contains("appDataFolder")) {
                    list.add(f);
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("kind", "drive#fileList");
            answer.add("files", list);
            reply(exchange, 200, answer.toString());
        } else if (method.equals("GET") && "media".equals(query.get("alt"))) {
            byte[] data = Files.readAllBytes(content(id).toPath());
            exchange.getResponseHeaders().set("Content-Type", file.has("mimeType") ? file.get("mimeType").getAsString() : "application/octet-stream");
            exchange.sendResponseHeaders(200, data.length == 0 ? -1 : data.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        } else if (method.equals("GET")) {
            reply(exchange, 200, file.toString());
        } else if (method.equals("DELETE")) {
            files.remove(id);
            content(id).delete();
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        } else {
            reply(exchange, 400, "{\"error\":{\"code\":400,\"message\":\"not understood: " + method + " " + path + "\"}}");
        }
    }

    private File content(String id) {
        File dir = new File(folder, "drive");
        dir.mkdirs();
        return new File(dir, id);
    }

    private static void merge(JsonObject file, JsonObject changes) {
        for (Map.Entry<String, JsonElement> entry : changes.entrySet()) {
            if (!entry.getKey().equals("id")) {
                file.add(entry.getKey(), entry.getValue());
            }
        }
    }

    private static JsonObject parse(byte[] body) {
        return new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] data = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8082;
        File folder = new File(args.length > 1 ? args[1] : "target/drive-standin");
        DriveStandIn standIn = new DriveStandIn(port, folder);
        System.out.println("Drive stand-in at " + standIn.getUrl() + " keeping its files in " + folder.getAbsolutePath());
    }
}
