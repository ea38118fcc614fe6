/*
 * Shows a list of parcel diamond sizes that the user can pick orders from, with a customer picker
 * and a search box that filters the list. On view creation five AsyncTasks start: one fills the
 * customer spinner, three fetch the color, clarity and shape parameter lists, and the last fetches
 * sizes and builds the ParcelDiamondAdapter from all four lists. Each task replaces its shared
 * list field in onPreExecute, fills it in doInBackground and touches views only in onPostExecute.
 * The chosen customer key is kept in UserDataPreferences, and the multi-order button sends the
 * adapter's selected orders as JSON through GetSubmitOrder once a customer is set.
 */
package com.lemon.xydiamonds.UserInterface;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lemon.xydiamonds.Adapter.ParcelDiamondAdapter;
import com.lemon.xydiamonds.AsynkTask.GetSubmitOrder;
import com.lemon.xydiamonds.MainActivity;
import com.lemon.xydiamonds.Model.ClarityDetail;
import com.lemon.xydiamonds.Model.ColorDetail;
import com.lemon.xydiamonds.Model.ParcelDemandUser;
import com.lemon.xydiamonds.Model.SelectMutipleOder;
import com.lemon.xydiamonds.Model.ShapeDetail;
import com.lemon.xydiamonds.Model.SizeDetail;
import com.lemon.xydiamonds.R;
import com.lemon.xydiamonds.Util.AppConstant;
import com.lemon.xydiamonds.Util.JSONParser;
import com.lemon.xydiamonds.Util.UserDataPreferences;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for both order buttons; onClick tells them apart by view id.
 */
public class ParcelDiamondFragment extends Fragment implements View.OnClickListener{

    /**
     * Assigned twice with the same view: initViews sets it directly, then ButterKnife.bind sets it
     * again through the generated binding.
     */
    @BindView(R.id.diamondRecyclerView)
    RecyclerView diamondRecyclerView;

    Button multiOrderButton,viewOrderButton;

    /**
     * Set only in attachActivity, and only when the host is a MainActivity; every task and the
     * network checks use it as their Context.
     */
    private MainActivity activity;

    SearchableSpinner customerSpinner;

    TextView noResultText;

    ProgressBar progressBar;

    /**
     * Only checked for emptiness in onCreateView, to decide whether to hide the list when offline.
     */
    ArrayList<String> itemNames = new ArrayList<>();

    ParcelDiamondAdapter adapter;

    /**
     * Each list gets a new instance in its task's onPreExecute and is filled on the background
     * thread; the color, clarity and shape lists only reach the screen when the size task passes
     * them to the adapter.
     */
    ArrayList<ColorDetail> colorList;
    ArrayList<ClarityDetail> clarityList;
    ArrayList<ShapeDetail> shapeList;
    ArrayList<ParcelDemandUser> userList;
    ArrayList<SizeDetail> sizeList;

    RelativeLayout mainLayout;

    public ArrayList<SelectMutipleOder> selectedOrders;

    /**
     * Must run before any task starts, because the size task's onPreExecute uses progressBar; the
     * list gets a vertical, auto-measured layout and takes no part in nested scrolling.
     */
    private void initViews(View view){
        multiOrderButton = view.findViewById(R.id.btnMultiOrder);
        viewOrderButton = view.findViewById(R.id.btnViewOrder);
        diamondRecyclerView = view.findViewById(R.id.diamondRecyclerView);
        customerSpinner = view.findViewById(R.id.spClient);
        noResultText = view.findViewById(R.id.txtNoResult);
        mainLayout = view.findViewById(R.id.mainLayout);
        progressBar = view.findViewById(R.id.progressBar);

        multiOrderButton.setOnClickListener(this);
        viewOrderButton.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        layoutManager.setAutoMeasureEnabled(true);
        diamondRecyclerView.setLayoutManager(layoutManager);
        diamondRecyclerView.setNestedScrollingEnabled(false);
    }


