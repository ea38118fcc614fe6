/*
 * Wraps an adapter so that its rows come first and a list of footer views follows them. Positions
 * below the base count go to the base adapter unchanged. Each later position gets the view type
 * FOOTER_TYPE plus its footer index, and onCreateViewHolder maps that type back to the footer
 * view. An observer on the base adapter relays its change events with the same positions, which
 * stay valid because footers only ever follow rows.
 */
package com.lemon.xydiamonds.Util;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list's adapter and adds footer views after its rows, such as the "loading more" footer
 * of the paged lists. Changes to the wrapped adapter are passed on.
 */
public class Bookends<T extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Footer view types count upward from here, one per footer. A base view type inside that range
     * would be taken for a footer.
     */
    private static final int FOOTER_TYPE = Integer.MIN_VALUE / 2;
    private final T base;
    private final List<View> footers = new ArrayList<>();

    public Bookends(T base) {
        this.base = base;
        base.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }
        });
    }

    public void addFooter(View view) {
        // A view added twice is ignored, so it never holds two positions.
        if (!footers.contains(view)) {
            footers.add(view);
        }
    }

    public void removeFooter(View view) {
        footers.remove(view);
    }

    @Override
    public int getItemCount() {
        return base.getItemCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        int rows = base.getItemCount();
        // Example: with 3 base rows and 2 footers, position 4 gives FOOTER_TYPE + 1, which
        // onCreateViewHolder turns into footers.get(1).
        return position < rows ? base.getItemViewType(position) : FOOTER_TYPE + position - rows;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= FOOTER_TYPE && viewType < FOOTER_TYPE + footers.size()) {
            View footer = footers.get(viewType - FOOTER_TYPE);
            // A view can have only one parent, so a footer still attached to another parent is
            // detached before the new holder takes it.
            if (footer.getParent() != null) {
                ((ViewGroup) footer.getParent()).removeView(footer);
            }
            // ViewHolder is abstract, so an empty anonymous subclass is enough to hold the footer.
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return base.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer views come ready-made and have nothing to bind.
        if (position < base.getItemCount()) {
            base.onBindViewHolder(holder, position);
        }
    }
}
