// Stand-in for the app's remote web service, used by tests and the start only: deals and offers.
package standin;

import standin.StandInServer.Req;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.*;

import static standin.StandInServer.*;

final class Deals {
    private final StandInServer s;

    Deals(StandInServer s) { this.s = s; }

    void register() {
        s.route("GetAllDeal", this::list);
        s.route("UpdateDeals", this::request);
        s.route("PurchaseDeal", this::buy);
        s.route("SendDeal", this::send);
        s.route("SendOffer", this::offer);
    }

    /** Deals of the user, or of a K.A.M's customers (customerName narrows to one of them), as GRID. */
    private Object list(Req r) {
        Map<String, Object> u = s.user(r.p("userName"));
        List<String> who = s.scope(u);
        Map<String, Object> c = s.user(r.p("customerName"));
        if (c != null && isCustomer(c) && who.contains(name(c))) who = List.of(name(c));
        String st = trim(r.p("dealStatus")).toLowerCase();
        String stones = " FROM deal_stones x JOIN stones t ON t.id = x.stock_id WHERE x.deal_id = d.deal_id";
        return s.paged(r, 15, "d.deal_id AS \"dealid\", d.username AS \"username\", d.deal_date AS \"dealdate\", d.status AS \"status\","
                + " d.deal_discount AS \"dealdiscount\", d.deal_price AS \"dealprice\", d.deal_amount AS \"dealamount\","
                + " (SELECT COUNT(*)" + stones + ") AS \"totalstones\", (SELECT SUM(t.size)" + stones + ") AS \"totalcarat\","
                + " (SELECT LISTAGG(t.stoneid, ',') WITHIN GROUP (ORDER BY t.id)" + stones + ") AS \"stoneids\","
                + " (SELECT LISTAGG(CAST(t.id AS VARCHAR), ',') WITHIN GROUP (ORDER BY t.id)" + stones + ") AS \"stockids\","
                + " CASE WHEN EXISTS (SELECT 1" + stones + " AND t.availablestatus = 'In show') THEN 'In show'"
                + " WHEN d.status = 'Close' THEN 'Closed' ELSE 'In discussion' END AS \"availablestatus\","
                + " q.discount AS \"avgrequestdiscount\", q.price AS \"avgrequestprice\", q.amount AS \"totalrequestamount\"",
                "FROM deals d LEFT JOIN deal_requests q ON q.id = (SELECT MAX(id) FROM deal_requests z WHERE z.deal_id = d.deal_id)"
                + " WHERE UPPER(d.username) = ANY(?)" + (st.startsWith("open") ? " AND d.status = 'Open'"
                : st.startsWith("close") ? " AND d.status = 'Close'" : ""), "d.deal_id DESC", m -> m, (Object) upper(who));
    }

    /** A deal of the user (or of a K.A.M's customer), or null. */
    private Map<String, Object> deal(Map<String, Object> u, Object id) {
        String t = Json.str(id).trim();
        return !t.matches("\\d{1,9}") ? null : s.one("SELECT * FROM deals WHERE deal_id = ? AND UPPER(username) = ANY(?)",
                Integer.parseInt(t), upper(s.scope(u)));
    }

    /** Body {"OfferRequestOnDeal":[{"DealId","Discount","Price","Amount"}]}; stores a request per open deal. */
    private Object request(Req r) {
        Map<String, Object> u = s.user(r.p("userName"));
        if (u == null) return kv(false, "Please log in.");
        Object items = r.obj().get("OfferRequestOnDeal");
        int n = 0;
        String type = r.p("requsetType", "requestType");
        if (items instanceof List) for (Object o : (List<?>) items) {
            Map<String, Object> i = Json.ci(o);
            Map<String, Object> d = deal(u, i.get("DealId"));
            if (d == null || !"Open".equals(d.get("STATUS"))) continue;
            s.update("INSERT INTO deal_requests (deal_id, username, request_type, discount, price, amount) VALUES (?,?,?,?,?,?)",
                    d.get("DEAL_ID"), name(u), type == null || type.isBlank() ? "Request" : type.trim(),
                    Json.num(i.get("Discount")), Json.num(i.get("Price")), Json.num(i.get("Amount")));
            n++;
        }
        return kv(n > 0, n > 0 ? "Your request on the deal has been sent." : "No open deal to update.");
    }

    /** Buys every stone of an open deal at the deal's price per carat and closes the deal. */
    private Object buy(Req r) {
        Map<String, Object> u = s.user(r.p("userName"));
        Map<String, Object> d = deal(u, r.p("dealID"));
        if (d == null) return kv(false, "No such deal.");
        if (!"Open".equals(d.get("STATUS"))) return kv(false, "This deal is closed.");
        List<Map<String, Object>> stones = s.query("SELECT t.* FROM deal_stones x JOIN stones t ON t.id = x.stock_id WHERE x.deal_id = ?",
                d.get("DEAL_ID"));
        String buyer = (String) d.get("USERNAME");
        for (Map<String, Object> st : stones) {
            String why = s.unavailable(st, buyer);
            if (why == null && "In show".equalsIgnoreCase((String) st.get("AVAILABLESTATUS"))) why = "in show";
            if (why != null) return kv(false, "Stone " + st.get("STONEID") + " is " + why + ".");
        }
        for (Map<String, Object> st : stones) {
            Object price = d.get("DEAL_PRICE") != null ? d.get("DEAL_PRICE") : st.get("C_RAPNETPRICE");
            s.purchase(buyer, st.get("ID"), "DEAL", money(price, st.get("SIZE")));
            s.update("UPDATE stones SET availablestatus = 'Available' WHERE id = ? AND availablestatus = 'In discussion'", st.get("ID"));
        }
        s.update("UPDATE deals SET status = 'Close' WHERE deal_id = ?", d.get("DEAL_ID"));
        return kv(true, "Deal confirmed: " + stones.size() + " stone(s) purchased.");
    }

