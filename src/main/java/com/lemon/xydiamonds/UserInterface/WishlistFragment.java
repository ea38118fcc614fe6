/*
 * Lists wishlist entries fetched page by page from a web service, with tabs that filter by status,
 * an optional customer picker, and a route into the diamond screen to add a wish. onCreateView
 * builds the views, uses the stored user role to decide whether the customer spinner is shown and
 * filled, and starts the first load. Every load is a GetWishListResult task that reads the shared
 * fields currentPage, pageSize, userName and status. On success the task fills or extends
 * wishItems, which WishListAdapter shows through a Bookends wrapper. Scrolling to the end, a
 * filter tap, a customer choice, a retry tap or a delete result each reset or advance currentPage
 * and start another task.
 */
package com.lemon.xydiamonds.UserInterface;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lemon.xydiamonds.Adapter.WishListAdapter;
import com.lemon.xydiamonds.MainActivity;
import com.lemon.xydiamonds.Model.KamUsersCustomers;
import com.lemon.xydiamonds.R;
import com.lemon.xydiamonds.Server.Retro;
import com.lemon.xydiamonds.Util.AppConstant;
import com.lemon.xydiamonds.Util.Bookends;
import com.lemon.xydiamonds.Util.JSONParser;
import com.lemon.xydiamonds.Util.UserDataPreferences;
import com.lemon.xydiamonds.customcontroll.CustomMessageView;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import recycler.MaterialShowcaseSequence;
import recycler.ShowcaseConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.deanwild.materialshowcaseview.ShowCaseFinishListener;

public class WishlistFragment extends Fragment implements View.OnClickListener {

    WishListAdapter adapter;
    SearchableSpinner customerSpinner;
    /**
     * Customers returned by the service; index i here matches spinner position i + 1, because
     * customerNames holds a placeholder at index 0.
     */
    List<KamUsersCustomers> customers;
    List<String> customerNames;

    private MainActivity activity;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private TextView noResultText;
    private ArrayList<String> wishItems;
    /**
     * Set before a scroll- or spinner-triggered load and cleared in onPostExecute; while it is
     * true the scroll listener starts no new page.
     */
    private boolean isLoading;
    private ProgressBar progressBar;
    private TextView allFilterText, activeFilterText, closedFilterText, makeWishText;
    /**
     * Rows requested per page; together with currentPage and totalRecords it decides whether more
     * pages remain.
     */
    private int pageSize = 40;
    /**
     * Next page to request: reset to 1 before a fresh load and raised by one after each successful
     * load.
     */
    private int currentPage = 1;
    /**
     * totalRecords comes from the page-1 response only; the scroll listener refreshes the other
     * three, and showLoadingFooter scrolls to totalItemCount.
     */
    private int visibleItemCount, totalItemCount, lastVisibleItem, totalRecords;
    /**
     * Status sent to the service: empty for all, or "Open" or "Closed" from the filter tabs.
     */
    private String status = "";
    public Fragment diamondFragment;
    private FloatingActionButton addButton;
    private Bookends<WishListAdapter> bookends;
    private CustomMessageView messageView;
    /**
     * Latest load task, kept so the scroll listener and the spinner can cancel a running load
     * before starting another.
     */
    private AsyncTask<Void, Void, Void> fetchTask;
    /**
     * User whose wishes are listed: the logged-in user by default, or the key of the customer
     * picked in the spinner.
     */
    String userName = "";

    /**
     * During a later-page load this adds the loading row under the list and scrolls to it. It does
     * nothing unless AppConstant supplies a loading view and bookends exists.
     */
    private void showLoadingFooter() {
        if (AppConstant.getLoadingView(activity) != null) {
            if (bookends != null) {
                bookends.addFooter(AppConstant.getLoadingView(activity));
                bookends.notifyDataSetChanged();
                recyclerView.scrollToPosition(totalItemCount);
            }
        }
    }

