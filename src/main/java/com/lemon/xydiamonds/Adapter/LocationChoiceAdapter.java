package com.lemon.xydiamonds.Adapter;

import android.content.Context;

import java.util.ArrayList;

/** The locations (countries) of the diamond filters; one may be picked, a second tap drops it. */
public class LocationChoiceAdapter extends MultipleChoiceAdapter {
    private int selectedPosition = -1;

    public LocationChoiceAdapter(Context context, ArrayList<String> countries) {
        super(context, countries);
    }

    @Override
    protected boolean isChosen(int position) {
        return position == selectedPosition;
    }

    @Override
    protected void toggle(int position) {
        selectedPosition = position == selectedPosition ? -1 : position;
    }

    /** The picked position, or -1. */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void clearSelection() {
        setSelectedLocation(-1);
    }

    public void setSelectedLocation(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }
}
