// Stand-in for the app's remote web service, used by tests and the start only: stone search, cart, watch list, holds, purchases.
package standin;

import standin.StandInServer.Bad;
import standin.StandInServer.Req;

import java.util.*;

import static standin.StandInServer.*;

/**
 * Answers the app's stone requests from the database behind StandInServer: register hooks each
 * request name to a handler, and the routes exist only once it has been called. Each handler reads
 * its parameters from the Req and passes SQL to the server's query, update and paged helpers.
 * Searches collect their conditions and bound parameters in a Where, built from the StoneStatus
 * list kind, the filter JSON and any typed stone or certificate ids. Every result row goes through
 * row, which adds InCart, Amount, the measurements text and the list id. Adding and buying loop
 * over the comma lists of ids and skip stones that are unknown, reported unavailable or already
 * listed, while removing drops matching rows; each answers with kv of a success flag and a message
 * counting the stones handled. A purchase through an offer records the offered price and marks
 * that offer Purchased, and removing a purchase clears the stone's soldto again.
 */
final class Stones {
    /** Row keys as the app reads them; each is the stones column of the same name in upper case. */
    static final String[] KEYS = ("ID stoneid CertificateNo lab shape size color clarity cut polish symmetry fluorescence country"
            + " rapnetcaratprice C_rapnetdiscount C_rapnetprice availablestatus CanBargain IsExclusive UploadDate tablepercent"
            + " depthpercent length width depth ratio crownangle crownheight pavilionangle paviliondepth girdlepercent girdlethick"
            + " girdlecondition culetcondition tinge milky IsHandA NOBGM FancyColor FancyColorIntensity FancyColorOvertone ImageUrl"
            + " CertificateUrl Comments").split(" ");
    /** Filter keys holding a comma list: key:column:lookup kind (codes and names of the kind both match). */
    private static final String[] LISTS = ("strShape:SHAPE:Shape strCountry:COUNTRY:Country strFancyColor:FANCYCOLOR:FancyColor"
            + " strFancyColorIntensity:FANCYCOLORINTENSITY:FancyIntencity strFancyColorOvertone:FANCYCOLOROVERTONE:FancyOvertone"
            + " strClarity:CLARITY:Clarity strLab:LAB:Lab strCut:CUT:Cut strPolish:POLISH:Polish strSymmetry:SYMMETRY:Symmetry"
            + " strFluorescence:FLUORESCENCE:Fluorescence strCULET_CONDITION_TO:CULETCONDITION:CuletCondition"
            + " strGirdleCondition:GIRDLECONDITION:GirdleCondition strTinge:TINGE:Tinge strMilky:MILKY:Milky").split(" ");
    /** Range keys (before _FROM/_TO) and their column. */
    private static final String[] RANGES = ("CARAT:SIZE PRICE:C_RAPNETPRICE BACK:C_RAPNETDISCOUNT LENGTH:LENGTH WIDTH:WIDTH"
            + " DEPTH:DEPTH RATIO:RATIO CROWN_ANGLE:CROWNANGLE CROWN_HEIGHT:CROWNHEIGHT PAV_ANGLE:PAVILIONANGLE"
            + " PAV_DEPTH:PAVILIONDEPTH GIRDLE_PER:GIRDLEPERCENT TABLEPER:TABLEPERCENT DEPTHPER:DEPTHPERCENT").split(" ");
    /** StoneStatus lists: table, row key of the list id, extra columns. */
    private static final Map<String, String[]> LIST_KINDS = Map.of(
            "CART", new String[]{"cart", "CartId", ""},
            "TRACK", new String[]{"watch", "TrackId", ""},
            "HOLD", new String[]{"holds", "HoldId", ", l.customer AS \"HoldFor\", l.kam_username AS \"HoldBy\""},
            "PURCHASE", new String[]{"purchases", "PurchaseId", ", l.price AS \"PurchaseAmount\", l.source AS \"Source\""},
            "OFFER", new String[]{"offers", "OfferId", ", l.discount AS \"OfferDiscount\", l.price AS \"OfferPrice\", l.status AS \"OfferStatus\""});
    /** Whose row of a list table a user may act on. */
    private static final String MINE = "UPPER(?) = UPPER(username)", MINE_HOLD = "UPPER(?) IN (UPPER(customer), UPPER(kam_username))";

