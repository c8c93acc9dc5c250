// Stand-in for the app's wallpaper server (loopback only): not the real server.
package wallserver;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Loopback HTTP stand-in for the wallpaper server: answers /api.php from a JSON data file. */
public class WallServer {
    /** Wallpapers per page for latest, most_viewed and top_rated. */
    public static final int PAGE_SIZE = 6;
    private static final String JSON_TYPE = "application/json; charset=UTF-8";
    private static final Comparator<JSONObject> NEWEST =
            Comparator.comparingDouble((JSONObject w) -> num(w, "id")).reversed();

    /** The loaded data; read on every request, so a test may change it in memory. */
    public final JSONObject data;
    private final HttpServer server;
    private final ExecutorService executor;

    /** Loads {@code dataFile} and starts listening on loopback at {@code port} (0 = a free one). */
    public WallServer(int port, Path dataFile) throws IOException {
        try {
            data = new JSONObject(Files.readString(dataFile, UTF_8));
        } catch (JSONException e) {
            throw new IOException("Bad data file " + dataFile + ": " + e.getMessage(), e);
        }
        System.setProperty("java.awt.headless", "true");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Returns the base URL, ending with "/". */
    public String baseUrl() {
        InetAddress lo = InetAddress.getLoopbackAddress();
        String host = lo instanceof Inet6Address ? "[" + lo.getHostAddress() + "]" : lo.getHostAddress();
        return "http://" + host + ":" + server.getAddress().getPort() + "/";
    }

    /** Stops the server at once. */
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String name = path.replaceFirst("^/images/(thumbs/)?", "");
            if (!name.equals(path) && !name.isEmpty() && !name.contains("/")) {
                send(ex, 200, "image/png", png(name));
                return;
            }
            boolean api = path.equals("/api.php");
            JSONArray items = new JSONArray();
            if (api) {
                Map<String, String> params = params(ex);
                synchronized (data) {
                    items = answer(params);
                }
            }
            String body = new JSONObject().put("HD_WALLPAPER", items).toString();
            send(ex, api ? 200 : 404, JSON_TYPE, body.getBytes(UTF_8));
        } catch (Exception e) {
            try {
                send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(UTF_8));
            } catch (IOException | RuntimeException ignored) {
                // The answer had already begun.
            }
        } finally {
            ex.close();
        }
    }

    private JSONArray answer(Map<String, String> p) throws JSONException {
        String base = baseUrl();
        if (p.containsKey("latest")) {
            return page(sorted(NEWEST), p.get("latest"), base);
        } else if (p.containsKey("most_viewed")) {
            return page(sorted(byNumber("total_views")), p.get("most_viewed"), base);
        } else if (p.containsKey("top_rated")) {
            return page(sorted(byNumber("rate_avg")), p.get("top_rated"), base);
        }
        JSONArray out = new JSONArray();
        if (p.containsKey("cat_list")) {
            JSONArray cats = data.getJSONArray("categories");
            List<JSONObject> walls = sorted(NEWEST);
            for (int i = 0; i < cats.length(); i++) {
                JSONObject c = cats.getJSONObject(i);
                int total = 0;
                for (JSONObject w : walls) {
                    total += w.optString("cid").equals(c.optString("cid")) ? 1 : 0;
                }
                out.put(new JSONObject().put("cid", c.optString("cid"))
                        .put("category_name", c.optString("category_name"))
                        .put("category_image", base + "images/" + c.optString("category_image"))
                        .put("category_total_wall", String.valueOf(total)));
            }
        } else if (p.containsKey("cat_id") || p.containsKey("search")) {
            String cid = p.get("cat_id");
            String text = String.valueOf(p.get("search")).trim().toLowerCase(Locale.ROOT);
            for (JSONObject w : sorted(NEWEST)) {
                String hay = w.optString("wall_name") + "\n" + w.optString("wall_tags");
                boolean found = !text.isEmpty() && hay.toLowerCase(Locale.ROOT).contains(text);
                if (cid != null ? w.optString("cid").equals(cid.trim()) : found) {
                    out.put(entry(w, base));
                }
            }
        } else if (p.containsKey("promo")) {
            JSONArray promo = data.getJSONArray("promo");
            for (int i = 0; i < promo.length(); i++) {
                out.put(copy(promo.getJSONObject(i), new JSONObject(),
                        "id", "image_link", "cat_id", "cat_name", "promo_link", "status"));
            }
        } else if (p.containsKey("about")) {
            out.put(data.getJSONObject("about"));
        }
        return out;
    }

    /** All wallpapers in the given order (ties: newest first). */
    private List<JSONObject> sorted(Comparator<JSONObject> order) throws JSONException {
        JSONArray walls = data.getJSONArray("wallpapers");
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < walls.length(); i++) {
            list.add(walls.getJSONObject(i));
        }
        list.sort(order.thenComparing(NEWEST));
        return list;
    }

    private JSONArray page(List<JSONObject> walls, String pageText, String base) throws JSONException {
        JSONArray out = new JSONArray();
        long page = pageText.trim().matches("\\d{1,9}") ? Long.parseLong(pageText.trim()) : 0;
        for (long i = (page - 1) * PAGE_SIZE; page > 0 && i < Math.min(walls.size(), page * PAGE_SIZE); i++) {
            out.put(entry(walls.get((int) i), base));
        }
        return out;
    }

    private JSONObject entry(JSONObject w, String base) throws JSONException {
        String catName = "";
        JSONArray cats = data.getJSONArray("categories");
        for (int i = 0; i < cats.length(); i++) {
            if (cats.getJSONObject(i).optString("cid").equals(w.optString("cid"))) {
                catName = cats.getJSONObject(i).optString("category_name");
            }
        }
        String image = w.optString("wallpaper_image");
        JSONObject o = copy(w, new JSONObject(), "id", "cid").put("category_name", catName);
        copy(w, o, "wall_name").put("wallpaper_image", base + "images/" + image)
                .put("wallpaper_image_thumb", base + "images/thumbs/" + image);
        return copy(w, o, "total_views", "total_rate", "rate_avg", "wall_tags");
    }

    /** Copies the given keys from one object to another, as strings. */
    private static JSONObject copy(JSONObject from, JSONObject to, String... keys) throws JSONException {
        for (String k : keys) {
            to.put(k, from.optString(k));
        }
        return to;
    }

    private static Comparator<JSONObject> byNumber(String key) {
        return Comparator.comparingDouble((JSONObject w) -> num(w, key)).reversed();
    }

    private static double num(JSONObject o, String key) {
        try {
            return Double.parseDouble(o.optString(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Query parameters, plus form-encoded body parameters for POST; "?x" counts as x="". */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        boolean form = type == null || type.contains("x-www-form-urlencoded");
        if ("POST".equalsIgnoreCase(ex.getRequestMethod()) && form) {
            parse(new String(ex.getRequestBody().readAllBytes(), UTF_8), p);
        }
        return p;
    }

    private static void parse(String s, Map<String, String> p) {
        for (String pair : s == null ? new String[0] : s.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) {
                p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
    }

    /** A 16x16 opaque PNG whose colour comes from the name's hash. */
    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[16 * 16];
        Arrays.fill(pixels, name.hashCode() | 0xFF000000);
        img.setRGB(0, 0, 16, 16, pixels, 0, 16);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** Runs the server: args[0] port (default 0), args[1] data file (default stubs/server/data.json). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path file = Paths.get(args.length > 1 ? args[1] : "stubs/server/data.json");
        System.out.println(new WallServer(port, file).baseUrl());
    }
}
