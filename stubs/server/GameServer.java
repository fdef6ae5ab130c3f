// Stand-in for the game store's server: answers /TYPE?gameId=ID with dataDir/TYPE/ID.json and
// /files/NAME with dataDir/files/NAME; anything else is 404. Run: java stubs/server/GameServer.java stubs/data 8765
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.concurrent.Executors;

public class GameServer {

    public static HttpServer start(File dataDir, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            URI uri = exchange.getRequestURI();
            String path = uri.getPath();
            String query = uri.getQuery();
            File file = query != null && query.startsWith("gameId=") ? new File(dataDir, path + "/" + query.substring(7) + ".json")
                    : path.startsWith("/files/") ? new File(dataDir, path) : null;
            if (file == null || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, file.length());
                Files.copy(file.toPath(), exchange.getResponseBody());
            }
            exchange.close();
        });
        // A paused download holds its connection open; other requests go on beside it
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(new File(args[0]), Integer.parseInt(args[1]));
    }
}
