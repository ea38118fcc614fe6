/*
 * Shows a tab strip above a ViewPager with one page per entry in tabTitles, which holds the single
 * title "China". Each page is a ContactLocationFragment created for its title. onCreateView themes
 * the inflater with PollsTheme, binds the views, installs the adapter and then links the tabs to
 * the pager, so the tab labels come from getPageTitle. The options menu hides four host menu
 * items.
 */
package com.lemon.xydiamonds.UserInterface;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.lemon.xydiamonds.R;

public class ContactUsFragment extends Fragment {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Sets the page count, the tab labels and which page fragment is created; a new title here
     * also needs a matching case in getItem.
     */
    private String tabTitles[] = new String[] {"China"};

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.findItem(R.id.action_filter).setVisible(false);
        menu.findItem(R.id.itemRemove).setVisible(false);
        menu.findItem(R.id.itemDelete).setVisible(false);
        menu.findItem(R.id.itemSearch).setVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {

        inflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.PollsTheme));
        View view = inflater.inflate(R.layout.contact_us_fragment, container, false);
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);

        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(myPagerAdapter);
        // Must come after setAdapter, because setupWithViewPager builds its tabs from the
        // adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {

            // Picks the page by title; "China" is passed on as the location, so
            // ContactLocationFragment shows its card.
            switch (tabTitles[position]) {
                case "China":
                    return ContactLocationFragment.newInstance(tabTitles[position]);
            }
            return null;
        }
    }
}
