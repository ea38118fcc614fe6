/*
 * Draws each choice as a plain TextView and styles it as chosen or not chosen. A tap calls toggle
 * for the tapped position and then redraws every row. label, isChosen and toggle are the hooks
 * that subclasses override to change what is shown and how picks are kept. The base class keeps
 * picks as item texts, so two equal texts are picked together. Each pick or drop made with a
 * MainActivity context also moves that activity's currentPosition by one.
 */
package com.lemon.xydiamonds.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lemon.xydiamonds.MainActivity;

import java.util.ArrayList;

/**
 * A row of choices of the diamond filters (colour, clarity, lab, fluorescence...): a tap picks or
 * drops a choice. Picks made on the main screen are counted in MainActivity.currentPosition, which
 * the filters read as the number of fancy colours chosen.
 */
public class MultipleChoiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final Context context;
    protected final ArrayList<String> items;
    /**
     * Holds item texts, not positions, in the order they were picked.
     */
    protected final ArrayList<String> selectedItems = new ArrayList<>();

    public MultipleChoiceAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    /** The lab list's flag; it shows and picks like the others. */
    public MultipleChoiceAdapter(Context context, ArrayList<String> items, boolean flag) {
        this(context, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        text.setPadding(24, 16, 24, 16);
        return new RecyclerView.ViewHolder(text) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        TextView text = (TextView) holder.itemView;
        final String item = label(position);
        text.setText(item);
        boolean chosen = isChosen(position);
        text.setSelected(chosen);
        text.setTextColor(chosen ? Color.WHITE : Color.BLACK);
        text.setBackgroundColor(chosen ? Color.rgb(26, 60, 110) : Color.TRANSPARENT);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, because the position given to the bind can be
                // outdated by then.
                toggle(holder.getAdapterPosition());
                notifyDataSetChanged();
            }
        });
    }

    protected String label(int position) {
        return items.get(position);
    }

    protected boolean isChosen(int position) {
        return selectedItems.contains(items.get(position));
    }

    protected void toggle(int position) {
        // remove returns true when the text was already picked, so added is true only for a new
        // pick.
        boolean added = !selectedItems.remove(items.get(position));
        if (added) {
            selectedItems.add(items.get(position));
        }
        if (context instanceof MainActivity) {
            ((MainActivity) context).currentPosition += added ? 1 : -1;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public ArrayList<String> getSelectedItems() {
        // Returns a copy, so callers can't change the picks through it.
        return new ArrayList<>(selectedItems);
    }

    public void clearSelection() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public void setSelectedItems(ArrayList<String> selected) {
        selectedItems.clear();
        // A null list simply clears all picks.
        if (selected != null) {
            selectedItems.addAll(selected);
        }
        notifyDataSetChanged();
    }
}