    /** A WHERE clause built up with its parameters. */
    static final class Where {
        final List<String> parts = new ArrayList<>();
        final List<Object> args = new ArrayList<>();

        void add(String sql, Object... a) { parts.add(sql); args.addAll(Arrays.asList(a)); }

        String sql() { return parts.isEmpty() ? "1=1" : String.join(" AND ", parts); }
    }

    private final StandInServer s;

    Stones(StandInServer s) { this.s = s; }

    void register() {
        s.route("GetSearchResult", this::search);
        s.route("GetStones", this::getStones);
        s.route("GetSOD", r -> s.paged(new Req("GetSOD", "", ""), 1, "*", "FROM stones WHERE issod AND soldto IS NULL", "id",
                m -> row(m, name(s.user(r.p("userName"))), null)));
        s.route("AddToCart", r -> add(r, "cart", "your cart"));
        s.route("AddToWatchList", r -> add(r, "watch", "your watch list"));
        s.route("AddToHold", r -> add(r, "holds", "hold"));
        s.route("RemoveFromCart", r -> remove(r, "cart", MINE, "removed from your cart"));
        s.route("RemoveFromWatchList", r -> remove(r, "watch", MINE, "removed from your watch list"));
        s.route("RemoveFromHold", r -> remove(r, "holds", MINE_HOLD, "released from hold"));
        s.route("PurchaseFromResult", this::buy);
        s.route("PurchaseFromCart", this::buy);
        s.route("PurchaseFromOffer", this::buy);
        s.route("RemovePurchase", r -> remove(r, "purchases", MINE, "removed from your purchases"));
    }

    // ---- search ----

    private Object search(Req r) {
        Map<String, Object> b = r.obj();
        String who = Json.str(b.get("SearchUserName"));
        String un = trim(name(s.user(who.isBlank() ? r.p("loginUserName") : who)));
        String kind = Json.str(b.get("StoneStatus")).trim().toUpperCase().replace("WATCH", "TRACK");
        String[] list = LIST_KINDS.get(kind);
        Where w = new Where();
        String from = "stones s", extra = "";
        if (list != null) {
            from += " JOIN " + list[0] + " l ON l.stock_id = s.id";
            extra = ", l.id AS \"ListId\", l.added_at AS \"AddedAt\"" + list[2];
            w.add(kind.equals("HOLD") ? "UPPER(?) IN (UPPER(l.customer), UPPER(l.kam_username))" : "UPPER(?) = UPPER(l.username)", un);
            if (kind.equals("OFFER")) w.add("l.status <> 'Purchased'");
        } else {
            w.add("s.soldto IS NULL AND NOT EXISTS (SELECT 1 FROM holds h WHERE h.stock_id = s.id AND UPPER(?) NOT IN"
                    + " (UPPER(h.customer), UPPER(h.kam_username)))", un);
            if (kind.equals("CANOFFER")) w.add("s.canbargain");
            if (kind.equals("IN DISCUSSION")) w.add("s.availablestatus = 'In discussion'");
            if (kind.equals("NEW")) w.add("s.uploaddate >= DATEADD('DAY', -7, CURRENT_DATE)");
        }
        filters(b, w);
        List<String> ids = tokens(Json.str(b.get("strStoneIDOrCertNo")).toUpperCase());
        Object a = ids.toArray(new String[0]);
        if (!ids.isEmpty()) w.add("(UPPER(s.stoneid) = ANY(?) OR UPPER(s.certificateno) = ANY(?) OR CAST(s.id AS VARCHAR) = ANY(?))", a, a, a);
        String sort = "ID";
        for (String k : KEYS) if (k.equalsIgnoreCase(trim(r.p("sidx")))) sort = k.toUpperCase();
        return s.paged(r, 20, "s.*" + extra, "FROM " + from + " WHERE " + w.sql(), "s." + sort
                + ("desc".equalsIgnoreCase(trim(r.p("sord"))) ? " DESC" : "") + ", s.id", m -> row(m, un, list == null ? null : list[1]), w.args.toArray());
    }

