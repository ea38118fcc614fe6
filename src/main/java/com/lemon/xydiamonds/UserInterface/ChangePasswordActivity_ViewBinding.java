package com.lemon.xydiamonds.UserInterface;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lemon.xydiamonds.R;
import com.lemon.xydiamonds.customcontroll.TypedfacedButton;
import com.lemon.xydiamonds.customcontroll.TypefacedEditText;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
    public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target, View source) {
        target.toolbar = Utils.c(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.etPasswordCurrent = Utils.c(source, R.id.etPasswordCurrent, "field 'etPasswordCurrent'", TypefacedEditText.class);
        target.etPasswordNew = Utils.c(source, R.id.etPasswordNew, "field 'etPasswordNew'", TypefacedEditText.class);
        target.etPasswordReNew = Utils.c(source, R.id.etPasswordReNew, "field 'etPasswordReNew'", TypefacedEditText.class);
        target.linChangePassword = Utils.c(source, R.id.linChangePassword, "field 'linChangePassword'", LinearLayout.class);
        target.btnChngPassword = Utils.c(source, R.id.btnChngPassword, "field 'btnChngPassword'", TypedfacedButton.class);
    }
}
