package com.lemon.xydiamonds.Util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Every value the app keeps between runs: the signed-in user, language, currency and settings,
 * and the reference data fetched from the service (parameters, countries, discounts, volume
 * discount tiers, dollar rate).
 */
public class UserDataPreferences {
    private static final String PREFS = "xydiamonds";
    private static final String USER_NAME = "UserName", USER_ID = "UserId", USER_ROLE = "Role",
            FULL_NAME = "FullName", CART_AMOUNT = "CartAmount", LOGGED_IN = "LoggedIn",
            LANGUAGE = "Language", FINGERPRINT = "FingerprintLogin", INR = "InrCurrency",
            RATE = "ConversionRate", WISHLIST = "WishlistReminder", DISCOUNTS = "Discounts",
            VOLUME = "VolumeDiscount", PARAMETERS = "Parameters", COUNTRIES = "Countries",
            CUSTOMER_KEY = "CustomerKey", REQUEST_CODE = "RequestCode", DAILY_SEEN = "DailySeen",
            FILTER_DATA = "FilterData";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String get(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    private static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** Nothing to store: each setting's getter gives its default until the setting is set. */
    public static void init(Context context) {
    }

    // ---- the signed-in user ----

    /** Keeps the GetUserInfo row: user name and id, role, name and the amount already in the cart. */
    public static void saveUserInfo(Context context, JSONObject info) {
        prefs(context).edit()
                .putString(USER_NAME, JSONData.getStringOrNull(info, USER_NAME))
                .putString(USER_ID, JSONData.getString(info, USER_ID))
                .putString(USER_ROLE, JSONData.getString(info, USER_ROLE))
                .putString(FULL_NAME, JSONData.getString(info, FULL_NAME))
                .putString(CART_AMOUNT, String.valueOf(JSONData.getDouble(info, CART_AMOUNT)))
                .apply();
    }

    public static String getUserName(Context context) {
        return get(context, USER_NAME);
    }

    /** The name signed in with, kept before GetUserInfo asks for the rest. */
    public static void setUserName(Context context, String userName) {
        put(context, USER_NAME, userName);
    }

    public static String getUserId(Context context) {
        return prefs(context).getString(USER_ID, "");
    }

    public static String getUserRole(Context context) {
        return prefs(context).getString(USER_ROLE, "");
    }

    /** Query string naming the user, appended to the parcel requests. */
    public static String getUserParams(Context context) {
        try {
            return "userName=" + URLEncoder.encode(String.valueOf(getUserName(context)), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void setLoggedIn(Context context, boolean loggedIn) {
        prefs(context).edit().putBoolean(LOGGED_IN, loggedIn).apply();
    }

    public static boolean isLoggedIn(Context context) {
        return prefs(context).getBoolean(LOGGED_IN, false);
    }

    /** Signs out: the user's own values go, the device's settings and reference data stay. */
    public static void clearUserData(Context context) {
        prefs(context).edit().remove(USER_NAME).remove(USER_ID).remove(USER_ROLE).remove(FULL_NAME)
                .remove(CART_AMOUNT).remove(LOGGED_IN).remove(DISCOUNTS).remove(CUSTOMER_KEY)
                .remove(FINGERPRINT).apply();
    }

    public static Double getExistingAmount(Context context) {
        return Double.valueOf(prefs(context).getString(CART_AMOUNT, "0"));
    }

    // ---- settings ----

    public static String getLanguage(Context context) {
        return prefs(context).getString(LANGUAGE, "en");
    }

    public static void setLanguage(Context context, String language) {
        put(context, LANGUAGE, language);
    }

    public static boolean isFingerprintLoginEnabled(Context context) {
        return prefs(context).getBoolean(FINGERPRINT, false);
    }

    public static void setFingerprintLoginEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(FINGERPRINT, enabled).apply();
    }

    public static boolean isInrCurrency(Context context) {
        return prefs(context).getBoolean(INR, false);
    }

    public static void setInrCurrency(Context context, boolean inr) {
        prefs(context).edit().putBoolean(INR, inr).apply();
    }

    /** USD to INR rate from GetDollarPrice; 1 until one is fetched. */
    public static double getConversionRate(Context context) {
        return Double.parseDouble(prefs(context).getString(RATE, "1"));
    }

    public static void setConversionRate(Context context, double rate) {
        put(context, RATE, String.valueOf(rate));
    }

    /** The wish-list reminder setting. */
    public static boolean isWishlistEnabled(Context context) {
        return prefs(context).getBoolean(WISHLIST, true);
    }

    public static void setWishlistEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(WISHLIST, enabled).apply();
    }

    // ---- discounts ----

    public static void setDiscounts(Context context, String jsonArray) {
        put(context, DISCOUNTS, jsonArray);
    }

    private static Double discount(Context context, String key) {
        try {
            return new JSONArray(prefs(context).getString(DISCOUNTS, "[]")).getJSONObject(0).getDouble(key);
        } catch (Exception e) {
            return 0.0;
        }
    }

    /** First discount on the online price. */
    public static Double getOnlineDiscount(Context context) {
        return discount(context, "OnlineDiscount");
    }

    /** Second discount, applied after the online one. */
    public static Double getAdditionalDiscount(Context context) {
        return discount(context, "AdditionalDiscount");
    }

    /** Last discount, which callers apply only when it is zero or negative. */
    public static Double getBackDiscount(Context context) {
        return discount(context, "BackDiscount");
    }

    public static void saveVolumeDiscount(Context context, String jsonArray) {
        put(context, VOLUME, jsonArray);
    }

    private static JSONArray volumeTiers(Context context) {
        try {
            return new JSONArray(prefs(context).getString(VOLUME, "[]"));
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    /** Discount percentage of the tier the amount falls in (the higher one on a shared bound); 0 outside every tier. */
    public static double getVolumeDiscount(Context context, double amount) {
        JSONArray tiers = volumeTiers(context);
        JSONObject found = null;
        for (int i = 0; i < tiers.length(); i++) {
            JSONObject tier = tiers.optJSONObject(i);
            if (tier.optDouble("FromAmount") <= amount && amount <= tier.optDouble("ToAmount")
                    && (found == null || tier.optDouble("FromAmount") > found.optDouble("FromAmount"))) {
                found = tier;
            }
        }
        return found == null ? 0 : found.optDouble("Discount");
    }

    /** The next tier above the amount as {its discount percentage, its minimum amount}; null at the top. */
    public static Double[] getNextTierDiscount(Context context, double amount) {
        JSONArray tiers = volumeTiers(context);
        JSONObject next = null;
        for (int i = 0; i < tiers.length(); i++) {
            JSONObject tier = tiers.optJSONObject(i);
            if (tier.optDouble("FromAmount") > amount
                    && (next == null || tier.optDouble("FromAmount") < next.optDouble("FromAmount"))) {
                next = tier;
            }
        }
        return next == null ? null : new Double[]{next.optDouble("Discount"), next.optDouble("FromAmount")};
    }

    // ---- reference data ----

    public static void setParameters(Context context, String json) {
        put(context, PARAMETERS, json);
    }

    public static boolean hasParameters(Context context) {
        return get(context, PARAMETERS) != null;
    }

    private static JSONObject parameters(Context context) {
        try {
            return new JSONObject(prefs(context).getString(PARAMETERS, "{}"));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** A number from the SysConfig parameters; 0 when it is not set. */
    public static double getSettingValue(Context context, String key) {
        JSONObject config = parameters(context).optJSONObject("SysConfig");
        return config == null ? 0 : config.optDouble(key, 0);
    }

    /** The code of the entry named name (spaces aside) in a parameter list such as GirdleThick; null if none. */
    public static String lookupValue(Context context, String list, String name) {
        JSONArray entries = parameters(context).optJSONArray(list);
        for (int i = 0; entries != null && i < entries.length(); i++) {
            JSONObject entry = entries.optJSONObject(i);
            if (entry != null && name.replace(" ", "").equalsIgnoreCase(entry.optString("Value").replace(" ", ""))) {
                return entry.optString("Key");
            }
        }
        return null;
    }

    public static void setCountries(Context context, String jsonArray) {
        put(context, COUNTRIES, jsonArray);
    }

    /** The stored GetCountries reply, or null before the first fetch. */
    public static String getLocation(Context context) {
        return get(context, COUNTRIES);
    }

    public static void setRequestCode(Context context, int code) {
        prefs(context).edit().putInt(REQUEST_CODE, code).apply();
    }

    public static String getCustomerKey(Context context) {
        return prefs(context).getString(CUSTOMER_KEY, "");
    }

    public static void setCustomerKey(Context context, String key) {
        put(context, CUSTOMER_KEY, key);
    }

    /** Records that the stone of the day was shown today. */
    public static void markDailySeen(Context context) {
        put(context, DAILY_SEEN, today());
    }

    public static boolean isDailySeen(Context context) {
        return today().equals(get(context, DAILY_SEEN));
    }

    // ---- the diamond filters ----

    /** The names ("Value") of a GetParameters list. */
    public static ArrayList<String> getOptionList(Context context, String key) {
        ArrayList<String> list = new ArrayList<>();
        JSONArray array = parameters(context).optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optJSONObject(i).optString("Value"));
        }
        return list;
    }

    /** The size groups of GetParameters ("From", "To"): one map a group, with its "from" and "to" carats. */
    public static ArrayList<HashMap<String, String>> getSizeList(Context context) {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        JSONArray array = parameters(context).optJSONArray("Size");
        for (int i = 0; array != null && i < array.length(); i++) {
            HashMap<String, String> size = new HashMap<>();
            size.put("from", array.optJSONObject(i).optString("From"));
            size.put("to", array.optJSONObject(i).optString("To"));
            list.add(size);
        }
        return list;
    }

    /** The country names ("Value") of the stored GetCountries reply. */
    public static ArrayList<String> getCountryList(Context context) {
        ArrayList<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs(context).getString(COUNTRIES, "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optJSONObject(i).optString("Value"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /** Whether the result list loads its next page as it is scrolled to the end (SysConfig LoadMore, on by default). */
    public static boolean isLoadMoreEnabled(Context context) {
        JSONObject config = parameters(context).optJSONObject("SysConfig");
        return config == null || config.optBoolean("LoadMore", true);
    }

    /** No page size is ever stored, so the lists use their own. */
    public static boolean hasCustomPageSize(Context context) {
        return false;
    }

    public static String getFilterData(Context context) {
        return get(context, FILTER_DATA);
    }

    public static void clearFilterPreferences(Context context) {
        prefs(context).edit().remove(FILTER_DATA).apply();
    }

    private static String today() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date());
    }
}
