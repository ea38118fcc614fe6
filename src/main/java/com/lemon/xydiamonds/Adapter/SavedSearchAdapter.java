/*
 * Shows saved searches by name while the base item list stays empty, so the row count and the
 * labels both come from searches. At most one search is chosen, tracked by position. A tap chooses
 * a search and passes its value and position to the listener, if one is set.
 */
package com.lemon.xydiamonds.Adapter;

import android.content.Context;

import com.lemon.xydiamonds.Model.get_savedList;

import java.util.ArrayList;

/** The user's saved searches in the filters; a tap picks one and tells the listener its id and position. */
public class SavedSearchAdapter extends MultipleChoiceAdapter {
    private final ArrayList<get_savedList> searches;
    private int selectedPosition = -1;
    private OnCheckListerner listener;

    public interface OnCheckListerner {
        void onCheck(String value, int position);
    }

    public SavedSearchAdapter(Context context, ArrayList<get_savedList> searches) {
        // The base list stays empty; label, isChosen and getItemCount are overridden to read
        // searches instead.
        super(context, new ArrayList<String>());
        this.searches = searches;
    }

    public void setOnCheckListener(OnCheckListerner listener) {
        this.listener = listener;
    }

    @Override
    protected String label(int position) {
        return searches.get(position).getName();
    }

    @Override
    protected boolean isChosen(int position) {
        return position == selectedPosition;
    }

    @Override
    protected void toggle(int position) {
        // Tapping the chosen row again keeps it chosen and calls the listener again, since this
        // toggle never drops a choice. It also leaves MainActivity.currentPosition unchanged.
        selectedPosition = position;
        if (listener != null) {
            listener.onCheck(searches.get(position).getValue(), position);
        }
    }

    @Override
    public int getItemCount() {
        return searches.size();
    }

    @Override
    public void clearSelection() {
        setSelectedSearch(-1);
    }

    /**
     * Passing -1 leaves no search chosen.
     */
    public void setSelectedSearch(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }
}
