// Stand-in for the reporting server (outside the app, not served anywhere): a small HTTP server
// on this machine for the start command. GET /ip answers the caller's address; POST /device
// answers the click type of the install ("organic" without a paid referrer, else "paid"); any
// other POST is a report, kept in memory and answered 200.
package reportserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ReportServer {
    public final List<String> reports = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public ReportServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println("report server: " + exchange.getRequestMethod() + " " + path);
        String answer;
        int code = 200;
        if ("GET".equals(exchange.getRequestMethod()) && path.equals("/ip")) {
            answer = exchange.getRemoteAddress().getAddress().getHostAddress();
        } else if (!"POST".equals(exchange.getRequestMethod())) {
            code = 404;
            answer = "";
        } else if (path.equals("/device")) {
            JsonObject device = JsonParser.parseString(body).getAsJsonObject();
            String referrer = device.has("referrer") ? device.get("referrer").getAsString() : "";
            answer = referrer.isEmpty() || referrer.contains("organic") ? "organic" : "paid";
        } else {
            reports.add(body);
            answer = "ok";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
