/*
 * Base for diamond-screen tests. Before each test it stores the "demo" user's record and the
 * reference data fetched from the test server in preferences, starts MainActivity, opens drawer
 * item 1 and waits until the first search has filled the list. Subclasses act on activity and
 * list, get expected numbers from count() queries on the server, and use the dialog helpers. The
 * list and dialogs are measured and laid out by hand so that RecyclerView rows exist to be found
 * and clicked.
 */
package com.lemon.xydiamonds.UserInterface;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.lemon.xydiamonds.AppTestBase;
import com.lemon.xydiamonds.MainActivity;
import com.lemon.xydiamonds.R;
import com.lemon.xydiamonds.Util.JSONParser;
import com.lemon.xydiamonds.Util.UserDataPreferences;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The diamond screen opened from the drawer for "demo", with helpers to act on it. */
public abstract class DiamondScreen extends AppTestBase {
    /**
     * A stone is available when unsold and no hold on it belongs to someone other than demo,
     * either as customer or as K.A.M; names are compared upper case, and COALESCE turns a null
     * kam_username into '', which never equals 'DEMO'.
     */
    static final String AVAILABLE = "soldto IS NULL AND NOT EXISTS (SELECT 1 FROM holds h WHERE h.stock_id = stones.id"
            + " AND UPPER(h.customer) <> 'DEMO' AND UPPER(COALESCE(h.kam_username, '')) <> 'DEMO')";
    protected MainActivity activity;
    protected RecyclerView list;

    /** Signs "demo" in with the reference data the start fetches, then opens the screen from the drawer. */
    @Before
    public void openScreen() throws Exception {
        JSONParser parser = new JSONParser(context());
        String url = server.url() + "/";
        // Index 1 of the request's result is the response body; the first object of its JSON array
        // is the user record.
        UserDataPreferences.saveUserInfo(context(), new JSONArray(parser.makeGetRequest(url + "GetUserInfo?userName=demo")[1]).getJSONObject(0));
        UserDataPreferences.setLoggedIn(context(), true);
        // The POST body asks for each parameter group by name.
        UserDataPreferences.setParameters(context(), parser.makePostRequest(url + "GetParameters?p_Lang=0",
                "{\"FancyColor\":true,\"FancyIntencity\":true,\"FancyOvertone\":true,\"Size\":true,\"SysConfig\":true,"
                        + "\"GirdleThick\":true,\"CuletCondition\":true,\"GirdleCondition\":true,\"Tinge\":true,\"Milky\":true}")[1]);
        UserDataPreferences.setCountries(context(), parser.makeGetRequest(url + "GetCountries")[1]);
        UserDataPreferences.setDiscounts(context(), parser.makeGetRequest(url + "GetDiscounts?userName=demo")[1]);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.selectDrawerItem(1);
        waitFor(() -> activity.findViewById(R.id.diamondRecyclerView) != null);
        list = activity.findViewById(R.id.diamondRecyclerView);
        // The fields are set before this wait, so every test starts with the first page already
        // shown.
        waitForFirstSearch(list);
    }

    /** The rows fill in the background; the list shows once the screen's first search has ended. */
    static void waitForFirstSearch(RecyclerView results) {
        waitFor(() -> results.getAdapter().getItemCount() > 0 && results.getVisibility() == View.VISIBLE);
    }

    static int count(String where, Object... params) {
        // where is appended straight after AVAILABLE, so it must begin with " AND" or be empty;
        // the single row's first column is the count.
        return ((Number) server.query("SELECT COUNT(*) AS n FROM stones WHERE " + AVAILABLE + where, params)
                .get(0).values().iterator().next()).intValue();
    }

    /** What row i of the result list shows. */
    String row(int i) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder is created and bound, so any position can be read, not only laid-out
        // ones; the row's text is its first child TextView.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return ((TextView) ((ViewGroup) holder.itemView).getChildAt(0)).getText().toString();
    }

    void layOut() {
        // An exact 1080 by 1920 measure gives the list a size, so it lays out the rows that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** Opens the filter dialog from the toolbar. */
    Dialog filters() {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_filter, 0);
        return shownFilters();
    }

    /** The filter dialog shown last. */
    static Dialog shownFilters() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from the newest dialog back; btnApply marks a filter dialog, and isShowing
        // skips ones already dismissed.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).findViewById(R.id.btnApply) != null && shown.get(i).isShowing()) {
                return layOut(shown.get(i));
            }
        }
        throw new AssertionError("no filter dialog");
    }

    static Dialog layOut(Dialog dialog) {
        View root = dialog.getWindow().getDecorView();
        // A 4000 by 4000 measure is large enough for the dialog's rows to be laid out.
        root.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 4000, 4000);
        return dialog;
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given text exactly,
     * or null when none does.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void pickDate(Dialog dialog, int field, Calendar date) {
        dialog.findViewById(field).performClick();
        // The click on the date field opened this picker, so it is the latest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, which is what updateDate takes.
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // waitFor with an always-true condition lets work posted by the picker's button run.
        waitFor(() -> true);
    }

    void search(Dialog dialog) {
        dialog.findViewById(R.id.btnApply).performClick();
        // The search is done once the progress bar is hidden.
        waitFor(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
    }
}
