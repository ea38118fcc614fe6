/*
 * Connects ChangePasswordActivity's toolbar, three password inputs, container layout and submit
 * button to views found by id in the given root view. Each view is cast to the declared type, and
 * the lookup fails with a message naming the field if the view is absent or has another type.
 * unbind clears the target reference first and then each of those six fields, releasing the views.
 */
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
    private ChangePasswordActivity target;

    public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target, View source) {
        this.target = target;
        // setupToolbar later assigns this field again with its own findViewById lookup of the same
        // id.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.etPasswordCurrent = Utils.findRequiredViewAsType(source, R.id.etPasswordCurrent, "field 'etPasswordCurrent'", TypefacedEditText.class);
        target.etPasswordNew = Utils.findRequiredViewAsType(source, R.id.etPasswordNew, "field 'etPasswordNew'", TypefacedEditText.class);
        target.etPasswordReNew = Utils.findRequiredViewAsType(source, R.id.etPasswordReNew, "field 'etPasswordReNew'", TypefacedEditText.class);
        target.linChangePassword = Utils.findRequiredViewAsType(source, R.id.linChangePassword, "field 'linChangePassword'", LinearLayout.class);
        target.btnChngPassword = Utils.findRequiredViewAsType(source, R.id.btnChngPassword, "field 'btnChngPassword'", TypedfacedButton.class);
    }

    @Override
    public void unbind() {
        ChangePasswordActivity target = this.target;
        // The target is dropped from the binding before its fields are cleared, so afterwards this
        // binding holds no reference to the activity.
        this.target = null;
        target.toolbar = null;
        target.etPasswordCurrent = null;
        target.etPasswordNew = null;
        target.etPasswordReNew = null;
        target.linChangePassword = null;
        target.btnChngPassword = null;
    }
}
