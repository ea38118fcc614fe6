/*
 * Static helpers used across the screens: connectivity checks, toasts and alerts, a cached loading
 * footer, filling string lists from JSON arrays, splitting text, and formatting dates, decimals,
 * discounts and prices. Only stoneDetails and loadingView hold state, and every caller shares them
 * through these static fields. The price text also reads the currency choice and rate from
 * UserDataPreferences.
 */
package com.lemon.xydiamonds.Util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.lemon.xydiamonds.R;

import org.json.JSONArray;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/** Helpers shared by the screens: network state, alerts, formatting and list filling. */
public class AppConstant {
    /** Text summary of the last stone GetStones fetched. */
    public static String stoneDetails = "";
    /**
     * One cached footer, rebuilt whenever a different context asks for it.
     */
    private static View loadingView;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showAlert(Context context, String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public static void showNoInternetMessage(Context context) {
        Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
    }

    public static void showServerError(Context context) {
        Toast.makeText(context, R.string.server_error, Toast.LENGTH_LONG).show();
    }

    /** The title for an action bar. */
    public static CharSequence getStyledTitle(String title, Context context) {
        return title;
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (manager != null && view != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** The "loading" footer of the paged lists: the same view on every call from one screen. */
    public static View getLoadingView(Context context) {
        // A context other than the cached view's own builds a new footer, so a view from another
        // screen is not handed out.
        if (loadingView == null || loadingView.getContext() != context) {
            LinearLayout footer = new LinearLayout(context);
            footer.setGravity(Gravity.CENTER);
            footer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            footer.addView(new ProgressBar(context));
            loadingView = footer;
        }
        return loadingView;
    }

    /** Replaces the list's items with the array's elements as JSON text. */
    public static void fillList(JSONArray array, ArrayList<String> list) {
        // Clearing first means a load that returns an empty array also empties the list.
        list.clear();
        appendToList(array, list);
    }

    public static void appendToList(JSONArray array, ArrayList<String> list) {
        for (int i = 0; i < array.length(); i++) {
            // Each element becomes its own JSON text; a JSON null element becomes the text "null".
            list.add(array.opt(i).toString());
        }
    }

    public static ArrayList<String> splitToList(String text, String separator) {
        ArrayList<String> list = new ArrayList<>();
        // A null or blank text yields an empty list rather than one empty part.
        if (text != null && !text.trim().isEmpty()) {
            // The separator is matched literally, not as a regex; example: "a, b," split on ","
            // gives [a, b], since parts are trimmed and split drops the trailing empty one.
            for (String part : Arrays.asList(text.split(java.util.regex.Pattern.quote(separator)))) {
                list.add(part.trim());
            }
        }
        return list;
    }

    /** A service date ("/Date(ms)/" or "yyyy-MM-dd...") as dd-MM-yyyy; "" stays "". */
    public static String formatDate(String raw) {
        if (raw == null || raw.isEmpty()) {
            return "";
        }
        try {
            // The milliseconds sit between "/Date(" (6 characters) and the closing ")/"; a value
            // with more after the digits fails parseLong and is returned unchanged.
            if (raw.startsWith("/Date(")) {
                return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date(Long.parseLong(raw.substring(6, raw.length() - 2))));
            }
            // Parsing reads only a leading yyyy-MM-dd, so any time part after it is ignored; text
            // that does not parse is returned as it came.
            return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(raw));
        } catch (Exception e) {
            return raw;
        }
    }

    /** A number with two decimals, rounded half-up. */
    public static String formatDecimal(Double value) {
        // new BigDecimal(double) takes the exact binary value, so 2.675, stored just below,
        // becomes 2.67, while 4000 becomes 4000.00.
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String formatDiscount(Object value) {
        // Null or empty gives ""; a numeric value gains two decimals and " %", e.g. "-12.5"
        // becomes "-12.50 %".
        if (value == null || value.toString().isEmpty()) {
            return "";
        }
        try {
            return formatDecimal(Double.valueOf(value.toString())) + " %";
        } catch (NumberFormatException e) {
            // Text that is not a number is shown as it came.
            return value.toString();
        }
    }

    /** Writes a dollar amount in the chosen currency: as rupees at the stored rate when INR is on. */
    public static void setPriceText(Context context, TextView textView, double dollars) {
        if (UserDataPreferences.isInrCurrency(context)) {
            // Example: 1000 dollars at a stored rate of 80 shows "₹80000.00".
            textView.setText("\u20b9" + formatDecimal(dollars * UserDataPreferences.getConversionRate(context)));
        } else {
            textView.setText("$" + formatDecimal(dollars));
        }
    }

    /** Marks a tab as the chosen one. */
    public static void applyTabEffect(Context context, View tab) {
        tab.setSelected(true);
    }

    /** Applies the language to the app's resources, as SplashActivity.setLocale does. */
    public static void setLocale(Context context, String lang) {
        android.content.res.Resources res = context.getResources();
        android.content.res.Configuration conf = res.getConfiguration();
        // Changes the resources' configuration in place, so later lookups through these resources
        // use the new language.
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, res.getDisplayMetrics());
    }

    public static void expand(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /** Hides the view. */
    public static void collapse(View view) {
        view.setVisibility(View.GONE);
    }
}
