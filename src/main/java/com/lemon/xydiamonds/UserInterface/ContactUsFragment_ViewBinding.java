/*
 * Assigns a ContactUsFragment's tab layout and view pager from views found by id in the given
 * root, failing with the field name if either is missing or has another type. unbind clears the
 * target and both fields, so the fragment no longer refers to those views.
 */
package com.lemon.xydiamonds.UserInterface;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.lemon.xydiamonds.R;

public class ContactUsFragment_ViewBinding implements Unbinder {
    private ContactUsFragment target;

    public ContactUsFragment_ViewBinding(ContactUsFragment target, View source) {
        this.target = target;
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        ContactUsFragment target = this.target;
        this.target = null;
        target.tabLayout = null;
        target.viewPager = null;
    }
}
