// Stands in for the UltimateRecyclerView library (com.marshalchen.ultimaterecyclerview), which no registry serves as an androidx build.
package com.marshalchen.ultimaterecyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lemon.xydiamonds.R;
import com.marshalchen.ultimaterecyclerview.swipe.SwipeLayout;

/** A row holder; swipeLayout is the row's view with id recyclerview_swipe, if it has one. */
public class UltimateRecyclerviewViewHolder extends RecyclerView.ViewHolder {
    public SwipeLayout swipeLayout;

    public UltimateRecyclerviewViewHolder(View itemView) {
        super(itemView);
        swipeLayout = itemView.findViewById(R.id.recyclerview_swipe);
    }
}
