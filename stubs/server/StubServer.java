// Stand-in for the remote services the app calls (its own look-up API, the TikTok post page and
// API, and the two fallback APIs), which can't be reached here. One small HTTP server on this
// machine's loopback that serves a folder of media files by post id (<id>.mp4, <id>.mp3, <id>.jpg)
// and answers each endpoint from the post id in the request, 404 for an unknown id.
// Run it with: java stubs/server/StubServer.java [port] [media folder]
package com.drasavik.tiktok.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    /** The app's package name: with the URL it makes the key the look-up API checks. */
    private static final String PACKAGE = "com.prisha.videodownloaderfortiktok";
    private static final Pattern LAST_NUMBER = Pattern.compile("(\\d+)\\D*$");

    private final HttpServer server;
    private final File media;
    private final String base;
    /** Every request's path and query, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** Paths starting with one of these answer 404, as a service that is down. */
    public final List<String> down = Collections.synchronizedList(new ArrayList<>());
    /** Paths starting with a key answer 200 with its JSON value, as a service that answers otherwise. */
    public final Map<String, String> replies = Collections.synchronizedMap(new HashMap<>());

    public StubServer(int port, File media) throws IOException {
        this.media = media;
        base = "http://127.0.0.1:" + port;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File media = new File(args.length > 1 ? args[1] : "media");
        new StubServer(port, media);
        System.out.println("Serving " + media.getAbsolutePath() + " on http://127.0.0.1:" + port);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(query == null ? path : path + "?" + query);
        Map<String, String> params = form(query);
        if ("POST".equals(exchange.getRequestMethod())) {
            params.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        }
        synchronized (down) {
            for (String prefix : down) {
                if (path.startsWith(prefix)) {
                    send(exchange, 404, "text/plain", new byte[0]);
                    return;
                }
            }
        }
        synchronized (replies) {
            for (Map.Entry<String, String> reply : replies.entrySet()) {
                if (path.startsWith(reply.getKey())) {
                    send(exchange, 200, "application/json", reply.getValue().getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
        }
        String id = null;
        if (path.startsWith("/media/")) {
            File file = new File(media, path.substring("/media/".length()));
            if (file.isFile() && file.getParentFile().equals(media)) {
                send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
            return;
        } else if (path.startsWith("/api/download") || path.startsWith("/api/request")) {
            String url = params.getOrDefault("url", "");
            if (!sha256(PACKAGE + "|" + url).equals(params.get("key"))) {
                send(exchange, 403, "text/plain", new byte[0]);
                return;
            }
            id = postId(url);
        } else if (path.startsWith("/sss/")) {
            id = postId(params.getOrDefault("id", ""));
        } else if (path.startsWith("/musicallydown/")) {
            id = postId(params.getOrDefault("url", ""));
        } else if (path.startsWith("/api/video/detail")) {
            id = params.get("id");
        } else if (path.startsWith("/t/") || path.contains("/video/")) {
            id = postId(path);
        }
        if (id == null || !new File(media, id + ".mp4").isFile()) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        String video = base + "/media/" + id + ".mp4";
        String json;
        if (path.startsWith("/api/download") || path.startsWith("/sss/")) {
            json = "{\"downloadUrl\":\"" + video + "\"}";
        } else if (path.startsWith("/musicallydown/")) {
            json = "{\"videoUrl\":\"" + video + "\"}";
        } else if (path.startsWith("/api/request")) {
            json = "{\"method\":\"GET\",\"url\":\"" + base + "/api/video/detail\",\"body\":{\"id\":\"" + id + "\"}}";
        } else if (path.startsWith("/api/video/detail")) {
            json = "{\"data\":{\"video\":{\"playAddr\":{\"urlList\":[\"" + video + "?play=1\",\"" + video + "?play=2\"]},"
                    + "\"cover\":{\"urlList\":[\"" + base + "/media/" + id + ".jpg\"]}}}}";
        } else if (path.startsWith("/t/")) {
            exchange.getResponseHeaders().set("Location", base + "/@user/video/" + id);
            send(exchange, 302, "text/plain", new byte[0]);
            return;
        } else {
            String page = "<html><body><script id=\"post-data\" type=\"application/json\">{\"video\":{\"playAddr\":\"" + video
                    + "\",\"cover\":\"" + base + "/media/" + id + ".jpg\"},\"music\":{\"playUrl\":\"" + base + "/media/" + id
                    + ".mp3\"},\"webId\":\"7" + id + "\"}</script></body></html>";
            send(exchange, 200, "text/html", page.getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private static String postId(String url) {
        Matcher matcher = LAST_NUMBER.matcher(url.split("\\?")[0]);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static Map<String, String> form(String text) {
        Map<String, String> values = new HashMap<>();
        if (text == null || text.isEmpty()) return values;
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                values.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