    /** Body {"StockIdList":"1001,1002","Discount":d,"Price":p per carat,"Amount":a}; opens a deal on the stones. */
    private Object send(Req r) {
        Map<String, Object> u = s.user(r.p("userName"));
        if (u == null) return kv(false, "Please log in to make a deal.");
        Map<String, Object> b = r.obj();
        List<Map<String, Object>> stones = new ArrayList<>();
        BigDecimal carats = BigDecimal.ZERO, total = BigDecimal.ZERO;
        for (String t : tokens(Json.str(b.get("StockIdList")))) {
            Map<String, Object> st = s.stone(t);
            String why = st == null ? "unknown" : s.unavailable(st, name(u));
            if (why == null && !"Available".equals(st.get("AVAILABLESTATUS"))) why = ((String) st.get("AVAILABLESTATUS")).toLowerCase();
            if (why != null) return kv(false, "Stone " + t + " is " + why + ".");
            stones.add(st);
            carats = carats.add(new BigDecimal(st.get("SIZE").toString()));
            total = total.add(amount(st));
        }
        if (stones.isEmpty()) return kv(false, "Please select stones for the deal.");
        Double disc = Json.num(b.get("Discount")), price = Json.num(b.get("Price")), amount = Json.num(b.get("Amount"));
        BigDecimal p = price != null ? BigDecimal.valueOf(price) : amount != null
                ? BigDecimal.valueOf(amount).divide(carats, 2, RoundingMode.HALF_UP) : total.divide(carats, 2, RoundingMode.HALF_UP);
        BigDecimal a = amount != null ? BigDecimal.valueOf(amount) : p.multiply(carats).setScale(2, RoundingMode.HALF_UP);
        long id = s.insert("INSERT INTO deals (username, deal_discount, deal_price, deal_amount) VALUES (?,?,?,?)", name(u), disc, p, a);
        for (Map<String, Object> st : stones) {
            s.update("INSERT INTO deal_stones VALUES (?, ?)", id, st.get("ID"));
            s.update("UPDATE stones SET availablestatus = 'In discussion' WHERE id = ? AND availablestatus = 'Available'", st.get("ID"));
        }
        return kv(true, "Your deal request has been sent. Deal no. " + id + ".");
    }

    /**
     * Body {"StockIdList":"1001,1002","Discount":d,"Price":p per carat} or {"Offers":[{"StockId","Discount","Price"}]}.
     * A missing price follows from the discount and the reverse; a new offer on a stone replaces the user's pending one.
     */
    private Object offer(Req r) {
        Map<String, Object> u = s.user(r.p("userName"));
        if (u == null) return kv(false, "Please log in to make an offer.");
        Map<String, Object> b = r.obj();
        List<Map<String, Object>> items = new ArrayList<>();
        if (b.get("Offers") instanceof List) for (Object o : (List<?>) b.get("Offers")) items.add(Json.ci(o));
        for (String t : tokens(Json.str(b.get("StockIdList")))) items.add(Json.ci(map("StockId", t, "Discount", b.get("Discount"), "Price", b.get("Price"))));
        int n = 0;
        List<String> skipped = new ArrayList<>();
        for (Map<String, Object> i : items) {
            Map<String, Object> st = s.stone(Json.str(i.get("StockId")));
            Double disc = Json.num(i.get("Discount")), price = Json.num(i.get("Price"));
            String why = st == null ? "unknown" : s.unavailable(st, name(u));
            if (why == null && !Boolean.TRUE.equals(st.get("CANBARGAIN"))) why = "not open to offers";
            if (why == null && disc == null && price == null) why = "without discount or price";
            if (why != null) { skipped.add((st == null ? Json.str(i.get("StockId")) : st.get("STONEID")) + " (" + why + ")"); continue; }
            double rap = ((Number) st.get("RAPNETCARATPRICE")).doubleValue();
            if (price == null) price = Math.round(rap * (100 + disc)) / 100.0;
            if (disc == null) disc = Math.round((price / rap - 1) * 10000) / 100.0;
            s.update("DELETE FROM offers WHERE stock_id = ? AND UPPER(username) = UPPER(?) AND status = 'Pending'", st.get("ID"), name(u));
            s.update("INSERT INTO offers (username, stock_id, discount, price) VALUES (?,?,?,?)", name(u), st.get("ID"), disc, price);
            n++;
        }
        String m = n + " offer(s) sent.";
        return kv(n > 0, skipped.isEmpty() ? m : m + " Not sent: " + String.join(", ", skipped) + ".");
    }
}
