/*
 * Tests of the actions on stones picked in the search results: cart, hold, watch, confirm, mail,
 * compare, offer and deal. Each test picks rows by stone id, taps a bottom button (backLin1 to
 * backLin8) and then checks the server's tables through n() and the screen's message view. Actions
 * that change what is available must make the screen search again. That is detected as a new
 * GetSearchResult entry in requests_log, after which waitForReload checks that the picks were
 * cleared. Screens started for a result are built with Robolectric, and their result code is
 * handed back through receiveResult.
 */
package com.lemon.xydiamonds.UserInterface;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lemon.xydiamonds.MainActivity;
import com.lemon.xydiamonds.R;
import com.lemon.xydiamonds.Util.UserDataPreferences;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The actions on stones picked in the diamond search results, through the screen's own buttons. */
public class DiamondListActionsTest extends DiamondScreen {

    /**
     * Runs a query that returns one row and gives its first column as a long, as for a COUNT(*).
     */
    private static long n(String sql, Object... params) {
        return ((Number) server.query(sql, params).get(0).values().iterator().next()).longValue();
    }

    /** Taps the rows of the stones, as a user picks them. */
    private void pick(String... stoneIds) {
        for (String id : stoneIds) {
            rowView(id).performClick();
        }
    }

    /** The laid-out row of the stone. */
    private View rowView(String stoneId) {
        // Walks the rows from position 0 until one starts with the id plus a space; the space
        // keeps "ST1001" from matching "ST10010".
        int i = 0;
        while (!row(i).startsWith(stoneId + " ")) i++;
        // Scrolling and laying out makes a view holder exist at position i, so its itemView can be
        // clicked.
        list.scrollToPosition(i);
        layOut();
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
    }

    private String message() {
        return ((TextView) activity.findViewById(R.id.custom_message)).getText().toString();
    }

