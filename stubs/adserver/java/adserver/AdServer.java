/*
 * Stand-in for the ad SDK's own ad server, which can't be had here: a small HTTP server on this
 * machine's loopback. The SDK reaches it through the adsdk.server setting, each address with its own
 * host as the first path segment (so the debug config server is told apart). From ads.json beside it:
 *   api/getADConfig    the placements (oid, AdMob unit, Facebook placement, source order) of app_key
 *   api/getADResource  the house ad of the oid asked for
 *   api/adUsage        records a shown (type=adshow) or clicked (type=adclick) ad
 *   api/video          a video page whose script reports to the app's videoListener
 *   img/icon.png       the ads' icon
 */
package adserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdServer {

    private static final File HOME = new File("stubs/adserver");

    private final HttpServer mServer;
    private final JsonObject mData;
    /** Each request's path and query, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    public AdServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String json = new String(Files.readAllBytes(new File(HOME, "ads.json").toPath()), StandardCharsets.UTF_8);
        mData = new JsonParser().parse(json.replace("${server}", url())).getAsJsonObject();
        mServer.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
        mServer.start();
    }

    /** The value for the adsdk.server setting. */
    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path + "?" + exchange.getRequestURI().getRawQuery());
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        JsonObject answer = new JsonObject();
        JsonArray placements = mData.getAsJsonObject("apps").getAsJsonArray(String.valueOf(query.get("app_key")));
        if (path.endsWith("/img/icon.png")) {
            send(exchange, 200, "image/png", Files.readAllBytes(new File(HOME, "icon.png").toPath()));
            return;
        } else if (path.endsWith("/api/video")) {
            String page = "<html><body><video src=\"video.mp4\" onplay=\"videoListener.notifyVideoImpression()\""
                    + " onended=\"videoListener.notifyVideoComplete()\" onclick=\"videoListener.notifyVideoClick()\""
                    + " onerror=\"videoListener.notifyVideoError()\" autoplay></video></body></html>";
            send(exchange, 200, "text/html", page.getBytes(StandardCharsets.UTF_8));
            return;
        } else if (placements == null) {
            answer.addProperty("code", 1);
            answer.addProperty("msg", "unknown app_key " + query.get("app_key"));
        } else if (path.endsWith("/api/getADConfig")) {
            answer.addProperty("code", 0);
            answer.add("data", placements);
        } else if (path.endsWith("/api/getADResource")) {
            JsonObject ad = null;
            for (JsonElement candidate : mData.getAsJsonArray("ads")) {
                if (candidate.getAsJsonObject().get("oid").getAsString().equals(query.get("oid"))) {
                    ad = candidate.getAsJsonObject();
                }
            }
            answer.addProperty("code", ad == null ? 1 : 0);
            answer.addProperty("msg", ad == null ? "no fill for " + query.get("oid") : "ok");
            answer.add("data", ad);
        } else if (path.endsWith("/api/adUsage") && ("adshow".equals(query.get("type")) || "adclick".equals(query.get("type")))) {
            answer.addProperty("code", 0);
        } else {
            answer.addProperty("code", 2);
            answer.addProperty("msg", "unknown request " + path);
        }
        send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
