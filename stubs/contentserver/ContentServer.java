/*
 * Stand-in for Neex's content server, which cannot be had here. JDK only.
 * It serves the movies, television channels and flags of a data folder (movies.jsonl,
 * television.jsonl, banderas.jsonl: one JSON object a line) a page at a time as
 * {"results":[...]}, and the files of the folder's images/. "{server}" in the data becomes the
 * address the request was sent to, so image URLs point back at this server.
 * Start: java stubs/contentserver/ContentServer.java [data folder, stubs/data] [port, 8080]
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * The constructor binds and starts at once, so a server is live from construction until stop().
 * With no executor set, every request runs on the HttpServer's own dispatcher thread, one at a
 * time.
 */
public class ContentServer {

    static final int PAGE_SIZE = 20;
    /**
     * Matches page= only at the start of the query or after &, so a key such as nopage=3 is
     * ignored; the first match wins.
     */
    private static final Pattern PAGE = Pattern.compile("(?:^|&)page=(\\d+)");

    private final HttpServer server;

    public ContentServer(Path data, int port) throws IOException {
        // Bound to loopback only; port 0 picks a free port, which getPort() reports.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        for (String list : new String[]{"movies", "television", "banderas"}) {
            Path file = data.resolve(list + ".jsonl");
            // Contexts match by prefix, so /movies/x is served like /movies; the file is read anew
            // on each request, so edits show without a restart.
            server.createContext("/" + list, exchange -> page(exchange, file));
        }
        server.createContext("/images/", exchange -> image(exchange, data.resolve("images")));
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static void page(HttpExchange exchange, Path file) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        Matcher matcher = PAGE.matcher(query == null ? "" : query);
        int page = matcher.find() ? Integer.parseInt(matcher.group(1)) : 1;
        List<String> entries = Files.readAllLines(file, StandardCharsets.UTF_8).stream()
                .filter(line -> !line.isBlank()).collect(Collectors.toList());
        // Page 0 or below counts as page 1. With 45 entries, page 3 gives from 40 and to 45, which
        // is five entries; page 4 gives from 45 and to 45, an empty results list.
        int from = Math.min(Math.max(page - 1, 0) * PAGE_SIZE, entries.size());
        int to = Math.min(from + PAGE_SIZE, entries.size());
        // Uses the Host header the client sent, so a client that reached the server as localhost
        // on some port gets {server} replaced by that same host and port.
        String server = "http://" + exchange.getRequestHeaders().getFirst("Host");
        // Lines are joined as they are, so each must already be a complete JSON object.
        String body = "{\"results\":[" + String.join(",", entries.subList(from, to)) + "]}";
        send(exchange, 200, "application/json; charset=utf-8",
                body.replace("{server}", server).getBytes(StandardCharsets.UTF_8));
    }

    private static void image(HttpExchange exchange, Path images) throws IOException {
        // Only the last path segment is used, so /images/a/b.png serves images/b.png; every hit is
        // sent as image/png, whatever the file holds.
        Path file = images.resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName().toString());
        if (Files.isRegularFile(file)) {
            send(exchange, 200, "image/png", Files.readAllBytes(file));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        // Closing the response body ends the exchange.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        Path data = Paths.get(args.length > 0 ? args[0] : "stubs/data");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        // The HttpServer's dispatcher thread keeps the process running after main returns.
        ContentServer server = new ContentServer(data, port);
        System.out.println("Content server on http://localhost:" + server.getPort() + "/ serving " + data.toAbsolutePath());
    }
}
