// Stands in for the app's API backend, and for the hosts around it: the SMS/mail gateway (verify
// codes on the console), the upload service (image/upload and the upload SDK's form and chunked
// uploads), the file host (media under /files/, remote config under /config/) and the statistics
// service (log/upload). One JDK HttpServer answers every path whatever host the request names.
//
// Run:  java -cp <classes>:<gson.jar> backend.ApiServer [port] [data.json]
// Test: ApiServer server = ApiServer.start(0, dataFile); ... server.getPort(); server.stop();
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {

    static final Charset UTF8 = Charset.forName("UTF-8");
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** One request: its parameters from the query string, a urlencoded form or multipart fields. */
    public static class Req {
        String method;
        String path;
        String base;
        Headers headers;
        byte[] body;
        final Map<String, String> params = new HashMap<String, String>();
        final Map<String, Multipart.Part> files = new HashMap<String, Multipart.Part>();

        String p(String name) {
            return params.get(name);
        }

        String p(String name, String fallback) {
            String v = params.get(name);
            return v == null ? fallback : v;
        }

        boolean has(String name) {
            return params.get(name) != null;
        }

        int pi(String name, int fallback) {
            return (int) pl(name, fallback);
        }

        long pl(String name, long fallback) {
            String v = params.get(name);
            if (v == null || v.trim().length() == 0) {
                return fallback;
            }
            try {
                return Long.parseLong(v.trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final Api api;
    private final Media media;

    private ApiServer(HttpServer server, Store store) {
        this.server = server;
        this.api = new Api(store);
        this.media = new Media(store);
        this.executor = Executors.newCachedThreadPool();
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    dispatch(exchange);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    Api.Reply reply = Api.fail(500, "服务器错误");
                    sendEnvelope(exchange, 500, reply);
                } finally {
                    exchange.close();
                }
            }
        });
        server.setExecutor(executor);
    }

    /** Starts on 127.0.0.1:port (0 = any free port) with the state seeded from data. */
    public static ApiServer start(int port, File data) throws IOException {
        Store store = Store.load(data);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ApiServer instance = new ApiServer(http, store);
        http.start();
        return instance;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT/ : a base URL for Retrofit. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File data = new File(args.length > 1 ? args[1] : "stubs/backend/sample-data.json");
        ApiServer server = start(port, data);
        System.out.println("[api-server] listening on " + server.getBaseUrl() + " with " + data.getPath());
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Req req = read(exchange);
        String path = req.path;
        if (path.startsWith("/files/")) {
            media.file(exchange, req, path.substring("/files/".length()));
            return;
        }
        if (path.startsWith("/config/")) {
            media.config(exchange, req);
            return;
        }
        if (req.method.equals("POST") && (path.startsWith("/mkblk/") || path.startsWith("/bput/") || path.startsWith("/mkfile/"))) {
            media.chunk(exchange, req);
            return;
        }
        // One server answers for every host, so a form upload is told apart from API calls only by
        // being a POST to the root path that carries a token field, whereas a real upload host
        // receives it at its own root.
        if (req.method.equals("POST") && path.equals("/") && req.has("token")) {
            media.formUpload(exchange, req);
            return;
        }
        String name = Api.endpoint(path);
        if (name == null) {
            sendEnvelope(exchange, 404, Api.fail(404, "未知接口"));
            return;
        }
        Api.Reply reply = name.equals("log/upload") ? media.logs(req) : api.handle(name, req);
        sendEnvelope(exchange, 200, reply);
    }

    private Req read(HttpExchange exchange) throws IOException {
        Req req = new Req();
        req.method = exchange.getRequestMethod().toUpperCase();
        req.headers = exchange.getRequestHeaders();
        String rawPath = exchange.getRequestURI().getRawPath();
        req.path = URLDecoder.decode(rawPath == null ? "/" : rawPath.replace("+", "%2B"), "UTF-8");
        String host = req.headers.getFirst("Host");
        req.base = "http://" + (host == null || host.length() == 0 ? "127.0.0.1:" + getPort() : host);
        Multipart.parseUrlEncoded(exchange.getRequestURI().getRawQuery(), req.params);
        req.body = readAll(exchange.getRequestBody());
        String type = req.headers.getFirst("Content-Type");
        if (type != null && req.body.length > 0) {
            String lower = type.toLowerCase();
            if (lower.startsWith("application/x-www-form-urlencoded")) {
                Multipart.parseUrlEncoded(new String(req.body, UTF8), req.params);
            } else if (lower.startsWith("multipart/")) {
                List<Multipart.Part> parts = Multipart.parse(type, req.body);
                for (Multipart.Part part : parts) {
                    if (part.name == null) {
                        continue;
                    }
                    req.files.put(part.name, part);
                    if (part.filename == null) {
                        req.params.put(part.name, part.text());
                    }
                }
            }
        }
        return req;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[16384];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void sendEnvelope(HttpExchange exchange, int status, Api.Reply reply) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("code", reply.code);
        o.addProperty("msg", reply.msg);
        o.add("data", reply.data);
        sendJson(exchange, status, o);
    }

    static void sendJson(HttpExchange exchange, int status, JsonElement json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", GSON.toJson(json).getBytes(UTF8));
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        if (contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", contentType);
        }
        boolean head = exchange.getRequestMethod().equalsIgnoreCase("HEAD");
        if (head || status == 304 || body == null) {
            if (body != null) {
                exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            }
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
