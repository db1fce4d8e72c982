/*
 * Stand-in for the app's VOD gateway (sign-in, card payment, catalogue, posters, update), which
 * can't be had. JDK only; every answer is computed from the data folder (catalog.tsv, posters/).
 * HTTPS only, with a self-signed certificate for 127.0.0.1 that keytool makes at each start:
 * clients trust keyStore() (PKCS12, password STORE_PASSWORD).
 *
 * Wire format: base /vod/app; POST form-urlencoded params (query string too, body wins). API
 * answers: HTTP 200 application/json; charset=utf-8 {"code":int,"msg":string,...}
 *   login id ps appId appKey devType: new id -> registered unpaid, 2 "not paid"; other ps ->
 *         1 "wrong password"; unpaid -> 2 "not paid"; paid -> 0 "ok" + "token" (hex)
 *   pay   id ps card cardPs: 0 "paid" (card from registerCard(), once) | 1 "unknown account"
 *         | 1 "card refused"
 *   With header "token" from a login (else 3 "no token"):
 *   kinds pid -> "kinds":[{"kid","pid","name"}];  filters -> "kinds" (secondary), "areas", "languages"
 *   movies kid page size(12) area language year -> "page","pages","total","movies" (kid <= 0: any;
 *         a primary kid: all its secondary kinds);  search keys -> "movies" by name initials
 *   movie {"id","name","poster":"https://<Host>/vod/app/poster/<file>","year"(string),"area",
 *         "language","description"};  poster/<file> -> image/png, else 403 / unknown 404
 *   Without token: version -> "version","url":"https://<Host>/vod/app/file";
 *         file -> application/octet-stream "update package <version>". Else HTTP 404.
 */
package gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.*;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class VodGateway {
    private static final String BASE = "/vod/app/";
    public static final String STORE_PASSWORD = "gateway";

    private record Kind(int kid, int pid, String name) {}
    private record Movie(int id, int kid, String name, String year, String area, String language,
                         String poster, String description) {}

    private final File dataDir;
    private final List<Kind> kinds = new ArrayList<>();
    private final List<Movie> movies = new ArrayList<>();
    private final Map<String, String> accounts = new HashMap<>(); // id -> ps
    private final Set<String> paid = new HashSet<>();
    private final Map<String, String> tokens = new HashMap<>();   // token -> account id
    private final Map<String, String> cards = new HashMap<>();    // unused card -> cardPs
    private final SecureRandom random = new SecureRandom();
    private String version = "1.0";
    private HttpsServer server;
    private File keyStore;
    private ExecutorService executor;

    private VodGateway(File dataDir) throws IOException {
        this.dataDir = dataDir;
        load(new File(dataDir, "catalog.tsv"));
    }

    public static VodGateway start(int port) throws IOException {
        return start(port, new File("stubs/gateway/data"));
    }

    public static VodGateway start(int port, File dataDir) throws IOException {
        VodGateway g = new VodGateway(dataDir);
        g.server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        g.server.setHttpsConfigurator(new HttpsConfigurator(g.tls()));
        g.executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "vod-gateway"); t.setDaemon(true); return t; });
        g.server.setExecutor(g.executor);
        g.server.createContext("/", g::handle);
        g.server.start();
        return g;
    }

    public int port() { return server.getAddress().getPort(); }
    /** The key store that holds the certificate, for clients to trust. */
    public File keyStore() { return keyStore; }
    public void stop() { server.stop(0); executor.shutdownNow(); }
    /** Makes (card, cardPs) acceptable to /pay, once. There is no HTTP way to do this. */
    public synchronized void registerCard(String card, String cardPs) { cards.put(card, cardPs); }
    /** Publishes another app version on /vod/app/version and /vod/app/file. */
    public synchronized void setVersion(String v) { version = v; }

    public static void main(String[] args) throws Exception {
        VodGateway g = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("gateway listening on https://127.0.0.1:" + g.port() + ", certificate in " + g.keyStore());
        Thread.currentThread().join();
    }

    private void load(File tsv) throws IOException {
        int n = 0;
        for (String line : Files.readAllLines(tsv.toPath(), UTF_8)) {
            n++;
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\t", -1);
            try {
                switch (f[0]) {
                    case "version" -> version = f[1].trim();
                    case "kind" -> kinds.add(new Kind(Integer.parseInt(f[1]), Integer.parseInt(f[2]), f[3]));
                    case "movie" -> movies.add(new Movie(Integer.parseInt(f[1]), Integer.parseInt(f[2]),
                            f[3], f[4], f[5], f[6], f[7], f[8]));
                    default -> throw new IllegalArgumentException("unknown line kind");
                }
            } catch (RuntimeException e) {
                throw new IOException(tsv + ":" + n + ": bad line: " + e.getMessage(), e);
            }
        }
    }

    /** A new key and self-signed certificate for 127.0.0.1 and localhost, made by the JDK's keytool. */
    private SSLContext tls() throws IOException {
        File dir = Files.createTempDirectory("vod-gateway").toFile();
        dir.deleteOnExit();
        keyStore = new File(dir, "gateway.p12");
        keyStore.deleteOnExit();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "gateway", "-keyalg", "EC", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1,dns:localhost",
                "-validity", "30", "-storetype", "PKCS12", "-keystore", keyStore.getPath(),
                "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD)
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        try {
            if (keytool.waitFor() != 0) throw new IOException("keytool failed");
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keyStore)) { store.load(in, STORE_PASSWORD.toCharArray()); }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, STORE_PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (InterruptedException | java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getPath();
            if (!path.startsWith(BASE)) { empty(ex, 404); return; }
            String op = path.substring(BASE.length());
            Map<String, String> p = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            parse(new String(body, UTF_8), p);
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null || host.isEmpty()) host = "127.0.0.1:" + port();
            String token = ex.getRequestHeaders().getFirst("token");
            boolean authed;
            synchronized (this) { authed = token != null && tokens.containsKey(token); }
            if (op.startsWith("poster/")) {
                String file = op.substring("poster/".length());
                if (!authed) { empty(ex, 403); return; }
                File f = new File(new File(dataDir, "posters"), file);
                if (file.isEmpty() || file.contains("/") || file.contains("\\") || file.startsWith(".")
                        || !f.isFile()) { empty(ex, 404); return; }
                send(ex, 200, "image/png", Files.readAllBytes(f.toPath()));
                return;
            }
            switch (op) {
                case "login" -> json(ex, login(p));
                case "pay" -> json(ex, pay(p));
                case "version" -> json(ex, head(0, "ok") + ",\"version\":" + q(version())
                        + ",\"url\":" + q("https://" + host + BASE + "file"));
                case "file" -> send(ex, 200, "application/octet-stream",
                        ("update package " + version()).getBytes(UTF_8));
                case "kinds", "movies", "filters", "search" -> {
                    if (!authed) json(ex, head(3, "no token"));
                    else json(ex, head(0, "ok") + "," + content(op, p, host));
                }
                default -> empty(ex, 404);
            }
        } catch (RuntimeException e) {
            try { empty(ex, 500); } catch (IOException | RuntimeException ignored) { }
        } finally {
            ex.close();
        }
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            try { into.put(URLDecoder.decode(k, UTF_8), URLDecoder.decode(v, UTF_8)); }
            catch (IllegalArgumentException ignored) { } // malformed %-escape: skip the pair
        }
    }

    private static void json(HttpExchange ex, String fields) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", ("{" + fields + "}").getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    private static void empty(HttpExchange ex, int status) throws IOException {
        ex.sendResponseHeaders(status, -1);
    }

    // ---- account endpoints ----

    private synchronized String login(Map<String, String> p) {
        String id = p.getOrDefault("id", ""), ps = p.getOrDefault("ps", "");
        if (id.isEmpty()) return head(1, "missing id");
        String known = accounts.putIfAbsent(id, ps);
        if (known != null && !known.equals(ps)) return head(1, "wrong password");
        if (!paid.contains(id)) return head(2, "not paid");
        byte[] b = new byte[16];
        random.nextBytes(b);
        String t = HexFormat.of().formatHex(b);
        tokens.put(t, id);
        return head(0, "ok") + ",\"token\":" + q(t);
    }

    private synchronized String pay(Map<String, String> p) {
        String id = p.getOrDefault("id", "");
        if (!p.getOrDefault("ps", "").equals(accounts.get(id))) return head(1, "unknown account");
        String card = p.get("card"), cardPs = p.get("cardPs");
        if (card == null || cardPs == null || !cardPs.equals(cards.get(card))) return head(1, "card refused");
        cards.remove(card);
        paid.add(id);
        return head(0, "paid");
    }

    private synchronized String version() { return version; }

    // ---- content endpoints (catalogue is read-only after load) ----

    private String content(String op, Map<String, String> p, String host) {
        switch (op) {
            case "kinds": {
                int pid = num(p.get("pid"), 0);
                return "\"kinds\":" + arr(kinds.stream().filter(k -> k.pid == pid).map(VodGateway::kind).toList());
            }
            case "filters": {
                Set<String> areas = new TreeSet<>(), langs = new TreeSet<>();
                for (Movie m : movies) { areas.add(m.area); langs.add(m.language); }
                return "\"kinds\":" + arr(kinds.stream().filter(k -> k.pid != 0).map(VodGateway::kind).toList())
                        + ",\"areas\":" + arr(areas.stream().map(VodGateway::q).toList())
                        + ",\"languages\":" + arr(langs.stream().map(VodGateway::q).toList());
            }
            case "search": {
                String keys = p.getOrDefault("keys", "").trim().toUpperCase(Locale.ROOT);
                List<String> out = new ArrayList<>();
                if (!keys.isEmpty())
                    for (Movie m : movies) if (initials(m.name).startsWith(keys)) out.add(movie(m, host));
                return "\"movies\":" + arr(out);
            }
            default: { // movies
                int kid = num(p.get("kid"), 0), page = num(p.get("page"), 1), size = num(p.get("size"), 12);
                if (size <= 0) size = 12;
                String area = p.get("area"), lang = p.get("language"), year = p.get("year");
                List<Movie> hits = new ArrayList<>();
                for (Movie m : movies) {
                    if (kid > 0 && m.kid != kid && parentOf(m.kid) != kid) continue;
                    if (!any(area) && !area.equals(m.area)) continue;
                    if (!any(lang) && !lang.equals(m.language)) continue;
                    if (!any(year) && !year.trim().equals(m.year)) continue;
                    hits.add(m);
                }
                int total = hits.size(), pages = total == 0 ? 0 : (total - 1) / size + 1;
                List<String> out = new ArrayList<>();
                if (page >= 1 && page <= pages)
                    for (Movie m : hits.subList((page - 1) * size, Math.min(total, page * size)))
                        out.add(movie(m, host));
                return "\"page\":" + page + ",\"pages\":" + pages + ",\"total\":" + total
                        + ",\"movies\":" + arr(out);
            }
        }
    }

    private int parentOf(int kid) {
        for (Kind k : kinds) if (k.kid == kid) return k.pid;
        return -1;
    }

    private static boolean any(String filter) { return filter == null || filter.isEmpty(); }
    private static String initials(String name) {
        StringBuilder sb = new StringBuilder();
        for (String w : name.trim().split(" +")) if (!w.isEmpty()) sb.append(w.charAt(0));
        return sb.toString().toUpperCase(Locale.ROOT);
    }

    private static int num(String s, int dflt) {
        try { return s == null || s.isBlank() ? dflt : Integer.parseInt(s.trim()); }
        catch (NumberFormatException e) { return dflt; }
    }

    // ---- JSON writing ----

    private static String head(int code, String msg) { return "\"code\":" + code + ",\"msg\":" + q(msg); }

    private static String kind(Kind k) {
        return "{\"kid\":" + k.kid + ",\"pid\":" + k.pid + ",\"name\":" + q(k.name) + "}";
    }

    private static String movie(Movie m, String host) {
        return "{\"id\":" + m.id + ",\"name\":" + q(m.name)
                + ",\"poster\":" + q("https://" + host + BASE + "poster/" + m.poster)
                + ",\"year\":" + q(m.year) + ",\"area\":" + q(m.area) + ",\"language\":" + q(m.language)
                + ",\"description\":" + q(m.description) + "}";
    }


    private static String arr(List<String> items) { return "[" + String.join(",", items) + "]"; }

    /** JSON string literal; escapes quote, backslash, control characters, U+2028/9. */
    private static String q(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 2).append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20 || c == 0x2028 || c == 0x2029) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"').toString();
    }
}
