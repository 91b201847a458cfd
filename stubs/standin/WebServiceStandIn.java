package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's web service (https://backend.example/api/, which can't be had here): an
 * HTTP server on the loopback address that does the work of each route the app calls. Accounts are
 * kept in accounts.properties of its folder; the mail it is asked to send (send/pdf) goes to
 * mail/NNNN/ (the fields in message.properties beside the PDF), as it would be handed to a mail
 * system; feedback to feedback/, synced items to items/ACCOUNT/.
 * The app is pointed at it by the system property "invoice.api.url" (see startForApp).
 * Alone: java -cp CLASSPATH standin.WebServiceStandIn [port] [folder]
 */
public class WebServiceStandIn {

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private static WebServiceStandIn running;

    private HttpServer server;
    private final File folder;
    private final Properties accounts = new Properties();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();

    public WebServiceStandIn(int port, File folder) throws IOException {
        this.folder = folder;
        folder.mkdirs();
        File accountFile = new File(folder, "accounts.properties");
        if (accountFile.exists()) {
            try (FileInputStream in = new FileInputStream(accountFile)) {
                accounts.load(in);
            }
        }
        serve(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
    }

    private void serve(InetSocketAddress address) throws IOException {
        server = HttpServer.create(address, 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    /**
     * Starts one (once) with the given folder and points the app at it: on the loopback port the
     * system property already names, else on a free one.
     */
    public static synchronized WebServiceStandIn startForApp(File folder) throws IOException {
        if (running == null) {
            // a loopback address already set (e.g. by the build) keeps its port
            String configured = System.getProperty("invoice.api.url", "");
            running = new WebServiceStandIn(configured.startsWith("http://127.0.0.1:") ? java.net.URI.create(configured).getPort() : 0, folder);
            System.setProperty("invoice.api.url", running.getUrl());
        }
        return running;
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public File getFolder() {
        return folder;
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

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String route = exchange.getRequestURI().getPath().substring("/api/".length());
            byte[] body = Multipart.readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (!"POST".equals(exchange.getRequestMethod())) {
                reply(exchange, 405, error("POST only"));
            } else if (route.equals("json/auth/create")) {
                signup(exchange, Multipart.fields(Multipart.parse(contentType, body)));
            } else if (route.equals("token")) {
                token(exchange, json(body), false);
            } else if (route.equals("auth/create")) {
                token(exchange, json(body), true);
            } else if (route.startsWith("item/")) {
                item(exchange, route.substring("item/".length()), json(body));
            } else if (route.equals("send/pdf")) {
                sendPdf(exchange, Multipart.parse(contentType, body));
            } else if (route.equals("send/feedback")) {
                feedback(exchange, Multipart.fields(Multipart.parse(contentType, body)));
            } else {
                reply(exchange, 404, error("no route " + route));
            }
        } catch (RuntimeException e) {
            reply(exchange, 400, error(String.valueOf(e.getMessage())));
        }
    }

    /**
     * json/auth/create: code 1 for a new account, 0 when the e-mail is taken or not one.
     */
    private synchronized void signup(HttpExchange exchange, Map<String, String> fields) throws IOException {
        String email = fields.get("email");
        String password = fields.get("password");
        if (email == null || !EMAIL.matcher(email).matches() || password == null || password.isEmpty()
                || accounts.getProperty(email.toLowerCase() + ".password") != null) {
            reply(exchange, 200, "{\"code\":0}");
            return;
        }
        accounts.setProperty(email.toLowerCase() + ".password", password);
        accounts.setProperty(email.toLowerCase() + ".name", String.valueOf(fields.get("name")));
        try (FileOutputStream out = new FileOutputStream(new File(folder, "accounts.properties"))) {
            accounts.store(out, "accounts made through json/auth/create");
        }
        reply(exchange, 200, "{\"code\":1}");
    }

    /**
     * token and auth/create: a new token for right credentials, 401 otherwise.
     */
    private void token(HttpExchange exchange, JsonObject request, boolean asTokenObject) throws IOException {
        String email = request.has("email") ? request.get("email").getAsString().toLowerCase() : "";
        String password = request.has("password") ? request.get("password").getAsString() : null;
        String stored = accounts.getProperty(email + ".password");
        if (stored == null || !stored.equals(password)) {
            reply(exchange, 401, asTokenObject ? "{\"code\":0}" : error("wrong e-mail or password"));
            return;
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, email);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 1);
        answer.put("token", token);
        reply(exchange, 200, asTokenObject ? gson.toJson(answer) : gson.toJson(token));
    }

    /**
     * item/{item}: keeps the item for the account of the token in the request.
     */
    private synchronized void item(HttpExchange exchange, String item, JsonObject request) throws IOException {
        String email = request.has("token") && !request.get("token").isJsonNull() ? tokens.get(request.get("token").getAsString()) : null;
        if (email == null) {
            reply(exchange, 401, error("unknown token"));
            return;
        }
        File dir = new File(new File(folder, "items"), email);
        dir.mkdirs();
        File out = new File(dir, String.format("%04d-%s.json", dir.list().length + 1, item.replaceAll("[^A-Za-z0-9_-]", "_")));
        Files.write(out.toPath(), request.toString().getBytes(StandardCharsets.UTF_8));
        reply(exchange, 200, gson.toJson(out.getName()));
    }

    /**
     * send/pdf: the PDF and the fields go to a new mail folder; refused without a PDF or with a
     * recipient that is not an e-mail address.
     */
    private synchronized void sendPdf(HttpExchange exchange, List<Multipart.Part> parts) throws IOException {
        Multipart.Part pdf = null;
        for (Multipart.Part part : parts) {
            if (part.fileName != null) {
                pdf = part;
            }
        }
        Map<String, String> fields = Multipart.fields(parts);
        String to = fields.get("to");
        if (pdf == null || pdf.data.length == 0) {
            reply(exchange, 200, result(false, "no PDF received"));
            return;
        }
        if (to != null && !EMAIL.matcher(to).matches()) {
            reply(exchange, 200, result(false, "not an e-mail address: " + to));
            return;
        }
        File mail = newFolder("mail");
        Files.write(new File(mail, new File(pdf.fileName.isEmpty() ? "document.pdf" : pdf.fileName).getName()).toPath(), pdf.data);
        Properties message = new Properties();
        message.putAll(fields);
        try (FileOutputStream out = new FileOutputStream(new File(mail, "message.properties"))) {
            message.store(out, "send/pdf");
        }
        done(mail);
        reply(exchange, 200, result(true, to == null ? "received" : "sent to " + to));
    }

    /**
     * send/feedback: keeps the message with its sender.
     */
    private synchronized void feedback(HttpExchange exchange, Map<String, String> fields) throws IOException {
        if (fields.get("message") == null || fields.get("message").trim().isEmpty()) {
            reply(exchange, 200, result(false, "empty message"));
            return;
        }
        File dir = newFolder("feedback");
        Properties message = new Properties();
        message.putAll(fields);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "feedback.properties"))) {
            message.store(out, "send/feedback");
        }
        done(dir);
        reply(exchange, 200, result(true, "thank you"));
    }

    /**
     * A new numbered folder under kind, named ".part" until done(dir) so it is never read half written.
     */
    private File newFolder(String kind) {
        File parent = new File(folder, kind);
        parent.mkdirs();
        File dir = new File(parent, String.format("%04d.part", parent.list().length + 1));
        dir.mkdirs();
        return dir;
    }

    private static void done(File dir) {
        dir.renameTo(new File(dir.getParentFile(), dir.getName().replace(".part", "")));
    }

    private JsonObject json(byte[] body) {
        return new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private String result(boolean ok, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", ok);
        answer.put("message", message);
        return gson.toJson(answer);
    }

    private String error(String message) {
        return gson.toJson(java.util.Collections.singletonMap("error", message));
    }

    private void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] data = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8081;
        File folder = new File(args.length > 1 ? args[1] : "target/webservice-standin");
        WebServiceStandIn standIn = new WebServiceStandIn(port, folder);
        System.out.println("web service stand-in at " + standIn.getUrl() + " keeping its data in " + folder.getAbsolutePath());
    }
}
