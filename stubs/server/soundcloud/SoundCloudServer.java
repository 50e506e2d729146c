/*
 * Stand-in for the SoundCloud REST API, which no run may call: serves the tracks of tracks.json on
 * a free loopback port. GET /tracks?q= answers the tracks whose title holds every word of q, and
 * GET /tracks/{id}/stream answers the audio of track.wav.
 */
package soundcloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;

public class SoundCloudServer implements HttpHandler {

    private static final String DATA = "stubs/server/";

    private static String url;

    /**
     * Starts the server once and points the app at it through the soundcloud.url property.
     */
    public static synchronized String start() throws IOException {
        if (url == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/tracks", new SoundCloudServer());
            server.start();
            url = "http://127.0.0.1:" + server.getAddress().getPort();
            System.setProperty("soundcloud.url", url);
        }
        return url;
    }

    /**
     * client_id is never checked here, while the SoundCloud API refuses requests without a valid
     * one.
     */
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        if (path.matches("/tracks/[^/]+/stream")) {
            body = Files.readAllBytes(Paths.get(DATA + "track.wav"));
            exchange.getResponseHeaders().set("Content-Type", "audio/wav");
        } else if (path.equals("/tracks")) {
            body = search(query(exchange.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String query(String rawQuery) throws IOException {
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.startsWith("q=")) {
                    return URLDecoder.decode(pair.substring(2), "UTF-8");
                }
            }
        }
        return "";
    }

    private static String search(String q) throws IOException {
        String[] words = q.toLowerCase(Locale.ROOT).split("[+ ]+");
        JsonArray found = new JsonArray();
        try (FileReader reader = new FileReader(DATA + "tracks.json")) {
            for (JsonElement track : new JsonParser().parse(reader).getAsJsonArray()) {
                String title = track.getAsJsonObject().get("title").getAsString().toLowerCase(Locale.ROOT);
                boolean matches = true;
                for (String word : words) {
                    matches &= title.contains(word);
                }
                if (matches) {
                    found.add(track);
                }
            }
        }
        return found.toString();
    }
}