    /** The list searched again and the picks were cleared. */
    private void waitForReload(long before) {
        // Both a new search request and a hidden progress bar are needed, so the reload has
        // finished before the pick count is read.
        waitFor(() -> searches() > before
                && activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals("0", ((TextView) activity.findViewById(R.id.txtNoOfStone)).getText().toString());
    }

    private long searches() {
        // Each search the screen makes is logged once as GetSearchResult, so a rising count means
        // a new search.
        return n("SELECT COUNT(*) FROM requests_log WHERE method = 'GetSearchResult'");
    }

    @Test
    public void theCartTakesPickedStonesOnce() {
        // The count is taken before the tap, so the reload that follows the cart addition is seen.
        long before = searches();
        pick("ST1001", "ST1002");
        tap(R.id.backLin2);
        // The cart post runs in the background, so the test waits for both rows to appear.
        waitFor(() -> n("SELECT COUNT(*) FROM cart WHERE username = 'demo' AND stock_id IN (1001, 1002)") == 2);
        waitForReload(before);
        assertTrue(message(), message().startsWith("Addition to Cart does not Confirm your buy."));

        // Picking a stone already in the cart is refused, and the cart keeps a single row for it.
        pick("ST1001");
        tap(R.id.backLin2);
        assertEquals("Some of the selected stone(s) are already in your Cart\nYou can't add stone(s) to the Cart", message());
        assertEquals(1, n("SELECT COUNT(*) FROM cart WHERE stock_id = 1001"));
    }

    @Test
    public void aKamWatchesAndHoldsStonesForThePickedCustomer() throws Exception {
        // Switches the signed-in user to a K.A.M and rebuilds MainActivity, so the screen is
        // created for that role.
        UserDataPreferences.saveUserInfo(context(), new JSONObject().put("UserName", "kam").put("UserId", "201").put("Role", "K.A.M"));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Spinner dashboardCustomers = activity.findViewById(R.id.spClient);
        waitFor(() -> dashboardCustomers.getAdapter() != null); // the dashboard's customers have come
        activity.selectDrawerItem(1);
        // list is assigned inside the lambda, so the helpers work on the new activity's list.
        waitFor(() -> (list = activity.findViewById(R.id.diamondRecyclerView)) != null);
        Spinner customers = activity.findViewById(R.id.spClient);
        waitFor(() -> customers.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        pick("ST1006");
        // backLin8 holds stones; with no customer chosen it only shows a toast.
        tap(R.id.backLin8);
        assertEquals("Select Customer", ShadowToast.getTextOfLatestToast());

        // Chooses the customer by its position in the spinner's ArrayAdapter.
        customers.setSelection(((ArrayAdapter<String>) customers.getAdapter()).getPosition("Demo Customer"));
        waitFor(() -> true); // lets the spinner report the choice
        long before = searches();
        tap(R.id.backLin8);
        // The hold is stored under the chosen customer, demo, and the K.A.M's username.
        waitFor(() -> n("SELECT COUNT(*) FROM holds WHERE customer = 'demo' AND kam_username = 'kam' AND stock_id = 1006") == 1);
        waitForReload(before);
        assertEquals("1 stone(s) put on hold for demo.", message());

        pick("ST1008");
        // backLin3 adds to the watch list, which is stored under the chosen customer's username.
        tap(R.id.backLin3);
        waitFor(() -> n("SELECT COUNT(*) FROM watch WHERE username = 'demo' AND stock_id = 1008") == 1);
        waitFor(() -> message().equals("1 stone(s) added to your watch list."));
    }

    @Test
    public void confirmingBuysTheStoneAndItLeavesTheResults() {
        pick("ST1014");
        // backLin1 opens a confirmation dialog; nothing is bought until its positive button is
        // pressed.
        tap(R.id.backLin1);
        long before = searches();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // source 'RESULT' marks a purchase made from the result list.
        waitFor(() -> n("SELECT COUNT(*) FROM purchases WHERE username = 'demo' AND stock_id = 1014 AND source = 'RESULT'") == 1);
        waitForReload(before);
        assertEquals("Success\n1 stone(s) confirmed.", message());
        // The bought stone must be gone from every row of the reloaded list.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            assertFalse(row(i).startsWith("ST1014 "));
        }
    }

    @Test
    public void aStoneBoughtOnTheDetailOfASwipedRowLeavesTheResults() {
        // the stone of the day opens by itself first
        waitFor(() -> UserDataPreferences.isDailySeen(activity));
        // A right swipe on the row opens its detail screen for a result, with request code 3.
        swipeRight(rowView("ST1016"));
        // the swipe's own detail, started after the stone of the day's
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null
                && shadowOf(activity).peekNextStartedActivityForResult().requestCode == 3);
        // Taking the started activity off the queue gives the intent to build the detail screen
        // with.
        IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(3, opened.requestCode);
        DiamondDetailActivity detail = Robolectric.buildActivity(DiamondDetailActivity.class, opened.intent).setup().get();
        detail.findViewById(R.id.btnConfirm).performClick();
        // button1 is the positive button of the confirmation dialog.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        waitFor(detail::isFinishing);
        long before = searches();
        // Handing the detail screen's result code back is what makes the list search again.
        shadowOf(activity).receiveResult(opened.intent, shadowOf(detail).getResultCode(), null);
        waitForReload(before);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            assertFalse(row(i).startsWith("ST1016 "));
        }
    }

    @Test
    public void mailRefusesABadAddressThenSendsThePickedStones() {
        pick("ST1019", "ST1020");
        // backLin6 opens the mail dialog for the picked stones.
        tap(R.id.backLin6);
        Dialog mail = ShadowDialog.getLatestDialog();
        ((EditText) mail.findViewById(R.id.etMailAddress)).setText("buyer@nowhere");
        ((EditText) mail.findViewById(R.id.etMailSubject)).setText("Two stones");
        ((EditText) mail.findViewById(R.id.etMailMessage)).setText("Have a look");
        // "buyer@nowhere" is refused with a message, and the dialog stays open for a correction.
        mail.findViewById(R.id.btnMailOk).performClick();
        assertEquals("Please enter valid Email Address.\nMessage", message());
        assertTrue(mail.isShowing());

        ((EditText) mail.findViewById(R.id.etMailAddress)).setText("buyer@example.com");
        mail.findViewById(R.id.btnMailOk).performClick();
        waitFor(() -> !mail.isShowing());
        // The picked stones are stored comma-joined as numeric ids, without the "ST" prefix.
        assertEquals("1019,1020", server.query("SELECT stock_ids FROM mail_outbox WHERE to_email = 'buyer@example.com'").get(0).get("STOCK_IDS"));
        assertEquals("Email successfully sent", message());
    }

    @Test
    public void compareOpensWithThePickedStones() throws Exception {
        pick("ST1004", "ST1005");
        // backLin4 starts the compare screen; its data extra is a JSON array of the picked stones
        // in pick order.
        tap(R.id.backLin4);
        Intent compare = shadowOf(activity).getNextStartedActivity();
        assertEquals(DiamondCompareActivity.class.getName(), compare.getComponent().getClassName());
        JSONArray data = new JSONArray(compare.getStringExtra("data"));
        assertEquals("ST1004 ST1005", data.getJSONObject(0).get("stoneid") + " " + data.getJSONObject(1).get("stoneid"));
    }

    @Test
    public void aBargainStoneOpensTheOfferScreenAndItsResultReloads() {
        pick("ST1013");
        // backLin5 with a single bargain stone opens OfferActivity with request code 1 and the
        // stone's JSON in the data extra.
        tap(R.id.backLin5);
        IntentForResult offer = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(OfferActivity.class.getName(), offer.intent.getComponent().getClassName());
        assertEquals(1, offer.requestCode);
        assertTrue(offer.intent.getStringExtra("data").contains("\"ST1013\""));
        long before = searches();
        // Result code 1 from the offer screen makes the list search again.
        shadowOf(activity).receiveResult(offer.intent, 1, null);
        waitForReload(before);
    }

    @Test
    public void twoStonesOverTheMinimumsMakeADealRequest() {
        pick("ST1017", "ST1018");
        // The same button with two stones over the deal minimums opens DealActivity instead, with
        // request code 2 and a comma list of stock ids.
        tap(R.id.backLin5);
        IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2, asked.requestCode);
        assertEquals("1017,1018", asked.intent.getStringExtra("stockId"));
        DealActivity deal = Robolectric.buildActivity(DealActivity.class, asked.intent).setup().get();
        ((EditText) deal.findViewById(R.id.etDealDiscount)).setText("-40");
        deal.findViewById(R.id.btnSendDeal).performClick();
        waitFor(deal::isFinishing);
        Object id = server.query("SELECT deal_id FROM deals WHERE username = 'demo' AND deal_discount = -40").get(0).get("DEAL_ID");
        // Both picked stones must be linked to that deal.
        assertEquals(2, n("SELECT COUNT(*) FROM deal_stones WHERE deal_id = ? AND stock_id IN (1017, 1018)", id));
        long before = searches();
        shadowOf(activity).receiveResult(asked.intent, shadowOf(deal).getResultCode(), null);
        waitForReload(before);
    }
}
