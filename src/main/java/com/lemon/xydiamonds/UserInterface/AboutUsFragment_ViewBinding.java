/*
 * Copies the ViewPager and both Buttons of an AboutUsFragment from an inflated layout, looking
 * each up by view id and checking its type. Each lookup fails with a message naming the field if
 * the view is missing or has another type. unbind clears the binding's target and then nulls the
 * three fields, so the fragment no longer holds the views.
 */
package com.lemon.xydiamonds.UserInterface;

import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lemon.xydiamonds.R;

public class AboutUsFragment_ViewBinding implements Unbinder {
    private AboutUsFragment target;

    public AboutUsFragment_ViewBinding(AboutUsFragment target, View source) {
        this.target = target;
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.btn_about = Utils.findRequiredViewAsType(source, R.id.btn_about, "field 'btn_about'", Button.class);
        target.btn_anatomy = Utils.findRequiredViewAsType(source, R.id.btn_anatomy, "field 'btn_anatomy'", Button.class);
    }

    @Override
    public void unbind() {
        AboutUsFragment target = this.target;
        this.target = null;
        target.viewPager = null;
        target.btn_about = null;
        target.btn_anatomy = null;
    }
}
