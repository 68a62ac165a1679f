// Stand-in for the online track API that the string sc_msc names (see README), on this machine:
// /tracks.json?client_id=&q=&limit= lists the tracks of catalogue.tsv (artist, title, ms) whose
// artist or title holds q; /stream/N and /art.png serve placeholders. java stubs/server/TrackServer.java [port]
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrackServer {
    public static void main(String[] args) throws Exception {
        Path dir = Path.of("stubs/server");
        List<String> catalogue = Files.readAllLines(dir.resolve("catalogue.tsv"));
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
            }
            int status = 200;
            byte[] body;
            if (path.equals("/tracks.json") && query.getOrDefault("client_id", "").isEmpty()) {
                status = 401;
                body = "client_id is missing".getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/tracks.json")) {
                String q = query.getOrDefault("q", "").toLowerCase();
                int limit = Integer.parseInt(query.getOrDefault("limit", "50"));
                StringBuilder json = new StringBuilder("[");
                for (int i = 0; i < catalogue.size() && limit > 0; i++) {
                    String[] track = catalogue.get(i).split("\t");
                    if (!(track[0] + "\n" + track[1]).toLowerCase().contains(q)) continue;
                    String title = track[1].replace("\\", "\\\\").replace("\"", "\\\"");
                    json.append(json.length() > 1 ? "," : "").append(String.format(
                            "{\"title\":\"%s\",\"artwork_url\":\"%s/art.png\",\"stream_url\":\"%s/stream/%d\",\"duration\":%s}",
                            title, host, host, i, track[2]));
                    limit--;
                }
                body = json.append("]").toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/stream/")) {
                body = Files.readAllBytes(dir.resolve("song.wav"));
            } else if (path.equals("/art.png")) {
                body = Files.readAllBytes(dir.resolve("art.png"));
            } else {
                status = 404;
                body = "not found".getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("Track API stand-in on http://localhost:" + port + "/");
    }
}
