package com.lemon.xydiamonds.UserInterface;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.lemon.xydiamonds.R;

public class ContactUsFragment_ViewBinding implements Unbinder {
    public ContactUsFragment_ViewBinding(ContactUsFragment target, View source) {
        target.tabLayout = Utils.c(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.c(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    }
}
