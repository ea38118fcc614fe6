// Stands in for the UltimateRecyclerView library (com.marshalchen.ultimaterecyclerview), which no registry serves as an androidx build.
package com.marshalchen.ultimaterecyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/** A list adapter whose rows are swipe layouts; subclasses make the rows and give the row count. */
public abstract class SwipeableUltimateViewAdapter extends RecyclerView.Adapter<UltimateRecyclerviewViewHolder> {

    public abstract UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent);

    public abstract UltimateRecyclerviewViewHolder newFooterHolder(View view);

    public abstract int getAdapterItemCount();

    /** The number of header rows before the items. */
    public abstract int getHeaderCount();

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder(parent);
    }

    /** A recycled row starts closed. */
    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        if (holder.swipeLayout != null) {
            holder.swipeLayout.close();
        }
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getAdapterItemCount();
    }
}
