/*
 * Exercises WishlistFragment inside MainActivity for the seeded customer demo and for the account
 * kam, comparing the adapter with the server's searches table. Before every test, openWishList
 * signs demo in through the preferences, marks the tour seen and opens drawer position 7, leaving
 * activity and list pointing at the loaded screen. Tests switch between the All and Active tabs,
 * load a second page by scrolling, and swipe a row to delete it. Others open a wish into
 * DiamondFragment or save a new one through the diamond screen's dialogs. Wishes a test adds are
 * removed again, either by the delete under test or in a finally block, so the seeded counts hold
 * for the other tests.
 */
package com.lemon.xydiamonds.UserInterface;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lemon.xydiamonds.AppTestBase;
import com.lemon.xydiamonds.MainActivity;
import com.lemon.xydiamonds.R;
import com.lemon.xydiamonds.Util.JSONParser;
import com.lemon.xydiamonds.Util.UserDataPreferences;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import recycler.MaterialShowcaseView;

import java.time.Duration;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WishlistFragmentTest extends AppTestBase {
    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void openWishList() {
        // Writes the session straight into the xydiamonds preferences with commit, which stores it
        // synchronously, before the activity is built.
        context().getSharedPreferences("xydiamonds", 0).edit().putString("UserName", "demo")
                .putString("Role", "Customer").putBoolean("LoggedIn", true).commit();
        // the tour has been seen, so no dialog covers the list
        context().getSharedPreferences("material_showcaseview_prefs", 0).edit().putBoolean("wish", true).commit();
        // a saved state, so the main screen opens no first screen of its own
        activity = Robolectric.buildActivity(MainActivity.class).setup(new Bundle()).get();
        // Position 7 opens the wish list; rows() relies on this when it casts the shown fragment
        // to WishlistFragment.
        activity.selectDrawerItem(7);
        shadowOf(Looper.getMainLooper()).idle();
        list = activity.findViewById(R.id.wishlistRecyclerView);
        // A load ends either with rows shown or with the no-result text, so either visibility ends
        // the wait.
        waitFor(() -> list.getVisibility() == View.VISIBLE || text(R.id.txtNoResult).getVisibility() == View.VISIBLE);
    }

    /** The demo user's wishes in the stand-in: all, or those still open. */
    private static long wishes(boolean openOnly) {
        // Open wishes are those whose demand_to is today or later. COUNT(*) is aliased N and read
        // through Number as a long.
        return ((Number) server.query("SELECT COUNT(*) N FROM searches WHERE username = 'demo' AND kind = 'WISH'"
                + (openOnly ? " AND demand_to >= CURRENT_DATE" : "")).get(0).get("N")).longValue();
    }

    private static void addWish(String name) {
        // demand_from and demand_to are both today, so an added wish counts as open as well as
        // under all.
        server.update("INSERT INTO searches (username, kind, name, criteria, demand_from, demand_to)"
                + " VALUES ('demo', 'WISH', ?, '{}', CURRENT_DATE, CURRENT_DATE)", name);
    }

    private int rows() {
        // Counts the adapter's items, which include rows that are not laid out, unlike the
        // children of list.
        return ((WishlistFragment) shown()).adapter.getItemCount();
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_contentframe);
    }

    private TextView text(int id) {
        return activity.findViewById(id);
    }

    private View firstRow(int id) {
        // The first laid-out row; list must point at the RecyclerView currently shown.
        return list.getChildAt(0).findViewById(id);
    }

    @Test
    public void listsTheWishesByStatusAndPagesOnScroll() {
        long all = wishes(false);
        // The seed holds at least one wish whose demand has passed, so All lists more than Active.
        assertTrue(all > wishes(true));
        assertEquals(all, rows());
        assertEquals("Large emerald", ((TextView) firstRow(R.id.txtName)).getText().toString());
        // Switching to Active reloads the list with only the open wishes.
        text(R.id.txtWishListActive).performClick();
        waitFor(() -> rows() == wishes(true));
        // 45 more wishes: 40 are listed, the rest once the list is scrolled to its end
        for (int i = 0; i < 45; i++) {
            addWish("More " + i);
        }
        try {
            // Back on All, the first page holds 40 rows. Scrolling to row 39 and letting 5 s pass
            // loads the next page, for all + 45 in total.
            text(R.id.txtWishListAll).performClick();
            waitFor(() -> rows() == 40);
            list.smoothScrollToPosition(39);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            waitFor(() -> rows() == all + 45);
        } finally {
            server.update("DELETE FROM searches WHERE name LIKE 'More %'");
        }
    }

    @Test
    public void openingAWishFillsTheDiamondScreenWithItsSearch() throws Exception {
        // the girdle names the wish shows go back to their codes through the stored parameters
        UserDataPreferences.setParameters(context(), new JSONParser(context())
                .makePostRequest(server.url() + "/GetParameters", "{\"GirdleThick\":true}")[1]);
        // Clicking the first wish, Large emerald, swaps in DiamondFragment with the wish's search
        // passed as a JSON string argument.
        firstRow(R.id.linWishListMain).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown() instanceof DiamondFragment);
        JSONObject search = new JSONObject(shown().getArguments().getString("wishListSearchData"));
        assertEquals("Emerald", search.getString("Shape"));
        assertEquals("MED", search.getString("strGIRDLE_THICK_FROM"));
        assertEquals("THK", search.getString("strGIRDLE_THICK_TO"));
    }

    @Test
    public void aConfirmedDeleteRemovesTheWishFromTheServiceAndTheList() {
        addWish("Old demand");
        text(R.id.txtWishListAll).performClick();
        waitFor(() -> rows() == wishes(false));
        long before = wishes(false);
        // The wish just added heads the All list.
        assertEquals("Old demand", ((TextView) firstRow(R.id.txtName)).getText().toString());
        // swiped from the right edge, the row pulls out its delete button
        View row = list.getChildAt(0);
        // All the events share the down time t. Ten moves 10 ms apart each pull the touch 30 px
        // further left, from width − 10 to width − 310, and the up lands there at t + 110.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.getWidth() - 10, 20, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, row.getWidth() - 10 - i * 30, 20, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, row.getWidth() - 310, 20, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After a second of idling, the delete button's container ends inside the row, so the
        // button can be clicked.
        assertTrue(((View) firstRow(R.id.imageView_Delete).getParent()).getRight() <= row.getWidth());
        firstRow(R.id.imageView_Delete).performClick();
        // The delete first asks for confirmation; only the positive button sends it.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the reload fills the rows in the background before it shows them
        waitFor(() -> wishes(false) == before - 1 && rows() == before - 1 && list.getVisibility() == View.VISIBLE);
        // With Old demand gone, the seeded first wish is first again.
        assertEquals("Large emerald", ((TextView) firstRow(R.id.txtName)).getText().toString());
    }

    @Test
    public void theTourShowsOnceTheListIsLaidOut() {
        // Clears every tour's seen flag, including the wish flag set in openWishList, so the tour
        // shows when the list opens again.
        MaterialShowcaseView.resetAll(context());
        activity.selectDrawerItem(7);
        waitFor(() -> {
            // the tour waits for its configured delay
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        assertEquals("Swipe from left to right to view Diamond Details.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aKamListsTheWishesOfTheCustomerPicked() {
        // Switches the stored user to kam with role K.A.M; LoggedIn stays true from openWishList.
        context().getSharedPreferences("xydiamonds", 0).edit().putString("UserName", "kam").putString("Role", "K.A.M").commit();
        activity.selectDrawerItem(7);
        // left for Deals before its customers come, the wish list gets them late
        activity.selectDrawerItem(9);
        shadowOf(Looper.getMainLooper()).idle();
        activity.selectDrawerItem(7);
        shadowOf(Looper.getMainLooper()).idle();
        SearchableSpinner customers = activity.findViewById(R.id.spClient);
        // by itself a K.A.M sees the wishes of all its customers
        waitFor(() -> customers.getAdapter() != null && rows() > wishes(false));
        // Picking Demo Customer by its adapter position narrows the list to demo's wishes.
        customers.setSelection(((ArrayAdapter<String>) customers.getAdapter()).getPosition("Demo Customer"));
        waitFor(() -> rows() == wishes(false));
        try {
            // the customers come late to the wish list left behind, and to the new one
            makeAWish("For a customer");
            waitFor(() -> ((SearchableSpinner) activity.findViewById(R.id.spClient)).getAdapter() != null);
            // A second of idling runs any late customer deliveries for both wish lists before the
            // finally block cleans up.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        } finally {
            server.update("DELETE FROM searches WHERE name = 'For a customer'");
        }
    }

    @Test
    public void aKamLoadsTheSecondPageOfTheCustomerPicked() {
        // 44 more wishes give Demo Customer 46: 40 on the first page, 6 on the second
        for (int i = 0; i < 44; i++) {
            addWish("More " + i);
        }
        try {
            // The wishes are added before the switch to kam, so kam's first load already sees
            // them.
            context().getSharedPreferences("xydiamonds", 0).edit().putString("UserName", "kam").putString("Role", "K.A.M").commit();
            activity.selectDrawerItem(7);
            shadowOf(Looper.getMainLooper()).idle();
            SearchableSpinner customers = activity.findViewById(R.id.spClient);
            // Reselecting position 7 builds a new view, so list is read again from the activity
            // for the scroll below.
            list = activity.findViewById(R.id.wishlistRecyclerView);
            // Before any customer is picked, kam's first page is already full at 40 rows.
            waitFor(() -> customers.getAdapter() != null && rows() == 40);
            customers.setSelection(((ArrayAdapter<String>) customers.getAdapter()).getPosition("Demo Customer"));
            shadowOf(Looper.getMainLooper()).idle();
            // Picking Demo Customer reloads the first page: 40 of its 46 wishes.
            waitFor(() -> list.getVisibility() == View.VISIBLE && rows() == 40);
            list.smoothScrollToPosition(39);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            waitFor(() -> rows() == 46);
        } finally {
            server.update("DELETE FROM searches WHERE name LIKE 'More %'");
        }
    }

    /** Makes a wish from the list through the diamond screen; the wish saved there shows a new wish list. */
    private void makeAWish(String name) {
        text(R.id.txtMakeWish).performClick();
        waitFor(() -> shown() instanceof DiamondFragment && shown().getView() != null);
        // The filters dialog holds the wish name field and the save button.
        Dialog filters = DiamondScreen.shownFilters();
        ((EditText) filters.findViewById(R.id.etAddWishListName)).setText(name);
        filters.findViewById(R.id.btnSaveWishList).performClick();
        // Saving opens a second dialog for the demand dates and the pieces.
        Dialog add = ShadowDialog.getLatestDialog();
        Calendar date = Calendar.getInstance();
        // The from-date is a year ahead and the to-date 15 days after it, so the range runs
        // forward and both dates lie in the future.
        date.add(Calendar.YEAR, 1);
        DiamondScreen.pickDate(add, R.id.etWishlistFrDate, date);
        date.add(Calendar.DAY_OF_MONTH, 15);
        DiamondScreen.pickDate(add, R.id.etWishlistTooDate, date);
        ((EditText) add.findViewById(R.id.etWishlistPieces)).setText("1");
        add.findViewById(R.id.btnAddWishListOk).performClick();
        // OK saves the wish and brings back a WishlistFragment with a view.
        waitFor(() -> shown() instanceof WishlistFragment && shown().getView() != null);
    }

    @Test
    public void makeAWishAfterASavedWishOpensTheDiamondScreenToAddOne() {
        try {
            // the new wish list is put on the back stack
            makeAWish("Saved first");
            // On that second list, Make wish must open the diamond screen again with isAddWishList
            // set.
            text(R.id.txtMakeWish).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(shown() instanceof DiamondFragment);
            assertTrue(shown().getArguments().getBoolean("isAddWishList"));
        } finally {
            server.update("DELETE FROM searches WHERE name = 'Saved first'");
        }
    }

    @Test
    public void aFailedLoadOffersARetry() {
        // With the server stopped, the All reload fails, leaving the no-result text shown and no
        // rows.
        server.stop();
        try {
            text(R.id.txtWishListAll).performClick();
            waitFor(() -> text(R.id.txtNoResult).getVisibility() == View.VISIBLE);
            assertEquals(0, rows());
        } finally {
            // Restarted in finally so the retry below and later tests can reach it.
            startServer();
        }
        // Tapping the no-result text retries the load, which now returns all of demo's wishes.
        text(R.id.txtNoResult).performClick();
        waitFor(() -> rows() == wishes(false));
    }
}
