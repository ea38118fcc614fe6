// Stand-in for the app's remote web service, used by tests and the start only: HTTP, routing and the database.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The web service the app talks to, on 127.0.0.1 with a fresh in-memory H2 database per start.
 * It routes on the last path segment, so any host or prefix the app writes reaches the same method.
 */
public class StandInServer {
    interface Handler { Object handle(Req r) throws Exception; }

    /** A reply with its own status and type (everything else is 200 JSON). */
    record Reply(int status, String type, byte[] body) {
        static Reply text(int status, String text) {
            return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        static Reply json(int status, Object o) {
            return new Reply(status, "application/json; charset=utf-8", Json.write(o).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A refused request: answered 400 with a KV message. */
    static final class Bad extends RuntimeException {
        Bad(String m) { super(m); }
    }

    /** One request: its method name, query parameters (names lower-cased) and body. */
    static final class Req {
        final String name, query, body;
        final Map<String, String> q = new LinkedHashMap<>();
        private Object json;
        private boolean parsed;

        Req(String name, String rawQuery, String body) {
            this.name = name;
            this.query = rawQuery == null ? "" : rawQuery;
            this.body = body;
            for (String pair : query.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
                q.put(decode(k).trim().toLowerCase(), decode(v));
            }
        }

        private static String decode(String s) {
            try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
        }

        /** The first of the named parameters that is present, matched without regard to case. */
        String p(String... names) {
            for (String n : names) {
                String v = q.get(n.toLowerCase());
                if (v != null) return v;
            }
            return null;
        }

        int num(String name, int def) {
            try { return Integer.parseInt(p(name).trim()); } catch (RuntimeException e) { return def; }
        }

        Object json() {
            if (!parsed) {
                parsed = true;
                try { json = body.isBlank() ? null : Json.parse(body); } catch (RuntimeException e) { throw new Bad("The request body is not valid JSON."); }
            }
            return json;
        }

        /** The body as a case-insensitive object. */
        Map<String, Object> obj() { return Json.ci(json()); }
    }

    private static final AtomicInteger STARTS = new AtomicInteger();
    private final Connection db;
    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Map<String, String>> lastParams = new ConcurrentHashMap<>();
    private final Object lock = new Object();
    private byte[] png;

    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (Exception e) {
            throw new IllegalStateException("The stand-in server did not start: " + e, e);
        }
    }

    private StandInServer(int port) throws Exception {
        // the driver is used directly, so class loaders other than the application's (Robolectric's) do not matter
        db = new org.h2.Driver().connect("jdbc:h2:mem:standin" + STARTS.incrementAndGet() + "_" + System.nanoTime()
                + ";DB_CLOSE_DELAY=-1", new Properties());
        for (String f : new String[]{"/standin/schema.sql", "/standin/seed.sql"})
            try (Reader in = new InputStreamReader(Objects.requireNonNull(StandInServer.class.getResourceAsStream(f), f), StandardCharsets.UTF_8)) {
                org.h2.tools.RunScript.execute(db, in);
            }
        new Account(this).register();
        new Stones(this).register();
        new Lists(this).register();
        new Deals(this).register();
        new Parcel(this).register();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    public int port() { return http.getAddress().getPort(); }

    public String url() { return "http://127.0.0.1:" + port(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try (Statement st = db.createStatement()) {
            st.execute("SHUTDOWN");
        } catch (SQLException ignored) {
            // already closed
        }
    }

    /** The value of a query parameter in the last request to a method (both names without regard to case). */
    public String lastParam(String method, String name) {
        Map<String, String> m = lastParams.get(method.toLowerCase());
        return m == null ? null : m.get(name.toLowerCase());
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println(s.url());
        Thread.currentThread().join();
    }

    void route(String name, Handler h) { routes.put(name.toLowerCase(), h); }

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/img/")) {
                send(ex, new Reply(200, "image/png", png()));
                return;
            }
            String name = path.replaceAll("/+$", "");
            name = Req.decode(name.substring(name.lastIndexOf('/') + 1));
            String body;
            try (InputStream in = ex.getRequestBody()) { body = new String(in.readAllBytes(), StandardCharsets.UTF_8); }
            Req r = new Req(name, ex.getRequestURI().getRawQuery(), body);
            Handler h = routes.get(name.toLowerCase());
            if (h == null) {
                send(ex, Reply.json(404, kv(false, "Unknown method: " + name)));
                return;
            }
            Reply reply;
            try {
                Object out;
                synchronized (lock) {
                    log(r);
                    out = h.handle(r);
                }
                reply = out instanceof Reply ? (Reply) out : Reply.json(200, out);
            } catch (Bad e) {
                reply = Reply.json(400, kv(false, e.getMessage()));
            } catch (Exception e) {
                reply = Reply.json(500, kv(false, "Server error: " + e.getMessage()));
            }
            send(ex, reply);
        }
    }

    private static void send(HttpExchange ex, Reply r) throws IOException {
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.status, r.body().length == 0 ? -1 : r.body().length);
        if (r.body().length > 0) try (OutputStream o = ex.getResponseBody()) { o.write(r.body()); }
    }

