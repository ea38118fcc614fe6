/*
 * Shows the contact details for one location, chosen by the "Location" string that newInstance
 * stores in the fragment's arguments. onCreateView inflates the layout and binds eight text views
 * and one card. It makes the card visible only when the location is "China"; any other value
 * leaves the card with the visibility the layout gives it. Like the other screens, it hides four
 * host menu items.
 */
package com.lemon.xydiamonds.UserInterface;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lemon.xydiamonds.R;
import com.lemon.xydiamonds.customcontroll.TypefacedTextView;

public class ContactLocationFragment extends Fragment {

    @BindView(R.id.txtParaMumbai)
    TypefacedTextView txtParaMumbai;
    @BindView(R.id.txtPara1Mumbai)
    TypefacedTextView txtPara1Mumbai;
    @BindView(R.id.txtPara2Mumbai)
    TypefacedTextView txtPara2Mumbai;
    @BindView(R.id.txtPara3Mumbai)
    TypefacedTextView txtPara3Mumbai;
    @BindView(R.id.txtPara4Mumbai)
    TypefacedTextView txtPara4Mumbai;
    @BindView(R.id.txtPara5Mumbai)
    TypefacedTextView txtPara5Mumbai;
    @BindView(R.id.txtPara6Mumbai)
    TypefacedTextView txtPara6Mumbai;
    @BindView(R.id.txtPara7Mumbai)
    TypefacedTextView txtPara7Mumbai;
    @BindView(R.id.cardLocMumbai)
    CardView cardLocMumbai;

    /**
     * Passing the location through arguments instead of a constructor keeps it when the system
     * recreates the fragment, because fragments are rebuilt with the no-argument constructor plus
     * their saved arguments.
     */
    public static ContactLocationFragment newInstance(String location) {
        ContactLocationFragment fragment = new ContactLocationFragment();
        Bundle args = new Bundle();
        args.putString("Location", location);
        fragment.setArguments(args);

        return fragment;
    }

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
        View view = inflater.inflate(R.layout.contact_location_fragment, container,
                false);
        setHasOptionsMenu(true);
        ButterKnife.bind(this, view);
        // Requires the fragment to be created through newInstance, since this reads the argument
        // that newInstance sets.
        String city = getArguments().getString("Location");

        // A switch on a String compares with equals, so the match is case-sensitive: "China" shows
        // the card and "china" does not.
        switch(city) {
            case "China":
                cardLocMumbai.setVisibility(View.VISIBLE);
                break;
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
