// Stand-in for the app's store server (the ads config and more-apps services), on 127.0.0.1.
// It answers from the data files beside it: ads_<id>.json and more_apps_<app_id>.json.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Serves JSON resource files beside this class on a free loopback port, whose host:port goes into
 * the edgelighting.server property: a GET under ads/ returns ads_<id>.json, and a POST form's
 * app_id picks more_apps_<app_id>.json. Any other method, odd name or absent file gives 404.
 */
public class StoreServer {
    /** The system property that the app reads its server's host (and port) from. */
    public static final String HOST_PROPERTY = "edgelighting.server";

    private final HttpServer server;

    private StoreServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on a free port of 127.0.0.1 and points the app's server setting at it. */
    public static StoreServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/game_store/service/ads/", exchange -> {
            String id = exchange.getRequestURI().getPath().substring("/game_store/service/ads/".length());
            answer(exchange, "GET", "ads_" + id + ".json");
        });
        server.createContext("/static_store/service/more_app_by_id", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            answer(exchange, "POST", "more_apps_" + field(form, "app_id") + ".json");
        });
        server.start();
        System.setProperty(HOST_PROPERTY, "127.0.0.1:" + server.getAddress().getPort());
        return new StoreServer(server);
    }

    public void stop() {
        server.stop(0);
    }

    static String field(String form, String name) {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static void answer(HttpExchange exchange, String method, String file) throws IOException {
        InputStream data = file.matches("[\\w.-]+") ? StoreServer.class.getResourceAsStream(file) : null;
        if (!method.equals(exchange.getRequestMethod()) || data == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body;
        try (InputStream in = data) {
            body = in.readAllBytes();
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