    private void log(Req r) throws SQLException {
        lastParams.put(r.name.toLowerCase(), new HashMap<>(r.q));
        String user = r.p("userName", "loginUserName", "forUserName", "kamName");
        if (user == null && r.json() instanceof Map) user = blank(Json.str(r.obj().get("SearchUserName")));
        String q = r.query.length() > 2000 ? r.query.substring(0, 2000) : r.query;
        update("INSERT INTO requests_log (method, lang, username, query_text) VALUES (?,?,?,?)",
                r.name, r.p("p_lang"), user, q);
    }

    /** A small solid PNG, served for every stone image and certificate. */
    private synchronized byte[] png() throws IOException {
        if (png == null) {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 256; i++) img.setRGB(i % 16, i / 16, 0x3A7BD5);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", out);
            png = out.toByteArray();
        }
        return png;
    }

    // ---- database ----

    /** Rows of a query; column names as H2 gives them (upper case unless quoted). */
    public List<Map<String, Object>> query(String sql, Object... params) {
        try (PreparedStatement ps = prepare(sql, params); ResultSet rs = ps.executeQuery()) {
            ResultSetMetaData md = rs.getMetaData();
            List<Map<String, Object>> out = new ArrayList<>();
            while (rs.next()) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (int c = 1; c <= md.getColumnCount(); c++) row.put(md.getColumnLabel(c), rs.getObject(c));
                out.add(row);
            }
            return out;
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public int update(String sql, Object... params) {
        try (PreparedStatement ps = prepare(sql, params)) {
            return ps.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /** Runs an INSERT and gives the generated key. */
    long insert(String sql, Object... params) {
        try (PreparedStatement ps = db.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
            for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
            ps.executeUpdate();
            ResultSet rs = ps.getGeneratedKeys();
            rs.next();
            return rs.getLong(1);
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    private PreparedStatement prepare(String sql, Object... params) throws SQLException {
        PreparedStatement ps = db.prepareStatement(sql);
        for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
        return ps;
    }

    Map<String, Object> one(String sql, Object... params) {
        List<Map<String, Object>> l = query(sql, params);
        return l.isEmpty() ? null : l.get(0);
    }

    Object scalar(String sql, Object... params) {
        Map<String, Object> m = one(sql, params);
        return m == null ? null : m.values().iterator().next();
    }

    String setting(String name) { return (String) scalar("SELECT val FROM settings WHERE name = ?", name); }

    // ---- users ----

    /** A user by user name or by user id; null for GUEST, blank or unknown. */
    Map<String, Object> user(String s) {
        if (s == null) return null;
        s = s.trim();
        if (s.isEmpty() || s.equalsIgnoreCase("GUEST") || s.equalsIgnoreCase("null")) return null;
        Map<String, Object> u = one("SELECT * FROM users WHERE UPPER(username) = UPPER(?)", s);
        if (u == null && s.matches("\\d{1,9}")) u = one("SELECT * FROM users WHERE user_id = ?", Integer.parseInt(s));
        return u;
    }

    static String name(Map<String, Object> user) { return user == null ? null : (String) user.get("USERNAME"); }

    static boolean isCustomer(Map<String, Object> user) { return "Customer".equalsIgnoreCase((String) user.get("ROLE")); }

    /** The user names whose data a user may see: a K.A.M its customers and itself, admin everybody. */
    List<String> scope(Map<String, Object> user) {
        List<String> out = new ArrayList<>();
        if (user == null) return out;
        boolean admin = "admin".equalsIgnoreCase((String) user.get("ROLE")), kam = !admin && !isCustomer(user);
        for (Map<String, Object> m : query("SELECT username FROM users WHERE ? OR user_id = ? OR (? AND UPPER(kam_username) = UPPER(?))"
                + " ORDER BY user_id", admin, user.get("USER_ID"), kam, name(user))) out.add((String) m.get("USERNAME"));
        return out;
    }

    /** The customers in a user's scope as [{"Key":user name,"Value":full name}]. */
    List<Map<String, Object>> customers(Map<String, Object> user) {
        return query("SELECT username AS \"Key\", full_name AS \"Value\" FROM users WHERE role = 'Customer'"
                + " AND UPPER(username) = ANY(?) ORDER BY user_id", (Object) upper(scope(user)));
    }

    // ---- stones shared by several areas ----

    /** A stone by stock id (ID), stone id or certificate number. */
    Map<String, Object> stone(String token) {
        String t = token == null ? "" : token.trim();
        if (t.isEmpty()) return null;
        Map<String, Object> m = t.matches("\\d{1,9}") ? one("SELECT * FROM stones WHERE id = ?", Integer.parseInt(t)) : null;
        if (m == null) m = one("SELECT * FROM stones WHERE UPPER(stoneid) = UPPER(?) OR certificateno = ?", t, t);
        return m;
    }

    /** Why a stone cannot be sold to the user, or null when it can. */
    String unavailable(Map<String, Object> stone, String user) {
        if (stone.get("SOLDTO") != null) return "sold";
        Map<String, Object> h = one("SELECT customer, kam_username FROM holds WHERE stock_id = ?", stone.get("ID"));
        if (h != null && !((String) h.get("CUSTOMER")).equalsIgnoreCase(user)
                && !((String) h.get("KAM_USERNAME")).equalsIgnoreCase(user)) return "on hold";
        return null;
    }

    /** Sells a stone: records the purchase and takes it off every cart, watch list and hold. */
    void purchase(String user, Object stockId, String source, BigDecimal price) {
        update("INSERT INTO purchases (username, stock_id, source, price) VALUES (?,?,?,?)", user, stockId, source, price);
        update("UPDATE stones SET soldto = ? WHERE id = ?", user, stockId);
        for (String t : new String[]{"cart", "watch", "holds"}) update("DELETE FROM " + t + " WHERE stock_id = ?", stockId);
    }

    /** The stone's total at its customer price per carat. */
    static BigDecimal amount(Map<String, Object> stone) {
        return money(stone.get("C_RAPNETPRICE"), stone.get("SIZE"));
    }

    static BigDecimal money(Object perCarat, Object carats) {
        if (perCarat == null || carats == null) return null;
        return new BigDecimal(perCarat.toString()).multiply(new BigDecimal(carats.toString())).setScale(2, RoundingMode.HALF_UP);
    }

    /** Upper-case names as an SQL array parameter, for "UPPER(col) = ANY(?)". */
    static String[] upper(List<String> names) {
        return names.stream().map(String::toUpperCase).toArray(String[]::new);
    }

    static String trim(String v) { return v == null ? "" : v.trim(); }

    static String blank(String v) { return v == null || v.isBlank() ? null : v; }

    static List<String> tokens(String csv) {
        List<String> out = new ArrayList<>();
        if (csv != null) for (String t : csv.split(",")) if (!t.trim().isEmpty()) out.add(t.trim());
        return out;
    }

    // ---- reply shapes ----

    static Map<String, Object> kv(boolean ok, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Key", ok);
        m.put("Value", message);
        return m;
    }

    /** One page (query parameters page and rows) of "SELECT cols rest ORDER BY order" as GRID; rest is FROM ... WHERE ... */
    Map<String, Object> paged(Req r, int defRows, String cols, String rest, String order,
                              java.util.function.Function<Map<String, Object>, Object> f, Object... args) {
        int page = Math.max(1, r.num("page", 1)), rows = Math.min(500, Math.max(1, r.num("rows", defRows)));
        long records = ((Number) scalar("SELECT COUNT(*) " + rest, args)).longValue();
        Object[] a = Arrays.copyOf(args, args.length + 2);
        a[args.length] = rows;
        a[args.length + 1] = (page - 1) * rows;
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : query("SELECT " + cols + " " + rest + " ORDER BY " + order + " LIMIT ? OFFSET ?", a)) out.add(f.apply(m));
        return grid(page, rows, records, out);
    }

    static Map<String, Object> grid(int page, int rows, long records, List<?> list) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("page", page);
        m.put("total", rows <= 0 ? 1 : (records + rows - 1) / rows);
        m.put("records", records);
        m.put("rows", list);
        return m;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
