/*
 * Drives the diamond screen's filter dialog to save, load, update and delete searches and to store
 * wish lists, then checks each result on screen and in the service's searches table through
 * server.query. The tests rely on helpers inherited from DiamondScreen (filters, search, layOut,
 * withText, count, list, waitFor, pickDate). savedTab and pick wrap the saved-search tab, and
 * stored reads rows back by kind and name. addWishDialog is shared state: a test must assign it
 * before it calls the two-argument pickDate, which reads it.
 */
package com.lemon.xydiamonds.UserInterface;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lemon.xydiamonds.R;
import com.lemon.xydiamonds.customcontroll.FloatLabel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Saved searches and wish lists made from the diamond screen's filters. */
public class SavedSearchTest extends DiamondScreen {

    /**
     * Rows of the searches table that match both kind and name. The tests use SAVED for saved
     * searches and WISH for wish lists, and an empty list means nothing of that name is stored
     * yet. Both values are bound as parameters, so names with spaces or an ampersand match
     * literally.
     */
    List<Map<String, Object>> stored(String kind, String name) {
        return server.query("SELECT * FROM searches WHERE kind = ? AND name = ?", kind, name);
    }

    /**
     * Waits until the tab's recycler view shows its Add New row, so later lookups see the loaded
     * list and not an empty one. It returns layOut(dialog), so callers can chain findViewById on
     * the tab's views.
     */
    Dialog savedTab(Dialog dialog) {
        dialog.findViewById(R.id.layoutSavedSearch).performClick();
        waitFor(() -> withText(layOut(dialog).findViewById(R.id.savedRecyclerView), "Add New") != null);
        return layOut(dialog);
    }

    /** Clicks the saved search of that name as soon as a layout shows it; a reload of the list can replace the rows. */
    void pick(Dialog dialog, String name) {
        // Finding the row and clicking it happen in one waitFor pass, so the click lands on the
        // row just found. Returning false retries while a reload has not yet shown the name.
        waitFor(() -> {
            View row = withText(layOut(dialog).findViewById(R.id.savedRecyclerView), name);
            if (row != null) row.performClick();
            return row != null;
        });
    }

    @Test
    public void saveListLoadUpdateAndDeleteASearch() {
        Dialog dialog = filters();
        withText(dialog.findViewById(R.id.shapeRecyclerView), "Oval").performClick();
        // The Add button sits on the saved tab, so savedTab has to run first to reveal it and the
        // name box.
        savedTab(dialog).findViewById(R.id.btnAdd).performClick();
        ((EditText) dialog.findViewById(R.id.etSearchName)).setText("Ovals & pears");
        dialog.findViewById(R.id.btnSaveNew).performClick();
        // The save reaches the service asynchronously, so the table is polled rather than read
        // once.
        waitFor(() -> !stored("SAVED", "Ovals & pears").isEmpty());
        assertTrue(stored("SAVED", "Ovals & pears").get(0).get("CRITERIA").toString().contains("\"strShape\":\"Oval\""));

        pick(dialog, "Ovals & pears");
        // ovals is what count reports for Oval stones. The loaded search's list must reach exactly
        // that size and be visible.
        int ovals = count(" AND shape = ?", "Oval");
        waitFor(() -> list.getAdapter().getItemCount() == ovals && list.isShown());
        dialog.findViewById(R.id.layoutShape).performClick();
        // Reopening the shape tab proves that loading also restored Oval as selected, not only the
        // filtered list.
        assertTrue(withText(layOut(dialog).findViewById(R.id.shapeRecyclerView), "Oval").isSelected());

        // Reopens the filter dialog. The test keeps using the dialog reference it already holds.
        filters();
        savedTab(dialog);
        pick(dialog, "Ovals & pears");
        waitFor(() -> list.getAdapter().getItemCount() == ovals);
        dialog.findViewById(R.id.layoutShape).performClick();
        withText(layOut(dialog).findViewById(R.id.shapeRecyclerView), "Pear").performClick();
        // btnSave, unlike btnSaveNew, writes into the loaded search, so the same stored row now
        // also holds Pear.
        dialog.findViewById(R.id.btnSave).performClick();
        waitFor(() -> stored("SAVED", "Ovals & pears").get(0).get("CRITERIA").toString().contains("Pear"));

        savedTab(dialog);
        pick(dialog, "Ovals & pears");
        // Delete asks for confirmation in an AlertDialog, and the row goes away only after the
        // positive button.
        dialog.findViewById(R.id.btnDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> stored("SAVED", "Ovals & pears").isEmpty());
    }

