/*
 * Stand-in for the video status server, which can't be had here. It answers the app's two POSTs
 * (videostatus/latest and videostatus/popular, form fields category_name and secure_token_key)
 * from catalogue.tsv: that category's videos, latest newest first, popular most viewed first, as
 * {"data":[{video_disp_name, video_thumbnail, video_name}]}, and serves the files under media/
 * that those links name. Run from the project root: java stubs/server/stubserver/StatusServer.java [port]
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatusServer {
    private final Path folder;
    private final HttpServer server;

    /** Listens on localhost at port (0 takes a free one), answering from folder's catalogue.tsv and media/. */
    public StatusServer(Path folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/videostatus/latest", exchange -> list(exchange, Comparator.comparing((String[] v) -> v[2]).reversed()));
        server.createContext("/videostatus/popular", exchange -> list(exchange, Comparator.comparing((String[] v) -> Long.parseLong(v[3])).reversed()));
        server.createContext("/media/", this::media);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void list(HttpExchange exchange, Comparator<String[]> order) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "text/plain", new byte[0]);
            return;
        }
        String category = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).get("category_name");
        List<String[]> videos = new ArrayList<>();
        for (String line : Files.readAllLines(folder.resolve("catalogue.tsv"), StandardCharsets.UTF_8)) {
            String[] video = line.split("\t");
            if (!line.startsWith("#") && video.length == 6 && video[0].equals(category)) {
                videos.add(video);
            }
        }
        videos.sort(order);
        String media = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/media/";
        StringBuilder json = new StringBuilder("{\"data\":[");
        for (String[] video : videos) {
            json.append(json.charAt(json.length() - 1) == '[' ? "" : ",")
                    .append("{\"video_disp_name\":").append(quote(video[1]))
                    .append(",\"video_thumbnail\":").append(quote(media + video[4]))
                    .append(",\"video_name\":").append(quote(media + video[5])).append('}');
        }
        send(exchange, 200, "application/json; charset=utf-8", json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
    }

    private void media(HttpExchange exchange) throws IOException {
        Path file = folder.resolve("media").resolve(exchange.getRequestURI().getPath().substring("/media/".length()));
        if (!Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        send(exchange, 200, file.toString().endsWith(".png") ? "image/png" : "video/mp4", Files.readAllBytes(file));
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        StatusServer server = new StatusServer(Paths.get("stubs", "server"), args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Video status stub server on http://localhost:" + server.port() + "/");
    }
}
