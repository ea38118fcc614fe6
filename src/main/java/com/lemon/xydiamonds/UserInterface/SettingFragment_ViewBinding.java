/*
 * Binds SettingFragment's views. The constructor looks up each id in the inflated view and assigns
 * the result, cast to the expected widget type, to the matching field of the fragment. unbind then
 * sets all twelve fields, and the binder's own reference, to null. The fields are assigned
 * directly from this class in the same package, so they cannot be private.
 */
package com.lemon.xydiamonds.UserInterface;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lemon.xydiamonds.R;
import com.lemon.xydiamonds.customcontroll.TypedfacedButton;
import com.lemon.xydiamonds.customcontroll.TypefacedCheckBox;
import com.lemon.xydiamonds.customcontroll.TypefacedRadioButton;

public class SettingFragment_ViewBinding implements Unbinder {
    /**
     * Held only between construction and unbind.
     */
    private SettingFragment target;

    public SettingFragment_ViewBinding(SettingFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType fails when the id is absent or the view has another type. The
        // quoted field name is used only to describe that failure.
        target.txtCurrency = Utils.findRequiredViewAsType(source, R.id.txtCurrency, "field 'txtCurrency'", TextView.class);
        target.radioUSDCurrency = Utils.findRequiredViewAsType(source, R.id.radioUSDCurrency, "field 'radioUSDCurrency'", TypefacedRadioButton.class);
        target.radioINRCurrency = Utils.findRequiredViewAsType(source, R.id.radioINRCurrency, "field 'radioINRCurrency'", TypefacedRadioButton.class);
        target.radioGrpCurrency = Utils.findRequiredViewAsType(source, R.id.radioGrpCurrency, "field 'radioGrpCurrency'", RadioGroup.class);
        target.txtWishlist = Utils.findRequiredViewAsType(source, R.id.txtWishlist, "field 'txtWishlist'", TextView.class);
        target.checkWishlist = Utils.findRequiredViewAsType(source,R.id.checkWishlist,"field 'checkWishlist'", TypefacedCheckBox.class);
        target.linWishlist = Utils.findRequiredViewAsType(source,R.id.linWishlist,"field 'linWishlist'",LinearLayout.class);
        target.btnChangePassword = Utils.findRequiredViewAsType(source,R.id.btnChangePassword,"field 'btnChangePassword'",TypedfacedButton.class);
        target.btnTakeTour = Utils.findRequiredViewAsType(source,R.id.btnTakeTour,"field 'btnTakeTour'",TypedfacedButton.class);
        target.btnChangelanguage = Utils.findRequiredViewAsType(source,R.id.btnChangelanguage,"field 'btnChangelanguage'",TypedfacedButton.class);
        target.layoutLoginFinger = Utils.findRequiredViewAsType(source,R.id.layoutLoginFinger,"field 'layoutLoginFinger'",CardView.class);
        target.checkLoginFinger=Utils.findRequiredViewAsType(source,R.id.checkLoginFinger,"field 'checkLoginFinger'",TypefacedCheckBox.class);
    }

    @Override
    public void unbind() {
        // A local copy is taken before the binder's reference is cleared, so the fields can still
        // be reset. Call unbind at most once per binding, since this.target is null afterwards.
        SettingFragment target = this.target;
        this.target = null;
        target.txtCurrency = null;
        target.radioUSDCurrency = null;
        target.radioINRCurrency = null;
        target.radioGrpCurrency = null;
        target.txtWishlist = null;
        target.checkWishlist = null;
        target.linWishlist = null;
        target.btnChangePassword = null;
        target.btnTakeTour = null;
        target.btnChangelanguage = null;
        target.layoutLoginFinger = null;
        target.checkLoginFinger = null;
    }
}
