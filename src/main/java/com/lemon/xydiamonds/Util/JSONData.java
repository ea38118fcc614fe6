/*
 * Static helpers that read a key from a JSONObject that may be null. A missing key, a JSON null or
 * a value that is not a number becomes a fixed default, so callers need no checks of their own.
 */
package com.lemon.xydiamonds.Util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Null-safe reads from the service's JSON rows. A missing key or a JSON null gives "" (getString),
 * null (getStringOrNull, getValue, getJSONArray) or 0 (getDouble).
 */
public class JSONData {

    public static String getString(JSONObject object, String key) {
        String value = getStringOrNull(object, key);
        return value == null ? "" : value;
    }

    public static String getStringOrNull(JSONObject object, String key) {
        if (object == null || !object.has(key) || object.isNull(key)) {
            return null;
        }
        // Values that are not strings are turned into text. For example, the number 5 gives "5".
        return object.optString(key);
    }

    public static Object getValue(JSONObject object, String key) {
        // A missing key also counts as null here, so the result is null.
        return object == null || object.isNull(key) ? null : object.opt(key);
    }

    public static double getDouble(JSONObject object, String key) {
        if (object == null) {
            return 0;
        }
        // A missing value or one that cannot be read as a number gives the fallback 0. The NaN
        // check below also maps a value that parses to NaN to 0.
        double value = object.optDouble(key, 0);
        return Double.isNaN(value) ? 0 : value;
    }

    public static JSONArray getJSONArray(JSONObject object, String key) {
        return object == null ? null : object.optJSONArray(key);
    }
}
