// Stand-in for the app's remote web service, used by tests and the start only: saved searches and wish lists.
package standin;

import standin.StandInServer.Req;

import java.sql.Date;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.*;

import static standin.StandInServer.*;

/** Saved searches (kind SAVED) and wish lists (kind WISH) in one table and one id space. */
final class Lists {
    /** Row keys copied from filter key "str" + row key, in saved searches (section 4) and wish lists (section 5). */
    private static final String[] COPY = ("Shape Country Color FancyColor FancyColorIntensity FancyColorOvertone Clarity Lab Cut"
            + " Polish Symmetry Fluorescence GirdleCondition Tinge Milky").split(" ");
    /** Ranges: saved-search name (Name+From/To), wish-list name, filter key prefix. */
    private static final String[] RANGES = ("Back:Back:BACK TablePercent:tablepercent:TABLEPER DepthPercent:depthpercent:DEPTHPER"
            + " Length:Length:LENGTH Width:width:WIDTH Depth:Depth:DEPTH Ratio:ratio:RATIO CrownAngle:CrownAngle:CROWN_ANGLE"
            + " CrownHeight:CrownHeight:CROWN_HEIGHT PavilionAngle:PavilionAngle:PAV_ANGLE PavilionDepth:PavilionDepth:PAV_DEPTH"
            + " GirdlePercent:GirdlePercent:GIRDLE_PER Carat:-:CARAT -:price:PRICE").split(" ");
    private final StandInServer s;

    Lists(StandInServer s) { this.s = s; }

    void register() {
        s.route("GetSavedSearchList", this::savedList);
        s.route("GetSavedSearchDetailsTemp", this::savedDetails);
        s.route("AddUpdateToSaveSearch", this::save);
        s.route("AddToWishList", this::addWish);
        s.route("GetWishListResult", this::wishes);
        s.route("DeleteWishList", this::delete);
    }

    /** The "Add New" entry first, then the user's saved searches. */
    private Object savedList(Req r) {
        List<Object> out = new ArrayList<>();
        out.add(map("Text", "Add New", "Value", "Add New"));
        Map<String, Object> u = s.user(r.p("userName"));
        if (u != null) for (Map<String, Object> m : s.query("SELECT search_id, name FROM searches WHERE kind = 'SAVED'"
                + " AND UPPER(username) = UPPER(?) ORDER BY search_id", name(u)))
            out.add(map("Text", m.get("NAME"), "Value", String.valueOf(m.get("SEARCH_ID"))));
        return out;
    }

    private Map<String, Object> search(String id) {
        return id != null && id.trim().matches("\\d{1,9}") ? s.one("SELECT * FROM searches WHERE search_id = ?", Integer.parseInt(id.trim())) : null;
    }

    private static Map<String, Object> criteria(Map<String, Object> search) {
        Object c = search.get("CRITERIA");
        try { return Json.ci(c == null ? null : Json.parse(c.toString())); } catch (RuntimeException e) { return Json.ci(null); }
    }

    /** One saved search as {"rows":[row]} with every range key present ("" when unset). */
    private Object savedDetails(Req r) {
        Map<String, Object> m = search(r.p("SearchId"));
        List<Object> rows = new ArrayList<>();
        if (m != null) {
            Map<String, Object> c = criteria(m);
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("SearchID", m.get("SEARCH_ID"));
            o.put("Name", m.get("NAME"));
            copy(c, o, "SizeGroup");
            o.put("FromPrice", Json.str(c.get("PRICE_FROM")));
            o.put("ToPrice", Json.str(c.get("PRICE_TO")));
            o.put("GirdlePercentfrom", Json.str(c.get("strGIRDLE_THICK_FROM")));
            for (String g : RANGES) {
                String[] k = g.split(":");
                if (k[0].equals("-")) continue;
                o.put(k[0] + "From", Json.str(c.get(k[2] + "_FROM")));
                o.put(k[0] + "To", Json.str(c.get(k[2] + "_TO")));
            }
            if (Json.str(c.get("GIRDLE_PER_TO")).isEmpty()) o.put("GirdlePercentTo", Json.str(c.get("strGIRDLE_THICK_TO")));
            o.put("GirdleThickTo", Json.str(c.get("strGIRDLE_THICK_TO")));
            o.put("UploadFromDate", c.get("UploadFromDate"));
            o.put("UploadToDate", c.get("UploadToDate"));
            o.put("ShowOnly", "LatestList=" + cap(c.get("IsLatestListing")) + "~InShow=" + cap(c.get("IsShow")));
            o.put("IsHandA", Json.bool(c.get("IsHandA")));
            o.put("NOBGM", Json.bool(c.get("NOBGM")));
            rows.add(o);
        }
        return map("rows", rows);
    }

