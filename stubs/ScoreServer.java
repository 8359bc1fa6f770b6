/*
 * Stand-in for the game's score server, which is another program that can't be had here.
 * It keeps the scores it receives in memory and answers each with its rank among them (1 is the
 * best), status 200; a request without a number gets 400.
 * Start: java stubs/ScoreServer.java [port]   (8765 by default, where /net.dat points)
 */
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ScoreServer {
    private static final List<Integer> scores = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/score", ScoreServer::receive);
        server.start();
        System.out.println("score server: http://localhost:" + port + "/score?value=<score>");
    }

    private static void receive(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        int code = 400;
        String body = "no score";
        try {
            int score = Integer.parseInt(query.substring(query.indexOf("value=") + 6));
            int rank = 1;
            synchronized (scores) {
                for (int kept : scores) {
                    if (kept > score) {
                        rank++;
                    }
                }
                scores.add(score);
                System.out.println("score " + score + ": rank " + rank + " of " + scores.size());
            }
            code = 200;
            body = Integer.toString(rank);
        } catch (RuntimeException e) {
            // No query, or no number after value=.
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
