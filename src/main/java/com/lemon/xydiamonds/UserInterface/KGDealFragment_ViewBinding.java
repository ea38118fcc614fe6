/*
 * Connects the views of a KGDealFragment layout to the fragment's bound fields, the class
 * ButterKnife.bind in onCreateView relies on. The constructor looks up each id in the source view
 * with Utils.findRequiredViewAsType, which throws when the id is missing or the view has another
 * type, naming the field from the description string. So all eleven ids must exist in the inflated
 * layout, and the fields must stay package-visible for this class to write them.
 */
package com.lemon.xydiamonds.UserInterface;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lemon.xydiamonds.R;
import com.lemon.xydiamonds.customcontroll.TypefacedTextView;

public class KGDealFragment_ViewBinding implements Unbinder {

    public KGDealFragment_ViewBinding(KGDealFragment target, View source) {
        target.recKGDealRecyclerView = Utils.findRequiredViewAsType(source,
                R.id.recKGDealRecyclerView, "field 'recKGDealRecyclerView'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source,
                R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.txtNoResult = Utils.findRequiredViewAsType(source,
                R.id.txtNoResult, "field 'txtNoResult'", TypefacedTextView.class);
        target.frameBottom = Utils.findRequiredViewAsType(source,
                R.id.frameBottom, "field 'frameBottom'", FrameLayout.class);
        target.layoutCategory = Utils.findRequiredViewAsType(source,
                R.id.layoutCategory, "field 'layoutCategory'", LinearLayout.class);
        target.linearButtons = Utils.findRequiredViewAsType(source,
                R.id.linearButtons, "field 'linearButtons'", LinearLayout.class);
        target.btnAll = Utils.findRequiredViewAsType(source,
                R.id.btnAll, "field 'btnAll'", Button.class);
        target.btnUnderOffer = Utils.findRequiredViewAsType(source,
                R.id.btnUnderOffer, "field 'btnUnderOffer'", Button.class);
        target.btnClose = Utils.findRequiredViewAsType(source,
                R.id.btnClose, "field 'btnClose'", Button.class);
        target.btnConfirm = Utils.findRequiredViewAsType(source,
                R.id.btnConfirm, "field 'btnConfirm'", Button.class);
        target.btnUpdate = Utils.findRequiredViewAsType(source,
                R.id.btnUpdate, "field 'btnUpdate'", Button.class);
    }

    /**
     * Leaves the fragment's fields as they are.
     */
    @Override
    public void unbind() {

    }
}
