/*
 * Runs a local HTTP server on a free port, uploads scores through NetLoader, and compares
 * NetLoader's status text. The server records each query and answers with whatever status answer
 * holds. NetClient's address ends in value=, so the score is sent as the query.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class NetTest {
    private HttpServer server;
    private int answer;
    private String received;

    @Before
    public void startServer() throws Exception {
        // Host.engine starts the headless device, which the lcdui-based code needs.
        Host.engine();
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/score", exchange -> {
            received = exchange.getRequestURI().getQuery();
            // A length of -1 sends no body, so only the status code decides the result.
            exchange.sendResponseHeaders(answer, -1);
            exchange.close();
        });
        server.start();
        NetClient.setAddress("http://localhost:" + server.getAddress().getPort() + "/score?value=");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static String upload(int score) throws InterruptedException {
        NetLoader.startLoad(score);
        // Polls every 50 ms, at most 100 times (about 5 s), then returns whatever status text is
        // there.
        for (int i = 0; i < 100 && !NetLoader.isFinished(); i++) {
            Thread.sleep(50);
        }
        return NetLoader.getStatusText();
    }

    @Test
    public void theConfigGivesTheAddressTheScoreIsAddedTo() {
        NetLoader.loadConfig(null);
        // With no argument the config gives the score server's address on local port 8765.
        assertEquals("http://localhost:8765/score?value=", NetClient.address);
    }

    @Test
    public void anUploadThatTheServerTakesSucceeds() throws Exception {
        answer = 200;
        assertEquals("Điểm số tải lênThành công!", upload(4200));
        assertEquals("value=4200", received);
    }

    @Test
    public void anUploadThatTheServerRefusesOrNoServerTakesFails() throws Exception {
        answer = 500;
        assertEquals("Điểm số tải lênKhông!", upload(10));
        // With the server stopped the connection fails, and this gives the same failure text as
        // status 500.
        server.stop(0);
        assertEquals("Điểm số tải lênKhông!", upload(10));
    }
}
