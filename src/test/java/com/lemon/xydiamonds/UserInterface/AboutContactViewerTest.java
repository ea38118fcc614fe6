/*
 * Opens the About and Contact pages through MainActivity's drawer and checks their pages and tabs.
 * It then checks that KgWebView loads the URL passed in its url extra, and that ViewImage builds
 * one pager page per address in its imageurl extra. Image and certificate addresses point at the
 * server that AppTestBase starts.
 */
package com.lemon.xydiamonds.UserInterface;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lemon.xydiamonds.AppTestBase;
import com.lemon.xydiamonds.MainActivity;
import com.lemon.xydiamonds.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AboutContactViewerTest extends AppTestBase {

    @Test
    public void aboutAndContactOpenFromTheDrawerWithTheirPages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drawer position 14 opens About. Its pager may appear only after the looper runs, hence
        // the wait.
        main.selectDrawerItem(14);
        waitFor(() -> main.findViewById(R.id.view_pager) != null);
        ViewPager about = main.findViewById(R.id.view_pager);
        assertEquals(2, about.getAdapter().getCount());
        assertEquals(main.getString(R.string.AboutDiamonds), about.getAdapter().getPageTitle(0));
        // The anatomy button moves the pager to its second page, index 1.
        main.findViewById(R.id.btn_anatomy).performClick();
        assertEquals(1, about.getCurrentItem());

        // Position 15 opens Contact, with a single tab titled China and the Mumbai card shown.
        main.selectDrawerItem(15);
        waitFor(() -> main.findViewById(R.id.tab_layout) != null);
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(1, tabs.getTabCount());
        assertEquals("China", tabs.getTabAt(0).getText());
        waitFor(() -> main.findViewById(R.id.cardLocMumbai) != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.cardLocMumbai).getVisibility());
        // the pages leave with their screen: on the dashboard no page of either stays behind
        main.selectDrawerItem(0);
        shadowOf(main.getMainLooper()).idle();
        // Exactly one fragment, the dashboard, is expected in the manager; a page fragment still
        // attached would raise the count.
        assertEquals(1, main.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void theWebPageLoadsTheGivenAddress() {
        String url = server.url() + "/img/cert-1.png";
        KgWebView page = Robolectric.buildActivity(KgWebView.class,
                new Intent(context(), KgWebView.class).putExtra("url", url)).setup().get();
        WebView web = page.findViewById(R.id.webView);
        // ShadowWebView records the URL passed to loadUrl, so the check needs no real page load.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theImageViewerHasAPagePerAddress() {
        // The three addresses travel as a single JSON array string in the imageurl extra.
        JSONArray urls = new JSONArray().put(server.url() + "/img/1.png").put(server.url() + "/img/2.png")
                .put(server.url() + "/img/3.png");
        ViewImage viewer = Robolectric.buildActivity(ViewImage.class,
                new Intent(context(), ViewImage.class).putExtra("imageurl", urls.toString())).setup().get();
        ViewPager pager = viewer.findViewById(R.id.imgpager);
        // The pager's child views are created as the looper runs, so the wait is for three of
        // them, one per address, before the adapter count is checked.
        waitFor(() -> pager.getChildCount() == 3);
        assertEquals(3, pager.getAdapter().getCount());
    }
}
