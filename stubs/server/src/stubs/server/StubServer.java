// Stand-in for the app's backend: answers a path with the file data/<path>(.json|.html), keeps uploaded files.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * GET and POST of /some/path answer data/some/path.json, .html or the file itself (path lower-cased),
 * 404 where there is none; ${server} in a .json or .html file stands for the server's own address. A PUT stores its body, which GET then serves at the same path.
 * Each request prints one line: method, path, parameters.
 */
public class StubServer {
    private final File data;
    private final HttpServer server;
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final AtomicInteger pending = new AtomicInteger();

    public StubServer(File data, int port) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** http://127.0.0.1:port, without a trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Every request line printed so far (what the app sent). */
    public List<String> requests() {
        return requests;
    }

    /** How many requests are still being answered. */
    public int pending() {
        return pending.get();
    }

    /** Gives a path another answer until stop (tests reach error branches this way). */
    public void answer(String path, String body) {
        answers.put(path.toLowerCase(), body);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        pending.incrementAndGet();
        try {
            serve(exchange);
        } finally {
            pending.decrementAndGet();
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().toLowerCase().replaceAll("/+", "/");
        byte[] body = readAll(exchange.getRequestBody());
        String query = exchange.getRequestURI().getRawQuery();
        String form = new String(body, StandardCharsets.UTF_8);
        boolean isForm = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).contains("urlencoded");
        String line = "[server] " + exchange.getRequestMethod() + " " + path
                + (query == null ? "" : " ?" + URLDecoder.decode(query, "UTF-8"))
                + (isForm ? " " + URLDecoder.decode(form, "UTF-8") : body.length > 0 ? " (" + body.length + " bytes)" : "");
        requests.add(line);
        System.out.println(line);
        if ("PUT".equals(exchange.getRequestMethod())) {
            uploads.put(path, body);
            send(exchange, 200, "text/plain", new byte[0]);
            return;
        }
        if (answers.containsKey(path)) {
            send(exchange, 200, "application/json", answers.get(path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (uploads.containsKey(path)) {
            send(exchange, 200, type(path), uploads.get(path));
            return;
        }
        for (String ending : new String[]{".json", ".html", ""}) {
            File file = new File(data, path + ending);
            if (file.isFile() && file.getCanonicalPath().startsWith(data.getCanonicalPath())) {
                byte[] bytes = Files.readAllBytes(file.toPath());
                if (!ending.isEmpty()) {
                    bytes = new String(bytes, StandardCharsets.UTF_8).replace("${server}", url()).getBytes(StandardCharsets.UTF_8);
                }
                send(exchange, 200, type(file.getName()), bytes);
                return;
            }
        }
        send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static String type(String name) {
        String[][] types = {{".json", "application/json"}, {".html", "text/html"}, {".png", "image/png"},
                {".jpg", "image/jpeg"}, {".mp4", "video/mp4"}, {".mp3", "audio/mpeg"}, {".apk", "application/vnd.android.package-archive"}};
        for (String[] t : types) {
            if (name.endsWith(t[0])) {
                return t[1] + (t[1].startsWith("image") || t[1].contains("/vnd") ? "" : "; charset=utf-8");
            }
        }
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(new File(args.length > 1 ? args[1] : "stubs/server/data"),
                args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("[server] listening on " + server.url());
    }
}
