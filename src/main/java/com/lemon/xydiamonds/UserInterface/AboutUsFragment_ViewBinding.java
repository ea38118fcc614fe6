package com.lemon.xydiamonds.UserInterface;

import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lemon.xydiamonds.R;

public class AboutUsFragment_ViewBinding implements Unbinder {
    public AboutUsFragment_ViewBinding(AboutUsFragment target, View source) {
        target.viewPager = Utils.c(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.btn_about = Utils.c(source, R.id.btn_about, "field 'btn_about'", Button.class);
        target.btn_anatomy = Utils.c(source, R.id.btn_anatomy, "field 'btn_anatomy'", Button.class);
    }
}
