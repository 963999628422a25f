// Stands in for the app's file host (media under /files/ with Range support, remote config under
// /config/ with ETag), its cloud upload service (the upload SDK's form upload to "/" and its chunked
// mkblk/bput/mkfile upload) and its statistics service (log/upload).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.CRC32;
import java.util.zip.GZIPInputStream;

public class Media {

    private final Store store;

    public Media(Store store) {
        this.store = store;
    }

    // ---- file host ----

    void file(HttpExchange exchange, ApiServer.Req req, String name) throws IOException {
        if (!req.method.equals("GET") && !req.method.equals("HEAD")) {
            ApiServer.send(exchange, 405, "text/plain", "method not allowed".getBytes(ApiServer.UTF8));
            return;
        }
        byte[] data = bytesOf(name);
        if (data == null) {
            ApiServer.send(exchange, 404, "text/plain", "not found".getBytes(ApiServer.UTF8));
            return;
        }
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = req.headers.getFirst("Range");
        if (range == null || !range.trim().startsWith("bytes=")) {
            ApiServer.send(exchange, 200, contentType(name), data);
            return;
        }
        String spec = range.trim().substring("bytes=".length()).split(",")[0].trim();
        long length = data.length;
        long start;
        long end;
        try {
            int dash = spec.indexOf('-');
            if (dash < 0) {
                throw new NumberFormatException(spec);
            }
            String a = spec.substring(0, dash).trim();
            String b = spec.substring(dash + 1).trim();
            if (a.length() == 0) {
                // the last N bytes
                start = Math.max(0, length - Long.parseLong(b));
                end = length - 1;
            } else {
                start = Long.parseLong(a);
                end = b.length() == 0 ? length - 1 : Math.min(Long.parseLong(b), length - 1);
            }
        } catch (NumberFormatException e) {
            start = -1;
            end = -1;
        }
        if (start < 0 || start >= length || end < start) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
            ApiServer.send(exchange, 416, "text/plain", new byte[0]);
            return;
        }
        exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
        ApiServer.send(exchange, 206, contentType(name), Arrays.copyOfRange(data, (int) start, (int) end + 1));
    }

    /** Uploaded bytes first, then the data file's media folder; nothing outside that folder. */
    byte[] bytesOf(String name) throws IOException {
        synchronized (store) {
            if (store.uploads.containsKey(name)) {
                return store.uploads.get(name);
            }
        }
        if (name.length() == 0 || name.contains("..") || name.startsWith("/") || name.contains("\\")) {
            return null;
        }
        File f = new File(store.filesDir, name);
        if (!f.isFile()) {
            return null;
        }
        return Files.readAllBytes(f.toPath());
    }

    static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".mp4")) {
            return "video/mp4";
        }
        if (n.endsWith(".png")) {
            return "image/png";
        }
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (n.endsWith(".webp")) {
            return "image/webp";
        }
        if (n.endsWith(".gif")) {
            return "image/gif";
        }
        if (n.endsWith(".json")) {
            return "application/json";
        }
        return "application/octet-stream";
    }

    /**
     * Remote config: the data file's "configs" entry of that file name as raw JSON (not enveloped),
     * with an ETag; a matching If-None-Match gets 304, a name not held 404.
     */
    void config(HttpExchange exchange, ApiServer.Req req) throws IOException {
        String file = req.path.substring(req.path.lastIndexOf('/') + 1);
        JsonElement config;
        synchronized (store) {
            config = Store.obj(store.data, "configs").get(file);
        }
        if (config == null || !config.isJsonObject()) {
            ApiServer.send(exchange, 404, "text/plain", "not found".getBytes(ApiServer.UTF8));
            return;
        }
        byte[] body = ApiServer.GSON.toJson(config).getBytes(ApiServer.UTF8);
        String etag = "\"" + Api.md5Hex(body) + "\"";
        exchange.getResponseHeaders().set("ETag", etag);
        String match = req.headers.getFirst("If-None-Match");
        if (match != null && match.trim().equals(etag)) {
            ApiServer.send(exchange, 304, null, null);
            return;
        }
        ApiServer.send(exchange, 200, "application/json; charset=utf-8", body);
    }

    // ---- cloud upload (the upload SDK's protocol) ----

    /** Form upload: multipart to "/" with token, key, file -> {"key", "hash"} and an X-Reqid header. */
    void formUpload(HttpExchange exchange, ApiServer.Req req) throws IOException {
        Multipart.Part file = req.files.get("file");
        String key;
        synchronized (store) {
            // The token is checked only by looking it up in the Store's token map, which also
            // gives the default key; there is no signature or expiry check, unlike a real upload
            // service, whose tokens are signed.
            key = store.uploadTokens.get(req.p("token"));
            if (key == null) {
                qiniuError(exchange, 401, "bad token");
                return;
            }
            if (file == null || file.filename == null) {
                qiniuError(exchange, 400, "file is empty");
                return;
            }
            if (req.has("key")) {
                key = req.p("key");
            }
            store.uploads.put(key, file.data);
        }
        qiniuDone(exchange, key, file.data);
    }

    /** Chunked upload: mkblk/SIZE, bput/CTX/OFFSET, mkfile/SIZE[/key/BASE64]... with Authorization: UpToken TOKEN. */
    void chunk(HttpExchange exchange, ApiServer.Req req) throws IOException {
        String auth = req.headers.getFirst("Authorization");
        String token = auth != null && auth.startsWith("UpToken ") ? auth.substring("UpToken ".length()).trim() : null;
        String[] parts = req.path.substring(1).split("/");
        synchronized (store) {
            // As in the form upload, the token is only looked up in the Store's map and is never
            // verified as a signed token would be by a real upload service; the key it maps to is
            // used unless mkfile names another.
            String tokenKey = token == null ? null : store.uploadTokens.get(token);
            if (tokenKey == null) {
                qiniuError(exchange, 401, "bad token");
                return;
            }
            byte[] chunk = req.body;
            if (parts[0].equals("mkblk") || parts[0].equals("bput")) {
                byte[] block = chunk;
                if (parts[0].equals("bput")) {
                    byte[] sofar = parts.length > 2 ? store.blocks.remove(parts[1]) : null;
                    if (sofar == null || Long.parseLong(parts[2]) != sofar.length) {
                        qiniuError(exchange, 400, "bad context or offset");
                        return;
                    }
                    block = Arrays.copyOf(sofar, sofar.length + chunk.length);
                    System.arraycopy(chunk, 0, block, sofar.length, chunk.length);
                }
                String ctx = Store.randomHex();
                store.blocks.put(ctx, block);
                CRC32 crc = new CRC32();
                crc.update(chunk);
                JsonObject o = new JsonObject();
                o.addProperty("ctx", ctx);
                o.addProperty("checksum", Api.md5Hex(chunk));
                o.addProperty("crc32", crc.getValue());
                o.addProperty("offset", block.length);
                o.addProperty("host", req.base);
                o.addProperty("expired_at", Store.now() + 86400);
                exchange.getResponseHeaders().set("X-Reqid", Store.randomHex());
                ApiServer.sendJson(exchange, 200, o);
                return;
            }
            // mkfile
            long size = parts.length > 1 ? Long.parseLong(parts[1]) : -1;
            String key = tokenKey;
            for (int i = 2; i + 1 < parts.length; i += 2) {
                if (parts[i].equals("key")) {
                    key = new String(java.util.Base64.getUrlDecoder().decode(parts[i + 1]), ApiServer.UTF8);
                }
            }
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            for (String ctx : new String(chunk, ApiServer.UTF8).split(",")) {
                byte[] block = store.blocks.remove(ctx.trim());
                if (block == null) {
                    qiniuError(exchange, 400, "bad context");
                    return;
                }
                out.write(block);
            }
            byte[] data = out.toByteArray();
            if (size >= 0 && size != data.length) {
                qiniuError(exchange, 400, "file size mismatch");
                return;
            }
            store.uploads.put(key, data);
            qiniuDone(exchange, key, data);
        }
    }

    private void qiniuDone(HttpExchange exchange, String key, byte[] data) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.addProperty("hash", Api.md5Hex(data));
        exchange.getResponseHeaders().set("X-Reqid", Store.randomHex());
        ApiServer.sendJson(exchange, 200, o);
    }

    private void qiniuError(HttpExchange exchange, int status, String error) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        exchange.getResponseHeaders().set("X-Reqid", Store.randomHex());
        ApiServer.sendJson(exchange, status, o);
    }

    // ---- statistics ----

    /** log/upload: topic (query or form field) and part "logs" = gzip of a JSON array. */
    Api.Reply logs(ApiServer.Req req) {
        Multipart.Part part = req.files.get("logs");
        if (part == null || part.data == null || part.data.length == 0) {
            return Api.refuse("日志不能为空");
        }
        JsonArray items;
        try {
            byte[] json = ApiServer.readAll(new GZIPInputStream(new ByteArrayInputStream(part.data)));
            items = new JsonParser().parse(new String(json, ApiServer.UTF8)).getAsJsonArray();
        } catch (IOException e) {
            return Api.refuse("日志格式错误");
        } catch (RuntimeException e) {
            return Api.refuse("日志格式错误");
        }
        String topic = req.p("topic", "");
        synchronized (store) {
            for (JsonElement e : items) {
                JsonObject o = new JsonObject();
                o.addProperty("topic", topic);
                o.add("log", e);
                store.logs.add(o);
            }
        }
        System.out.println("[log-upload] topic=" + topic + " count=" + items.size());
        return Api.ok();
    }
}
