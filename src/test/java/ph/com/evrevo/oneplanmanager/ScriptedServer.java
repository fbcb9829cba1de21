/*
 * An HTTP server on a free loopback port that logs each request's path, X-Authorization header and
 * body, then answers with the next reply queued for that path. Each request uses up one queued
 * reply, so a test queues one reply per call it expects. The queue map is shared by the test
 * thread and the server's handler thread, hence the lock around it.
 */
package ph.com.evrevo.oneplanmanager;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A loopback server that answers each path with the replies a test queued for it, in order, and
 * records what it was sent, for the rules that hang on a status the StubServer never gives.
 */
public class ScriptedServer {

    /** Each request as "path|X-Authorization|body". */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    private final Map<String, Queue<String[]>> replies = new HashMap<>();
    private final HttpServer server;

    public ScriptedServer() throws IOException {
        // Port 0 lets the system choose any free port; uri reads back the one it chose.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(path + "|" + exchange.getRequestHeaders().getFirst("X-Authorization") + "|"
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String[] reply;
            synchronized (replies) {
                // A path with no queue fails with a null-pointer error, and a path whose queue is
                // used up fails with NoSuchElementException from remove.
                reply = replies.get(path).remove();
            }
            byte[] body = reply[1].getBytes(StandardCharsets.UTF_8);
            // Length -1 means no response body, as for the empty replies some tests queue; a
            // length of 0 would mean a chunked body.
            exchange.sendResponseHeaders(Integer.parseInt(reply[0]), body.length > 0 ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public String uri() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public ScriptedServer reply(String path, int status, String body) {
        synchronized (replies) {
            replies.computeIfAbsent(path, key -> new ArrayDeque<>()).add(new String[] {String.valueOf(status), body});
        }
        return this;
    }

    public void stop() {
        server.stop(0);
    }
}