    @Test
    public void aSavedSearchComesBackWholeAndAnUpdateKeepsTheName() {
        Dialog dialog = filters();
        // Cut G is the only filter of the first search, "Any size G".
        dialog.findViewById(R.id.checkboxCutG).performClick();
        savedTab(dialog).findViewById(R.id.btnAdd).performClick();
        ((EditText) dialog.findViewById(R.id.etSearchName)).setText("Any size G");
        dialog.findViewById(R.id.btnSaveNew).performClick();
        waitFor(() -> !stored("SAVED", "Any size G").isEmpty());
        // a save clears the filters
        dialog.findViewById(R.id.checkboxCutG).performClick();
        dialog.findViewById(R.id.layoutSize).performClick();
        withText(layOut(dialog).findViewById(R.id.sizeRecyclerView), "0.40 - 0.49").performClick();
        // Pairs with values by index: table from 55 to 56 and pavilion depth from 43.5 to 43.7.
        // These are the same ranges the count below queries.
        int[] boxes = {R.id.etFromTable, R.id.etToTable, R.id.etFromPavDepth, R.id.etToPavDepth};
        String[] values = {"55", "56", "43.5", "43.7"};
        for (int i = 0; i < boxes.length; i++) {
            ((FloatLabel) dialog.findViewById(boxes[i])).getEditText().setText(values[i]);
        }
        savedTab(dialog).findViewById(R.id.btnAdd).performClick();
        ((EditText) dialog.findViewById(R.id.etSearchName)).setText("Cut G");
        dialog.findViewById(R.id.btnSaveNew).performClick();
        waitFor(() -> !stored("SAVED", "Cut G").isEmpty());

        // "Budget ovals" has a fluorescence; updating it keeps its name
        pick(dialog, "Budget ovals");
        // filterData on the activity shows the loaded criteria. Oval there means "Budget ovals" is
        // loaded before Save runs.
        waitFor(() -> ((TextView) activity.findViewById(R.id.filterData)).getText().toString().contains("Oval"));
        dialog.findViewById(R.id.btnSave).performClick();
        waitFor(() -> "Search updated successfully.".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one row for each name proves the update neither renamed nor duplicated either
        // search.
        assertEquals(1, stored("SAVED", "Budget ovals").size());
        assertEquals(1, stored("SAVED", "Cut G").size());
        // the size group of "Cut G", saved before, is not carried into a search without one
        assertFalse(stored("SAVED", "Budget ovals").get(0).get("CRITERIA").toString().contains("SizeGroup"));

        pick(dialog, "Cut G");
        // Repeats every filter of "Cut G". found > 0 keeps the test from passing on an empty list.
        int found = count(" AND cut = 'G' AND size BETWEEN 0.40 AND 0.49 AND tablepercent BETWEEN 55 AND 56"
                + " AND paviliondepth BETWEEN 43.5 AND 43.7");
        assertTrue(found > 0);
        waitFor(() -> list.getAdapter().getItemCount() == found && list.isShown());
        // Loading restores each control and not just the results: the check box, the four range
        // boxes in the order of values, and the size row.
        assertTrue(((CheckBox) dialog.findViewById(R.id.checkboxCutG)).isChecked());
        for (int i = 0; i < boxes.length; i++) {
            assertEquals(values[i], ((FloatLabel) dialog.findViewById(boxes[i])).getEditText().getText().toString());
        }
        dialog.findViewById(R.id.layoutSize).performClick();
        assertTrue(withText(layOut(dialog).findViewById(R.id.sizeRecyclerView), "0.40 - 0.49").isSelected());

        savedTab(dialog);
        pick(dialog, "Any size G");
        // "Any size G" was saved with cut G only. More results than found proves it took no size
        // or range from the later search.
        int anySize = count(" AND cut = 'G'");
        assertTrue(anySize > found);
        waitFor(() -> list.getAdapter().getItemCount() == anySize && list.isShown());
    }

    @Test
    public void anEmptyNameIsRefused() {
        Dialog dialog = savedTab(filters());
        // Counted before the attempt, so the assertion below shows that no row was added.
        int saved = server.query("SELECT * FROM searches WHERE kind = 'SAVED'").size();
        dialog.findViewById(R.id.btnAdd).performClick();
        ((EditText) dialog.findViewById(R.id.etSearchName)).setText("  ");
        dialog.findViewById(R.id.btnSaveNew).performClick();
        waitFor(() -> true);
        assertEquals("Please Enter Search Name", ShadowToast.getTextOfLatestToast());
        assertEquals(saved, server.query("SELECT * FROM searches WHERE kind = 'SAVED'").size());
        // a save the service does not answer ends its Loading dialog
        ((EditText) dialog.findViewById(R.id.etSearchName)).setText("Unsaved");
        // Points the app at a port that does not answer, so the save fails. The finally block
        // restores the test server's URL for later tests whatever happens.
        System.setProperty("xydiamonds.server", "http://127.0.0.1:1");
        try {
            dialog.findViewById(R.id.btnSaveNew).performClick();
            // Right after the click, the latest dialog is the Loading dialog. The wait passes once
            // it is no longer showing.
            Dialog loading = ShadowDialog.getLatestDialog();
            waitFor(() -> !loading.isShowing());
        } finally {
            System.setProperty("xydiamonds.server", server.url());
        }
    }

    @Test
    public void theReminderSavesTheEmptySearchAsAWishList() {
        DiamondFragment wishes = new DiamondFragment();
        // An empty Bundle sets no wish-list flags, unlike the screen built in
        // aWishListWithDatesIsStored.
        wishes.setArguments(new Bundle());
        activity.displayFragment(wishes, "Diamond");
        waitFor(() -> wishes.getView() != null);
        // the screen's own first search ends before the empty one
        waitForFirstSearch(wishes.getView().findViewById(R.id.diamondRecyclerView));
        Dialog dialog = filters();
        ((FloatLabel) dialog.findViewById(R.id.etFromPrice)).getEditText().setText("99999999");
        search(dialog);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btnWishListOk) != null);
        // The reminder is the dialog holding btnWishListOk. It is kept in addWishDialog because
        // pickDate reads that field.
        addWishDialog = ShadowDialog.getLatestDialog();
        ((EditText) addWishDialog.findViewById(R.id.etWishListName)).setText("NoneYet");
        pickDate(R.id.etWishListFromDate, 3);
        pickDate(R.id.etWishListToDate, 9);
        addWishDialog.findViewById(R.id.btnWishListOk).performClick();
        waitFor(() -> !stored("WISH", "NoneYet").isEmpty());
        Map<String, Object> wish = stored("WISH", "NoneYet").get(0);
        assertEquals("demo", wish.get("USERNAME"));
        assertTrue(wish.get("CRITERIA").toString().contains("99999999"));
        // Only the day of month is checked, because pickDate takes the year and month from the
        // clock.
        assertEquals(9, ((java.sql.Date) wish.get("DEMAND_TO")).toLocalDate().getDayOfMonth());
    }

    /**
     * Sets the given day in March of next year, since Calendar months count from zero and 2 is
     * March, so the date is never in the past. It passes the date and field to the inherited
     * three-argument pickDate on addWishDialog, which must already be assigned.
     */
    void pickDate(int field, int day) {
        java.util.Calendar date = java.util.Calendar.getInstance();
        date.set(date.get(java.util.Calendar.YEAR) + 1, 2, day);
        pickDate(addWishDialog, field, date);
    }

    /**
     * The dialog whose date fields pickDate fills. Each wish-list test assigns it once that dialog
     * opens.
     */
    Dialog addWishDialog;

    @Test
    public void aWishListWithDatesIsStored() {
        DiamondFragment wishes = new DiamondFragment();
        Bundle arguments = new Bundle();
        // These two arguments open the screen for adding a wish list for user demo, whom the
        // stored USERNAME must match.
        arguments.putBoolean("isAddWishList", true);
        arguments.putString("WishListUserName", "demo");
        wishes.setArguments(arguments);
        activity.displayFragment(wishes, "Diamond");
        waitFor(() -> wishes.getView() != null);
        Dialog dialog = shownFilters();
        withText(dialog.findViewById(R.id.shapeRecyclerView), "Heart").performClick();
        dialog.findViewById(R.id.layoutAddWishList).performClick();
        ((EditText) dialog.findViewById(R.id.etAddWishListName)).setText("Heart & pair");
        dialog.findViewById(R.id.btnSaveWishList).performClick();
        // btnSaveWishList opens the dialog with the date, pieces and remark fields. It is kept for
        // pickDate.
        addWishDialog = ShadowDialog.getLatestDialog();
        // the to date waits for a from date, even after the from picker was closed unpicked
        addWishDialog.findViewById(R.id.etWishlistFrDate).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        addWishDialog.findViewById(R.id.etWishlistTooDate).performClick();
        assertEquals("Please select From Date", ShadowToast.getTextOfLatestToast());
        // a to date before the from date is refused by the service, and the wish stays on screen
        pickDate(R.id.etWishlistFrDate, 20);
        pickDate(R.id.etWishlistTooDate, 5);
        ((EditText) addWishDialog.findViewById(R.id.etWishlistPieces)).setText("2");
        ((EditText) addWishDialog.findViewById(R.id.etWishListRemark)).setText("pair");
        addWishDialog.findViewById(R.id.btnAddWishListOk).performClick();
        waitFor(() -> "The to date must not be before the from date.".equals(ShadowToast.getTextOfLatestToast()));
        // The content frame still holds a DiamondFragment, so a refused wish does not leave the
        // screen.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.nav_contentframe) instanceof DiamondFragment);
        // From 5 to 20 is a valid range. The two assertions on DEMAND_FROM and DEMAND_TO below
        // check both days.
        pickDate(R.id.etWishlistFrDate, 5);
        pickDate(R.id.etWishlistTooDate, 20);
        addWishDialog.findViewById(R.id.btnAddWishListOk).performClick();
        waitFor(() -> !stored("WISH", "Heart & pair").isEmpty());
        Map<String, Object> wish = stored("WISH", "Heart & pair").get(0);
        assertEquals("demo", wish.get("USERNAME"));
        assertTrue(wish.get("CRITERIA").toString().contains("Heart"));
        assertEquals(5, ((java.sql.Date) wish.get("DEMAND_FROM")).toLocalDate().getDayOfMonth());
        assertEquals(20, ((java.sql.Date) wish.get("DEMAND_TO")).toLocalDate().getDayOfMonth());
        // PIECES comes back as the typed string, not as a number.
        assertEquals("2", wish.get("PIECES"));
        assertEquals("pair", wish.get("REMARK"));
    }
}
