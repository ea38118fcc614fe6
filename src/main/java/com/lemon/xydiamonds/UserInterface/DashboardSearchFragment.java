/*
 * Offers two lookups from the dashboard: a stone id fetched through the GetStones task, and a
 * certificate number handed to the search fragment of the host SearchActivity. ButterKnife fills
 * the four view fields in onCreateView before the click listeners are attached to them.
 */
package com.lemon.xydiamonds.UserInterface;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lemon.xydiamonds.AsynkTask.GetStones;
import com.lemon.xydiamonds.R;
import com.lemon.xydiamonds.customcontroll.TypedfacedButton;
import com.lemon.xydiamonds.customcontroll.TypefacedEditText;

public class DashboardSearchFragment extends Fragment {


    @BindView(R.id.etStoneId)
    TypefacedEditText etStoneId;

    @BindView(R.id.btnStoneSearch)
    TypedfacedButton btnStoneSearch;

    @BindView(R.id.etCertiNo)
    TypefacedEditText etCertiNo;

    @BindView(R.id.btnCertiSearch)
    TypedfacedButton btnCertiSearch;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Inflates through a clone of the inflater wrapped in the PollsTheme style, so this
        // layout's views take that theme instead of the host's.
        LayoutInflater themedInflater = layoutInflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.PollsTheme));
        View view = themedInflater.inflate(R.layout.fragment_dashboard_search, viewGroup, false);
        setHasOptionsMenu(true);
        // Binding must come before the listeners below, since it sets the button fields they use.
        ButterKnife.bind(this,view);
        // The stone id opens that stone's detail screen.
        btnStoneSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GetStones(getActivity(), etStoneId.getText().toString()).execute();
            }
        });
        // The certificate number runs the search of the host's search screen.
        btnCertiSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast needs the host to be a SearchActivity whose searchFragment is already
                // set; the text is passed as entered, even when empty.
                SearchFragment searchFragment = ((SearchActivity) getActivity()).searchFragment;
                searchFragment.new GetSearchResult(etCertiNo.getText().toString(), getActivity()).execute();
            }
        });

        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
