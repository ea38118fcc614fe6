package com.lemon.xydiamonds.UserInterface;

import android.app.Dialog;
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
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The diamond screen opened from the drawer, searching the stand-in's stones. */
public class DiamondFragmentTest extends AppTestBase {
    static final String AVAILABLE = "soldto IS NULL AND NOT EXISTS (SELECT 1 FROM holds h WHERE h.stock_id = stones.id"
            + " AND UPPER(h.customer) <> 'DEMO' AND UPPER(COALESCE(h.kam_username, '')) <> 'DEMO')";
    MainActivity activity;
    RecyclerView list;

    /** Signs "demo" in with the reference data the start fetches, then opens the screen from the drawer. */
    @Before
    public void openScreen() throws Exception {
        JSONParser parser = new JSONParser(context());
        String url = server.url() + "/";
        UserDataPreferences.saveUserInfo(context(), new JSONArray(parser.makeGetRequest(url + "GetUserInfo?userName=demo")[1]).getJSONObject(0));
        UserDataPreferences.setLoggedIn(context(), true);
        UserDataPreferences.setParameters(context(), parser.makePostRequest(url + "GetParameters?p_Lang=0",
                "{\"FancyColor\":true,\"FancyIntencity\":true,\"FancyOvertone\":true,\"Size\":true,\"SysConfig\":true,"
                        + "\"GirdleThick\":true,\"CuletCondition\":true,\"GirdleCondition\":true,\"Tinge\":true,\"Milky\":true}")[1]);
        UserDataPreferences.setCountries(context(), parser.makeGetRequest(url + "GetCountries")[1]);
        UserDataPreferences.setDiscounts(context(), parser.makeGetRequest(url + "GetDiscounts?userName=demo")[1]);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.selectDrawerItem(1);
        waitFor(() -> activity.findViewById(R.id.diamondRecyclerView) != null);
        list = activity.findViewById(R.id.diamondRecyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
    }

    static int count(String where, Object... params) {
        return ((Number) server.query("SELECT COUNT(*) AS n FROM stones WHERE " + AVAILABLE + where, params)
                .get(0).values().iterator().next()).intValue();
    }

    /** What row i of the result list shows. */
    String row(int i) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return ((TextView) ((ViewGroup) holder.itemView).getChildAt(0)).getText().toString();
    }

    void layOut() {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** Opens the filter dialog from the toolbar. */
    Dialog filters() {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_filter, 0);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.btnApply) != null && dialog.isShowing()) {
                View root = dialog.getWindow().getDecorView();
                root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, 1080, 1920);
                return dialog;
            }
        }
        throw new AssertionError("no filter dialog");
    }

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

    void search(Dialog dialog) {
        dialog.findViewById(R.id.btnApply).performClick();
        waitFor(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
    }

    @Test
    public void searchWithTwoCriteriaListsTheMatchingStones() {
        Dialog dialog = filters();
        withText(dialog.findViewById(R.id.shapeRecyclerView), "Round").performClick();
        ((EditText) dialog.findViewById(R.id.etFrom_Size)).setText("0.5");
        search(dialog);
        int expected = count(" AND shape = ? AND size >= ?", "Round", 0.5);
        assertTrue(expected > 0);
        assertEquals(expected, list.getAdapter().getItemCount());
        for (int i = 0; i < expected; i++) {
            assertTrue(row(i), row(i).contains("Round"));
        }
        assertTrue(((TextView) activity.findViewById(R.id.filterData)).getText().toString().contains("Round"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        assertEquals(20, list.getAdapter().getItemCount());
        list.scrollToPosition(19);
        layOut();
        list.fling(0, 8000);
        int all = count("");
        waitFor(() -> list.getAdapter().getItemCount() == all);
    }

    @Test
    public void aTabNarrowsTheListToItsStatus() {
        activity.findViewById(R.id.frontLin2).performClick();
        int canOffer = count(" AND canbargain");
        waitFor(() -> list.getAdapter().getItemCount() == canOffer);
    }

    @Test
    public void pickingTwoStonesShowsTheirTotals() throws Exception {
        List<Double> sizes = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            layOut();
            list.getChildAt(i).performClick();
            for (Map<String, Object> m : server.query("SELECT size FROM stones WHERE stoneid = ?", row(i).split(" ")[0])) {
                sizes.add(((Number) m.get("SIZE")).doubleValue());
            }
        }
        assertEquals("2", ((TextView) activity.findViewById(R.id.txtNoOfStone)).getText().toString());
        assertEquals(String.format("%.2f", sizes.get(0) + sizes.get(1)),
                ((TextView) activity.findViewById(R.id.txtTotalCarat)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.txtTotalAmount)).getText().toString().startsWith("$"));
    }

    @Test
    public void resetClearsTheFilters() {
        Dialog dialog = filters();
        withText(dialog.findViewById(R.id.shapeRecyclerView), "Pear").performClick();
        search(dialog);
        assertEquals(count(" AND shape = ?", "Pear"), list.getAdapter().getItemCount());
        dialog = filters();
        withText(dialog.findViewById(R.id.shapeRecyclerView), "Pear").performClick();
        dialog.findViewById(R.id.btnReset).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertTrue(withText(dialog.findViewById(R.id.shapeRecyclerView), "Pear").isSelected() == false);
    }

    @Test
    public void aServerErrorShowsTheErrorMessage() {
        System.setProperty("xydiamonds.server", "http://127.0.0.1:1");
        try {
            activity.findViewById(R.id.frontLin1).performClick();
            waitFor(() -> activity.findViewById(R.id.txtNoResult).getVisibility() == View.VISIBLE);
        } finally {
            System.setProperty("xydiamonds.server", server.url());
        }
        assertEquals("No record(s) found.\nTap here to retry", ((TextView) activity.findViewById(R.id.txtNoResult)).getText().toString());
        assertEquals(View.GONE, list.getVisibility());
    }
}
