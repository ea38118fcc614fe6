/*
 * Binds ParcelDiamondFragment's recycler view field for ButterKnife.bind and clears it again on
 * unbind.
 */
package com.lemon.xydiamonds.UserInterface;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lemon.xydiamonds.R;

public class ParcelDiamondFragment_ViewBinding implements Unbinder {

    private ParcelDiamondFragment target;

    public ParcelDiamondFragment_ViewBinding(ParcelDiamondFragment target,
                                             View source) {
        this.target = target;
        // findRequiredViewAsType fails when the id is absent or the view is not a RecyclerView,
        // and uses the quoted field name in that error.
        target.diamondRecyclerView = Utils.findRequiredViewAsType(source,
                R.id.diamondRecyclerView, "field 'diamondRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ParcelDiamondFragment target = this.target;
        // Unbinding drops both this binding's reference to the fragment and the fragment's
        // reference to the view.
        this.target = null;
        target.diamondRecyclerView = null;
    }
}
