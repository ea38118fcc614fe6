/*
 * Robolectric tests that drive the diamond search screen opened by DiamondScreen and compare what
 * it lists with counts run directly on the test server's stones table. Filters are picked in the
 * filter dialog and applied with search. The adapter's item count is then checked against count()
 * with the matching SQL clause. Paging, tabs, pick totals, the tour and the unreachable-server
 * path are checked by waiting until the list or a view reaches the expected state.
 */
package com.lemon.xydiamonds.UserInterface;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search, paging, tabs, totals, reset and the error path of the diamond screen. */
public class DiamondFragmentTest extends DiamondScreen {

    @Test
    public void searchWithTwoCriteriaListsTheMatchingStones() {
        // filters() lays the dialog out, so the shape RecyclerView already has child rows that
        // withText can find and click.
        Dialog dialog = filters();
        withText(dialog.findViewById(R.id.shapeRecyclerView), "Round").performClick();
        ((EditText) dialog.findViewById(R.id.etFrom_Size)).setText("0.5");
        search(dialog);
        // count() adds this clause after AVAILABLE, so only unsold stones not held for another
        // customer are counted; the check that it is above zero keeps the test from passing on an
        // empty result.
        int expected = count(" AND shape = ? AND size >= ?", "Round", 0.5);
        assertTrue(expected > 0);
        assertEquals(expected, list.getAdapter().getItemCount());
        // row(i) binds a fresh holder for each position, so rows that are off screen are checked
        // too.
        for (int i = 0; i < expected; i++) {
            assertTrue(row(i), row(i).contains("Round"));
        }
        // The filter summary above the list must name the chosen shape.
        assertTrue(((TextView) activity.findViewById(R.id.filterData)).getText().toString().contains("Round"));
    }

    @Test
    public void pickedNamesAddUpAndUploadDatesCompareAsDates() {
        Dialog dialog = filters();
        // Two values per filter, so the selection reaches the server as an IN list rather than a
        // single value.
        String[] shapes = {"Pear", "Round"}, clarities = {"VS1", "FL"};
        // The dialog is laid out again before each lookup, so withText searches measured rows.
        for (String shape : shapes) withText(layOut(dialog).findViewById(R.id.shapeRecyclerView), shape).performClick();
        search(dialog);
        assertEquals(count(" AND shape IN ('Pear', 'Round')"), list.getAdapter().getItemCount());

        dialog = filters();
        // The expected count below has only the clarity clause, so clicking the same two shapes in
        // the reopened dialog must clear them.
        for (String shape : shapes) withText(layOut(dialog).findViewById(R.id.shapeRecyclerView), shape).performClick();
        // The clarity section has to be opened before its rows can be clicked.
        dialog.findViewById(R.id.layoutClarity).performClick();
        for (String clarity : clarities) withText(layOut(dialog).findViewById(R.id.clarityRecyclerView), clarity).performClick();
        search(dialog);
        assertEquals(count(" AND clarity IN ('VS1', 'FL')"), list.getAdapter().getItemCount());

        dialog = filters();
        // Clicking the clarities again clears them, which leaves the date range as the only
        // filter.
        for (String clarity : clarities) withText(layOut(dialog).findViewById(R.id.clarityRecyclerView), clarity).performClick();
        // from lands on day 9 two months back and to on day 10 one month back, so both ends are in
        // the past and about a month apart.
        Calendar from = Calendar.getInstance(), to = Calendar.getInstance();
        from.add(Calendar.MONTH, -2);
        from.set(Calendar.DAY_OF_MONTH, 9);
        to.add(Calendar.MONTH, -1);
        to.set(Calendar.DAY_OF_MONTH, 10);
        pickDate(dialog, R.id.btFromDate, from);
        pickDate(dialog, R.id.btToDate, to);
        search(dialog);
        // java.sql.Date parameters make BETWEEN compare dates rather than text.
        int uploaded = count(" AND uploaddate BETWEEN ? AND ?", new java.sql.Date(from.getTimeInMillis()), new java.sql.Date(to.getTimeInMillis()));
        assertTrue(uploaded > 0);
        assertEquals(uploaded, list.getAdapter().getItemCount());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        // The first page holds 20 rows.
        assertEquals(20, list.getAdapter().getItemCount());
        // Scrolling to the last loaded row and laying out makes that row's holder exist; the fling
        // then drives the list's scroll handling past the end.
        list.scrollToPosition(19);
        layOut();
        list.fling(0, 8000);
        int all = count("");
        // The target is every available stone, so each further page must arrive.
        waitFor(() -> list.getAdapter().getItemCount() == all);
    }

    @Test
    public void aTabNarrowsTheListToItsStatus() {
        // The frontLin2 tab keeps only stones whose canbargain flag is true.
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
            // The stone id is the first word of the row text; the size comes back under the
            // upper-case key SIZE.
            for (Map<String, Object> m : server.query("SELECT size FROM stones WHERE stoneid = ?", row(i).split(" ")[0])) {
                sizes.add(((Number) m.get("SIZE")).doubleValue());
            }
        }
        assertEquals("2", ((TextView) activity.findViewById(R.id.txtNoOfStone)).getText().toString());
        // Sizes are summed and formatted to two decimals, e.g. 0.5 and 1.25 give "1.75".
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
    public void theTourShowsTheListSteps() {
        // The tour's first step shows after a delay, so the main looper is idled for one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AlertDialog step = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Click to select Diamond.", shadowOf(step).getMessage().toString());
        // The positive button moves the tour to its next step, which the following idle lets show.
        step.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        step = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Swipe from left to right to view Diamond Details.", shadowOf(step).getMessage().toString());
    }

    @Test
    public void aServerErrorShowsTheErrorMessage() {
        // Port 1 on the loopback address refuses connections; the finally block restores the test
        // server's address for later tests.
        System.setProperty("xydiamonds.server", "http://127.0.0.1:1");
        try {
            // The frontLin1 tab starts a new search, which fails against that address.
            activity.findViewById(R.id.frontLin1).performClick();
            waitFor(() -> activity.findViewById(R.id.txtNoResult).getVisibility() == View.VISIBLE);
        } finally {
            System.setProperty("xydiamonds.server", server.url());
        }
        assertEquals("No record(s) found.\nTap here to retry", ((TextView) activity.findViewById(R.id.txtNoResult)).getText().toString());
        // The list is hidden while the retry text shows.
        assertEquals(View.GONE, list.getVisibility());
    }
}
