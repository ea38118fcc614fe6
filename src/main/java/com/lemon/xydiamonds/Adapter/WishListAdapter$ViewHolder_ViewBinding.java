/*
 * Binds the wish-list row views into the fields of WishListAdapter.ViewHolder and clears them
 * again. The constructor looks up each view by id in the row view and casts it to the field's
 * type. unbind later drops the holder reference and sets the same twelve fields back to null.
 */
package com.lemon.xydiamonds.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lemon.xydiamonds.R;
import com.lemon.xydiamonds.customcontroll.TypefacedTextView;

/**
 * Holds the view holder between binding and unbind; it is null once unbind has run.
 */
public class WishListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WishListAdapter.ViewHolder target;

  /**
   * Each lookup is required, so the row layout must contain every listed id with a view of the
   * stated type. The quoted field name is the label used in the error when a lookup fails. Two
   * fields take ids with other names: txtNoofPiecesVal comes from txtNoOfPieces and txtRemarkVal
   * from txtRemark.
   */
  public WishListAdapter$ViewHolder_ViewBinding(WishListAdapter.ViewHolder target, View source) {
    this.target = target;
    target.txtDeleteFromWishList = Utils.findRequiredViewAsType(source, R.id.txtDeleteFromWishList, "field 'txtDeleteFromWishList'", TextView.class);
    target.imageView_Delete = Utils.findRequiredViewAsType(source, R.id.imageView_Delete, "field 'imageView_Delete'", ImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TypefacedTextView.class);
    target.txtShapeValue = Utils.findRequiredViewAsType(source, R.id.txtShapeValue, "field 'txtShapeValue'", TypefacedTextView.class);
    target.txtSizeValue = Utils.findRequiredViewAsType(source, R.id.txtSizeValue, "field 'txtSizeValue'", TypefacedTextView.class);
    target.txtColorValue = Utils.findRequiredViewAsType(source, R.id.txtColorValue, "field 'txtColorValue'", TypefacedTextView.class);
    target.txtClarityValue = Utils.findRequiredViewAsType(source, R.id.txtClarityValue, "field 'txtClarityValue'", TypefacedTextView.class);
    target.txtFromDateValue = Utils.findRequiredViewAsType(source, R.id.txtFromDateValue, "field 'txtFromDateValue'", TypefacedTextView.class);
    target.txtToDateValue = Utils.findRequiredViewAsType(source, R.id.txtToDateValue, "field 'txtToDateValue'", TypefacedTextView.class);
    target.txtNoofPiecesVal = Utils.findRequiredViewAsType(source, R.id.txtNoOfPieces, "field 'txtNoofPiecesVal'", TypefacedTextView.class);
    target.txtRemarkVal = Utils.findRequiredViewAsType(source, R.id.txtRemark, "field 'txtRemarkVal'", TypefacedTextView.class);
    target.linWishListMain = Utils.findRequiredViewAsType(source, R.id.linWishListMain, "field 'linWishListMain'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The field is cleared before the views are nulled, and there is no null check, so unbind must
    // be called only once per binding.
    WishListAdapter.ViewHolder target = this.target;
    this.target = null;
    target.txtDeleteFromWishList = null;
    target.imageView_Delete = null;
    target.txtName = null;
    target.txtShapeValue = null;
    target.txtSizeValue = null;
    target.txtColorValue = null;
    target.txtClarityValue = null;
    target.txtFromDateValue = null;
    target.txtToDateValue = null;
    target.txtNoofPiecesVal = null;
    target.txtRemarkVal = null;
    target.linWishListMain = null;
  }
}