    /** The filter JSON of the search screen (api.md section 2). */
    void filters(Map<String, Object> b, Where w) {
        for (String spec : LISTS) {
            String[] f = spec.split(":");
            Set<String> ok = new LinkedHashSet<>();
            for (String x : tokens(Json.str(b.get(f[0])))) ok.add(norm(x));
            if (ok.isEmpty()) continue;
            for (Map<String, Object> p : s.query("SELECT code, name FROM params WHERE kind = ?", f[2])) {
                String c = norm((String) p.get("CODE")), n = norm((String) p.get("NAME"));
                if (ok.contains(c) || ok.contains(n)) { ok.add(c); ok.add(n); }
            }
            w.add("UPPER(REPLACE(s." + f[1] + ", ' ', '')) = ANY(?)", (Object) ok.toArray(new String[0]));
        }
        List<String> or = new ArrayList<>();
        List<Object> a = new ArrayList<>();
        for (String c : tokens(Json.str(b.get("strColor")))) {
            String x = norm(c);
            boolean down = x.endsWith("-") && x.length() > 1; // "N-" is N and below
            or.add(down ? "(LENGTH(s.color) = 1 AND s.color >= ?)" : "UPPER(s.color) = ?");
            a.add(down ? x.substring(0, 1) : x);
        }
        if (!or.isEmpty()) w.add("(" + String.join(" OR ", or) + ")", a.toArray());
        for (String spec : RANGES) {
            String[] g = spec.split(":");
            Double lo = Json.num(b.get(g[0] + "_FROM")), hi = Json.num(b.get(g[0] + "_TO"));
            if (lo != null && hi != null && lo > hi) { Double t = lo; lo = hi; hi = t; }
            if (lo != null) w.add("s." + g[1] + " >= ?", lo);
            if (hi != null) w.add("s." + g[1] + " <= ?", hi);
        }
        or.clear();
        a.clear();
        for (String band : tokens(Json.str(b.get("SizeGroup")))) {
            String[] p = band.split("-");
            if (p.length != 2 || Json.num(p[0]) == null || Json.num(p[1]) == null) continue;
            or.add("s.size BETWEEN ? AND ?");
            a.addAll(List.of(Json.num(p[0]), Json.num(p[1])));
        }
        if (!or.isEmpty()) w.add("(" + String.join(" OR ", or) + ")", a.toArray());
        String gFrom = Json.str(b.get("strGIRDLE_THICK_FROM")).trim(), gTo = Json.str(b.get("strGIRDLE_THICK_TO")).trim();
        String seq = "(SELECT seqno FROM params WHERE kind = 'GirdleThick' AND ? IN (code, name))";
        if (!gFrom.isEmpty() || !gTo.isEmpty()) w.add("s.girdlethick IN (SELECT code FROM params WHERE kind = 'GirdleThick'"
                + " AND seqno BETWEEN COALESCE(" + seq + ", 0) AND COALESCE(" + seq + ", 99))", gFrom, gTo);
        Long from = dotNetDate(b.get("UploadFromDate")), to = dotNetDate(b.get("UploadToDate"));
        if (from != null) w.add("s.uploaddate >= ?", new java.sql.Date(from));
        if (to != null) w.add("s.uploaddate <= ?", new java.sql.Date(to));
        if (Json.bool(b.get("IsLatestListing"))) w.add("s.uploaddate >= DATEADD('DAY', -7, CURRENT_DATE)");
        if (Json.bool(b.get("IsShow"))) w.add("s.availablestatus = 'In show'");
        if (Json.bool(b.get("IsHandA"))) w.add("s.ishanda");
        if (Json.bool(b.get("NOBGM"))) w.add("s.nobgm");
        if (Json.bool(b.get("IsExclusive"))) w.add("s.isexclusive");
    }

