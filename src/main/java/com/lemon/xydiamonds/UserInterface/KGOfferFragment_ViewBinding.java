/*
 * Fills KGOfferFragment's select-all checkbox, list, spinner, retry text and Confirm and Update
 * buttons from a layout view. Each of the six lookups goes through Utils.findRequiredViewAsType,
 * which throws when an id is missing or has the wrong view type, so the layout must hold them all.
 */
package com.lemon.xydiamonds.UserInterface;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lemon.xydiamonds.R;
import com.lemon.xydiamonds.customcontroll.TypefacedTextView;

public class KGOfferFragment_ViewBinding implements Unbinder {

    public KGOfferFragment_ViewBinding(KGOfferFragment target, View source) {
        target.checkboxSelectAll = Utils.findRequiredViewAsType(source,
                R.id.checkboxSelectAll, "field 'checkboxSelectAll'", CheckBox.class);
        target.recKGOfferRecyclerView = Utils.findRequiredViewAsType(source,
                R.id.recKGOfferRecyclerView, "field 'recKGOfferRecyclerView'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source,
                R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.txtNoResult = Utils.findRequiredViewAsType(source,
                R.id.txtNoResult, "field 'txtNoResult'", TypefacedTextView.class);
        target.btnConfirm = Utils.findRequiredViewAsType(source,
                R.id.btnConfirm, "field 'btnConfirm'", Button.class);
        target.btnUpdate = Utils.findRequiredViewAsType(source,
                R.id.btnUpdate, "field 'btnUpdate'", Button.class);
    }

    /**
     * Clears nothing; the fragment keeps its view references.
     */
    @Override
    public void unbind() {

    }
}
