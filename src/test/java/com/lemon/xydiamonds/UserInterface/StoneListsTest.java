/*
 * Checks the drawer's stone lists against the server's tables: cart, watch list, holds and
 * purchased stones. Each test stores a seeded user with saveUser and builds the main screen
 * through signIn. It then opens a drawer position with open, which waits for that fragment's
 * progress bar to go. rows forces a layout pass and turns each laid-out row into one string of its
 * texts, built by texts, so assertions can search it for stone ids or names. pickAllAndPress
 * selects every row and presses an action, and the test then compares the server's rows.
 */
package com.lemon.xydiamonds.UserInterface;

import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cart, watch list, holds and my diamonds, as the drawer opens them for the seed customer "demo". */
public class StoneListsTest extends AppTestBase {

    /** The main screen, signed in as the user, with the stone of the day already seen. */
    static MainActivity signIn(String user) throws Exception {
        // Both preference writes come before buildActivity, because setup runs the activity's
        // creation with whatever is stored at that moment.
        saveUser(user);
        UserDataPreferences.markDailySeen(context());
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void saveUser(String user) throws Exception {
        // The user must exist in users, or get(0) throws IndexOutOfBoundsException. String.valueOf
        // turns whatever type USER_ID comes back as into the string the preferences store.
        Map<String, Object> row = server.query("SELECT user_id, role FROM users WHERE username = ?", user).get(0);
        UserDataPreferences.saveUserInfo(context(), new JSONObject().put("UserName", user)
                .put("UserId", String.valueOf(row.get("USER_ID"))).put("Role", row.get("ROLE")));
        UserDataPreferences.setLoggedIn(context(), true);
    }

    /** Opens a drawer entry and waits until its list has loaded. */
    static Fragment open(MainActivity main, int position) {
        main.selectDrawerItem(position);
        // The fragment is captured into a final local right after the switch, so the wait keeps
        // watching this fragment. It counts as loaded once its progressBar is GONE.
        final Fragment shown = main.currentFragment;
        waitFor(() -> shown.getView() != null && shown.getView().findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return shown;
    }

    /** The rows the list shows, each as its texts joined, after a layout pass. */
    static List<String> rows(RecyclerView list) {
        // A RecyclerView makes no child views until it is measured and laid out. An exact 1000 by
        // 4000 pixel box turns every row that fits in 4000 pixels into a child, so a list taller
        // than that is cut short.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        List<String> rows = new ArrayList<>();
        // Only the laid-out children are read, not the adapter's item count.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }

    private static String texts(View view) {
        // TextView subclasses such as buttons count too. Each text ends with a space so
        // neighbouring texts stay apart, and any other leaf view adds an empty string.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder text = new StringBuilder();
        // The loop condition also checks the type, so a view that is not a ViewGroup skips the
        // loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    private static RecyclerView list(Fragment screen) {
        return screen.getView().findViewById(R.id.recStoneList);
    }

    private static String stoneId(Object stockId) {
        // Maps a stock id, as stored in the cart and purchases rows, to the STONEID text that the
        // rows display.
        return (String) server.query("SELECT stoneid FROM stones WHERE id = ?", stockId).get(0).get("STONEID");
    }

    /** Picks every row and presses the button, then waits until the list has loaded again. */
    private static void pickAllAndPress(Fragment screen, int button) {
        // Select-all marks every row before the action runs. The wait for txtNoResult means this
        // helper only returns once the action has emptied the list, so it fits only actions that
        // remove every row.
        screen.getView().findViewById(R.id.checkboxSelectAll).performClick();
        screen.getView().findViewById(button).performClick();
        waitFor(() -> screen.getView().findViewById(R.id.txtNoResult).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aStoneBoughtFromTheCartLeavesItAndShowsUnderMyDiamonds() throws Exception {
        MainActivity main = signIn("demo");
        // demo's seeded cart holds this one stone, as the size check below confirms.
        Object stock = server.query("SELECT stock_id FROM cart WHERE username = 'demo'").get(0).get("STOCK_ID");
        Fragment cart = open(main, 4);
        assertTrue(cart instanceof CartFragment);
        List<String> shown = rows(list(cart));
        assertEquals(1, shown.size());
        assertTrue(shown.get(0).contains(stoneId(stock)));

        // Confirming empties demo's cart table and records CART as the purchase's source.
        pickAllAndPress(cart, R.id.btnConfirm);
        assertEquals(0, server.query("SELECT * FROM cart WHERE username = 'demo'").size());
        assertEquals("CART", server.query("SELECT source FROM purchases WHERE stock_id = ?", stock).get(0).get("SOURCE"));

        // Position 8 lists the purchased stones, and the joined rows must mention the bought
        // stone's id.
        Fragment mine = open(main, 8);
        assertTrue(String.join("|", rows(list(mine))).contains(stoneId(stock)));
    }

    @Test
    public void removingFromTheWatchListEmptiesIt() throws Exception {
        Fragment track = open(signIn("demo"), 5);
        // The list shows exactly as many rows as demo has watch rows on the server.
        assertEquals(server.query("SELECT * FROM watch WHERE username = 'demo'").size(), rows(list(track)).size());
        pickAllAndPress(track, R.id.btnUpdate);
        assertEquals(0, server.query("SELECT * FROM watch WHERE username = 'demo'").size());
    }

    @Test
    public void releasingAHoldFreesTheStone() throws Exception {
        Fragment holds = open(signIn("demo"), 6);
        // On the holds list the confirm button is hidden, so btnUpdate is the action. The first
        // row's texts include kam.
        assertEquals(View.GONE, holds.getView().findViewById(R.id.btnConfirm).getVisibility());
        assertTrue(rows(list(holds)).get(0).contains("kam"));
        pickAllAndPress(holds, R.id.btnUpdate);
        assertEquals(0, server.query("SELECT * FROM holds WHERE customer = 'demo'").size());
    }

    @Test
    public void releasingAHoldOnTheDetailOfASwipedRowTakesItOffTheList() throws Exception {
        // Gives ruby a hold on stock 1021, shown as ST1021. The final count of 0 requires this to
        // be ruby's only hold.
        server.update("INSERT INTO holds (customer, kam_username, stock_id) VALUES ('ruby', 'kam', 1021)");
        MainActivity main = signIn("ruby");
        Fragment holds = open(main, 6);
        assertTrue(rows(list(holds)).get(0).contains("ST1021"));
        // A right swipe on the row starts the detail screen for a result. Robolectric records the
        // intent without launching it, so the test builds DiamondDetailActivity from the captured
        // intent.
        swipeRight(list(holds).getChildAt(0));
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        DiamondDetailActivity detail = Robolectric.buildActivity(DiamondDetailActivity.class, opened.intent).setup().get();
        // The detail screen shows btnReleaseHold for this stone; clicking it releases the hold and
        // finishes the screen.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btnReleaseHold).getVisibility());
        detail.findViewById(R.id.btnReleaseHold).performClick();
        waitFor(detail::isFinishing);
        assertEquals(0, server.query("SELECT * FROM holds WHERE customer = 'ruby'").size());
        // Hands the detail's result code back to the main screen, as a return from it would. The
        // holds list then reloads and ends empty.
        shadowOf(main).receiveResult(opened.intent, shadowOf(detail).getResultCode(), null);
        waitFor(() -> holds.getView().findViewById(R.id.txtNoResult).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(list(holds)).size());
    }

    @Test
    public void removingAPurchaseMakesTheStoneAvailableAgain() throws Exception {
        // demo's first purchase, read before the screen opens so its stone id can be matched in
        // the rows.
        Object stock = server.query("SELECT stock_id FROM purchases WHERE username = 'demo'").get(0).get("STOCK_ID");
        Fragment mine = open(signIn("demo"), 8);
        assertTrue(String.join("|", rows(list(mine))).contains(stoneId(stock)));
        pickAllAndPress(mine, R.id.btnUpdate);
        // Once the purchase is removed, the stone's soldto must be null again.
        assertEquals(null, server.query("SELECT soldto FROM stones WHERE id = ?", stock).get(0).get("SOLDTO"));
    }

    @Test
    public void anActionWithNothingPickedAsksForAStoneAndSendsNothing() throws Exception {
        Fragment cart = open(signIn("ruby"), 4);
        // With nothing selected, btnUpdate shows the select_stones dialog instead of sending a
        // request, so ruby's single cart row stays.
        cart.getView().findViewById(R.id.btnUpdate).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(context().getString(R.string.select_stones), message.getText().toString());
        assertEquals(1, server.query("SELECT * FROM cart WHERE username = 'ruby'").size());
    }

    @Test
    public void anEmptyListShowsTheNoResultText() throws Exception {
        // ruby has no watch rows, so the loaded list shows txtNoResult and lays out no children.
        Fragment watch = open(signIn("ruby"), 5);
        assertEquals(View.VISIBLE, watch.getView().findViewById(R.id.txtNoResult).getVisibility());
        assertEquals(0, rows(list(watch)).size());
    }
}
