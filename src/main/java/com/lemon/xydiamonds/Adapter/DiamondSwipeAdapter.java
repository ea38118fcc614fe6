/*
 * Shows each search result as one line of stone fields taken from its JSON text. Picks are stored
 * in selectedItems as row positions in text form. A tap toggles the row's entry, redraws every row
 * so the highlights follow the list, and passes the whole pick list to the fragment. Every bound
 * row also gets a fling detector through openDetailOnSwipe, which starts GetStones for that row's
 * stone id. The stones list is kept as given, so later changes to it by the caller show after a
 * notify.
 */
package com.lemon.xydiamonds.Adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lemon.xydiamonds.MainActivity;
import com.lemon.xydiamonds.AsynkTask.GetStones;
import com.lemon.xydiamonds.R;
import com.lemon.xydiamonds.UserInterface.DiamondFragment;
import com.lemon.xydiamonds.Util.JSONData;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The stones found by the diamond search, one row each (the rows are GetSearchResult rows as JSON
 * text). A tap picks or drops a stone and the fragment recomputes the totals of the picked ones;
 * a swipe from left to right opens the stone's detail screen.
 */
public class DiamondSwipeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** The picked rows, as their positions in the list written as text. */
    public ArrayList<String> selectedItems = new ArrayList<>();
    /**
     * Each entry is one stone as JSON text; this class reads the entries but never changes them.
     */
    private final ArrayList<String> stones;
    private final MainActivity activity;
    private final DiamondFragment fragment;

    public DiamondSwipeAdapter(ArrayList<String> stones, MainActivity activity, DiamondFragment fragment) {
        this.stones = stones;
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is built in code rather than inflated, and onBindViewHolder relies on its first
        // child being the TextView added here.
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setId(R.id.layoutRow);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView text = new TextView(parent.getContext());
        text.setPadding(16, 16, 16, 16);
        row.addView(text);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        JSONObject stone;
        try {
            stone = new JSONObject(stones.get(position));
        } catch (Exception e) {
            // A row that fails to parse is shown from an empty object, so the bind still
            // completes.
            stone = new JSONObject();
        }
        TextView text = (TextView) ((LinearLayout) holder.itemView).getChildAt(0);
        StringBuilder line = new StringBuilder();
        for (String key : new String[]{"stoneid", "shape", "size", "color", "clarity", "cut", "polish",
                "symmetry", "fluorescence", "lab", "C_rapnetdiscount", "C_rapnetprice", "availablestatus"}) {
            // Each field is followed by two spaces, and the discount also gets a percent sign, so
            // a discount of -35 shows as "-35%  ". The trim below drops the trailing separator.
            line.append(JSONData.getString(stone, key)).append(key.equals("C_rapnetdiscount") ? "%  " : "  ");
        }
        text.setText(line.toString().trim());
        // The swipe handler is set again on every bind because a recycled row now shows a
        // different stone id.
        openDetailOnSwipe(holder.itemView, activity, JSONData.getString(stone, "stoneid"), true, false);
        // The check compares position text, so row 4 shows as picked when selectedItems holds "4".
        boolean chosen = selectedItems.contains("" + position);
        holder.itemView.setSelected(chosen);
        holder.itemView.setBackgroundColor(chosen ? Color.rgb(255, 236, 179) : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's position is read at tap time, because the position given to the
                // bind can be outdated by then.
                String chosenRow = "" + holder.getAdapterPosition();
                // remove reports whether the row was already picked: a picked row is dropped and
                // select becomes false, otherwise the row is added.
                boolean select = !selectedItems.remove(chosenRow);
                if (select) {
                    selectedItems.add(chosenRow);
                }
                notifyDataSetChanged();
                // The fragment receives the adapter's live list, not a copy, together with whether
                // this tap picked or dropped the row.
                fragment.showSelectedStones(getSelectedItems(), select);
            }
        });
    }

    /** A swipe from left to right on the row opens the stone's detail screen for result (request code 3). */
    public static void openDetailOnSwipe(View row, final Activity activity, final String stoneId,
                                         final boolean isFromSearch, final boolean isFromHold) {
        final GestureDetector swipe = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
                // Only a rightward fling whose horizontal travel exceeds its vertical travel opens
                // the detail. A fling from (100,200) to (300,250) gives 200 > 50 and opens it,
                // while a leftward fling gives a negative distance and is ignored. start is
                // checked because it can arrive as null.
                if (start != null && end.getX() - start.getX() > Math.abs(end.getY() - start.getY())) {
                    new GetStones(activity, stoneId, isFromSearch, isFromHold).execute();
                    return true;
                }
                return false;
            }
        });
        row.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning the detector's result lets any event it doesn't consume reach the
                // row's own touch handling, which is how taps still reach the click listener.
                return swipe.onTouchEvent(event);
            }
        });
    }

    @Override
    public int getItemCount() {
        return stones.size();
    }

    /**
     * Returns the adapter's own list, so a caller that changes it changes the picks.
     */
    public ArrayList<String> getSelectedItems() {
        return selectedItems;
    }
}