    private static void copy(Map<String, Object> c, Map<String, Object> o, String sizeKey) {
        for (String k : COPY) o.put(k, Json.str(c.get("str" + k)));
        o.put("CuletCondition", Json.str(c.get("strCULET_CONDITION_TO")));
        o.put(sizeKey, Json.str(c.get("SizeGroup")));
    }

    private static String cap(Object flag) { return Json.bool(flag) ? "True" : "False"; }

    /** SearchID "Add New" creates; any other id updates that search of the user. */
    private Object save(Req r) {
        Map<String, Object> u = s.user(r.p("userName"));
        if (u == null) return kv(false, "Please log in to save searches.");
        String id = trim(r.p("SearchID")), title = trim(r.p("SaveSearchName"));
        String body = r.json() == null ? "{}" : Json.write(r.json());
        if (id.isEmpty() || id.equalsIgnoreCase("Add New") || id.equals("0")) {
            if (title.isEmpty()) return kv(false, "Please enter a name for the search.");
            if (s.scalar("SELECT 1 FROM searches WHERE kind = 'SAVED' AND UPPER(username) = UPPER(?) AND UPPER(name) = UPPER(?)", name(u), title) != null)
                return kv(false, "A saved search with this name exists already.");
            s.update("INSERT INTO searches (username, kind, name, criteria) VALUES (?, 'SAVED', ?, ?)", name(u), title, body);
            return kv(true, "Search saved successfully.");
        }
        Map<String, Object> m = search(id);
        if (m == null || !"SAVED".equals(m.get("KIND")) || !name(u).equalsIgnoreCase((String) m.get("USERNAME")))
            return kv(false, "No such saved search.");
        s.update("UPDATE searches SET criteria = ?, name = COALESCE(?, name) WHERE search_id = ?", body,
                title.isEmpty() ? null : title, m.get("SEARCH_ID"));
        return kv(true, "Search updated successfully.");
    }

    private Object addWish(Req r) {
        Map<String, Object> u = s.user(r.p("userName"));
        if (u == null) return kv(false, "Please log in to add a wish list.");
        String title = trim(r.p("wishListName"));
        if (title.isEmpty()) return kv(false, "Please enter a name for the wish list.");
        LocalDate from = date(r.p("fromDate")), to = date(r.p("toDate"));
        if (from == null || to == null) return kv(false, "Please enter valid from and to dates.");
        if (to.isBefore(from)) return kv(false, "The to date must not be before the from date.");
        Map<String, Object> b = r.obj();
        s.update("INSERT INTO searches (username, kind, name, criteria, demand_from, demand_to, pieces, remark)"
                        + " VALUES (?, 'WISH', ?, ?, ?, ?, ?, ?)", name(u), title, r.json() == null ? "{}" : Json.write(r.json()),
                Date.valueOf(from), Date.valueOf(to), blank(Json.str(b.get("NoOfPieces"))), blank(Json.str(b.get("Remark"))));
        return kv(true, "Wish list added successfully.");
    }

