// Stand-in server for the app's remote hosts: serves files from a data folder over http (80) and https (443).
import com.sun.net.httpserver.*;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

/**
 * Usage: java stubs/StubServer.java DATA_FOLDER KEYSTORE.jks PASSWORD
 * A request for host H and path P answers the file DATA_FOLDER/H/P (404 when absent).
 * Only special case: GET www.googleapis.com/youtube/v3/playlistItems?playlistId=ID&maxResults=N
 * answers {"items":[...]} from the files in DATA_FOLDER/www.googleapis.com/youtube/v3/playlistItems/ID/.
 */
public class StubServer {
    static Path data;

    public static void main(String[] args) throws Exception {
        if (args.length != 3) {
            System.err.println("usage: java StubServer.java DATA_FOLDER KEYSTORE.jks PASSWORD");
            System.exit(2);
        }
        data = Paths.get(args[0]).toAbsolutePath().normalize();
        char[] pass = args[2].toCharArray();

        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = Files.newInputStream(Paths.get(args[1]))) { ks.load(in, pass); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer s : new HttpServer[]{http, https}) {
            s.createContext("/", StubServer::handle);
            s.setExecutor(Executors.newFixedThreadPool(8));
            s.start();
        }
        System.out.println("stub server: serving " + data + " on 127.0.0.1:80 and :443");
    }

    static void handle(HttpExchange ex) throws IOException {
        int status = 500;
        try {
            String host = Optional.ofNullable(ex.getRequestHeaders().getFirst("Host")).orElse("localhost")
                    .replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
            if (host.contains("..") || host.contains("/") || path.contains("..")) {
                status = send(ex, 400, "text/plain; charset=utf-8", "bad request\n".getBytes(StandardCharsets.UTF_8));
            } else if (host.equals("www.googleapis.com") && path.equals("/youtube/v3/playlistItems")) {
                status = playlist(ex);
            } else {
                Path file = data.resolve(host + path).normalize();
                if (file.startsWith(data) && Files.isRegularFile(file)) {
                    status = send(ex, 200, type(file.getFileName().toString()), Files.readAllBytes(file));
                } else {
                    status = send(ex, 404, "text/plain; charset=utf-8", "not found\n".getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            System.out.println("error: " + e);
            try { send(ex, 500, "text/plain; charset=utf-8", new byte[0]); } catch (Exception ignored) { }
        } finally {
            System.out.println(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host")
                    + ex.getRequestURI() + " -> " + status);
            ex.close();
        }
    }

    /**
     * Unlike the YouTube Data API, this stub ignores the part, key and pageToken parameters and
     * answers only an items array, with no kind, etag, pageInfo or nextPageToken fields.
     */
    static int playlist(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = Optional.ofNullable(ex.getRequestURI().getRawQuery()).orElse("");
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        String id = q.getOrDefault("playlistId", "");
        Path dir = data.resolve("www.googleapis.com/youtube/v3/playlistItems").resolve(id).normalize();
        if (id.isEmpty() || id.contains("/") || id.contains("..") || !Files.isDirectory(dir)) {
            // The API's error body also carries an errors list with a reason; this stub gives only
            // code and message.
            return send(ex, 404, "application/json; charset=utf-8",
                    "{\"error\":{\"code\":404,\"message\":\"playlist not found\"}}".getBytes(StandardCharsets.UTF_8));
        }
        int max = 5;
        try { max = Integer.parseInt(q.getOrDefault("maxResults", "5")); } catch (NumberFormatException ignored) { }
        List<String> items = new ArrayList<>();
        try (Stream<Path> files = Files.list(dir)) {
            // maxResults is not held to the API's range of 0 to 50: the first N .json files in
            // name order are served, and a negative value gives none.
            for (Path f : files.filter(p -> p.toString().endsWith(".json")).sorted().limit(Math.max(max, 0)).toList()) {
                items.add(Files.readString(f, StandardCharsets.UTF_8).trim());
            }
        }
        String body = "{\"items\":[" + String.join(",", items) + "]}";
        return send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static String type(String name) {
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "": case "json": return "application/json; charset=utf-8";
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "txt": return "text/plain; charset=utf-8";
            default: return "application/octet-stream";
        }
    }

    static int send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : (body.length == 0 ? -1 : body.length));
        if (!head && body.length > 0) try (OutputStream out = ex.getResponseBody()) { out.write(body); }
        return status;
    }
}
