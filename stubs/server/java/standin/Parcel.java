// Stand-in for the app's remote web service, used by tests and the start only: parcel goods (parameters, prices, orders).
package standin;

import standin.StandInServer.Reply;
import standin.StandInServer.Req;

import java.math.BigDecimal;
import java.util.*;

import static standin.StandInServer.*;

final class Parcel {
    /** Order fields: the single-row key, the key of the multi-order model. */
    private static final String[][] FIELDS = {{"p_sgi_cusomer", "customer"}, {"p_pcs", "pieces"}, {"p_Cts", "carat"},
            {"p_shape", "shape"}, {"p_color", "color"}, {"p_clariy", "clarity"}, {"p_flour", "fluorescence"},
            {"p_cut", "cut"}, {"p_symm", "symmetry"}, {"p_order_type", "orderType"}, {"p_size", "size"}};

    private final StandInServer s;

    Parcel(StandInServer s) { this.s = s; }

    void register() {
        s.route("GetParcelDemandUser", r -> s.customers(s.user(r.p("userName", "loginUserName", "kamName", "userId"))));
        s.route("GetParameter", this::parameter);
        s.route("GetPricing", this::price);
        s.route("GetPrice", this::price);
        s.route("SubmitMultipleOrder", this::order);
        s.route("GetOrderDetail", this::orders);
    }

    private Object parameter(Req r) {
        String p = r.p("Parameter") == null ? "" : r.p("Parameter").trim().toUpperCase();
        if (p.equals("SIZE")) return s.query("SELECT size_id AS SIZE_ID, size_name AS SIZE_NAME, short_name AS SHORT_NAME, shape AS SHAPE,"
                + " fr_cts AS FR_CTS, to_cts AS TO_CTS, size_desc AS SIZE_DESC, mm AS MM, pointers AS POINTERS FROM parcel_sizes ORDER BY size_id");
        return s.query("SELECT para_id AS PARA_ID, para_value AS PARA_VALUE, seqno AS SEQNO, short_name AS SHORT_NAME, ord AS ORD"
                + " FROM parcel_params WHERE kind = ? ORDER BY seqno", p);
    }

    private Map<String, Object> grid(Object shape, Object color, Object clarity, Object size) {
        return s.one("SELECT g.price_per_ct FROM price_grid g JOIN parcel_sizes z ON z.size_name = g.size_name WHERE UPPER(g.shape) = ?"
                + " AND UPPER(g.color) = ? AND UPPER(g.clarity) = ? AND ? IN (z.size_name, z.short_name, z.size_desc)",
                Json.str(shape).trim().toUpperCase(), Json.str(color).trim().toUpperCase(), Json.str(clarity).trim().toUpperCase(),
                Json.str(size).trim());
    }

    /** Body {"Shape","Color","Clarity","Size"} gives [{"Shape","Color","Clarity","Size","Price"}], or [] when not priced. */
    private Object price(Req r) {
        Map<String, Object> b = r.obj();
        Map<String, Object> g = grid(b.get("Shape"), b.get("Color"), b.get("Clarity"), b.get("Size"));
        List<Object> out = new ArrayList<>();
        if (g != null) out.add(map("Shape", b.get("Shape"), "Color", b.get("Color"), "Clarity", b.get("Clarity"),
                "Size", b.get("Size"), "Price", g.get("PRICE_PER_CT")));
        return out;
    }

