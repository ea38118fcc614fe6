/*
 * Shows a paged, filterable list of deals and lets the user post the requested discount, price and
 * amount for one selected deal, or confirm that deal. GetSearchResult loads one page at a time in
 * the background, driven by currentPage, pageSize and dealStatus. onCreateView starts page one,
 * the filter buttons and the retry text restart it, and the scroll listener asks for the next page
 * while totalRecords says more remain. dealList is shared with KGDealAdapter, which is wrapped in
 * Bookends so a loading footer can sit under the rows. UpdateOfferTask posts the selection,
 * Confirm hands its deal id to PurchaseFromResultTask, and onPurchaseResult reloads page one after
 * a successful purchase.
 */
package com.lemon.xydiamonds.UserInterface;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lemon.xydiamonds.Adapter.KGDealAdapter;
import com.lemon.xydiamonds.AsynkTask.PurchaseFromResultTask;
import com.lemon.xydiamonds.R;
import com.lemon.xydiamonds.Util.AppConstant;
import com.lemon.xydiamonds.Util.Bookends;
import com.lemon.xydiamonds.Util.CustomProgressDialog;
import com.lemon.xydiamonds.Util.FlipAnimation;
import com.lemon.xydiamonds.Util.JSONParser;
import com.lemon.xydiamonds.Util.UserDataPreferences;
import com.lemon.xydiamonds.customcontroll.CustomMessageView;
import com.lemon.xydiamonds.customcontroll.TypefacedTextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Also the click listener for the three filter buttons, Update, Confirm and the retry text, all
 * set in onCreateView; onClick routes by view id.
 */
public class KGDealFragment extends Fragment implements View.OnClickListener{

