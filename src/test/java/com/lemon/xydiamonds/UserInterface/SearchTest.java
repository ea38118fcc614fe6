/*
 * Exercises SearchActivity's searches by stock id and certificate number against available stones
 * in the service's STONES table. It also covers the mail, cart, watch and empty-selection actions
 * on the result screen, and the back stack. Tests pick stones with server.query, type into the
 * search box through search, and read results by laying out the result list in rows. shown returns
 * the fragment filling search_contentframe, which tells the search screen (SearchFragment) apart
 * from results (SearchDiamondFragment). Messages come either from the latest dialog or from the
 * custom_message view that a result screen adds over the content.
 */
package com.lemon.xydiamonds.UserInterface;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lemon.xydiamonds.AppTestBase;
import com.lemon.xydiamonds.R;
import com.lemon.xydiamonds.Util.UserDataPreferences;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppTestBase {

    /**
     * setup runs the activity through its start, so its views and first fragment exist before a
     * test types anything.
     */
    private SearchActivity open() {
        return Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    private static List<Map<String, Object>> stones(int count) {
        // count is concatenated into the SQL, so it must be a plain number. Ordering by ID makes
        // first and second a fixed pair, matching the order the two-id search is asserted to list.
        return server.query("SELECT ID, STONEID, CERTIFICATENO FROM STONES WHERE AVAILABLESTATUS = 'Available' AND SOLDTO IS NULL ORDER BY ID LIMIT " + count);
    }

    private static Fragment shown(SearchActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.search_contentframe);
    }

    /** Types the text in the search box, taps the button and waits for the answer. */
    private static void search(SearchActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.editText)).setText(text);
        activity.findViewById(R.id.btnSearch).performClick();
        // The wait ends either when results replace the search screen or when a dialog with a
        // message appears, so both hits and failures return.
        waitFor(() -> shown(activity) instanceof SearchDiamondFragment || dialogMessage() != null);
    }

    /** The stone ids the result list shows. */
    private static List<String> rows(SearchActivity activity) {
        RecyclerView list = shown(activity).getView().findViewById(R.id.diamondRecyclerView);
        // The explicit measure and layout make the list bind its rows as child views before they
        // are read. Only rows fitting the 1000 by 5000 box are counted, which is enough for the
        // few stones these tests list.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ids.add(((TextView) list.getChildAt(i).findViewById(R.id.txtStoneId)).getText().toString());
        }
        return ids;
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when there is no dialog or when it lacks the standard message view. search uses
        // that as its not-yet signal.
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    private static void signIn(String name) throws Exception {
        // Copies the user's id and role from USERS into the preferences and marks the user logged
        // in. get(0) throws if no user has that name.
        Map<String, Object> user = server.query("SELECT USER_ID, ROLE FROM USERS WHERE USERNAME = ?", name).get(0);
        UserDataPreferences.saveUserInfo(context(), new JSONObject().put("UserName", name)
                .put("UserId", String.valueOf(user.get("USER_ID"))).put("Role", user.get("ROLE")));
        UserDataPreferences.setLoggedIn(context(), true);
    }

    @Test
    public void searchByOneAndByTwoStockIdsListsExactlyThoseStones() {
        List<Map<String, Object>> stones = stones(2);
        String first = (String) stones.get(0).get("STONEID"), second = (String) stones.get(1).get("STONEID");
        SearchActivity activity = open();
        search(activity, first);
        assertEquals(Arrays.asList(first), rows(activity));

        // Back returns to SearchFragment only after the main looper runs the pending pop.
        activity.onBackPressed();
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof SearchFragment);
        // Two ids separated by a comma and a space list both stones.
        search(activity, first + ", " + second);
        assertEquals(Arrays.asList(first, second), rows(activity));
    }

    @Test
    public void certificateNumberFindsItsStoneAndStoneIdOpensItsDetail() {
        Map<String, Object> stone = stones(1).get(0);
        SearchActivity activity = open();
        // Adds the dashboard form with the stone id and certificate boxes. commitNow shows it at
        // once, so findViewById finds them.
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.search_contentframe, new DashboardSearchFragment()).commitNow();

        ((EditText) activity.findViewById(R.id.etStoneId)).setText((String) stone.get("STONEID"));
        activity.findViewById(R.id.btnStoneSearch).performClick();
        // A stone id search here opens DiamondDetailActivity with the stone's data as a string
        // extra instead of a result list.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DiamondDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("data").contains((String) stone.get("STONEID")));

        ((EditText) activity.findViewById(R.id.etCertiNo)).setText((String) stone.get("CERTIFICATENO"));
        activity.findViewById(R.id.btnCertiSearch).performClick();
        // A certificate number instead shows a result screen listing only its stone.
        waitFor(() -> shown(activity) instanceof SearchDiamondFragment);
        assertEquals(Arrays.asList((String) stone.get("STONEID")), rows(activity));
    }

    @Test
    public void unknownIdShowsNoResultAndAnEmptyQueryNothing() {
        SearchActivity activity = open();
        // With an empty box, the button shows no dialog even after the looper idles.
        activity.findViewById(R.id.btnSearch).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        // An unknown id keeps SearchFragment on screen and reports the miss in a dialog.
        search(activity, "NO-SUCH-STONE");
        assertEquals("No such Stone found.", dialogMessage());
        assertTrue(shown(activity) instanceof SearchFragment);
    }

    @Test
    public void aSearchTheServiceCannotAnswerIsReported() {
        SearchActivity activity = open();
        // With the server stopped the search has to fail. finally restarts it, so later tests
        // still have a service.
        server.stop();
        try {
            search(activity, "ST1001");
        } finally {
            startServer();
        }
        assertEquals("Unable to connect Server.Please try again.", dialogMessage());
    }

    @Test
    public void mailAndCartFromTheResultsReachTheStandIn() throws Exception {
        signIn("demo");
        Map<String, Object> stone = stones(1).get(0);
        String stoneId = (String) stone.get("STONEID");
        SearchActivity activity = open();

        search(activity, stoneId);
        // Tapping the first row selects it, and txtNoOfStone then shows 1.
        rowAt(activity, 0).performClick();
        assertEquals("1", ((TextView) shown(activity).getView().findViewById(R.id.txtNoOfStone)).getText().toString());
        // backLin6 opens the mail dialog for the selected stones.
        shown(activity).getView().findViewById(R.id.backLin6).performClick();
        Dialog mail = ShadowDialog.getLatestDialog();
        ((EditText) mail.findViewById(R.id.etMailAddress)).setText("buyer@example.com");
        ((EditText) mail.findViewById(R.id.etMailSubject)).setText("Stone");
        ((EditText) mail.findViewById(R.id.etMailMessage)).setText("Have a look");
        mail.findViewById(R.id.btnMailOk).performClick();
        waitFor(() -> !server.query("SELECT * FROM MAIL_OUTBOX WHERE TO_EMAIL = ?", "buyer@example.com").isEmpty());
        // STOCK_IDS holds the stone's numeric ID, not its STONEID.
        assertEquals(String.valueOf(stone.get("ID")),
                server.query("SELECT STOCK_IDS FROM MAIL_OUTBOX WHERE TO_EMAIL = ?", "buyer@example.com").get(0).get("STOCK_IDS"));

        // After the mail the search screen returns, so a fresh search is needed before the cart
        // action.
        waitFor(() -> shown(activity) instanceof SearchFragment);
        search(activity, stoneId);
        rowAt(activity, 0).performClick();
        // backLin2 puts the selected stone in the cart.
        shown(activity).getView().findViewById(R.id.backLin2).performClick();
        waitFor(() -> !server.query("SELECT * FROM CART WHERE STOCK_ID = ?", stone.get("ID")).isEmpty());

        // once in the cart, the stone is refused on the phone and not sent again
        waitFor(() -> shown(activity) instanceof SearchFragment);
        search(activity, stoneId);
        rowAt(activity, 0).performClick();
        shown(activity).getView().findViewById(R.id.backLin2).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(1, server.query("SELECT * FROM CART WHERE STOCK_ID = ?", stone.get("ID")).size());
        // The refusal appears on the result screen's own message view, which lastMessage reads.
        assertTrue(lastMessage(activity).contains("already in your Cart"));
    }

    @Test
    public void aRecreatedSearchScreenStillClosesOnBack() {
        // recreate rebuilds the activity as after a configuration change. One back-stack entry
        // remains, and a single back press finishes the activity.
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().recreate().get();
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withNoStoneSelectedTheActionsAskForOne() throws Exception {
        // kam's result screen loads customers into spClient, which this test needs.
        signIn("kam");
        SearchActivity activity = open();
        search(activity, (String) stones(1).get(0).get("STONEID"));
        // The stones the search returned, kept as the searchArray argument, are reused below to
        // build result screens directly.
        String found = shown(activity).getArguments().getString("searchArray");
        activity.onBackPressed();
        shadowOf(activity.getMainLooper()).idle();

        // results left before the K.A.M's customers come get them late
        SearchableSpinner late = results(activity, found).getView().findViewById(R.id.spClient);
        // Pops the first result screen before its customers arrive. The wait then shows that the
        // late answer still fills the popped screen's spinner.
        activity.onBackPressed();
        activity.getSupportFragmentManager().executePendingTransactions();
        waitFor(() -> late.getAdapter() != null);

        SearchDiamondFragment shown = results(activity, found);
        SearchableSpinner customers = shown.getView().findViewById(R.id.spClient);
        waitFor(() -> customers.getAdapter() != null);
        // Picks Demo Customer, then waits until customerId differs from the signed-in user's id,
        // which shows the pick took effect.
        customers.setSelection(((ArrayAdapter<String>) customers.getAdapter()).getPosition("Demo Customer"));
        waitFor(() -> !shown.customerId.equals(UserDataPreferences.getUserId(context())));
        // The latest dialog now. Every action below must leave it the latest, so none of them
        // opens a new dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // share and hold before any pick, then each action once the one stone picked is put back
        for (int[] actions : new int[][]{{R.id.backLin7, R.id.backLin8}, {R.id.backLin1, R.id.backLin5, R.id.backLin6, R.id.backLin7, R.id.backLin8}}) {
            for (int action : actions) {
                shown.getView().findViewById(action).performClick();
                shadowOf(activity.getMainLooper()).idle();
                assertEquals("Please select Diamond\nMessage", lastMessage(activity));
                assertSame(dialog, ShadowDialog.getLatestDialog());
            }
            // Two taps select and then deselect the first row, so each round starts with no stone
            // picked.
            rowAt(activity, 0).performClick();
            rowAt(activity, 0).performClick();
        }
        // No action started an activity either.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aStoneWithoutAnInCartValueIsTrackedAndPutInTheCart() throws Exception {
        signIn("demo");
        // A stone that is in neither CART nor WATCH, so both adds show up as new rows.
        Map<String, Object> stone = server.query("SELECT ID, STONEID FROM STONES WHERE AVAILABLESTATUS = 'Available' AND SOLDTO IS NULL"
                + " AND ID NOT IN (SELECT STOCK_ID FROM CART) AND ID NOT IN (SELECT STOCK_ID FROM WATCH) ORDER BY ID DESC LIMIT 1").get(0);
        SearchActivity activity = open();
        search(activity, (String) stone.get("STONEID"));
        JSONArray found = new JSONArray(shown(activity).getArguments().getString("searchArray"));
        // a stone whose row comes without its InCart value counts as not yet in either list
        found.getJSONObject(0).remove("InCart");
        // backLin3 adds to the watch list and backLin2 to the cart. Each round rebuilds the result
        // screen from the edited array, then waits for the row and for the return to search.
        for (String list : new String[]{"WATCH", "CART"}) {
            results(activity, found.toString());
            rowAt(activity, 0).performClick();
            shown(activity).getView().findViewById(list.equals("CART") ? R.id.backLin2 : R.id.backLin3).performClick();
            waitFor(() -> !server.query("SELECT * FROM " + list + " WHERE STOCK_ID = ?", stone.get("ID")).isEmpty());
            waitFor(() -> shown(activity) instanceof SearchFragment);
        }
    }

    /** Shows the stones on a result screen put on the back stack, as a search with hits does. */
    private static SearchDiamondFragment results(SearchActivity activity, String stones) {
        SearchDiamondFragment fragment = new SearchDiamondFragment();
        Bundle arguments = new Bundle();
        arguments.putString("searchArray", stones);
        fragment.setArguments(arguments);
        // The back-stack entry lets back return to the search screen. executePendingTransactions
        // creates the fragment's view before it is returned.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.search_contentframe, fragment)
                .addToBackStack("SearchDiamonds").commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        return fragment;
    }

    /** Each result screen lays its own message over the content; the last one is on top. */
    private static String lastMessage(SearchActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Scanning from the last child finds the topmost message. An empty string means no result
        // screen added one.
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            if (content.getChildAt(i).getId() == R.id.custom_message) {
                return ((TextView) content.getChildAt(i)).getText().toString();
            }
        }
        return "";
    }

    /**
     * rows is called only for its layout pass, so a child exists at index. index counts visible
     * children.
     */
    private static android.view.View rowAt(SearchActivity activity, int index) {
        rows(activity);
        return ((RecyclerView) shown(activity).getView().findViewById(R.id.diamondRecyclerView)).getChildAt(index);
    }
}