    /** "5-Mar-2024" as the app sends it; ISO dates, d-M-yyyy, dd/MM/yyyy and "/Date(ms)/" are taken too. */
    static LocalDate date(String v) {
        String t = trim(v);
        if (t.isEmpty()) return null;
        for (String f : new String[]{"d-MMM-yyyy", "yyyy-MM-dd", "d-M-yyyy", "d/M/yyyy"}) {
            for (Locale l : new Locale[]{Locale.ENGLISH, Locale.getDefault()}) {
                try { return LocalDate.parse(t, DateTimeFormatter.ofPattern(f, l)); } catch (RuntimeException ignored) { }
            }
        }
        Long ms = t.contains("Date") ? Stones.dotNetDate(t) : null;
        return ms == null ? null : new Date(ms).toLocalDate();
    }

    /** Wishes of the user (a K.A.M also sees its customers'), status "" | Open | Closed, as GRID. */
    private Object wishes(Req r) {
        Map<String, Object> u = s.user(r.p("userName"));
        String st = trim(r.p("wishListStatus")).toLowerCase();
        return s.paged(r, 40, "*", "FROM searches WHERE kind = 'WISH' AND UPPER(username) = ANY(?)" + (st.startsWith("open")
                ? " AND demand_to >= CURRENT_DATE" : st.startsWith("close") ? " AND demand_to < CURRENT_DATE" : ""),
                "search_id DESC", this::wishRow, (Object) upper(s.scope(u)));
    }

    private Map<String, Object> wishRow(Map<String, Object> m) {
        Map<String, Object> c = criteria(m);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("SearchID", m.get("SEARCH_ID"));
        o.put("Name", m.get("NAME"));
        o.put("UserName", m.get("USERNAME"));
        copy(c, o, "size");
        o.put("DemandFromDate", m.get("DEMAND_FROM"));
        o.put("DemandToDate", m.get("DEMAND_TO"));
        o.put("NoOfPieces", Json.str(m.get("PIECES")));
        o.put("Remark", Json.str(m.get("REMARK")));
        Date to = (Date) m.get("DEMAND_TO");
        o.put("Status", to != null && !to.toLocalDate().isBefore(LocalDate.now()) ? "Open" : "Closed");
        for (String g : RANGES) {
            String[] k = g.split(":");
            if (!k[1].equals("-")) o.put(k[1], Json.str(c.get(k[2] + "_FROM")) + " - " + Json.str(c.get(k[2] + "_TO")));
        }
        String gf = Json.str(c.get("strGIRDLE_THICK_FROM")), gt = Json.str(c.get("strGIRDLE_THICK_TO"));
        if (!gf.isEmpty() || !gt.isEmpty()) o.put("GirdleThick", girdleName(gf) + " ~ " + girdleName(gt));
        o.put("ShowOnly", "LatestList=" + cap(c.get("IsLatestListing")) + "~InShow=" + cap(c.get("IsShow"))
                + "~HandArrow=" + cap(c.get("IsHandA")));
        o.put("UploadFromDate", c.get("UploadFromDate"));
        o.put("UploadToDate", c.get("UploadToDate"));
        o.put("NOBGM", Json.bool(c.get("NOBGM")));
        return o;
    }

    private String girdleName(String code) {
        Object n = s.scalar("SELECT name FROM params WHERE kind = 'GirdleThick' AND code = ?", code);
        return n == null ? code : n.toString();
    }

    /** Deletes a wish or a saved search of the user (or of a K.A.M's customer). */
    private Object delete(Req r) {
        Map<String, Object> m = search(r.p("searchID"));
        if (m == null || !s.scope(s.user(r.p("userName"))).contains((String) m.get("USERNAME")))
            return kv(false, "No such wish list or saved search.");
        s.update("DELETE FROM searches WHERE search_id = ?", m.get("SEARCH_ID"));
        return kv(true, ("WISH".equals(m.get("KIND")) ? "Wish list" : "Saved search") + " deleted successfully.");
    }


}
