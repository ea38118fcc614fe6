package com.lemon.xydiamonds.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lemon.xydiamonds.R;
import com.lemon.xydiamonds.customcontroll.TypefacedTextView;

public class WishListAdapter$ViewHolder_ViewBinding implements Unbinder {
  public WishListAdapter$ViewHolder_ViewBinding(WishListAdapter.ViewHolder target, View source) {
    // This view is bound, but the holder attaches no listener to it. Deletion is wired to
    // imageView_Delete.
    target.txtDeleteFromWishList = Utils.c(source, R.id.txtDeleteFromWishList, "field 'txtDeleteFromWishList'", TextView.class);
    target.imageView_Delete = Utils.c(source, R.id.imageView_Delete, "field 'imageView_Delete'", ImageView.class);
    target.txtName = Utils.c(source, R.id.txtName, "field 'txtName'", TypefacedTextView.class);
    target.txtShapeValue = Utils.c(source, R.id.txtShapeValue, "field 'txtShapeValue'", TypefacedTextView.class);
    target.txtSizeValue = Utils.c(source, R.id.txtSizeValue, "field 'txtSizeValue'", TypefacedTextView.class);
    target.txtColorValue = Utils.c(source, R.id.txtColorValue, "field 'txtColorValue'", TypefacedTextView.class);
    target.txtClarityValue = Utils.c(source, R.id.txtClarityValue, "field 'txtClarityValue'", TypefacedTextView.class);
    target.txtFromDateValue = Utils.c(source, R.id.txtFromDateValue, "field 'txtFromDateValue'", TypefacedTextView.class);
    target.txtToDateValue = Utils.c(source, R.id.txtToDateValue, "field 'txtToDateValue'", TypefacedTextView.class);
    // Field and id names differ here and on the next line: txtNoOfPieces fills txtNoofPiecesVal,
    // and txtRemark fills txtRemarkVal.
    target.txtNoofPiecesVal = Utils.c(source, R.id.txtNoOfPieces, "field 'txtNoofPiecesVal'", TypefacedTextView.class);
    target.txtRemarkVal = Utils.c(source, R.id.txtRemark, "field 'txtRemarkVal'", TypefacedTextView.class);
    target.linWishListMain = Utils.c(source, R.id.linWishListMain, "field 'linWishListMain'", LinearLayout.class);
  }

  @Override
  public void a() {

  }
}