    // Before API 23 only the Activity variant is called
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The Context variant below also calls attachActivity, so on API 23 and up this override
        // leaves the work to that one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            attachActivity(activity);
        }
    }


    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachActivity(context);
    }

    /**
     * Runs because onCreateView calls setHasOptionsMenu(true); the menu must already hold
     * action_filter and itemSearch, since findItem returns null for an absent id and the calls on
     * it would then fail.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        menu.findItem(R.id.action_filter).setVisible(false);
        menu.findItem(R.id.itemSearch).setVisible(true);
        // getSearchableInfo returns null when the host activity's component declares no searchable
        // configuration, in which case the SearchView gets no search setup.
        SearchableInfo searchableInfo =
                ((SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE)).getSearchableInfo(getActivity().getComponentName());

        {
            MenuItem searchItem = menu.findItem(R.id.itemSearch);

            // The cast needs the menu item's action view to be the AppCompat SearchView class.
            SearchView searchView = (SearchView) searchItem.getActionView();
            searchView.setSearchableInfo(searchableInfo);
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    // Returning false leaves SearchView's default handling in place after the
                    // filter is applied. Until the sizes are listed there is nothing to filter.
                    if (adapter != null) {
                        adapter.getFilter().filter(newText);
                    }
                    return false;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    if (adapter != null) {
                        adapter.getFilter().filter(query);
                    }
                    return false;
                }
            });

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater is cloned with a theme wrapper so this layout inflates with PollsTheme
        // rather than the host's own theme.
        inflater = inflater.cloneInContext(new ContextThemeWrapper(activity, R.style.PollsTheme));
        View view = inflater.inflate(R.layout.parceldiamond_fragment, container, false);

        setHasOptionsMenu(true);

        // initViews comes before the tasks because execute() runs each task's onPreExecute at once
        // on this thread, and the size task's onPreExecute shows progressBar.
        initViews(view);
        ButterKnife.bind(this, view);
        // execute() queues the five tasks one after another on AsyncTask's shared serial executor
        // in this order, so when the size task's onPostExecute builds the adapter, the color,
        // clarity and shape lists have already been filled.
        new GetParcelDemandUser().execute();
        new GetColorList().execute();
        new GetClarityList().execute();
        new GetShapeList().execute();
        new GetParcelDemandSizeList().execute();
        // The tasks are started before this check, so they still run when offline; with no network
        // a message is shown, and the list is hidden while itemNames is empty.
        if (!AppConstant.isNetworkAvailable(activity)) {
            AppConstant.showNoInternetMessage(activity);
            if (itemNames.size() == 0) {
                diamondRecyclerView.setVisibility(View.GONE);
            }
        }

        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnViewOrder:
                startActivity(new Intent(requireContext(),ParcelDemandActivity.class));
                break;
            case R.id.btnMultiOrder:
                // With no network the click does nothing and shows no message.
                if (AppConstant.isNetworkAvailable(activity)) {
                    // This shares the adapter's own selection list rather than copying it. Until the
                    // sizes are listed no order can be selected.
                    this.selectedOrders = this.adapter == null ? new ArrayList<>() : this.adapter.selectedOrders;
                    if (this.selectedOrders.isEmpty()) {
                        AppConstant.showAlert(requireContext(), "Input Field Error", "Please Select Orders");
                    } else if (!UserDataPreferences.getCustomerKey(requireContext()).equalsIgnoreCase("")) {
                        // Gson turns the selection list into a JSON array with one object per
                        // selected order, and that text is handed to GetSubmitOrder.
                        String orderJson = new Gson().toJson(this.selectedOrders);
                        new GetSubmitOrder(requireContext(), orderJson).execute();
                    } else {
                        AppConstant.showAlert(requireContext(), "Input Field Error", "Please Select Customer");
                    }
                }
                break;
        }
    }

    /**
     * Fills userList with a "Select Customer" placeholder at index 0 followed by one entry per
     * response row, then binds it to the customer spinner.
     */
    public class GetParcelDemandUser extends AsyncTask<Void, Void, Void> {
        private int httpStatus;

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONParser jParser = new JSONParser(activity);
                String urlStr = "https://dia.shop.example/services/generelservice.svc/GetParcelDemandUser?" + UserDataPreferences.getUserParams(activity);
                String urlResponse[] = jParser.makeGetRequest(urlStr);
                // If makeGetRequest throws IOException, httpStatus stays 0. Then onPostExecute skips
                // the spinner setup, and the user list keeps whatever was added before the
                // failure.
                httpStatus = Integer.parseInt(urlResponse[0]);
                // Only a 200 status adds anything; any other status leaves userList empty, and
                // onPostExecute then skips the spinner.
                if (httpStatus == 200) {
                    try {
                        JSONArray results = new JSONArray(urlResponse[1]);
                        ParcelDemandUser user = new ParcelDemandUser();
                        user.setValue("Select Customer");
                        user.setKey("");
                        // The placeholder's empty key is what onClick treats as no customer
                        // chosen.
                        userList.add(0, user);
                        for (int i = 0; i < results.length(); i++) {
                            JSONObject row = results.getJSONObject(i);
                            user = new ParcelDemandUser();
                            // A field that reads as the text null, in any letter case, is stored
                            // as an empty string; for example, a Key of "NULL" becomes "".
                            user.setKey(row.getString("Key").equalsIgnoreCase("null") ? "" : row.getString("Key"));
                            user.setValue(row.getString("Value").equalsIgnoreCase("null") ? "" : row.getString("Value"));
                            userList.add(user);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (httpStatus == 200) {
                    // ArrayAdapter draws each user with its toString().
                    ArrayAdapter<ParcelDemandUser> dataAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, userList);
                    customerSpinner.setAdapter(dataAdapter);
                    customerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                            // The chosen key is written to preferences rather than to a field, so
                            // onClick reads it back from there.
                            UserDataPreferences.setCustomerKey(requireContext(), userList.get(position).getKey());

                            // Child 0 is the view showing the current selection; it is turned
                            // white on every selection.
                            TextView tv = (TextView) parent.getChildAt(0);
                            tv.setTextColor(Color.WHITE);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new list is made on each run, on the main thread, before doInBackground fills it.
            userList = new ArrayList<>();

        }
    }

    /**
     * Fetches the color parameter list; the clarity and shape tasks below follow the same steps
     * with their own parameter code and list.
     */
    public class GetColorList extends AsyncTask<Void, Void, Void> {
        private int httpStatus;

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONParser jParser = new JSONParser(activity);
                String urlStr = "http://203.0.113.14:8082/api/Sgi/GetParameter?Parameter=CLR";
                String urlResponse[] = jParser.makeGetRequest(urlStr);
                httpStatus = Integer.parseInt(urlResponse[0]);
                if (httpStatus == 200) {
                    try {
                        JSONArray results = new JSONArray(urlResponse[1]);
                        ColorDetail placeholder = new ColorDetail();
                        placeholder.setParaValue("Select");
                        // Index 0 is a "Select" placeholder with only its value set; its id,
                        // sequence, short name and ord keep the model's defaults.
                        colorList.add(0, placeholder);
                        for (int i = 0; i < results.length(); i++) {
                            JSONObject row = results.getJSONObject(i);

                            ColorDetail colorDetail = new ColorDetail();
                            colorDetail.setParaId(row.getString("PARA_ID").equalsIgnoreCase("null") ? "" : row.getString("PARA_ID"));
                            colorDetail.setParaValue(row.getString("PARA_VALUE").equalsIgnoreCase("null") ? "" : row.getString("PARA_VALUE"));
                            colorDetail.setSeqNo(row.getString("SEQNO").equalsIgnoreCase("null") ? "" : row.getString("SEQNO"));
                            colorDetail.setShortName(row.getString("SHORT_NAME").equalsIgnoreCase("null") ? "" : row.getString("SHORT_NAME"));
                            colorDetail.setOrd(row.getString("ORD").equalsIgnoreCase("null") ? "" : row.getString("ORD"));
                            colorList.add(colorDetail);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Nothing is shown from here; colorList is read only when the size task builds the
            // adapter.
            super.onPostExecute(aVoid);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            colorList = new ArrayList<>();

        }
    }

    /**
     * Same steps as GetColorList, filling clarityList instead.
     */
    public class GetClarityList extends AsyncTask<Void, Void, Void> {
        private int httpStatus;

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONParser jParser = new JSONParser(activity);
                String urlStr = "http://203.0.113.14:8082/api/Sgi/GetParameter?Parameter=CLA";
                String urlResponse[] = jParser.makeGetRequest(urlStr);
                httpStatus = Integer.parseInt(urlResponse[0]);
                if (httpStatus == 200) {
                    try {
                        JSONArray results = new JSONArray(urlResponse[1]);
                        ClarityDetail placeholder = new ClarityDetail();
                        placeholder.setParaValue("Select");
                        clarityList.add(0, placeholder);
                        for (int i = 0; i < results.length(); i++) {
                            JSONObject row = results.getJSONObject(i);

                            ClarityDetail clarityDetail = new ClarityDetail();
                            clarityDetail.setParaId(row.getString("PARA_ID").equalsIgnoreCase("null") ? "" : row.getString("PARA_ID"));
                            clarityDetail.setParaValue(row.getString("PARA_VALUE").equalsIgnoreCase("null") ? "" : row.getString("PARA_VALUE"));
                            clarityDetail.setSeqNo(row.getString("SEQNO").equalsIgnoreCase("null") ? "" : row.getString("SEQNO"));
                            clarityDetail.setShortName(row.getString("SHORT_NAME").equalsIgnoreCase("null") ? "" : row.getString("SHORT_NAME"));
                            clarityDetail.setOrd(row.getString("ORD").equalsIgnoreCase("null") ? "" : row.getString("ORD"));
                            clarityList.add(clarityDetail);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // clarityList is only read when the size task builds the adapter.
            super.onPostExecute(aVoid);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            clarityList = new ArrayList<>();

        }
    }

    /**
     * Same steps as GetColorList, filling shapeList instead.
     */
    public class GetShapeList extends AsyncTask<Void, Void, Void> {
        private int httpStatus;

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONParser jParser = new JSONParser(activity);
                String urlStr = "http://203.0.113.14:8082/api/Sgi/GetParameter?Parameter=SHP";
                String urlResponse[] = jParser.makeGetRequest(urlStr);
                httpStatus = Integer.parseInt(urlResponse[0]);
                if (httpStatus == 200) {
                    try {
                        JSONArray results = new JSONArray(urlResponse[1]);
                        ShapeDetail placeholder = new ShapeDetail();
                        placeholder.setParaValue("Select");
                        shapeList.add(0, placeholder);
                        for (int i = 0; i < results.length(); i++) {
                            JSONObject row = results.getJSONObject(i);

                            ShapeDetail shapeDetail = new ShapeDetail();
                            shapeDetail.setParaId(row.getString("PARA_ID").equalsIgnoreCase("null") ? "" : row.getString("PARA_ID"));
                            shapeDetail.setParaValue(row.getString("PARA_VALUE").equalsIgnoreCase("null") ? "" : row.getString("PARA_VALUE"));
                            shapeDetail.setSeqNo(row.getString("SEQNO").equalsIgnoreCase("null") ? "" : row.getString("SEQNO"));
                            shapeDetail.setShortName(row.getString("SHORT_NAME").equalsIgnoreCase("null") ? "" : row.getString("SHORT_NAME"));
                            shapeDetail.setOrd(row.getString("ORD").equalsIgnoreCase("null") ? "" : row.getString("ORD"));
                            shapeList.add(shapeDetail);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // shapeList is only read when the size task builds the adapter.
            super.onPostExecute(aVoid);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            shapeList = new ArrayList<>();

        }
    }

    /**
     * Fetches the sizes that become the list rows and, back on the main thread, creates the
     * adapter that also receives the three parameter lists.
     */
    public class GetParcelDemandSizeList extends AsyncTask<Void, Void, Void> {
        private int httpStatus;

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONParser jParser = new JSONParser(activity);
                String urlStr = "http://203.0.113.14:8082/api/Sgi/GetParameter?Parameter=SIZE";
                String urlResponse[] = jParser.makeGetRequest(urlStr);
                httpStatus = Integer.parseInt(urlResponse[0]);
                if (httpStatus == 200) {
                    try {
                        JSONArray results = new JSONArray(urlResponse[1]);

                        // Unlike the parameter lists there is no placeholder row; every array
                        // element becomes one SizeDetail.
                        for (int i = 0; i < results.length(); i++) {
                            JSONObject row = results.getJSONObject(i);

                            SizeDetail sizeDetail = new SizeDetail();
                            // Null text shows as "--" for most fields, but SHORT_NAME becomes an
                            // empty string.
                            sizeDetail.setSizeName(row.getString("SIZE_NAME").equalsIgnoreCase("null") ? "--" : row.getString("SIZE_NAME"));
                            sizeDetail.setShortName(row.getString("SHORT_NAME").equalsIgnoreCase("null") ? "" : row.getString("SHORT_NAME"));
                            sizeDetail.setShape(row.getString("SHAPE").equalsIgnoreCase("null") ? "--" : row.getString("SHAPE"));
                            // The null-text check runs first, so "--" is never parsed. Otherwise a
                            // value such as "0.5" is parsed to the double 0.5 and passed through
                            // AppConstant.formatDecimal.
                            sizeDetail.setFrCts(row.getString("FR_CTS").equalsIgnoreCase("null") ? "--" :AppConstant.formatDecimal(Double.parseDouble( row.getString("FR_CTS"))) );
                            sizeDetail.setToCts(row.getString("TO_CTS").equalsIgnoreCase("null") ? "--" : AppConstant.formatDecimal(Double.parseDouble( row.getString("TO_CTS"))));
                            sizeDetail.setSizeDesc(row.getString("SIZE_DESC").equalsIgnoreCase("null") ? "--" : row.getString("SIZE_DESC"));
                            sizeDetail.setMm(row.getString("MM").equalsIgnoreCase("null") ? "--" : row.getString("MM"));
                            sizeDetail.setPointers(row.getString("POINTERS").equalsIgnoreCase("null") ? "--" : row.getString("POINTERS"));
                            sizeList.add(sizeDetail);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
          try {
              // The views change only on a 200 status.
              if (httpStatus == 200) {
                  // An empty array hides the main layout and shows the no-result text instead.
                  if (sizeList.size() > 0) {
                      mainLayout.setVisibility(View.VISIBLE);
                      noResultText.setVisibility(View.GONE);
                      // A new adapter replaces any earlier one; the search filter and the
                      // multi-order button use whichever adapter is current.
                      adapter = new ParcelDiamondAdapter(sizeList, colorList, clarityList, shapeList, requireContext());
                      diamondRecyclerView.setAdapter(adapter);
                  } else {
                      noResultText.setVisibility(View.VISIBLE);
                      mainLayout.setVisibility(View.GONE);
                  }

                  progressBar.setVisibility(View.GONE);
              }
          }catch(Exception e){e.printStackTrace();}
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            sizeList = new ArrayList<>();
            // Shown at execute() time on the main thread, which is why progressBar must already be
            // bound when the task starts.
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps the context only when it is a MainActivity; any other host leaves activity unchanged.
     */
    protected void attachActivity(Context context) {
        if (context instanceof MainActivity) {
            activity = (MainActivity) context;
        }
    }
}
