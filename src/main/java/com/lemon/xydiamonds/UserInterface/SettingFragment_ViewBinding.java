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
     * The label string names the target field for each assignment.
     */
    public SettingFragment_ViewBinding(SettingFragment target, View source) {
        target.txtCurrency = Utils.c(source, R.id.txtCurrency, "field 'txtCurrency'", TextView.class);
        target.radioUSDCurrency = Utils.c(source, R.id.radioUSDCurrency, "field 'radioUSDCurrency'", TypefacedRadioButton.class);
        target.radioINRCurrency = Utils.c(source, R.id.radioINRCurrency, "field 'radioINRCurrency'", TypefacedRadioButton.class);
        target.radioGrpCurrency = Utils.c(source, R.id.radioGrpCurrency, "field 'radioGrpCurrency'", RadioGroup.class);
        target.txtWishlist = Utils.c(source, R.id.txtWishlist, "field 'txtWishlist'", TextView.class);
        target.checkWishlist = Utils.c(source,R.id.checkWishlist,"field 'checkWishlist'", TypefacedCheckBox.class);
        target.linWishlist = Utils.c(source,R.id.linWishlist,"field 'linWishlist'",LinearLayout.class);
        target.btnChangePassword = Utils.c(source,R.id.btnChangePassword,"field 'btnChangePassword'",TypedfacedButton.class);
        target.btnTakeTour = Utils.c(source,R.id.btnTakeTour,"field 'btnTakeTour'",TypedfacedButton.class);
        target.btnChangelanguage = Utils.c(source,R.id.btnChangelanguage,"field 'btnChangelanguage'",TypedfacedButton.class);
        target.layoutLoginFinger = Utils.c(source,R.id.layoutLoginFinger,"field 'layoutLoginFinger'",CardView.class);
        target.checkLoginFinger=Utils.c(source,R.id.checkLoginFinger,"field 'checkLoginFinger'",TypefacedCheckBox.class);
    }
}