    private void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.wishlistRecyclerView);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        progressBar = rootView.findViewById(R.id.progressBar);
        noResultText = rootView.findViewById(R.id.txtNoResult);
        noResultText.setText("No record(s) found.\nTap here to retry");
        allFilterText = rootView.findViewById(R.id.txtWishListAll);
        activeFilterText = rootView.findViewById(R.id.txtWishListActive);
        makeWishText = rootView.findViewById(R.id.txtMakeWish);
        closedFilterText = rootView.findViewById(R.id.txtWishListOver);
        addButton = rootView.findViewById(R.id.btnAddWishlist);

        // The adapter is wrapped so a footer row can be added and removed without touching
        // wishItems; the RecyclerView gets the wrapper, not the adapter.
        wishItems = new ArrayList<>();
        adapter = new WishListAdapter(wishItems, activity, this);
        bookends = new Bookends<>(adapter);
        recyclerView.setAdapter(bookends);

        noResultText.setOnClickListener(this);
        allFilterText.setOnClickListener(this);
        activeFilterText.setOnClickListener(this);
        closedFilterText.setOnClickListener(this);
        makeWishText.setOnClickListener(this);
        addButton.setOnClickListener(this);
        // The All tab starts highlighted, matching the empty status.
        highlightFilter(allFilterText);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example: 8 rows visible, last visible position 32 and 40 items gives 40 >= 40.
                // After page 1, currentPage is 2 and 40 is below a totalRecords of 95, so page 2
                // loads. After page 3, currentPage is 4 and 120 is not below 95, so loading stops.
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                // load the next page when the end of the list is reached and more records remain
                if (visibleItemCount + lastVisibleItem >= totalItemCount && totalRecords > ((currentPage - 1) * pageSize) && !isLoading) {
                    if (AppConstant.isNetworkAvailable(activity)) {
                        isLoading = true;
                        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so the
                        // older task's rows are never applied over the new load.
                        if (fetchTask != null) {
                            fetchTask.cancel(true);
                        }
                        fetchTask = new GetWishListResult().execute();
                    } else {
                        AppConstant.showNoInternetMessage(activity);
                    }
                }
            }
        });
        customerSpinner = rootView.findViewById(R.id.spClient);
        customerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "Select Customer" placeholder and stands for the logged-in
                // user. Position p picks customers.get(p - 1), e.g. position 2 gives the second
                // customer's key.
                if (position > 0) {
                    userName = customers.get(position - 1).getKey();
                } else {
                    userName = UserDataPreferences.getUserName(getActivity());
                }
                ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
                // A new customer restarts at page 1 and keeps the current status filter.
                currentPage = 1;
                if (AppConstant.isNetworkAvailable(activity)) {
                    isLoading = true;
                    if (fetchTask != null) {
                        fetchTask.cancel(true);
                    }
                    fetchTask = new GetWishListResult().execute();
                } else {
                    AppConstant.showNoInternetMessage(activity);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The lists start empty here, before any loadCustomers response can add to them.
        customers = new ArrayList<>();
        customerNames = new ArrayList<>();
    }

    /**
     * Counterpart of showLoadingFooter; onPostExecute calls it for later pages whether or not the
     * load succeeded.
     */
    private void hideLoadingFooter() {
        if (AppConstant.getLoadingView(activity) != null) {
            if (bookends != null) {

                bookends.removeFooter(AppConstant.getLoadingView(activity));
                bookends.notifyDataSetChanged();
            }
        }
    }

    /**
     * Clears all four tabs first so that only the given one carries the highlight colour.
     */
    private void highlightFilter(TextView view) {
        allFilterText.setBackgroundColor(Color.TRANSPARENT);
        activeFilterText.setBackgroundColor(Color.TRANSPARENT);
        closedFilterText.setBackgroundColor(Color.TRANSPARENT);
        makeWishText.setBackgroundColor(Color.TRANSPARENT);
        view.setBackgroundColor(getResources().getColor(R.color.statusbar));
    }


    /**
     * Points a one-step guide at the first row's main layout. The work waits for a global layout
     * so that the row has a position in the window.
     */
    private void showShowcase()
    {
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                ShowcaseConfig config = new ShowcaseConfig();
                config.setDelay(20L);

                MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(getActivity(), "wish", new ShowCaseFinishListener() {
                    @Override
                    public void onShowcaseFinished(boolean closingNavigationView, String tag) {
                    }
                });

                sequence.setConfig(config);

                try {
                    LinearLayout linearLayout = recyclerView.getChildAt(0).findViewById(R.id.linWishListMain);
                    int[] location = new int[2];
                    linearLayout.getLocationInWindow(location);
                    // The target point is the row's centre. With the row at (0, 300) and 1080 by
                    // 200 pixels, x = 540 and y = 400, and boxRect is {0, 300, 1080, 500}; its
                    // third slot holds the width, not the right edge.
                    int x = location[0] + linearLayout.getWidth() / 2;
                    int y = location[1] + linearLayout.getHeight() / 2;
                    int boxTop = location[1];
                    int boxLeft = location[0];
                    int boxBottom = boxTop + linearLayout.getHeight();
                    int[] boxRect = {boxLeft, boxTop, linearLayout.getWidth(), boxBottom};
                    sequence.addSequenceItem(recyclerView,"Swipe from left to right to view Diamond Details.", "GOT IT", new Point(x, y), boxRect, 0,getActivity().getResources().getDrawable(R.drawable.swipe_left));
                    sequence.start();

                    // The listener is removed only after the step has been built and started.
                    recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } catch (Exception e) {
                    // no row laid out yet; the listener stays and retries on the next layout
                }
            }
        });
    }


    /**
     * Fetches the customers of the logged-in user asynchronously and rebuilds the spinner adapter.
     * The placeholder goes in at index 0 before the names, so spinner positions run one ahead of
     * customers. If the body is null, the placeholder is still added but the spinner gets no
     * adapter. A failure only shows the error message as a toast.
     */
    public void loadCustomers() {

        String kamName = UserDataPreferences.getUserName(getActivity());
        Retro.createService().fetchKamUsers(kamName).enqueue(new Callback<List<KamUsersCustomers>>() {
            @Override
            public void onResponse(Call<List<KamUsersCustomers>> call, Response<List<KamUsersCustomers>> response) {
                customerNames.add(0, "Select Customer");
                if (response.body() != null) {
                    customers.addAll(response.body());
                    for (int i = 0; i < response.body().size(); i++) {
                        customerNames.add(customers.get(i).getValue());
                    }

                    ArrayAdapter<String> customerAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, customerNames);
                    customerSpinner.setAdapter(customerAdapter);
                }
            }

            @Override
            public void onFailure(Call<List<KamUsersCustomers>> call, Throwable t) {

                Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be MainActivity; any other activity makes this cast throw
        // ClassCastException.
        this.activity = (MainActivity) activity;
    }

    /**
     * Pops back-stack entries synchronously, then replaces nav_contentframe with the given
     * fragment. The transaction is recorded on the back stack under title, so back returns from
     * it.
     */
    public void replaceFragment(Fragment fragment, String title) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i) {
            fragmentManager.popBackStackImmediate();
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.nav_contentframe, fragment);
        fragmentTransaction.addToBackStack(title);
        fragmentTransaction.commit();
    }

    /**
     * Handles a delete result passed in from outside this class. Success (200 and isSuccess) shows
     * a confirmation, empties the list and reloads page 1 with the current filter. Any other
     * status code shows the generic server error. A 200 without success shows the server's message
     * in the second message style.
     */
    public void handleDeleteResponse(int statusCode, boolean isSuccess, String message) {
        try {
            if (statusCode == 200 && isSuccess) {
                messageView.show("", "Your wish deleted successfully", 3000, 0);
                wishItems.clear();
                currentPage = 1;
                new GetWishListResult().execute();
            } else if (statusCode != 200) {
                AppConstant.showServerError(activity);
            } else if (!isSuccess) {
                messageView.show("", message, 3000, 1);
                Log.e("alertMsgView", message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // Expects the host menu to be inflated already with all four ids; findItem returns null
        // for an absent one, and the call on it would throw.
        menu.findItem(R.id.action_filter).setVisible(false);
        menu.findItem(R.id.itemRemove).setVisible(false);
        menu.findItem(R.id.itemDelete).setVisible(false);
        menu.findItem(R.id.itemSearch).setVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
        // Applies PollsTheme to this fragment's views only.
        LayoutInflater layoutInflater = inflater.cloneInContext(new ContextThemeWrapper(activity, R.style.PollsTheme));

        View view = layoutInflater.inflate(R.layout.wishlist_fragment, container, false);
        messageView = new CustomMessageView(activity);
        initViews(view);
        // The role checks run in order. K.A.M loads customers and keeps the spinner, and any other
        // role hides it. Then admin hides the make-wish tab, shows the spinner again and loads
        // customers. Roles are compared ignoring case.
        String role = UserDataPreferences.getUserRole(getActivity());
        userName = UserDataPreferences.getUserName(getActivity());
        if (role.equalsIgnoreCase("K.A.M")) {
            loadCustomers();
        } else {
            customerSpinner.setVisibility(View.GONE);
        }
        if (role.equalsIgnoreCase("admin")) {
            makeWishText.setVisibility(View.GONE);
            customerSpinner.setVisibility(View.VISIBLE);
            loadCustomers();
        } else {
            makeWishText.setVisibility(View.VISIBLE);
        }
        if (AppConstant.isNetworkAvailable(activity)) {
            // The first load runs on the thread pool, while later loads use execute(), which runs
            // tasks one at a time on AsyncTask's serial executor.
            fetchTask = new GetWishListResult().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            AppConstant.showNoInternetMessage(activity);
            // Without a network the retry text replaces the list, but only when nothing has been
            // loaded yet.
            if (wishItems.size() == 0) {
                noResultText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        // Each filter tab restarts at page 1 with its status; the retry text reloads page 1 with
        // whatever status is current.
        switch (view.getId()) {
            case R.id.txtWishListAll:
                highlightFilter(allFilterText);
                currentPage = 1;
                status = "";
                if (AppConstant.isNetworkAvailable(activity)) {
                    fetchTask = new GetWishListResult().execute();
                } else {
                    AppConstant.showNoInternetMessage(activity);
                    if (wishItems.size() == 0) {
                        noResultText.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.txtWishListActive:
                highlightFilter(activeFilterText);
                currentPage = 1;
                status = "Open";
                if (AppConstant.isNetworkAvailable(activity)) {
                    fetchTask = new GetWishListResult().execute();
                } else {
                    AppConstant.showNoInternetMessage(activity);
                    if (wishItems.size() == 0) {
                        noResultText.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.txtWishListOver:
                highlightFilter(closedFilterText);
                currentPage = 1;
                status = "Closed";
                if (AppConstant.isNetworkAvailable(activity)) {
                    fetchTask = new GetWishListResult().execute();
                } else {
                    AppConstant.showNoInternetMessage(activity);
                    if (wishItems.size() == 0) {
                        noResultText.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.txtNoResult:
                currentPage = 1;
                if (AppConstant.isNetworkAvailable(activity)) {
                    fetchTask = new GetWishListResult().execute();
                } else {
                    AppConstant.showNoInternetMessage(activity);
                    if (wishItems.size() == 0) {
                        noResultText.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.txtMakeWish:
                // With the spinner shown, a userName still equal to the logged-in user means no
                // customer was chosen, so adding is blocked until one is.
                if (customerSpinner.getVisibility() == View.VISIBLE && userName.equalsIgnoreCase(UserDataPreferences.getUserName(getActivity()))) {
                    Toast.makeText(activity, "Select Customer", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Opens DiamondFragment in add-wish mode for userName only when the drawer is not
                // already on position 1. It also updates the static drawer position and the drawer
                // adapter so the drawer marks that entry.
                if (MainActivity.selectedDrawerPosition != 1) {
                    MainActivity.selectedDrawerPosition = 1;
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isAddWishList", true);
                    bundle.putString("WishListUserName", userName);
                    diamondFragment = new DiamondFragment();
                    diamondFragment.setArguments(bundle);
                    replaceFragment(diamondFragment, getResources().getString(R.string.Diamond));
                    MainActivity.selectedDrawerPosition = 1;
                    activity.setToolbarTitle(activity.getResources().getString(R.string.Diamond));
                    MainActivity.drawerAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * One page load. onPreExecute shows the full-screen progress bar for page 1 or the footer
     * otherwise. doInBackground fetches and parses on a worker thread, and onPostExecute applies
     * the rows to wishItems and advances currentPage. The fragment fields are read as they stand
     * when doInBackground runs.
     */
    public class GetWishListResult extends AsyncTask<Void, Void, Void> {
        /**
         * HTTP status of the request. It stays 0 if anything throws before it is parsed, and
         * onPostExecute treats that as a failure.
         */
        private int statusCode;
        /** The page's rows, put in wishItems on the main thread; a cancelled load puts none. */
        private JSONArray rows;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (currentPage == 1) {
                progressBar.setVisibility(View.VISIBLE);
                noResultText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
            } else {
                showLoadingFooter();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {

            JSONParser jsonParser = new JSONParser(activity);
            try {
                // response[0] holds the status code as text and response[1] the body; page, rows,
                // userName and status go into the query string.
                String[] response = jsonParser.makeGetRequest("https://dia.gemshop.example/services/generelservice.svc/GetWishListResult?page=" + currentPage + "&rows=" + pageSize + "&userName=" + userName + "&wishListStatus=" + status);
                Log.e("url : ", "https://dia.gemshop.example/services/generelservice.svc/GetWishListResult?page=" + currentPage + "&rows=" + pageSize + "&userName=" + userName + "&wishListStatus=" + status);
                statusCode = Integer.valueOf(response[0]);
                if (statusCode == 200) {
                    JSONObject object = new JSONObject(response[1]);
                    // totalRecords is taken only when the server reports page 1, so later pages
                    // reuse that count for the end-of-list check.
                    int resultCurrentPage = Integer.parseInt(object.getString("page"));
                    if (resultCurrentPage == 1) {
                        totalRecords = Integer.parseInt(object.getString("records"));
                    }
                    rows = object.getJSONArray("rows");
                } else {
                    // On a non-200 status rows stays null and is never used.
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // Cleared first, so a failed load still lets a later scroll retry.
                isLoading = false;
                if (currentPage == 1) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    hideLoadingFooter();
                }
                if (statusCode == 200) {
                    if (currentPage == 1) {
                        // Page 1 goes through fillList and later pages through appendToList, both
                        // given the parsed rows.
                        AppConstant.fillList(rows, wishItems);
                    } else {
                        AppConstant.appendToList(rows, wishItems);
                    }
                    // Raised only on success: after page 2 loads, currentPage is 3. A failed page
                    // leaves it unchanged, so the next scroll asks for the same page again.
                    currentPage = currentPage + 1;
                    if (wishItems.size() > 0) {
                        noResultText.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        bookends.notifyItemChanged(wishItems.size() - 1);
                        bookends.notifyDataSetChanged();
                        // Each non-empty load registers another layout listener for the guide.
                        showShowcase();
                    } else {
                        // An empty result shows the retry text, and the list keeps the visibility
                        // it had; onPreExecute hides it for page 1.
                        noResultText.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A failed first page empties the list and offers retry; a failed later page
                    // keeps the rows already shown.
                    if (currentPage == 1) {
                        wishItems.clear();
                        recyclerView.setVisibility(View.GONE);
                        noResultText.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