    /** A JSON array (or one object) of orders; all are checked before any is stored. Replies in plain text. */
    private Object order(Req r) {
        Object body = r.json();
        List<Map<String, Object>> items = new ArrayList<>();
        if (body instanceof List) for (Object o : (List<?>) body) items.add(Json.ci(o));
        else if (body instanceof Map) items.add(Json.ci(body));
        if (items.isEmpty()) return Reply.text(200, "No order to place.");
        List<Object[]> rows = new ArrayList<>();
        for (Map<String, Object> i : items) {
            String[] v = new String[FIELDS.length];
            for (int k = 0; k < FIELDS.length; k++) {
                Object x = i.containsKey(FIELDS[k][0]) ? i.get(FIELDS[k][0]) : i.get(FIELDS[k][1]);
                v[k] = Json.str(x).trim();
            }
            Map<String, Object> c = s.user(v[0]);
            if (c == null || !isCustomer(c)) return Reply.text(200, "Order not placed: please select a customer.");
            Double pcs = Json.num(v[1]), cts = Json.num(v[2]);
            if (pcs == null || pcs <= 0 || pcs != Math.rint(pcs)) return Reply.text(200, "Order not placed: please enter the pieces.");
            if (cts == null || cts <= 0) return Reply.text(200, "Order not placed: please enter the carats.");
            String[] kinds = {"SHP", "CLR", "CLA"};
            for (int k = 0; k < 3; k++)
                if (s.scalar("SELECT 1 FROM parcel_params WHERE kind = ? AND UPPER(para_value) = UPPER(?)", kinds[k], v[3 + k]) == null)
                    return Reply.text(200, "Order not placed: unknown " + FIELDS[3 + k][1] + " '" + v[3 + k] + "'.");
            Map<String, Object> g = grid(v[3], v[4], v[5], v[10]);
            BigDecimal total = g == null ? null : money(g.get("PRICE_PER_CT"), cts);
            rows.add(new Object[]{v[9].isEmpty() ? "ORDER" : v[9], name(c), v[3].toUpperCase(), v[4].toUpperCase(), v[5].toUpperCase(),
                    v[10], pcs.intValue(), cts, v[6], v[7], v[8], total});
        }
        List<String> numbers = new ArrayList<>();
        for (Object[] o : rows)
            numbers.add(String.valueOf(s.insert("INSERT INTO parcel_orders (ord_type, customer_key, shape, color, clarity, size_name, pcs,"
                    + " cts, flour, cut, symm, total_price) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)", o)));
        return Reply.text(200, "Order placed successfully. Order No: " + String.join(", ", numbers));
    }

    /** Orders of the user's customers, newest first, every value as text (Model/ViewOrder). */
    private Object orders(Req r) {
        List<String> who = s.scope(s.user(r.p("userName", "customerName")));
        if (who.isEmpty()) return new ArrayList<>();
        String id = "COALESCE(CAST((SELECT MIN(para_id) FROM parcel_params WHERE kind = '%s' AND para_value = o.%s) AS VARCHAR), '')";
        return s.query("SELECT CAST(ord_no AS VARCHAR) AS ORD_NO, FORMATDATETIME(ord_date, 'yyyy-MM-dd') AS ORD_DATE, ord_type AS ORD_TYPE,"
                + " COALESCE(FORMATDATETIME(comp_date, 'yyyy-MM-dd'), '') AS ORD_COMP_DATE, CAST(pcs AS VARCHAR) AS TOT_PCS,"
                + " CAST(cts AS VARCHAR) AS TOT_CTS, CAST(comp_pcs AS VARCHAR) AS COMP_PCS, CAST(comp_cts AS VARCHAR) AS COMP_CTS,"
                + " COALESCE(CAST(total_price AS VARCHAR), '') AS TOTAL_PRICE, status AS STATUS, " + String.format(id, "SHP", "shape")
                + " AS SHAPEID, " + String.format(id, "CLR", "color") + " AS O_COLOR_ID, " + String.format(id, "CLA", "clarity")
                + " AS O_PURITY_ID, COALESCE(CAST((SELECT MIN(size_id) FROM parcel_sizes WHERE size_name = o.size_name) AS VARCHAR), '')"
                + " AS O_SIZE_ID, customer_key AS CUSTOMER, shape AS SHAPE, color AS COLOR, clarity AS CLARITY, size_name AS SIZE"
                + " FROM parcel_orders o WHERE UPPER(customer_key) = ANY(?) ORDER BY ord_no DESC", (Object) upper(who));
    }
}
