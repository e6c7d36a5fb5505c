// Stand-in for the app's back end (/tv/, /apps/) and the IP-lookup service (/json).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public class StubServer {
    private static final File DIR = new File(System.getProperty("user.dir"), "stubs");
    private static final String JSON = "application/json";

    private final HttpServer server;
    private final ExecutorService executor;
    private final List<Map<String, String>> registrations = new ArrayList<>();
    private volatile JsonObject data;

    private StubServer(String dataJson) throws IOException {
        setData(dataJson);
        // Listens only on the loopback address at a port picked when started, not at the app's
        // real back-end host; callers reach it through url().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newFixedThreadPool(2, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StubServer start(String dataJson) throws IOException {
        return new StubServer(dataJson);
    }

    public static String sampleData() throws IOException {
        return new String(Files.readAllBytes(new File(DIR, "server/sample.json").toPath()), StandardCharsets.UTF_8);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void setData(String dataJson) {
        data = new JsonParser().parse(dataJson).getAsJsonObject();
    }

    public List<Map<String, String>> registrations() {
        synchronized (registrations) {
            return new ArrayList<>(registrations);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = JSON;
        byte[] body;
        try {
            String[] s = ex.getRequestURI().getRawPath().substring(1).split("/", -1);
            for (int i = 0; i < s.length; i++) {
                s[i] = URLDecoder.decode(s[i].replace("+", "%2B"), "UTF-8");
            }
            String key = ex.getRequestMethod() + " " + s[0] + " " + s.length;
            File logo = new File(DIR, "logos/" + s[s.length - 1]);
            JsonElement out = null;
            if (key.equals("GET privacy 1")) {
                type = "text/html";
                body = "<html><body><h1>Privacy policy</h1></body></html>".getBytes(StandardCharsets.UTF_8);
            } else if (key.equals("GET logos 2") && s[1].matches("\\w[\\w.-]*") && logo.isFile()) {
                type = "image/png";
                body = Files.readAllBytes(logo.toPath());
            } else {
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                code = 404;
                if (s[0].equals("tv") || s[0].equals("apps")) {
                    code = auth == null || auth.isEmpty() ? 401 : 404;
                    out = code == 401 ? null : api(ex, key, s);
                } else if (key.equals("GET json 1")) {
                    String addr = ex.getRemoteAddress().getAddress().getHostAddress();
                    // The caller's location comes from the fixed locations table in the data,
                    // keyed by the caller's address, so an unlisted address gets the fail body,
                    // whereas a real IP-lookup service locates any public address.
                    out = data.getAsJsonObject("locations").get(addr);
                    if (out != null) {
                        out = out.deepCopy();
                        out.getAsJsonObject().addProperty("query", addr);
                    }
                }
                code = out == null ? code : 200;
                body = String.valueOf(out == null ? "{\"status\":\"fail\"}" : out).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            body = new byte[0];
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    private JsonElement api(HttpExchange ex, String key, String[] s) throws IOException {
        JsonObject apps = data.getAsJsonObject("apps");
        if (key.equals("POST apps 3") && s[1].equals("insert") && s[2].equals("user")) {
            Map<String, String> form = new LinkedHashMap<>();
            String body = new BufferedReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)).readLine();
            for (String kv : String.valueOf(body).split("&")) {
                String[] f = kv.split("=", 2);
                form.put(URLDecoder.decode(f[0], "UTF-8"), f.length > 1 ? URLDecoder.decode(f[1], "UTF-8") : "");
            }
            if (!apps.has(String.valueOf(form.get("apps_id")))) {
                return null;
            }
            synchronized (registrations) {
                registrations.add(form);
            }
            System.out.println("stub server: insert/user " + form);
            return new JsonObject();
        }
        if (!key.startsWith("GET") || s.length < 3 || !apps.has(s[1])) {
            return null;
        }
        JsonObject o = new JsonObject();
        JsonObject c = apps.getAsJsonObject(s[1]).deepCopy();
        c.addProperty("pp_link", full(str(c, "pp_link")));
        o.add("data", s[0].equals("tv") ? tv(s) : key.equals("GET apps 3") && s[2].equals("ads-config") ? c : null);
        return o.get("data").isJsonNull() ? null : o;
    }

    private JsonElement tv(String[] s) {
        List<JsonObject> channels = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("channels")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("channel_image", full(str(c, "channel_image")));
            channels.add(c);
        }
        String x = s[2];
        String y = s.length == 4 ? s[3] : "";
        String q = y.toLowerCase(Locale.ROOT);
        if (s.length == 3 && x.equals("categories")) {
            Map<String, JsonObject> cats = new LinkedHashMap<>();
            for (JsonObject c : channels) {
                String title = str(c, "channel_category");
                JsonObject info = cats.computeIfAbsent(title, t -> new JsonObject());
                String logos = str(info, "logo_urls");
                String img = str(c, "channel_image");
                info.addProperty("category_title", title);
                info.addProperty("total_count", info.has("total_count") ? info.get("total_count").getAsInt() + 1 : 1);
                info.addProperty("logo_urls", img.isEmpty() || logos.split(",").length > 2 ? logos
                        : logos.isEmpty() ? img : logos + "," + img);
            }
            return filter(new ArrayList<>(cats.values()), o -> true);
        }
        if (s.length == 3 && x.equals("channels")) {
            return filter(channels, o -> true);
        }
        List<JsonObject> progs = programmes(channels);
        if (s.length == 3 && x.equals("onair")) {
            return filter(progs, p -> p.get("isonair").getAsInt() == 1);
        } else if (s.length == 3 && x.equals("today")) {
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
            JsonArray out = new JsonArray();
            for (JsonObject c : channels) {
                JsonObject g = new JsonObject();
                for (String k : new String[]{"channel_name", "channel_image", "channel_nameid"}) {
                    g.add(k, c.get(k));
                }
                g.add("programmes", filter(progs, p -> str(p, "channel_nameid").equals(str(c, "channel_nameid"))
                        && str(p, "programme_start").startsWith(today)));
                out.add(g);
            }
            return out;
        } else if (s.length != 4) {
            return null;
        } else if (x.equals("favorites")) {
            List<String> ids = Arrays.asList(y.split(","));
            return filter(channels, c -> ids.contains(str(c, "channel_id")));
        } else if (x.equals("search")) {
            JsonObject r = new JsonObject();
            r.add("channel", filter(channels, c -> str(c, "channel_name").toLowerCase(Locale.ROOT).contains(q)));
            r.add("programme", filter(progs, p -> str(p, "programme_title").toLowerCase(Locale.ROOT).contains(q)));
            return r;
        } else if (y.equals("channels")) {
            return filter(channels, c -> str(c, "channel_category").equals(x));
        } else if (y.equals("programmes_all")) {
            return filter(progs, p -> str(p, "channel_nameid").equals(x));
        }
        return null;
    }

    // The schedule, in its order, dated from today and carrying its channels' fields.
    private List<JsonObject> programmes(List<JsonObject> channels) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        long now = System.currentTimeMillis();
        List<JsonObject> out = new ArrayList<>();
        JsonArray schedule = data.getAsJsonArray("schedule");
        for (int i = 0; i < schedule.size(); i++) {
            JsonObject e = schedule.get(i).getAsJsonObject();
            for (JsonObject c : channels) {
                if (str(c, "channel_nameid").equals(str(e, "channel_nameid"))) {
                    Calendar start = at(e, "start");
                    Calendar stop = at(e, "stop");
                    if (!stop.after(start)) {
                        stop.add(Calendar.DAY_OF_MONTH, 1);
                    }
                    JsonObject p = c.deepCopy();
                    p.addProperty("programme_id", String.valueOf(i + 1));
                    p.addProperty("programme_title", str(e, "title"));
                    p.addProperty("programme_category", str(e, "category"));
                    p.addProperty("programme_desc", str(e, "description"));
                    p.addProperty("programme_start", fmt.format(start.getTime()));
                    p.addProperty("programme_stop", fmt.format(stop.getTime()));
                    p.addProperty("isonair", now >= start.getTimeInMillis() && now < stop.getTimeInMillis() ? 1 : 0);
                    out.add(p);
                }
            }
        }
        return out;
    }

    private static Calendar at(JsonObject e, String key) {
        String[] hm = str(e, key).split(":");
        Calendar c = Calendar.getInstance();
        // Dates are the current date plus the entry's day offset, at the entry's clock time, so
        // the schedule always falls around today rather than on fixed listing dates; programmes()
        // moves a stop that is not after its start to the next day.
        c.add(Calendar.DAY_OF_MONTH, e.get("day").getAsInt());
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
        c.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private String full(String path) {
        return path.startsWith("/") ? url() + path : path;
    }

    private static String str(JsonElement o, String key) {
        JsonElement e = o.getAsJsonObject().get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonArray filter(List<JsonObject> list, Predicate<JsonObject> keep) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            if (keep.test(o)) {
                a.add(o);
            }
        }
        return a;
    }
}