    private static String norm(String v) { return v == null ? "" : v.replace(" ", "").toUpperCase(); }

    /** Milliseconds of "/Date(ms)/" (or of a bare number); null otherwise. */
    static Long dotNetDate(Object v) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^/?(?:Date\\()?(-?\\d+)").matcher(Json.str(v).trim());
        return m.find() ? Long.valueOf(m.group(1)) : null;
    }

    /** A stone row as the app reads it (api.md section 3), plus InCart, Amount and any list columns. */
    Map<String, Object> row(Map<String, Object> m, String user, String listIdKey) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (String k : KEYS) o.put(k, m.get(k.toUpperCase()));
        if (m.get("SOLDTO") != null) o.put("availablestatus", "Sold");
        o.put("InCart", ((Number) s.scalar("SELECT COUNT(*) FROM cart WHERE stock_id = ? AND UPPER(username) = UPPER(?)",
                m.get("ID"), trim(user))).intValue());
        o.put("Amount", amount(m));
        for (String k : new String[]{"ImageUrl", "CertificateUrl"})
            if (o.get(k) != null) o.put(k, s.url() + o.get(k)); // the pictures are served here
        o.put("measurements", m.get("LENGTH") + " x " + m.get("WIDTH") + " x " + m.get("DEPTH"));
        for (Map.Entry<String, Object> e : m.entrySet())
            if (!e.getKey().equals(e.getKey().toUpperCase())) o.put(e.getKey(), e.getValue());
        if (listIdKey != null) o.put(listIdKey, m.get("ListId"));
        return o;
    }

    /** GetStones runs the app's strWhere as given; only one statement is allowed. */
    private Object getStones(Req r) {
        String where = trim(r.p("strWhere")).isEmpty() ? "1=1" : r.p("strWhere");
        if (where.contains(";")) throw new Bad("strWhere must be one condition.");
        String user = name(s.user(r.p("forUserName", "userName")));
        try {
            return s.paged(r, 10, "*", "FROM stones WHERE (" + where + ")", "id", m -> row(m, user, null));
        } catch (IllegalStateException e) {
            throw new Bad("strWhere is not valid: " + e.getMessage());
        }
    }

    // ---- cart, watch list, holds ----

    /** Adds the stones of lstStockId (else lstStoneID) to the cart or watch list of userName, or holds them for userName. */
    private Object add(Req r, String table, String label) {
        Map<String, Object> u = s.user(r.p("userName")), k = s.user(r.p("KAMUserName"));
        boolean hold = table.equals("holds");
        if (hold && (k == null || isCustomer(k))) return kv(false, "Only a K.A.M can hold stones.");
        if (u == null) return kv(false, hold ? "Please select a customer." : "Please log in to use " + label + ".");
        List<String> skipped = new ArrayList<>();
        int n = 0;
        List<String> ids = tokens(r.p("lstStockId"));
        for (String t : ids.isEmpty() ? tokens(r.p("lstStoneID")) : ids) {
            Map<String, Object> st = s.stone(t);
            String why = st == null ? "unknown" : s.unavailable(st, name(u));
            if (why == null && s.scalar("SELECT 1 FROM " + table + " WHERE stock_id = ? AND " + (hold ? "TRUE" : MINE),
                    hold ? new Object[]{st.get("ID")} : new Object[]{st.get("ID"), name(u)}) != null)
                why = hold ? "already on hold" : "already in " + label;
            if (why != null) skipped.add((st == null ? t : st.get("STONEID")) + " (" + why + ")");
            else {
                if (hold) s.update("INSERT INTO holds (customer, kam_username, stock_id) VALUES (?,?,?)", name(u), name(k), st.get("ID"));
                else s.update("INSERT INTO " + table + " (username, stock_id) VALUES (?, ?)", name(u), st.get("ID"));
                n++;
            }
        }
        String m = n + (hold ? " stone(s) put on hold for " + name(u) + "." : " stone(s) added to " + label + ".");
        return kv(n > 0, skipped.isEmpty() ? m : m + " Not added: " + String.join(", ", skipped) + ".");
    }

    /** lstID (lstStockID for purchases) holds list ids; stock ids are accepted too. A removed purchase is for sale again. */
    private Object remove(Req r, String table, String mine, String done) {
        Map<String, Object> u = s.user(r.p("userName"));
        if (u == null) return kv(false, "Please log in.");
        int n = 0;
        for (String t : tokens(r.p("lstID", "lstStockID"))) {
            if (!t.matches("\\d{1,15}")) continue;
            for (Map<String, Object> m : s.query("SELECT id, stock_id FROM " + table + " WHERE ? IN (id, stock_id) AND " + mine,
                    Long.parseLong(t), name(u))) {
                n += s.update("DELETE FROM " + table + " WHERE id = ?", m.get("ID"));
                if (table.equals("purchases")) s.update("UPDATE stones SET soldto = NULL WHERE id = ?", m.get("STOCK_ID"));
            }
        }
        return kv(n > 0, n > 0 ? n + " stone(s) " + done + "." : "Nothing to remove.");
    }

    // ---- purchases ----

    /**
     * PurchaseFromResult (lstStockId: stock ids), PurchaseFromCart (lstCartID: cart or watch-list ids, as the watch list
     * buys through it too, or stock ids) and PurchaseFromOffer (lstOfferID: offer ids or stock ids, at the offered price).
     */
    private Object buy(Req r) {
        Map<String, Object> u = s.user(r.p("userName"));
        if (u == null) return kv(false, "Please log in to buy stones.");
        String source = r.name.substring("PurchaseFrom".length()).toUpperCase();
        int n = 0;
        List<String> skipped = new ArrayList<>();
        for (String t : tokens(r.p("lstStockId", "lstCartID", "lstOfferID"))) {
            Map<String, Object> st = null, offer = null;
            boolean num = t.matches("\\d{1,15}");
            if (source.equals("RESULT")) st = s.stone(t);
            else if (num && source.equals("OFFER")) {
                offer = s.one("SELECT * FROM offers WHERE ? IN (id, stock_id) AND " + MINE + " AND status <> 'Purchased'"
                        + " ORDER BY id DESC LIMIT 1", Long.parseLong(t), name(u));
                if (offer != null) st = s.stone(String.valueOf(offer.get("STOCK_ID")));
            } else if (num) {
                Object id = s.scalar("SELECT stock_id FROM cart WHERE ? IN (id, stock_id) AND " + MINE + " UNION ALL SELECT"
                        + " stock_id FROM watch WHERE ? IN (id, stock_id) AND " + MINE, Long.parseLong(t), name(u), Long.parseLong(t), name(u));
                if (id != null) st = s.stone(id.toString());
            }
            String why = st == null ? "unknown" : s.unavailable(st, name(u));
            if (why == null && "In show".equalsIgnoreCase((String) st.get("AVAILABLESTATUS"))) why = "in show";
            if (why != null) { skipped.add((st == null ? t : st.get("STONEID")) + " (" + why + ")"); continue; }
            s.purchase(name(u), st.get("ID"), source, offer == null ? amount(st) : money(offer.get("PRICE"), st.get("SIZE")));
            if (offer != null) s.update("UPDATE offers SET status = 'Purchased' WHERE id = ?", offer.get("ID"));
            n++;
        }
        String m = n + " stone(s) confirmed.";
        return kv(n > 0, skipped.isEmpty() ? m : m + " Not confirmed: " + String.join(", ", skipped) + ".");
    }
}
