/*
 * Stand-in for the font server that FontsService talks to, which can't be had here: a small HTTP
 * server on this machine's loopback, serving the catalog in stubs/fontserver/catalog.json.
 *   GET  font/list/    the page (currPage, offset = page size) of the styleName's fonts
 *   GET  font/valid/   refuses a packageName that the catalog already holds
 *   POST font/upload/  stores the multipart APK it receives
 *   GET  files/...     a font's preview TrueType (a copy of one of this machine's DejaVu fonts,
 *                      under the catalog's name), its placeholder APK and the preview images
 * font/ requests without the samsung-flipfont header are refused with HTTP 401.
 */
package fontserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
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
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FontServer {

    private static final File HOME = new File("stubs/fontserver");
    private static final File SYSTEM_FONTS = new File("/usr/share/fonts/truetype/dejavu");

    private final HttpServer mServer;
    private final JsonArray mCatalog;
    private final File mUploads;
    /** Each request's path and query, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    /** Starts on a free loopback port; uploads are stored in the uploads folder. */
    public FontServer(File uploads) throws IOException {
        mUploads = uploads;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String json = new String(Files.readAllBytes(new File(HOME, "catalog.json").toPath()), StandardCharsets.UTF_8);
        mCatalog = new JsonParser().parse(json.replace("${server}", url().replaceAll("/$", ""))).getAsJsonArray();
        mServer.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
        mServer.start();
    }

    /** The base URL, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        requests.add(path + "?" + exchange.getRequestURI().getRawQuery());
        if (path.startsWith("/files/")) {
            serveFile(exchange, path.substring("/files/".length()));
            return;
        }
        if (exchange.getRequestHeaders().getFirst("samsung-flipfont") == null) {
            answer(exchange, 401, 401, "Missing samsung-flipfont header", null, 0);
        } else if (path.equals("/font/list/")) {
            list(exchange, query);
        } else if (path.equals("/font/valid/")) {
            boolean known = findBy("fontPackage", query.get("packageName")) != null;
            answer(exchange, 200, known ? 1 : 0, known ? "This font is already in the catalog" : "ok", null, 0);
        } else if (path.equals("/font/upload/") && exchange.getRequestMethod().equals("POST")) {
            upload(exchange);
        } else {
            answer(exchange, 404, 404, "No such request: " + path, null, 0);
        }
    }

    private void list(HttpExchange exchange, Map<String, String> query) throws IOException {
        String style = query.get("styleName");
        JsonArray fonts = new JsonArray();
        for (JsonElement font : mCatalog) {
            if (font.getAsJsonObject().getAsJsonArray("fontStyle").contains(new Gson().toJsonTree(style))) {
                fonts.add(font);
            }
        }
        int pageSize = Integer.parseInt(query.getOrDefault("offset", "12"));
        int page = Integer.parseInt(query.getOrDefault("currPage", "1"));
        int pages = (fonts.size() + pageSize - 1) / pageSize;
        if (fonts.size() == 0) {
            answer(exchange, 200, 2, "Unknown style: " + style, null, 0);
        } else if (page < 1 || page > pages) {
            answer(exchange, 200, 3, "No page " + page + " of " + style + ": it has " + pages, null, pages);
        } else {
            JsonArray data = new JsonArray();
            for (int i = (page - 1) * pageSize; i < Math.min(fonts.size(), page * pageSize); i++) {
                data.add(fonts.get(i));
            }
            answer(exchange, 200, 0, "ok", data, pages);
        }
    }

    private void upload(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.ISO_8859_1);
        String packageName = null;
        byte[] apk = null;
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headersEnd);
            String content = part.substring(headersEnd + 4, part.length() - 2);
            if (headers.contains("filename=")) {
                apk = content.getBytes(StandardCharsets.ISO_8859_1);
            } else if (headers.contains("name=\"apkFile\"")) {
                packageName = content;
            }
        }
        if (apk == null || apk.length == 0 || packageName == null) {
            answer(exchange, 200, 4, "No APK file in the upload", null, 0);
            return;
        }
        mUploads.mkdirs();
        Files.write(new File(mUploads, packageName + ".apk").toPath(), apk);
        answer(exchange, 200, 0, "Uploaded " + packageName, null, 0);
    }

    private void serveFile(HttpExchange exchange, String name) throws IOException {
        String key = name.replaceAll("^(ttf|apk)/|\\.(ttf|apk)$", "");
        JsonObject font = findBy("fontPreviewUrl", url() + "files/ttf/" + key + ".ttf");
        if (name.startsWith("ttf/") && font != null) {
            send(exchange, 200, "font/ttf", Files.readAllBytes(new File(SYSTEM_FONTS, font.get("source").getAsString()).toPath()));
        } else if (name.startsWith("apk/") && font != null) {
            send(exchange, 200, "application/vnd.android.package-archive", apk(font));
        } else if (name.matches("preview\\d\\.png") && new File(HOME, "files/" + name).exists()) {
            send(exchange, 200, "image/png", Files.readAllBytes(new File(HOME, "files/" + name).toPath()));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A placeholder font package: its assets/xml names the font, as FlipFont packages do. */
    private byte[] apk(JsonObject font) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("assets/xml/font.xml"));
            zip.write(("<font displayname=\"" + font.get("fontName").getAsString() + "\" />\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    private JsonObject findBy(String field, String value) {
        for (JsonElement font : mCatalog) {
            if (font.getAsJsonObject().get(field).getAsString().equals(value)) {
                return font.getAsJsonObject();
            }
        }
        return null;
    }

    private void answer(HttpExchange exchange, int status, int errorCode, String errorMsg, JsonArray data, int totalCount) throws IOException {
        JsonObject result = new JsonObject();
        result.addProperty("errorCode", errorCode);
        result.addProperty("errorMsg", errorMsg);
        result.add("data", data);
        result.addProperty("totalCount", totalCount);
        send(exchange, status, "application/json; charset=utf-8", result.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        return out.toByteArray();
    }
}
