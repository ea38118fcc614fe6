/*
 * Exercises the stone detail screen and the screens that act on chosen stones (compare, offer and
 * deal), and checks the server's tables after each action. open runs GetStones from a bare
 * activity, waits for the detail intent it starts for a result, and builds DiamondDetailActivity
 * from that intent. stoneRows fetches stone JSON straight from the server for screens that take it
 * as an extra. saveUser from StoneListsTest sets which stored user acts: demo, or kam for holds.
 */
package com.lemon.xydiamonds.UserInterface;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.lemon.xydiamonds.AppTestBase;
import com.lemon.xydiamonds.AsynkTask.GetStones;
import com.lemon.xydiamonds.R;
import com.lemon.xydiamonds.Util.JSONParser;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.lemon.xydiamonds.UserInterface.StoneListsTest.saveUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DiamondActionsTest extends AppTestBase {

    /**
     * The same single-value read as in the other tests, returned as an int.
     */
    private static int count(String sql, Object... params) {
        return ((Number) server.query(sql, params).get(0).values().iterator().next()).intValue();
    }

    /** Runs GetStones for a stone id from a screen and opens the detail screen it starts. */
    private static DiamondDetailActivity open(String stoneId, boolean fromHold) {
        // A plain AppCompatActivity serves as the screen that GetStones starts the detail from.
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The third and fourth arguments are always opposite: !fromHold, then fromHold.
        new GetStones(host, stoneId, !fromHold, fromHold).execute();
        // The detail is started for a result, so it is looked for among the intents started for a
        // result.
        waitFor(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(DiamondDetailActivity.class, intent).setup().get();
    }

    private static String stoneRows(String where) throws Exception {
        // Calls the GetStones endpoint directly with a URL-encoded where clause, %20 for each
        // space, for example id IN (1004,1005). Element 1 of the returned array is parsed as JSON,
        // and only its rows array is kept.
        return new JSONObject(new JSONParser(context()).makeGetRequest(server.url()
                + "/GetStones?page=1&rows=10&forUserName=demo&strWhere=" + where)[1]).getJSONArray("rows").toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void detailFromGetStonesPutsTheStoneInTheCartOnce() throws Exception {
        saveUser("demo");
        DiamondDetailActivity detail = open("ST1001", false);
        String shown = ((TextView) detail.findViewById(R.id.txtStoneDetails)).getText().toString();
        // The details begin with stock id, location and shape, one per line; on failure the
        // message shows the whole text.
        assertTrue(shown, shown.startsWith("Stock Id : ST1001\nLocation : India\nShape : Round"));
        click(detail, R.id.btnCertificate);
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(KgWebView.class.getName(), web.getComponent().getClassName());
        // Certificate opens KgWebView on a URL ending in cert-ST1001.png; Images passes a JSON
        // array whose first address ends in ST1001.png.
        assertTrue(web.getStringExtra("url").endsWith("cert-ST1001.png"));
        click(detail, R.id.btnImages);
        assertTrue(new org.json.JSONArray(shadowOf(detail).getNextStartedActivity().getStringExtra("imageurl")).getString(0).endsWith("ST1001.png"));

        click(detail, R.id.btnCart);
        // Stone ST1001 is stored under stock_id 1001, so the cart row is looked up by that number.
        waitFor(() -> count("SELECT COUNT(*) FROM cart WHERE username = 'demo' AND stock_id = 1001") == 1);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("added to your cart"));
        // The detail screen sets result code 3 for its caller after the cart add.
        assertEquals(3, shadowOf(detail).getResultCode());

        // A second press adds nothing: the toast is already there without any wait, and the cart
        // still holds one row for 1001.
        click(detail, R.id.btnCart);
        assertEquals("This stone is already in your Cart", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count("SELECT COUNT(*) FROM cart WHERE stock_id = 1001"));
    }

    @Test
    public void anUnknownStoneIdShowsNoSuchStone() {
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new GetStones(host, "NO'SUCH").execute();
        // Only an appcompat AlertDialog that is showing ends the wait, so the progress dialog
        // shown during the request is not taken for the answer.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("No such Stone found.", message.getText().toString());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void aKamTracksHoldsAndReleasesAStone() throws Exception {
        // kam's detail opens with fromHold true. Track adds a watch row, Hold adds a holds row
        // under kam_username, and Release removes every hold on 1002 and closes the screen.
        saveUser("kam");
        DiamondDetailActivity detail = open("ST1002", true);
        click(detail, R.id.btnTrack);
        waitFor(() -> count("SELECT COUNT(*) FROM watch WHERE username = 'kam' AND stock_id = 1002") == 1);
        click(detail, R.id.btnHold);
        waitFor(() -> count("SELECT COUNT(*) FROM holds WHERE kam_username = 'kam' AND stock_id = 1002") == 1);
        click(detail, R.id.btnReleaseHold);
        waitFor(detail::isFinishing);
        assertEquals(0, count("SELECT COUNT(*) FROM holds WHERE stock_id = 1002"));
    }

    @Test
    public void mailRefusesABadAddressAndConfirmBuysTheStone() throws Exception {
        saveUser("demo");
        DiamondDetailActivity detail = open("ST1003", false);
        click(detail, R.id.btnMail);
        Dialog mail = ShadowDialog.getLatestDialog();
        ((EditText) mail.findViewById(R.id.etMailAddress)).setText("buyer@nowhere");
        ((EditText) mail.findViewById(R.id.etMailSubject)).setText("A stone");
        ((EditText) mail.findViewById(R.id.etMailMessage)).setText("Have a look");
        mail.findViewById(R.id.btnMailOk).performClick();
        // 'buyer@nowhere' is refused with a toast, and the dialog stays open for a corrected
        // address.
        assertEquals("Please enter valid Email Address.", ShadowToast.getTextOfLatestToast());
        ((EditText) mail.findViewById(R.id.etMailAddress)).setText("buyer@example.com");
        mail.findViewById(R.id.btnMailOk).performClick();
        waitFor(() -> !mail.isShowing());
        // The mail row records the stone by its number, '1003', not by its ST id.
        assertEquals("1003", server.query("SELECT stock_ids FROM mail_outbox WHERE to_email = 'buyer@example.com'").get(0).get("STOCK_IDS"));

        click(detail, R.id.btnConfirm);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(detail::isFinishing);
        assertEquals("demo", server.query("SELECT soldto FROM stones WHERE id = 1003").get(0).get("SOLDTO"));
        assertEquals(1, count("SELECT COUNT(*) FROM purchases WHERE username = 'demo' AND stock_id = 1003"));
    }

    @Test
    public void compareShowsThePickedStonesSideBySide() throws Exception {
        // Stones 1004 and 1005 are passed as a JSON rows array in the data extra.
        Intent intent = new Intent(context(), DiamondCompareActivity.class).putExtra("data", stoneRows("id%20IN%20(1004,1005)"));
        DiamondCompareActivity compare = Robolectric.buildActivity(DiamondCompareActivity.class, intent).setup().get();
        TableLayout table = compare.findViewById(R.id.tableCompare);
        TableRow first = (TableRow) table.getChildAt(0);
        // Row 0 holds a label cell followed by one cell per stone, so two stones make 3 cells.
        assertEquals(3, first.getChildCount());
        assertEquals("ST1004", ((TextView) first.getChildAt(1)).getText().toString());
        assertEquals("ST1005", ((TextView) first.getChildAt(2)).getText().toString());
        // Row 12 must show the first stone's value with two decimals and a percent sign.
        assertEquals("-26.00 %", ((TextView) ((TableRow) table.getChildAt(12)).getChildAt(1)).getText().toString());
    }

    @Test
    public void anOfferNeedsADiscountForEveryStone() throws Exception {
        saveUser("demo");
        Intent intent = new Intent(context(), OfferActivity.class).putExtra("data", stoneRows("id%20IN%20(1009,1013)"));
        OfferActivity offer = Robolectric.buildActivity(OfferActivity.class, intent).setup().get();
        EditText[] fields = new EditText[2];
        // Walks offerContainer's children and keeps the first two EditTexts, one per stone: i
        // counts children, f counts fields found.
        for (int i = 0, f = 0; f < 2; i++) {
            if (((android.view.ViewGroup) offer.findViewById(R.id.offerContainer)).getChildAt(i) instanceof EditText) {
                fields[f++] = (EditText) ((android.view.ViewGroup) offer.findViewById(R.id.offerContainer)).getChildAt(i);
            }
        }
        fields[0].setText("-25");
        click(offer, R.id.btnSendOffer);
        // With only one of the two discounts filled in, the offer is refused.
        assertEquals("Please enter your offer discount for every stone.", ShadowToast.getTextOfLatestToast());
        fields[1].setText("-12");
        click(offer, R.id.btnSendOffer);
        waitFor(offer::isFinishing);
        // The screen sets result code 1 after sending, and the offer row for 1009 must carry the
        // -25 typed in.
        assertEquals(1, shadowOf(offer).getResultCode());
        assertEquals(-25.0, ((Number) server.query("SELECT discount FROM offers WHERE username = 'demo' AND stock_id = 1009").get(0).get("DISCOUNT")).doubleValue(), 0.001);
        // One Pending row is expected per stone sent.
        assertEquals(2, count("SELECT COUNT(*) FROM offers WHERE username = 'demo' AND status = 'Pending'"));
    }

    @Test
    public void aDealRequestOpensADealOnTheStones() throws Exception {
        saveUser("demo");
        // stockId lists the stone numbers, separated by commas. dealPrice is the rap price less
        // the discount: 5400 less 30% is 3780. The amount line is carats times price: 1.9 × 3780
        // gives $7182.00.
        Intent intent = new Intent(context(), DealActivity.class).putExtra("dealPcs", 2).putExtra("dealCts", 1.9)
                .putExtra("dealRapPrice", 5400.0).putExtra("dealDiscount", -30.0).putExtra("dealPrice", 3780.0)
                .putExtra("stockId", "1016,1017");
        DealActivity deal = Robolectric.buildActivity(DealActivity.class, intent).setup().get();
        assertEquals("Amount : $7182.00", ((TextView) deal.findViewById(R.id.txtDealAmount)).getText().toString());
        ((EditText) deal.findViewById(R.id.etDealDiscount)).setText("-35");
        click(deal, R.id.btnSendDeal);
        waitFor(deal::isFinishing);
        // The screen sets result code 2 after sending.
        assertEquals(2, shadowOf(deal).getResultCode());
        Object id = server.query("SELECT deal_id FROM deals WHERE username = 'demo' AND deal_discount = -35 AND deal_price = 3510").get(0).get("DEAL_ID");
        // Both stones listed in stockId must be linked to the new deal.
        assertEquals(2, count("SELECT COUNT(*) FROM deal_stones WHERE deal_id = ?", id));
    }
}
