/*
 * Shows two swipeable pages, OverviewFragment and CSRFragment, with two buttons that move the
 * ViewPager to a page and restyle themselves so the chosen one stands out. onAttach stores the
 * host as MainActivity, and onCreateView later uses that reference to theme the inflater, so
 * attach must happen before view creation, as the fragment lifecycle ensures. onCreateView fills
 * titles from string resources before it builds the pager adapter. The adapter then reads that
 * shared array for the page count, the page titles and which child fragment to create. While this
 * screen is shown, its options menu hides four of the host's menu items.
 */
package com.lemon.xydiamonds.UserInterface;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lemon.xydiamonds.MainActivity;
import com.lemon.xydiamonds.R;

public class AboutUsFragment extends Fragment {

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.btn_about)
    Button btn_about;
    @BindView(R.id.btn_anatomy)
    Button btn_anatomy;
    /**
     * Built in onCreateView with the AboutDiamonds string at index 0 and the DiamondAnatomy string
     * at index 1; MyPagerAdapter relies on this order and length.
     */
    String[] titles;
    /**
     * Set only when the host is a MainActivity; otherwise it stays null.
     */
    private MainActivity mainActivity;
    private OverviewFragment overviewFragment;
    private CSRFragment csrFragment;

    /**
     * Resets both buttons to the button_anatomy drawable and then gives the chosen one
     * button_about, so exactly one button has the selected look. It uses requireContext, so call
     * it only while the fragment is attached.
     */
    private void highlightButton(Button btn) {
        btn_about.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.button_anatomy));
        btn_anatomy.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.button_anatomy));

        btn.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.button_about));
    }

    // Keeps a reference to the hosting MainActivity
    protected void setMainActivity(Context context) {
        // The instanceof check stops a host of another type from causing a ClassCastException; in
        // that case the field keeps its old value.
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Records the host here only on API levels below 23; onAttach(Context) records it on every
        // level.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            setMainActivity(activity);
        }
    }

    // This method (API >= 23) will accept only Context not Activity
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setMainActivity(context);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Menu.findItem returns null for an id that is not in the host's menu, so these four ids
        // must exist there or setVisible throws.
        menu.findItem(R.id.action_filter).setVisible(false);
        menu.findItem(R.id.itemRemove).setVisible(false);
        menu.findItem(R.id.itemDelete).setVisible(false);
        menu.findItem(R.id.itemSearch).setVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        // Must be filled before the adapter is created, because getCount, getPageTitle and getItem
        // all read this array.
        titles = new String[]{this.getActivity().getResources().getString(R.string.AboutDiamonds),
                this.getActivity().getResources().getString(R.string.DiamondAnatomy)
        };

        Log.e("TITLES",this.getActivity().getResources().getString(R.string.AboutDiamonds));

        // Wraps mainActivity in PollsTheme so the inflated views take that theme; this relies on
        // onAttach having set mainActivity.
        inflater = inflater.cloneInContext(new ContextThemeWrapper(mainActivity, R.style.PollsTheme));
        View view = inflater.inflate(R.layout.aboutus_fragment, container,
                false);
        ButterKnife.bind(this, view);
        // Without this flag onCreateOptionsMenu is not called for this fragment, and the four
        // items above stay visible.
        setHasOptionsMenu(true);

        // Using the child fragment manager ties the page fragments to this fragment rather than to
        // the activity.
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(myPagerAdapter);

        btn_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 is the AboutDiamonds page and index 1 the DiamondAnatomy page, matching
                // the order of titles.
                viewPager.setCurrentItem(0);
                highlightButton(btn_about);
            }
        });
        btn_anatomy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
                highlightButton(btn_anatomy);
            }
        });
        return view;
    }

    /**
     * Maps each position to a title and a page fragment. FragmentStatePagerAdapter can destroy
     * pages and ask for them again, so getItem builds a new instance on every call.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {

            // Picks the page by comparing its title, ignoring case, against the resource string
            // rather than by position; with titles as built, position 0 gives OverviewFragment and
            // position 1 gives CSRFragment.
            if (titles[position].equalsIgnoreCase(AboutUsFragment.this.getActivity().getResources().getString(R.string.AboutDiamonds))) {
                // The field keeps only the most recent instance and is overwritten each time the
                // adapter recreates this page.
                overviewFragment = new OverviewFragment();
                return overviewFragment;
            } else if (titles[position].equalsIgnoreCase(AboutUsFragment.this.getActivity().getResources().getString(R.string.DiamondAnatomy))) {
                csrFragment = new CSRFragment();
                return csrFragment;
            }
            return null;
        }
    }
}