    @BindView(R.id.btnAll)
    Button btnAll;
    @BindView(R.id.linearButtons)
    LinearLayout linearButtons;
    @BindView(R.id.recKGDealRecyclerView)
    RecyclerView recKGDealRecyclerView;
    @BindView(R.id.frameBottom)
    FrameLayout frameBottom;
    @BindView(R.id.layoutCategory)
    LinearLayout layoutCategory;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.txtNoResult)
    TypefacedTextView txtNoResult;
    @BindView(R.id.btnUnderOffer)
    Button btnUnderOffer;
    @BindView(R.id.btnClose)
    Button btnClose;
    @BindView(R.id.btnUpdate)
    Button btnUpdate;
    @BindView(R.id.btnConfirm)
    Button btnConfirm;

    /**
     * The same instance is handed to KGDealAdapter, so writing rows into it and then notifying
     * adapterWrapper is what updates the screen.
     */
    private ArrayList<String> dealList;
    private KGDealAdapter dealAdapter;
    /**
     * Wraps dealAdapter so the loading footer can be added and removed; every notifyDataSetChanged
     * in this class goes through the wrapper, not dealAdapter.
     */
    public Bookends<KGDealAdapter> adapterWrapper;
    private CustomMessageView messageView;

    /**
     * Gates flipFilterPanel so a deal selection flips the panel only once; the flip direction
     * itself follows layoutCategory's visibility.
     */
    private boolean categoryExpanded;
    /**
     * currentPage is the next page to request: it is reset to 1 for each fresh load and bumped
     * only after a 200 reply, so a failed page is asked for again. totalRecords comes only from
     * the reply to page 1; the last three are refreshed by the scroll listener.
     */
    private int totalRecords, pageSize = 15, currentPage = 1, lastVisiblePosition,
            visibleItemCount, totalItemCount;
    /**
     * Sent as the dealStatus query value; the filter buttons set it to All, Open or Close.
     */
    private String dealStatus = "All";
    private RecyclerView.LayoutManager layoutManager;
    /**
     * True only while a next-page load started by scrolling is running; it keeps the scroll
     * listener from starting a second one and tells reloadDeals whether the footer must come down.
     */
    private boolean isLoading;
    /**
     * The most recent list load, kept so reloadDeals and the scroll listener can cancel it before
     * starting another.
     */
    private AsyncTask<Void, Void, Void> searchTask;

    /**
     * Does nothing before adapterWrapper exists or when AppConstant has no loading view; otherwise
     * scrolls to totalItemCount, the item count seen at the last scroll event.
     */
    private void showLoadingFooter(){
        if (AppConstant.getLoadingView(getActivity()) != null && adapterWrapper != null) {
            adapterWrapper.addFooter(AppConstant.getLoadingView(getActivity()));
            adapterWrapper.notifyDataSetChanged();
            recKGDealRecyclerView.scrollToPosition(totalItemCount);
        }
    }

    /**
     * Passes getLoadingView's result to removeFooter; called on the main thread from onPostExecute
     * or reloadDeals.
     */
    private void hideLoadingFooter(){
        if (AppConstant.getLoadingView(getActivity()) != null && adapterWrapper != null) {
            adapterWrapper.removeFooter(AppConstant.getLoadingView(getActivity()));
            adapterWrapper.notifyDataSetChanged();
        }
    }

    /**
     * Both background and main-thread steps read currentPage, and they use it to choose between
     * first-page handling (spinner, replace rows) and next-page handling (footer, append rows).
     */
    private class GetSearchResult extends AsyncTask<Void, Void, Void> {
        /**
         * Stays 0 if the request or the status parse throws, which sends onPostExecute down the
         * failure branch.
         */
        private int statusCode;
        /** The page's rows, put in dealList on the main thread; a cancelled search puts none. */
        private JSONArray rows;

        @Override
        protected Void doInBackground(Void... voids) {
            JSONParser jsonParser = new JSONParser(getActivity());
            try {
                // The stored user name is sent as both userName and customerName.
                String url = "https://deals-api.example/appservices/generelservice.svc/GetAllDeal?page="+currentPage+"&rows="+pageSize+"&userName="+
                        UserDataPreferences.getUserName(getActivity())+"&customerName="+
                        UserDataPreferences.getUserName(getActivity())+"&dealStatus="+dealStatus;

                String[] jsonResult = jsonParser.makeGetRequest(url);
                // jsonResult[0] holds the status as text and jsonResult[1] the body; a non-numeric
                // status throws and is caught below.
                statusCode = Integer.valueOf(jsonResult[0]);
                if (statusCode == 200) {
                    JSONObject jsonObject = new JSONObject(jsonResult[1]);
                    // Only the reply to page 1 sets totalRecords, which the scroll listener
                    // compares with the pages already loaded.
                    if (Integer.parseInt(jsonObject.getString("page")) == 1) {
                        totalRecords = Integer.parseInt(jsonObject.getString("records"));
                    }
                    rows = jsonObject.getJSONArray("rows");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A first page replaces the whole list, so the rows and the empty text hide behind the
            // spinner; a later page keeps rows visible and only adds the footer.
            if (currentPage == 1) {
                progressBar.setVisibility(View.VISIBLE);
                txtNoResult.setVisibility(View.GONE);
                recKGDealRecyclerView.setVisibility(View.GONE);
            } else {
                showLoadingFooter();
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // Undoes what onPreExecute showed for this kind of load before looking at the
                // result.
                if (currentPage == 1) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    isLoading = false;
                    hideLoadingFooter();
                }
                if (statusCode == 200) {
                    if (currentPage == 1) {
                        // Page 1 goes through fillList and later pages through appendToList, both
                        // given the dealList the adapter shares.
                        AppConstant.fillList(rows, dealList);
                    } else {
                        AppConstant.appendToList(rows, dealList);
                    }
                    // With 40 records, successful pages 1, 2 and 3 leave currentPage at 4; 40 > (4
                    // - 1) * 15 is false, so scrolling asks for nothing more.
                    currentPage++;
                    if (dealList.size() > 0) {
                        txtNoResult.setVisibility(View.GONE);
                        recKGDealRecyclerView.setVisibility(View.VISIBLE);

                        adapterWrapper.notifyDataSetChanged();
                    } else {
                        // An empty first page leaves the list hidden, as onPreExecute left it, and
                        // shows only the no-result text.
                        txtNoResult.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A failed later page changes nothing, so shown rows stay and the same page is
                    // asked for on the next scroll; a failed first page empties dealList and shows
                    // the retry text.
                    if (currentPage == 1) {
                        dealList.clear();
                        recKGDealRecyclerView.setVisibility(View.VISIBLE);
                        txtNoResult.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The progress dialog is created together with the task object, using getActivity() at that
     * moment, and is shown in onPreExecute.
     */
    private class UpdateOfferTask extends AsyncTask<Void, Void, Void> {
        private final CustomProgressDialog progressDialog = CustomProgressDialog.newInstance(getActivity());
        /**
         * message and success come from the reply's Value and Key; they keep null and false when
         * those are absent or null.
         */
        private String message;
        private int statusCode;
        private boolean success;

        @Override
        protected Void doInBackground(Void... voids) {
            JSONParser jsonParser = new JSONParser(getActivity());
            try {
                // Builds an array of at most one object; with no deal at selectedPosition it stays
                // empty and is sent as []. A deal with dealid 42, avgrequestdiscount -3.5 and no
                // price or amount becomes [{"DealId":42,"Discount":-3.5,"Price":0,"Amount":0}].
                JSONStringer jsonStringer = new JSONStringer().array();
                JSONObject jsonObject = dealAdapter.getDealAt(dealAdapter.selectedPosition);
                if (jsonObject != null) {
                    Double avgRequestDiscount = 0.0, avgRequestPrice = 0.0, totalRequestAmount = 0.0;
                    avgRequestDiscount = jsonObject.has("avgrequestdiscount")&&!jsonObject.isNull("avgrequestdiscount")?
                            jsonObject.getDouble("avgrequestdiscount"):0.0;
                    avgRequestPrice = jsonObject.has("avgrequestprice")&&!jsonObject.isNull("avgrequestprice")?
                            jsonObject.getDouble("avgrequestprice"):0.0;
                    totalRequestAmount = jsonObject.has("totalrequestamount")&&!jsonObject.isNull("totalrequestamount")?
                            jsonObject.getDouble("totalrequestamount"):0.0;
                    // DealId is the int dealid, or an empty string when the deal has none.
                    jsonStringer.object()
                            .key("DealId").value(jsonObject.has("dealid")&&!jsonObject.isNull("dealid")?
                                    jsonObject.getInt("dealid"): "")
                            .key("Discount").value(avgRequestDiscount)
                            .key("Price").value(avgRequestPrice)
                            .key("Amount").value(totalRequestAmount)
                            .endObject();
                }
                jsonStringer.endArray();

                JSONObject sendData = new JSONObject();
                // The array text is parsed back into a JSONArray so it nests as an array under
                // OfferRequestOnDeal rather than as one quoted string.
                sendData.put("OfferRequestOnDeal", new JSONArray(jsonStringer.toString()));

                String url = "https://deals-api.example/appservices/generelservice.svc/UpdateDeals?userName="+UserDataPreferences.getUserName(getActivity())+
                        "&requsetType=Request";
                String[] jsonResult = jsonParser.makePostRequest(url, sendData.toString());
                statusCode = Integer.valueOf(jsonResult[0]);
                if (statusCode == 200) {
                    JSONObject reply = new JSONObject(jsonResult[1]);
                    success = reply.has("Key")&&!reply.isNull("Key") ? reply.getBoolean("Key"): false;
                    message = reply.has("Value")&&!reply.isNull("Value") ? reply.getString("Value"): null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (statusCode == 200) {
                    // A reply message is shown and the panel collapsed even when Key is false;
                    // only success clears the selection.
                    if (message != null) {
                        messageView.show("", message, 3000, 0);

                        // Cleared before flipping so a later selection can open the panel again
                        // through toggleFilterPanel.
                        categoryExpanded = false;
                        flipFilterPanel();
                    }

                    if (success) {
                        // -1 means no deal is selected; Update and Confirm both refuse to act on
                        // it.
                        dealAdapter.selectedPosition = -1;
                        adapterWrapper.notifyDataSetChanged();
                    }
                } else {
                    // Also reached when the request threw, since statusCode then stays 0.
                    AppConstant.showServerError(getActivity());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Starts page one of the filter after the caller has reset currentPage and dealStatus,
     * cancelling any load still running. Without a network it only shows a message, plus the retry
     * text when nothing is listed yet.
     */
    private void reloadDeals(){
        if (AppConstant.isNetworkAvailable(getActivity())) {
            if (searchTask != null) {
                searchTask.cancel(true);
                // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so without this
                // a next-page load would leave its footer up and isLoading stuck at true.
                if (isLoading) {
                    hideLoadingFooter();
                    isLoading = false;
                }
            }

            // The thread-pool executor lets this start without queueing behind other AsyncTasks on
            // the default serial executor.
            searchTask = new GetSearchResult().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            AppConstant.showNoInternetMessage(getActivity());
            if (dealList.size() == 0) {
                txtNoResult.setVisibility(View.VISIBLE);
                recKGDealRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Resets the three filter buttons to the normal color, then marks the given one, so only it
     * looks pressed.
     */
    private void highlightFilterButton(Button button) {
        btnAll.setBackgroundColor(getResources().getColor(R.color.light_actionbar));
        btnUnderOffer.setBackgroundColor(getResources().getColor(R.color.light_actionbar));
        btnClose.setBackgroundColor(getResources().getColor(R.color.light_actionbar));

        button.setBackgroundColor(getResources().getColor(R.color.action_press));
    }

    /**
     * With a deal selected the panel flips only while categoryExpanded is false, so repeated
     * selections flip it once; with no selection it clears the flag and flips on every call.
     */
    public void toggleFilterPanel() {
        if (dealAdapter.selectedPosition != -1) {
            if (!categoryExpanded) {
                categoryExpanded = true;
                flipFilterPanel();
            }
        } else {
            categoryExpanded = false;
            flipFilterPanel();
        }
    }

    /**
     * Direction comes from whether layoutCategory is GONE, not from categoryExpanded; the
     * animation runs on frameBottom.
     */
    public void flipFilterPanel() {
        FlipAnimation flipAnimation = new FlipAnimation(layoutCategory, linearButtons);
        if (layoutCategory.getVisibility() == View.GONE) {
            flipAnimation.reverse();
        }

        frameBottom.startAnimation(flipAnimation);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 3 restarts the current filter from page one.
        if (resultCode == 3) {
            if (AppConstant.isNetworkAvailable(getActivity())) {
                currentPage = 1;
                searchTask = new GetSearchResult().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                AppConstant.showNoInternetMessage(getActivity());
                if (dealList.size() == 0) {
                    txtNoResult.setVisibility(View.VISIBLE);
                    recKGDealRecyclerView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * A 200 with success shows the message and reloads page one with the list emptied and the
     * selection cleared; any other status shows the server error whatever success says; a 200
     * without success shows the message.
     */
    public void onPurchaseResult(int statusCode, boolean success, String message) {
        try {
            if (statusCode == 200 && success) {
                messageView.show("Success", message, 5000, 0);

                currentPage = 1;
                dealList.clear();
                dealAdapter.selectedPosition = -1;
                searchTask = new GetSearchResult().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else if (statusCode != 200) {
                AppConstant.showServerError(getActivity());
            } else if (!success) {
                messageView.show(message, "Message", 3000, 1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // findItem returns null for an id the menu lacks, so all four items must already be in the
        // menu this fragment is given.
        menu.findItem(R.id.action_filter).setVisible(false);
        menu.findItem(R.id.itemRemove).setVisible(false);
        menu.findItem(R.id.itemDelete).setVisible(false);
        menu.findItem(R.id.itemSearch).setVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through a copy of the inflater themed with PollsTheme, so this layout takes
        // that theme.
        View rootView = inflater.cloneInContext(new ContextThemeWrapper(getActivity(),
                R.style.PollsTheme)).inflate(R.layout.kgdeal_fragment, container, false);
        // Must come first: every bound field used below is null until then.
        ButterKnife.bind(this, rootView);
        setHasOptionsMenu(true);

        highlightFilterButton(btnAll);

        messageView = new CustomMessageView(getActivity());
        // Created before the adapter so both hold the same list.
        dealList = new ArrayList<>();

        txtNoResult.setText("No Result found.\nTap here to retry");
        txtNoResult.setOnClickListener(this);

        btnAll.setOnClickListener(this);
        btnUnderOffer.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        btnUpdate.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);

        layoutManager = new LinearLayoutManager(getActivity());
        recKGDealRecyclerView.setLayoutManager(layoutManager);
        dealAdapter = new KGDealAdapter(dealList, getActivity(), this);
        adapterWrapper = new Bookends<>(dealAdapter);
        recKGDealRecyclerView.setAdapter(adapterWrapper);
        recKGDealRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Runs on each scroll state change, not on each scrolled pixel; 5 visible children
                // whose last is at position 10 of 15 items gives 5 + 10 >= 15 and asks for the
                // next page.
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                // Load the next page once the end of the list is reached
                if (visibleItemCount + lastVisiblePosition >= totalItemCount) {
                    // totalRecords > (currentPage - 1) * pageSize means not all records have been
                    // loaded; isLoading stops a second request while one runs.
                    if ((totalRecords > (currentPage - 1) * pageSize) && !isLoading) {
                        if (AppConstant.isNetworkAvailable(getActivity())) {
                            isLoading = true;
                            if (searchTask != null) {
                                searchTask.cancel(true);
                            }
                            searchTask = new GetSearchResult().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            AppConstant.showNoInternetMessage(getActivity());
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                recKGDealRecyclerView.requestFocus();
            }
        });

        // First load: page one of the default All filter.
        if (AppConstant.isNetworkAvailable(getActivity())) {
            searchTask = new GetSearchResult().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            AppConstant.showNoInternetMessage(getActivity());
            if (dealList.size() == 0) {
                txtNoResult.setVisibility(View.VISIBLE);
                recKGDealRecyclerView.setVisibility(View.GONE);
            }
        }

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Each filter button sets dealStatus, resets paging and reloads through reloadDeals.
        switch (v.getId()) {
            case R.id.btnAll:
                currentPage = 1;
                dealStatus = "All";
                highlightFilterButton(btnAll);
                reloadDeals();
                break;
            case R.id.btnUnderOffer:
                currentPage = 1;
                dealStatus = "Open";
                highlightFilterButton(btnUnderOffer);
                reloadDeals();
                break;
            case R.id.btnClose:
                currentPage = 1;
                dealStatus = "Close";
                highlightFilterButton(btnClose);
                reloadDeals();
                break;
            case R.id.txtNoResult:
                currentPage = 1;
                if (AppConstant.isNetworkAvailable(getActivity())) {
                    // The retry text starts page one on AsyncTask's default serial executor,
                    // unlike the other loads.
                    searchTask = new GetSearchResult().execute();
                } else {
                    AppConstant.showNoInternetMessage(getActivity());
                    if (dealList.size() == 0) {
                        txtNoResult.setVisibility(View.VISIBLE);
                        recKGDealRecyclerView.setVisibility(View.GONE);
                    }
                }
                break;
            // Update and Confirm both need a selected deal and a network before doing anything.
            case R.id.btnUpdate:
                recKGDealRecyclerView.requestFocus();
                if (dealAdapter.selectedPosition != -1) {
                    if (AppConstant.isNetworkAvailable(getActivity())) {
                        new UpdateOfferTask().execute();
                    } else {
                        AppConstant.showNoInternetMessage(getActivity());
                    }
                } else {
                    AppConstant.showAlert(getActivity(), "Field Error",
                            "Please select deal which you want to update.");
                }
                break;
            case R.id.btnConfirm:
                recKGDealRecyclerView.requestFocus();
                if (dealAdapter.selectedPosition != -1) {
                    if (AppConstant.isNetworkAvailable(getActivity())) {
                        new AlertDialog.Builder(getActivity())
                                .setTitle("Confirm")
                                .setMessage("Are You Sure, You Want To Confirm This stone(s)?")
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        String dealId = "";
                                        boolean inShow = false;
                                        try
                                        {
                                            JSONObject item = dealAdapter.getDealAt(dealAdapter.selectedPosition);
                                            String availableStatus = (item.has("availablestatus") && !item.isNull("availablestatus") ? item.getString("availablestatus") : "");
                                            // A deal whose availablestatus is In show, in any
                                            // letter case, is not sent for confirmation; otherwise
                                            // its dealid is read as a string.
                                            if (availableStatus.equalsIgnoreCase("In show"))
                                            {
                                                inShow = true;
                                            }
                                            else
                                            {
                                                dealId = item.getString("dealid");
                                            }
                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }
                                        if (inShow)
                                        {
                                            messageView.show("Some of the selected stone(s) those are on In show, so please select only available stone(s).", "You can't add data for confirmation.", 5000, 1);
                                        }
                                        else
                                        {
                                            // The fragment itself is passed to the task along with
                                            // the deal id.
                                            new PurchaseFromResultTask(getActivity(), dealId, null, null, null, null, KGDealFragment.this, null).execute();
                                        }
                                    }
                                })
                                .setCancelable(true)
                                .show();
                    } else {
                        AppConstant.showNoInternetMessage(getActivity());
                    }
                } else {
                    AppConstant.showAlert(getActivity(), "Field Error",
                            "Please select deal which you want to confirm.");
                }
                break;
        }
    }
}
