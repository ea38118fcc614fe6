/*
 * Binds DashboardSearchFragment's four views by id in its constructor and clears them in unbind;
 * this is the Unbinder that ButterKnife.bind returns.
 */
package com.lemon.xydiamonds.UserInterface;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lemon.xydiamonds.R;
import com.lemon.xydiamonds.customcontroll.TypedfacedButton;
import com.lemon.xydiamonds.customcontroll.TypefacedEditText;

public class DashboardSearchFragment_ViewBinding implements Unbinder {
  private DashboardSearchFragment target;

  public DashboardSearchFragment_ViewBinding(DashboardSearchFragment target, View source) {
    this.target = target;
    // findRequiredViewAsType fails when the id is missing or the view has another type, and the
    // quoted field name goes into that error.
    target.etStoneId = Utils.findRequiredViewAsType(source, R.id.etStoneId, "field 'etStoneId'", TypefacedEditText.class);
    target.btnStoneSearch = Utils.findRequiredViewAsType(source, R.id.btnStoneSearch, "field 'btnStoneSearch'", TypedfacedButton.class);
    target.etCertiNo = Utils.findRequiredViewAsType(source, R.id.etCertiNo, "field 'etCertiNo'", TypefacedEditText.class);
    target.btnCertiSearch = Utils.findRequiredViewAsType(source, R.id.btnCertiSearch, "field 'btnCertiSearch'", TypedfacedButton.class);
  }

  @Override
  public void unbind() {
    DashboardSearchFragment target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etStoneId = null;
    target.btnStoneSearch = null;
    target.etCertiNo = null;
    target.btnCertiSearch = null;
  }
}
