/*
 * Constructing the server binds a JDK HttpServer on loopback at a port the OS chooses and starts
 * it. The "/" handler reads each request's body and stores the method, path, decoded query,
 * decoded form body and headers in public fields. It then answers with the fixed status and body.
 * Each request overwrites the previous request's fields. Tests read them after their client has
 * its reply, and call stop when done.
 */
package com.lansadex.wuerth_crm_china.server_utilities;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Test server on 127.0.0.1 (a free port): answers every request with one reply and keeps what the
 * last request carried.
 */
public class CapturingServer implements HttpHandler {

    private final HttpServer server;
    private final int status;
    private final String reply;
    /**
     * volatile because the server thread writes these fields while the test thread reads them.
     */
    public volatile String method;
    public volatile String path;
    public volatile Map<String, String> query;
    public volatile Map<String, String> form;
    public volatile com.sun.net.httpserver.Headers headers;

    public CapturingServer(int status, String reply) throws IOException {
        this.status = status;
        this.reply = reply;
        // Port 0 lets the OS pick a free port. A backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The root context matches every request path, so any endpoint lands in handle.
        server.createContext("/", this);
        // No executor is set, so exchanges run on the server's own dispatcher thread, not on the
        // test thread.
        server.start();
    }

    public String getUrl() {
        // Built from the port actually bound, which is only known after create.
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        // A delay of 0 closes the server at once, without waiting for exchanges still in progress.
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[4096];
        // The whole body is drained before replying. The loop stops when read returns -1 at end of
        // stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        headers = exchange.getRequestHeaders();
        query = decode(exchange.getRequestURI().getRawQuery());
        // The body is parsed as a URL-encoded form even for GET, where it is empty and gives an
        // empty map.
        form = decode(body.toString("UTF-8"));
        path = exchange.getRequestURI().getPath();
        method = exchange.getRequestMethod();
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        // All fields are set before the response headers go out, so a client that has received its
        // reply sees this request's values. The length is the byte count of the UTF-8 reply, not
        // its character count.
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static Map<String, String> decode(String encoded) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                // The limit of 2 keeps any further '=' inside the value. A pair without '=' gives
                // an empty value; for example, "a=1&b" yields a→"1" and b→"".
                String[] nameValue = pair.split("=", 2);
                // URLDecoder turns '+' into a space and decodes %xx escapes. A repeated name keeps
                // its last value.
                map.put(URLDecoder.decode(nameValue[0], "UTF-8"), nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
            }
        }
        return map;
    }
}
