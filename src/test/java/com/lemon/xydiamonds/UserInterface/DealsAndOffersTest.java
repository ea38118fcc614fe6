/*
 * Drives the deal and offer screens opened from MainActivity's drawer and checks each action
 * against the server's database. The actions covered are listing and filtering deals, loading more
 * deals at the end of the list, sending an offer request on a deal, buying a deal, buying chosen
 * offers, and the stone of the day shown at launch. Signing in, opening a drawer position and
 * reading list rows use helpers from StoneListsTest. Expected counts come from SQL run on the
 * server rather than fixed numbers.
 */
package com.lemon.xydiamonds.UserInterface;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lemon.xydiamonds.AppTestBase;
import com.lemon.xydiamonds.MainActivity;
import com.lemon.xydiamonds.R;
import com.lemon.xydiamonds.Util.UserDataPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static com.lemon.xydiamonds.UserInterface.StoneListsTest.open;
import static com.lemon.xydiamonds.UserInterface.StoneListsTest.rows;
import static com.lemon.xydiamonds.UserInterface.StoneListsTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Deals, offers and the stone of the day. */
public class DealsAndOffersTest extends AppTestBase {

    /**
     * Reads the first column of the first row of a single-value query such as COUNT(*), whatever
     * the column is called, and works with any numeric type the database returns.
     */
    private static long count(String sql, Object... params) {
        return ((Number) server.query(sql, params).get(0).values().iterator().next()).longValue();
    }

    private static RecyclerView deals(Fragment screen) {
        return screen.getView().findViewById(R.id.recKGDealRecyclerView);
    }

    /** Presses a button of the deal screen and waits for the first page it loads. */
    private static void pressAndWait(Fragment screen, int button) {
        screen.getView().findViewById(button).performClick();
        // The progress bar turning GONE marks that the request started by the button has finished.
        waitFor(() -> screen.getView().findViewById(R.id.progressBar).getVisibility() == View.GONE);
    }

    /** Shows the open deals, picks the first and gives its id (the row reads "Deal <id>, ..."). */
    private static int pickFirstOpenDeal(Fragment screen) {
        pressAndWait(screen, R.id.btnUnderOffer);
        // The first row's text is read before the click, because the deal id is taken from it.
        String row = rows(deals(screen)).get(0);
        deals(screen).getChildAt(0).performClick();
        // Keeps the digits after 'Deal ', so 'Deal 42, Open' gives 42; trim drops stray spaces
        // before parsing.
        return Integer.parseInt(row.replaceAll("^Deal (\\d+),.*", "$1").trim());
    }

    @Test
    public void dealsAreListedAndFilteredByStatus() throws Exception {
        // Drawer position 9 opens the deal list; with no filter pressed it shows every deal of the
        // user.
        Fragment screen = open(signIn("demo"), 9);
        assertEquals(count("SELECT COUNT(*) FROM deals WHERE username = 'demo'"), rows(deals(screen)).size());
        pressAndWait(screen, R.id.btnClose);
        // With the Close filter, the row count must match the closed deals, and the rows read
        // 'Closed' although the column value is 'Close'.
        assertEquals(count("SELECT COUNT(*) FROM deals WHERE username = 'demo' AND status = 'Close'"), rows(deals(screen)).size());
        assertTrue(rows(deals(screen)).get(0).contains("Closed"));
        pressAndWait(screen, R.id.btnUnderOffer);
        assertEquals(count("SELECT COUNT(*) FROM deals WHERE username = 'demo' AND status = 'Open'"), rows(deals(screen)).size());
    }

    @Test
    public void theSecondPageLoadsAtTheEndOfTheList() throws Exception {
        // Sixteen extra deals for ruby push the total past the first page of 15.
        for (int i = 0; i < 16; i++) {
            server.update("INSERT INTO deals (username, status, deal_amount) VALUES ('ruby', 'Open', ?)", 1000 + i);
        }
        long total = count("SELECT COUNT(*) FROM deals WHERE username = 'ruby'");
        KGDealFragment screen = (KGDealFragment) open(signIn("ruby"), 9);
        // Only the first page, 15 items, is loaded when the screen opens.
        assertEquals(15, screen.adapterWrapper.getItemCount());
        rows(deals(screen));
        deals(screen).smoothScrollBy(0, 100);
        // Scrolling toward the end loads the rest; the wait ends once the adapter holds every deal
        // ruby has, or fails after 20 seconds.
        waitFor(() -> screen.adapterWrapper.getItemCount() == total);
    }

