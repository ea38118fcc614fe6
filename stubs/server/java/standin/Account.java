// Stand-in for the app's remote web service, used by tests and the start only: accounts, reference data and mail.
package standin;

import standin.StandInServer.Req;

import java.util.*;

import static standin.StandInServer.*;

final class Account {
    /** Filter chips that GetParameters always sends. */
    private static final String[] ALWAYS = {"Shape", "Color", "Clarity", "Lab", "Cut", "Polish", "Symmetry", "Fluorescence"};
    /** Lists sent when their flag is true in the body. */
    private static final String[] FLAGGED = {"FancyOvertone", "FancyIntencity", "FancyColor", "CuletCondition",
            "GirdleCondition", "GirdleThick", "Milky", "Tinge", "KeyPerson"};

    private final StandInServer s;

    Account(StandInServer s) { this.s = s; }

    void register() {
        s.route("ValidateUser", this::validate);
        s.route("GetUserInfo", this::userInfo);
        s.route("ChangePassword", this::changePassword);
        s.route("GetDiscounts", this::discounts);
        s.route("GetVolumeDisc", r -> s.query("SELECT from_amount AS \"FromAmount\", to_amount AS \"ToAmount\","
                + " discount AS \"Discount\" FROM volume_disc ORDER BY from_amount"));
        s.route("GetDollarPrice", r -> map("Rate", Double.parseDouble(s.setting("DollarRate"))));
        s.route("GetCountries", r -> lookup("Country"));
        s.route("GetParameters", this::parameters);
        s.route("GetAndroidLatestVersion", this::latestVersion);
        s.route("GetKamUsers", r -> { // the customers of a K.A.M (by name or id); admin has all
            Map<String, Object> k = s.user(r.p("kamName"));
            return k == null || isCustomer(k) ? List.of() : s.customers(k);
        });
        s.route("MailToOther", this::mail);
    }

    private Object validate(Req r) {
        Map<String, Object> u = s.user(r.p("userName"));
        boolean ok = u != null && u.get("PASSWORD").equals(Json.str(r.obj().get("password")));
        return kv(ok, ok ? "Login successful" : "Invalid user name or password");
    }

    private Object userInfo(Req r) {
        Map<String, Object> u = s.user(r.p("userName"));
        List<Object> out = new ArrayList<>();
        if (u == null) return out;
        Object cart = s.scalar("SELECT COALESCE(SUM(ROUND(t.c_rapnetprice * t.size, 2)), 0) FROM cart c JOIN stones t"
                + " ON t.id = c.stock_id WHERE UPPER(c.username) = UPPER(?)", name(u));
        out.add(map("UserId", String.valueOf(u.get("USER_ID")), "UserName", name(u), "FullName", u.get("FULL_NAME"),
                "Email", u.get("EMAIL"), "Role", u.get("ROLE"), "CustomerKey", name(u), "CartAmount", cart));
        return out;
    }

    private Object changePassword(Req r) {
        Map<String, Object> u = s.user(r.p("userName"));
        String cur = Json.str(r.obj().get("currPassword")), next = Json.str(r.obj().get("newPassword"));
        if (u == null) return kv(false, "Unknown user.");
        if (!u.get("PASSWORD").equals(cur)) return kv(false, "The current password is wrong.");
        if (next == null || next.trim().length() < 6) return kv(false, "The new password must have at least 6 characters.");
        s.update("UPDATE users SET password = ? WHERE user_id = ?", next, u.get("USER_ID"));
        return kv(true, "Password changed successfully. Please log in again.");
    }

    private Object discounts(Req r) {
        Map<String, Object> u = s.user(r.p("userName"));
        List<Object> out = new ArrayList<>();
        out.add(u == null ? map("OnlineDiscount", 0, "AdditionalDiscount", 0, "BackDiscount", 0)
                : map("OnlineDiscount", u.get("ONLINE_DISC"), "AdditionalDiscount", u.get("ADDITIONAL_DISC"),
                "BackDiscount", u.get("BACK_DISC")));
        return out;
    }

    private List<Map<String, Object>> lookup(String kind) {
        return s.query("SELECT code AS \"Key\", name AS \"Value\" FROM params WHERE kind = ? ORDER BY seqno", kind);
    }

    private Object parameters(Req r) {
        Map<String, Object> flags = r.obj();
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : ALWAYS) out.put(k, lookup(k));
        for (String k : FLAGGED) if (Json.bool(flags.get(k))) out.put(k, lookup(k));
        if (Json.bool(flags.get("Size")))
            out.put("Size", s.query("SELECT from_cts AS \"From\", to_cts AS \"To\" FROM size_groups ORDER BY seqno"));
        if (Json.bool(flags.get("SysConfig")))
            out.put("SysConfig", map("MinCaratForDiscussion", Double.parseDouble(s.setting("MinCaratForDiscussion")),
                    "MinStoneForDiscussion", Integer.parseInt(s.setting("MinStoneForDiscussion")),
                    "TotalminAmountForDeal", Double.parseDouble(s.setting("TotalminAmountForDeal")),
                    "LoadMore", Boolean.parseBoolean(s.setting("LoadMore")),
                    "PageSize", Integer.parseInt(s.setting("PageSize"))));
        return out;
    }

    /** "true" when an update exists; otherwise a text that sorts after "true", as the app routes on only then. */
    private Object latestVersion(Req r) {
        return older(trim(r.p("arg")), s.setting("LatestVersion")) ? "true" : "false";
    }

    static boolean older(String have, String latest) {
        String[] a = have.split("\\."), b = latest.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? lead(a[i]) : 0, y = i < b.length ? lead(b[i]) : 0;
            if (x != y) return x < y;
        }
        return false;
    }

    /** The leading number of a version part ("3-beta" gives 3). */
    private static int lead(String p) {
        String d = p.replaceAll("\\D.*", "");
        return d.isEmpty() ? 0 : Integer.parseInt(d);
    }

    private Object mail(Req r) {
        Map<String, Object> b = r.obj();
        String to = Json.str(b.get("ToEmailId")).trim();
        if (!to.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return kv(false, "Please enter a valid e-mail address.");
        List<String> ids = new ArrayList<>();
        for (String t : tokens(Json.str(b.get("StockIdList")))) {
            Map<String, Object> st = s.stone(t);
            if (st == null) return kv(false, "Unknown stone: " + t);
            ids.add(String.valueOf(st.get("ID")));
        }
        if (ids.isEmpty()) return kv(false, "Please select a stone.");
        s.update("INSERT INTO mail_outbox (username, to_email, subject, body, stock_ids) VALUES (?,?,?,?,?)",
                trim(r.p("userName")), to, Json.str(b.get("Subject")), Json.str(b.get("BodyMessage")), String.join(",", ids));
        return kv(true, "Mail sent successfully.");
    }

}
