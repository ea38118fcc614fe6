/*
 * Shows the dashboard: four tiles that swap the main content frame to a diamond list with a mode
 * flag or to the wishlist, plus, for users whose role is K.A.M, a searchable spinner of their
 * customers loaded from the server. Each tile handler reads and writes the host MainActivity's
 * selectedDrawerPosition, sets its toolbar title and refreshes its drawer adapter, so mainActivity
 * must be set in onAttach before any click. onCreateView binds the views, defaults
 * selectedCustomer to the logged-in user name and starts loadCustomers, whose callback fills
 * customers and customerNames in matching order so spinner positions map back to customer keys.
 */
package com.lemon.xydiamonds.UserInterface;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lemon.xydiamonds.MainActivity;
import com.lemon.xydiamonds.Model.KamUsersCustomers;
import com.lemon.xydiamonds.R;
import com.lemon.xydiamonds.Server.Retro;
import com.lemon.xydiamonds.Util.UserDataPreferences;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashBoardFragment extends Fragment {

    private MainActivity mainActivity;
    /**
     * Last fragment a tile placed in the content frame; each tap that passes its guard creates a
     * fresh instance.
     */
    public Fragment currentFragment;
    LinearLayout filterLayout,newLayout,wishlistLayout,exclusiveLayout;
    SearchableSpinner clientSpinner;
    /**
     * Customers returned by the server, in the same order as their names after the placeholder in
     * customerNames.
     */
    List<KamUsersCustomers> customers;
    /**
     * Spinner labels: index 0 is the placeholder and index i + 1 is the value of customers[i].
     */
    List<String> customerNames;
    /**
     * Key of the chosen customer, or the logged-in user name while none is chosen; the wishlist
     * tile compares it with the user name to detect that no customer was picked.
     */
    String selectedCustomer ="";

    /**
     * Called from onCreateView before loadCustomers, so the empty customer lists created at the
     * end exist by the time the server callback fills them.
     */
    private void bindViews(View v) {

        filterLayout = v.findViewById(R.id.ll_One);
        newLayout = v.findViewById(R.id.ll_Two);
        wishlistLayout = v.findViewById(R.id.ll_Three);
        exclusiveLayout = v.findViewById(R.id.ll_Four);

        filterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while the drawer position is already 1 does nothing, leaving the current
                // screen in place.
                if (mainActivity.selectedDrawerPosition != 1) {
                    mainActivity.selectedDrawerPosition = 1;
                Bundle b = new Bundle();
                // This argument key is what sets the filter tile's DiamondFragment apart from the
                // new-arrival and exclusive tiles, which pass isNew and isExclusive.
                b.putBoolean("isFilter", true);
                currentFragment = new DiamondFragment();
                currentFragment.setArguments(b);
                replaceFragment(currentFragment, getResources()
                        .getString(R.string.Diamond));
                    mainActivity.selectedDrawerPosition = 1;
                mainActivity.setToolbarTitle(getResources().getString(R.string.Diamond));
                    // Refreshes the drawer list so it is redrawn against the updated
                    // selectedDrawerPosition.
                    mainActivity.drawerAdapter.notifyDataSetChanged();
                }
            }
        });


        newLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mainActivity.selectedDrawerPosition != 1) {
                    mainActivity.selectedDrawerPosition = 1;
                Bundle b = new Bundle();
                b.putBoolean("isNew", true);
                currentFragment = new DiamondFragment();
                currentFragment.setArguments(b);
                replaceFragment(currentFragment, getResources()
                        .getString(R.string.Diamond));
                    mainActivity.selectedDrawerPosition = 1;
                mainActivity.setToolbarTitle(getResources().getString(R.string.Diamond));
                // The second title call replaces the first, so the toolbar reads New Arrival.
                mainActivity.setToolbarTitle("New Arrival");
                    mainActivity.drawerAdapter.notifyDataSetChanged();
                }
            }
        });


        wishlistLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The customer check applies only while the spinner is visible, that is for K.A.M
                // users; other roles go straight on.
                if(clientSpinner.getVisibility() == View.VISIBLE) {
                    // selectedCustomer equals the user name while the placeholder is chosen, so
                    // the user is asked to pick a customer and nothing opens.
                    if(selectedCustomer.equalsIgnoreCase(UserDataPreferences.getUserName(getActivity()))){
                        Toast.makeText(getActivity(),"Select Customer",Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                    // Opening is skipped while the drawer position is 1; after opening, the
                    // position is left at 7.
                    if (mainActivity.selectedDrawerPosition != 1) {
                        mainActivity.selectedDrawerPosition = 1;
                currentFragment = new WishlistFragment();
                replaceFragment(currentFragment, "WishList");
                        mainActivity.selectedDrawerPosition = 7;
                mainActivity.setToolbarTitle("WishList");
                        mainActivity.drawerAdapter.notifyDataSetChanged();
                }
            }
        });


        exclusiveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This tile guards on position 2 rather than 1, so it opens unless the exclusive
                // screen is already the selected one.
                if (mainActivity.selectedDrawerPosition != 2) {
                    mainActivity.selectedDrawerPosition = 2;
                Bundle b = new Bundle();
                b.putBoolean("isExclusive", true);
                currentFragment = new DiamondFragment();
                currentFragment.setArguments(b);
                replaceFragment(currentFragment, getResources()
                        .getString(R.string.Diamond));
                        mainActivity.selectedDrawerPosition = 2;
                mainActivity.setToolbarTitle(getResources().getString(R.string.Diamond));
                mainActivity.setToolbarTitle("Exclusive Diamonds");
                        mainActivity.drawerAdapter.notifyDataSetChanged();
                }
            }
        });

        clientSpinner = v.findViewById(R.id.spClient);
        clientSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // position 0 is the "Select Customer" placeholder
                if (position >0){
                    // customerNames has the placeholder at index 0, so spinner position p maps to
                    // customers[p - 1]. For example, position 3 is the customer at index 2.
                    selectedCustomer = customers.get(position - 1).getKey();
                } else {
                    // Placeholder chosen: fall back to the user name, which the wishlist tile
                    // treats as no customer selected.
                    selectedCustomer = UserDataPreferences.getUserName(getActivity());
                }
                ((TextView) adapterView.getChildAt(0)).setTextColor(Color.WHITE);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        customers = new ArrayList<>();
        customerNames = new ArrayList<>();
    }

    // handle when attach in a parent
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // On API 23 and later the Context overload sets the reference, so this overload only does
        // it on older versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            setMainActivity(activity);
        }
    }
    // handle when attach in a parent
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setMainActivity(context);
    }
    // keep a reference to the host activity
    protected void setMainActivity(Context context) {
        // A host that isn't MainActivity leaves mainActivity null, yet the tile handlers and the
        // customer callbacks use it.
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Each of these ids must be in the menu, because findItem returns null for an id it
        // doesn't find.
        menu.findItem(R.id.action_filter).setVisible(false);
        menu.findItem(R.id.itemRemove).setVisible(false);
        menu.findItem(R.id.itemDelete).setVisible(false);
        menu.findItem(R.id.itemSearch).setVisible(false);
    }
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
                    Bundle savedInstanceState) {
        // Without this, onCreateOptionsMenu is not called for this fragment and the actions above
        // stay visible.
        setHasOptionsMenu(true);

        LayoutInflater localInflater = LayoutInflater.from(getActivity());
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = localInflater.inflate(R.layout.activity_dashboard, viewGroup,false);

        bindViews(view);

        String role = UserDataPreferences.getUserRole(getActivity());
        // Same default as the placeholder case in the spinner listener, so the wishlist check
        // behaves the same before any selection.
        selectedCustomer = UserDataPreferences.getUserName(getActivity());

        // Only K.A.M users get a customer list; for other roles the spinner is hidden, which also
        // turns off the wishlist customer check.
        if(role.equalsIgnoreCase("K.A.M")){
            loadCustomers();
        } else {
            clientSpinner.setVisibility(View.GONE);
        }

        return view;
    }


    // Load Customers
    public void loadCustomers(){

        String userName = UserDataPreferences.getUserName(getActivity());
        // Asks the server for the customers of the logged-in user; enqueue returns at once and the
        // callback runs later on the main thread.
        Call<List<KamUsersCustomers>> call = Retro.createService().fetchKamUsers(userName);

        call.enqueue(new Callback<List<KamUsersCustomers>>() {
            @Override
            public void onResponse(Call<List<KamUsersCustomers>> call, Response<List<KamUsersCustomers>> response) {
                // The placeholder goes first so customer i lands at index i + 1, the offset the
                // spinner listener subtracts.
                customerNames.add(0,"Select Customer");
                if(response.body() != null) {
                    // With a null body no adapter is set and the spinner stays empty.
                    customers.addAll(response.body());
                    // For a body of two customers A and B, customerNames becomes the placeholder,
                    // then A's value, then B's value.
                    for (int i = 0; i < response.body().size(); i++) {
                        customerNames.add(customers.get(i).getValue());
                    }
                    // The adapter uses mainActivity as its context, so the fragment must still be
                    // attached when the response arrives.
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(mainActivity, android.R.layout.simple_spinner_dropdown_item, customerNames);
                    clientSpinner.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(Call<List<KamUsersCustomers>> call, Throwable t) {
                // On a failed request only the error message is shown; the lists stay empty and
                // the spinner gets no adapter.
                Toast.makeText(mainActivity,t.getMessage(),Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Empties the back stack before adding the new screen, so each tile's screen sits on a single
     * back stack entry named by tag.
     */
    public void replaceFragment(Fragment fragment, String tag) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        // popBackStack is asynchronous, so the count stays the same during the loop and one pop is
        // queued per existing entry.
        for(int entry = 0; entry < fm.getBackStackEntryCount(); entry++){
            fm.popBackStack();
        }
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.nav_contentframe, fragment);
        transaction.addToBackStack(tag);
        transaction.commit();
    }
}
