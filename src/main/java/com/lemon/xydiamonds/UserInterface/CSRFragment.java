/*
 * Shows the csr_fragment layout, inflated under PollsTheme on top of the host activity's context;
 * AboutUsFragment's pager uses it as its second page. It opts into the options menu so it can hide
 * four host menu items while visible.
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

import com.lemon.xydiamonds.R;

public class CSRFragment extends Fragment {

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Menu.findItem returns null for an id that is not in the host's menu, so all four of
        // these ids must be present there.
        menu.findItem(R.id.action_filter).setVisible(false);
        menu.findItem(R.id.itemRemove).setVisible(false);
        menu.findItem(R.id.itemDelete).setVisible(false);
        menu.findItem(R.id.itemSearch).setVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {

        // The theme is applied by cloning the inflater, so only views inflated through this clone
        // get PollsTheme.
        inflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.PollsTheme));
        View view = inflater.inflate(R.layout.csr_fragment, container,
                false);
        // Without this flag onCreateOptionsMenu does not run, and the four items stay visible.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
