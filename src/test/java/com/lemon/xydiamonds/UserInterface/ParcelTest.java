/*
 * Robolectric tests of parcel-goods ordering as the K.A.M user "kam". Drawer item 12 lists one row
 * per parcel size, each with shape, colour and clarity spinners, carat and piece fields, a price,
 * a submit button and a tick box. Tests fill rows through fill(), place single orders with
 * btnSubmit and ticked orders with btnMultiOrder, and count the parcel_orders table on the test
 * server through orders(). Refusals and outcomes are read from the latest AlertDialog's message.
 * The search box, the view-order screen, a missing size table and an unreachable server are also
 * covered.
 */
package com.lemon.xydiamonds.UserInterface;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lemon.xydiamonds.Adapter.ParcelDiamondAdapter;
import com.lemon.xydiamonds.AppTestBase;
import com.lemon.xydiamonds.MainActivity;
import com.lemon.xydiamonds.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ParcelTest extends AppTestBase {
    private MainActivity main;
    private RecyclerView rows;

    @Before
    public void openParcelGoodsAsTheKam() {
        // The user name and an empty CustomerKey are written to the "xydiamonds" preferences with
        // commit before the activity starts, so the screen reads them at creation.
        context().getSharedPreferences("xydiamonds", 0).edit().putString("UserName", "kam").putString("CustomerKey", "").commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectDrawerItem(12);
        waitFor(() -> main.findViewById(R.id.diamondRecyclerView) != null
                && ((RecyclerView) main.findViewById(R.id.diamondRecyclerView)).getAdapter() != null);
        rows = main.findViewById(R.id.diamondRecyclerView);
    }

    private View row(int position) {
        // Rows exist only after the list has laid out, so the helper waits for the holder at the
        // position.
        waitFor(() -> rows.findViewHolderForAdapterPosition(position) != null);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Picks shape, colour and clarity (by position) in a row and types its carats and pieces. */
    private View fill(int position, int choice, String carats, String pieces) {
        // choice is used for all three spinners; index 1 gives ROUND, D-F and IF-VVS, as the price
        // query below expects.
        View row = row(position);
        ((Spinner) row.findViewById(R.id.spShape)).setSelection(choice);
        ((Spinner) row.findViewById(R.id.spColor)).setSelection(choice);
        ((Spinner) row.findViewById(R.id.spClarity)).setSelection(choice);
        ((EditText) row.findViewById(R.id.edit_Carat)).setText(carats);
        ((EditText) row.findViewById(R.id.edit_Piece)).setText(pieces);
        return row;
    }

    private static String alertMessage() {
        // Returns an empty string while the latest dialog is not an AlertDialog, so waitFor on
        // startsWith keeps polling instead of failing.
        if (!(ShadowDialog.getLatestDialog() instanceof AlertDialog)) {
            return "";
        }
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private long orders() {
        return ((Number) server.query("SELECT COUNT(*) AS N FROM parcel_orders").get(0).get("N")).longValue();
    }

    @Test
    public void theListsFillAndAChosenRowShowsItsPrice() {
        // The size list has one row per parcel_sizes row.
        assertEquals(((Number) server.query("SELECT COUNT(*) AS N FROM parcel_sizes").get(0).get("N")).intValue(),
                rows.getAdapter().getItemCount());
        // "Select Customer" and the K.A.M's two customers
        assertEquals(3, ((Spinner) main.findViewById(R.id.spClient)).getAdapter().getCount());

        // Carats and pieces are left empty: the price comes from the three choices and the row's
        // size alone.
        View row = fill(0, 1, "", "");
        TextView price = row.findViewById(R.id.textprice);
        waitFor(() -> price.getText().length() > 0);
        Number expected = (Number) server.query("SELECT price_per_ct FROM price_grid WHERE shape = 'ROUND' AND color = 'D-F'"
                + " AND clarity = 'IF-VVS' AND size_name = ?", ((TextView) row.findViewById(R.id.textsize)).getText().toString())
                .get(0).get("PRICE_PER_CT");
        // The shown price must match price_per_ct for that size, to within 0.001.
        assertEquals(expected.doubleValue(), Double.parseDouble(price.getText().toString()), 0.001);

        // the search box narrows the size rows (sizes "1/10" and "1/5")
        ((ParcelDiamondAdapter) rows.getAdapter()).getFilter().filter("1/");
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
    }

    @Test
    public void oneOrderAndATwoRowOrderAreStoredAndListedUnderViewOrder() {
        long before = orders();
        ((Spinner) main.findViewById(R.id.spClient)).setSelection(1);
        // A single submit adds one order.
        fill(0, 1, "1.5", "10").findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> orders() == before + 1);

        // Row 1 is filled with other choices and ticked, then row 0 is ticked; the multi-order
        // adds two rows, three in all.
        fill(1, 2, "2", "4").findViewById(R.id.checkItem).performClick();
        row(0).findViewById(R.id.checkItem).performClick();
        main.findViewById(R.id.btnMultiOrder).performClick();
        waitFor(() -> orders() == before + 3);
        waitFor(() -> alertMessage().startsWith("Order placed successfully"));
        // Row 0's values went into both the single order and the ticked order, so two ROUND 1.5 ct
        // rows exist.
        assertEquals(2L, ((Number) server.query("SELECT COUNT(*) AS N FROM parcel_orders WHERE customer_key = 'demo'"
                + " AND shape = 'ROUND' AND cts = 1.5").get(0).get("N")).longValue());

        main.findViewById(R.id.btnViewOrder).performClick();
        Intent viewOrder = shadowOf(main).getNextStartedActivity();
        assertEquals(ParcelDemandActivity.class.getName(), viewOrder.getComponent().getClassName());
        ParcelDemandActivity list = Robolectric.buildActivity(ParcelDemandActivity.class, viewOrder).setup().get();
        RecyclerView listed = list.findViewById(R.id.orderRecyclerView);
        waitFor(() -> listed.getAdapter() != null);
        // The view-order list holds every row in parcel_orders, including those from before this
        // test.
        assertEquals(before + 3, listed.getAdapter().getItemCount());
        // a row opens on a tap; the text filter keeps the rows that contain it
        waitFor(() -> listed.findViewHolderForAdapterPosition(0) != null);
        View first = listed.findViewHolderForAdapterPosition(0).itemView;
        // Tapping deta_text1 expands the row's details.
        first.findViewById(R.id.deta_text1).performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.expandedlayout).getVisibility());
        ((EditText) list.findViewById(R.id.etFilterOrder)).setText("Completed");
        waitFor(() -> listed.getAdapter().getItemCount() == 1);
    }

    @Test
    public void anOrderWithoutCustomerCaratsOrPiecesIsRefused() {
        long before = orders();
        // No customer is chosen yet, so the order is refused first for that.
        fill(0, 1, "1", "5").findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please Select Customer", alertMessage());
        ((Spinner) main.findViewById(R.id.spClient)).setSelection(1);
        fill(0, 1, "", "5").findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please Enter Carat.", alertMessage());
        // A piece count of a single space is refused like an empty one.
        fill(0, 1, "1", " ").findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please Enter Piece.", alertMessage());
        // None of the refused orders reaches the table.
        assertEquals(before, orders());
    }

    @Test
    public void aTickStaysWithItsRowAndItsChoicesThroughTheSearchBox() {
        ((Spinner) main.findViewById(R.id.spClient)).setSelection(1);
        fill(0, 1, "1", "5").findViewById(R.id.checkItem).performClick();
        ParcelDiamondAdapter adapter = (ParcelDiamondAdapter) rows.getAdapter();
        adapter.getFilter().filter("1/");
        waitFor(() -> adapter.getItemCount() == 2);
        // "1/10" now shows where the ticked "-2" was
        assertFalse(((CheckBox) row(0).findViewById(R.id.checkItem)).isChecked());
        assertTrue(row(0).findViewById(R.id.spShape).isEnabled());

        // Clearing the filter brings back all five rows, with row 0's tick, shape choice and its
        // single entry in selectedOrders intact.
        adapter.getFilter().filter("");
        waitFor(() -> adapter.getItemCount() == 5);
        assertTrue(((CheckBox) row(0).findViewById(R.id.checkItem)).isChecked());
        assertEquals(1, ((Spinner) row(0).findViewById(R.id.spShape)).getSelectedItemPosition());
        assertEquals(1, adapter.selectedOrders.size());
    }

    @Test
    public void withoutTheSizeListTheSearchBoxAndMultiOrderStillWork() {
        // The current fragment is kept, so the wait below can tell when a new one has replaced it.
        Fragment loaded = main.getSupportFragmentManager().findFragmentById(R.id.nav_contentframe);
        // Renaming the table makes the size lookup fail; the finally block renames it back for
        // later tests.
        server.update("ALTER TABLE parcel_sizes RENAME TO parcel_sizes_kept");
        try {
            main.selectDrawerItem(12);
            waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.nav_contentframe) != loaded
                    && main.getSupportFragmentManager().findFragmentById(R.id.nav_contentframe).isResumed());
            ((SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.itemSearch).getActionView())
                    .setQuery("1/", true);
            main.findViewById(R.id.btnMultiOrder).performClick();
            // With no rows ticked, the multi-order is refused.
            assertEquals("Please Select Orders", alertMessage());
        } finally {
            server.update("ALTER TABLE parcel_sizes_kept RENAME TO parcel_sizes");
        }
    }

    @Test
    public void anOrderThatCannotReachTheServiceIsReportedAsNotPlaced() {
        ((Spinner) main.findViewById(R.id.spClient)).setSelection(1);
        View row = fill(0, 1, "1", "5");
        // The price is loaded before the address changes, so only the order request goes to the
        // unreachable address.
        waitFor(() -> ((TextView) row.findViewById(R.id.textprice)).getText().length() > 0);
        // Port 1 on the loopback address refuses connections; the finally block restores the test
        // server's address.
        System.setProperty("xydiamonds.server", "http://127.0.0.1:1");
        try {
            row.findViewById(R.id.btnSubmit).performClick();
            waitFor(() -> alertMessage().startsWith("Order not placed"));
        } finally {
            System.setProperty("xydiamonds.server", server.url());
        }
    }
}