    @Test
    public void anOfferRequestOnAChosenDealIsStored() throws Exception {
        Fragment screen = open(signIn("ruby"), 9);
        int dealId = pickFirstOpenDeal(screen);
        rows(deals(screen));
        ((EditText) deals(screen).getChildAt(0).findViewById(R.id.etRequestDiscount)).setText("-7.5");
        // Counting before the click lets the wait below detect one new request, whatever rows
        // earlier tests left.
        long before = count("SELECT COUNT(*) FROM deal_requests");
        screen.getView().findViewById(R.id.btnUpdate).performClick();
        waitFor(() -> count("SELECT COUNT(*) FROM deal_requests") > before);
        // The newest request for this deal, by highest id, must carry -7.5, the discount typed in.
        assertEquals(-7.5, ((Number) server.query("SELECT discount FROM deal_requests WHERE deal_id = ? ORDER BY id DESC",
                dealId).get(0).get("DISCOUNT")).doubleValue(), 0.001);
    }

    @Test
    public void buyingADealClosesIt() throws Exception {
        Fragment screen = open(signIn("demo"), 9);
        int dealId = pickFirstOpenDeal(screen);
        screen.getView().findViewById(R.id.btnConfirm).performClick();
        // Confirm asks first, and only the dialog's positive button sends the purchase.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> count("SELECT COUNT(*) FROM deals WHERE deal_id = ? AND status = 'Close'", dealId) == 1);
        // Each stone of the closed deal is expected to appear as one purchase by demo with source
        // DEAL.
        assertEquals(count("SELECT COUNT(*) FROM deal_stones WHERE deal_id = ?", dealId),
                count("SELECT COUNT(*) FROM purchases WHERE source = 'DEAL' AND username = 'demo'"));
    }

    @Test
    public void theStoneOfTheDayOpensItsDetailOnceADay() throws Exception {
        // Saves demo as the stored user before MainActivity starts, because the daily check runs
        // at launch.
        StoneListsTest.saveUser("demo");
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // isDailySeen turning true marks that the launch check ran, and the detail intent it
        // started is then taken.
        waitFor(() -> UserDataPreferences.isDailySeen(context()));
        Intent detail = shadowOf(first).getNextStartedActivity();
        assertEquals(DiamondDetailActivity.class.getName(), detail.getComponent().getClassName());
        String sod = (String) server.query("SELECT stoneid FROM stones WHERE issod").get(0).get("STONEID");
        // The detail screen gets the stone as JSON with a rows array, whose first row must be the
        // stone flagged issod.
        assertEquals(sod, new JSONObject(detail.getStringExtra("data")).getJSONArray("rows").getJSONObject(0).getString("stoneid"));

        // Counting GetSOD entries in the server's request log shows whether the second launch asks
        // again.
        long asked = count("SELECT COUNT(*) FROM requests_log WHERE method = 'GetSOD'");
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With a condition that is already true, waitFor still idles the main looper once, so
        // anything the launch posted runs.
        waitFor(() -> true);
        assertNull(shadowOf(second).getNextStartedActivity());
        // An unchanged count means the second launch made no GetSOD request, since the day's stone
        // had already been seen.
        assertEquals(asked, count("SELECT COUNT(*) FROM requests_log WHERE method = 'GetSOD'"));

        // Drawer position 11 still opens the stone of the day on demand after it has been seen.
        second.selectDrawerItem(11);
        waitFor(() -> shadowOf(second).peekNextStartedActivity() != null);
        assertEquals(DiamondDetailActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutAStoneOfTheDayTheDrawerEntrySaysSo() throws Exception {
        MainActivity main = signIn("demo");
        // Clearing every issod flag leaves the server with no stone of the day.
        server.update("UPDATE stones SET issod = FALSE WHERE issod");
        try {
            main.selectDrawerItem(11);
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            assertEquals("No Details Found", message.getText().toString());
            assertNull(shadowOf(main).getNextStartedActivity());
        } finally {
            // Restores a single flag, on the lowest-id stone whose comment is 'Stone of the day'.
            server.update("UPDATE stones SET issod = TRUE WHERE id = (SELECT MIN(id) FROM stones WHERE comments = 'Stone of the day')");
        }
    }

    @Test
    public void confirmingChosenOffersBuysThem() throws Exception {
        // Position 10 opens the offers list, which is expected to show every offer of demo not yet
        // Purchased.
        Fragment screen = open(signIn("demo"), 10);
        long offers = count("SELECT COUNT(*) FROM offers WHERE username = 'demo' AND status <> 'Purchased'");
        assertEquals(offers, rows((RecyclerView) screen.getView().findViewById(R.id.recKGOfferRecyclerView)).size());
        // Select all, then confirm; txtNoResult becomes visible once the list has emptied.
        screen.getView().findViewById(R.id.checkboxSelectAll).performClick();
        screen.getView().findViewById(R.id.btnConfirm).performClick();
        waitFor(() -> screen.getView().findViewById(R.id.txtNoResult).getVisibility() == View.VISIBLE);
        assertEquals(offers, count("SELECT COUNT(*) FROM purchases WHERE source = 'OFFER' AND username = 'demo'"));
    }
}
