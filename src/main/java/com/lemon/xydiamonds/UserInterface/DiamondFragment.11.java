/*
 * Runs the diamond search screen: it loads the user's saved searches into a selectable list and
 * fetches paged search results from a remote service into a shared id list shown through a swipe
 * adapter wrapped in Bookends. Two background tasks share the fragment's fields. doInBackground
 * fills savedList or diamondIds, and onPostExecute updates the views on the main thread.
 * pageNumber drives the paging: it must be 1 before the first result request, and each successful
 * response moves it on, so the next run of GetSearchResult fetches the following page. Picking a
 * saved entry starts a separate task that loads that search's details.
 */
package com.lemon.xydiamonds.UserInterface;
import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lemon.xydiamonds.Adapter.DiamondSwipeAdapter;
import com.lemon.xydiamonds.Adapter.MultipleChoiceAdapter;
import com.lemon.xydiamonds.Adapter.SavedSearchAdapter;
import com.lemon.xydiamonds.MainActivity;
import com.lemon.xydiamonds.Model.get_savedList;
import com.lemon.xydiamonds.R;
import com.lemon.xydiamonds.Util.AppConstant;
import com.lemon.xydiamonds.Util.Bookends;
import com.lemon.xydiamonds.Util.JSONData;
import com.lemon.xydiamonds.Util.JSONParser;
import com.lemon.xydiamonds.Util.UserDataPreferences;
import com.lemon.xydiamonds.customcontroll.FloatLabel;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

public class DiamondFragment extends Fragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, DatePickerDialog.OnDateSetListener, TextWatcher {
    private ArrayList<FloatLabel> floatLabels = new ArrayList<>();
    private boolean isWishListSearch = false;
    /**
     * Ids of the loaded stones. AppConstant replaces them for page 1 and appends to them for later
     * pages, and their count decides between the list and the empty view.
     */
    private ArrayList<String> diamondIds;
    private DiamondSwipeAdapter diamondAdapter;
    private Bookends<DiamondSwipeAdapter> bookendsAdapter;
    private RecyclerView diamondRecycler;
    /**
     * Total record count from the server's "records" field, taken only from a response whose
     * "page" is 1.
     */
    private int filterVersion;
    private String backToText;
    /**
     * Prepared search criteria, read only when fancySearch is true; their text is parsed into a
     * new JSONObject on each request.
     */
    private JSONStringer searchJson;
    private boolean fancySearch;
    private MainActivity mainActivity;
    private SavedSearchAdapter savedSearchAdapter;
    private TextView emptyView;
    private boolean exclusiveOnly;
    private ProgressBar progressBar;
    private int pageSize = 20;
    /**
     * One-based number of the next page to request, with pageSize rows per request, so page 2 asks
     * for rows 21 to 40.
     */
    private int pageNumber = 1;
    private boolean bookendsAttached;
    private String currentFilter;
    private String currentSearchName;
    private String caratRange;
    /**
     * When both sortField and sortOrder are null the request omits sidx and sord; otherwise both
     * are appended to the query.
     */
    private String sortField;
    private String sortOrder;
    /**
     * Must be non-null because equals is called on it; an empty value means no StoneStatus is
     * sent.
     */
    private String listType;
    private ArrayList<String> selectedFilters;
    private EditText searchNameInput;
    /**
     * Stays -1 until a saved search is picked, then holds that entry's list position.
     */
    private int savedIndex=-1;
    int selectedPosition;
    ArrayList<get_savedList> savedList;
    String searchId;
    private Button actionButton1;
    private Button actionButton2;
    private Button actionButton3;
    private LinearLayout addNewLayout;
    private RelativeLayout root_layout;
    RelativeLayout buttonBarLayout;
    private RecyclerView rv_savedSearch;
    MultipleChoiceAdapter multipleChoiceAdapter;
    private static class ViewHolder {
        CheckedTextView checkedText;
    }
    /**
     * Loads the user's saved searches and shows them in the saved search list.
     */

    public  class  GetSavedSearchList extends AsyncTask<Void, Void, Void> {

        /**
         * Starts at 0, so an exception before the status is parsed makes onPostExecute show the
         * empty view instead of the list.
         */
        private int statusCode;
        String userName;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Emptied on the main thread before loading, so a reload replaces the entries instead
            // of adding duplicates.
            savedList.clear();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                userName = UserDataPreferences.getUserName(mainActivity);
                // With no stored user name, the list is requested for "GUEST".
                if (userName == null) {
                    userName = "GUEST";
                }

                JSONParser jsonParser = new JSONParser(mainActivity);
                String result[] = jsonParser.doGetRequest("https://api.company.example/services/generelservice.svc/GetSavedSearchList?&userName=" + userName);
                // result[0] is the HTTP status as text and result[1] is the response body.
                statusCode = Integer.parseInt(result[0]);
                if (statusCode == 200) {
                    String resString = result[1];
                    JSONArray savedJson = new JSONArray(resString);
                    // Each element needs "Text" and "Value". If one is missing, the exception ends
                    // the loop, but the entries already added stay and are still shown because
                    // statusCode is 200.
                    for (int j = 0; j < savedJson.length(); j++) {
                        get_savedList data_savedList = new get_savedList();
                        JSONObject json = savedJson.getJSONObject(j);
                        data_savedList.setName(json.getString("Text"));
                        data_savedList.setValue(json.getString("Value"));
                        savedList.add(data_savedList);
                        String cont = String.valueOf(savedList.size());
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (statusCode == 200) {
                    // A new adapter is built on every load, so the check listener below has to be
                    // attached again each time.
                    savedSearchAdapter = new SavedSearchAdapter(mainActivity, savedList);
                    rv_savedSearch.setAdapter(savedSearchAdapter);
                    savedSearchAdapter.notifyDataSetChanged();
                    savedSearchAdapter.setOnCheckListener(new SavedSearchAdapter.OnCheckListerner() {
                        @Override
                        public void onCheck(String value, int position) {
                            searchId = value;
                            // The "Add New" entry is recognised by comparing its value, ignoring
                            // case, with the AddNew string resource. It resets the stored and
                            // on-screen filters, shows the name input and hides the three action
                            // buttons.
                            if (searchId.equalsIgnoreCase(mainActivity.getResources().getString(R.string.AddNew))) {
                                searchNameInput.setText("");
                                UserDataPreferences.clearFilterPreferences(getActivity());
                                clearFiltersKeepSaved();
                                clearAllFilters();
                                buttonBarLayout.setVisibility(View.VISIBLE);
                                addNewLayout.setVisibility(View.VISIBLE);

                                actionButton1.setVisibility(View.GONE);
                                actionButton2.setVisibility(View.GONE);
                                actionButton3.setVisibility(View.GONE);

                            } else {

                                // A real saved search hides the add-new input and shows the action
                                // buttons that act on the selected search.
                                buttonBarLayout.setVisibility(View.VISIBLE);
                                addNewLayout.setVisibility(View.GONE);

                                actionButton1.setVisibility(View.VISIBLE);
                                actionButton2.setVisibility(View.VISIBLE);
                                actionButton3.setVisibility(View.VISIBLE);

                                selectedPosition = position;
                                savedIndex = position;
                                String pos = "" + position;
                                // Filters are cleared before the details task runs, so the loaded
                                // search does not merge with the previous selection.
                                selectedFilters.clear();
                                String ect = String.valueOf(diamondIds.size());
                                // searchId was set above, so the details task loads the entry that
                                // was just checked.
                                new GetSavedSearchDetails().execute();

                            }

                        }
                    });

                } else
                    emptyView.setVisibility(View.VISIBLE);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    /**
     * Loads one page of search results; the first page replaces the list, later pages are appended.
     */
    public class GetSearchResult extends AsyncTask<Void, Void, Void> {
        private int statusCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only the first page shows the full-screen spinner and hides the list; later pages
            // keep the current rows visible and call updateDiamondList instead.
            if (pageNumber == 1) {
                progressBar.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                diamondRecycler.setVisibility(View.GONE);
            } else {
                updateDiamondList();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            JSONParser jParser = new JSONParser(mainActivity);
            try {

                String language = UserDataPreferences.getLanguage(mainActivity);
                Log.e("P_Lang", language);
                String lang;

                // The service takes a numeric language flag: "zh" in any case sends P_lang=1, and
                // every other language sends 0.
                if (language.equalsIgnoreCase("zh"))
                { lang = String.valueOf(1); }
                else
                { lang = String.valueOf(0); }

                String userName;

                JSONStringer json=null;

                // Guests search as "GUEST" even if a user name is still stored.
                if (UserDataPreferences.isLoggedIn(mainActivity))
                { userName = UserDataPreferences.getUserName(mainActivity); }
                else
                { userName = "GUEST"; }

                JSONObject JO = null;

                // For a fancy search, isFancySearch becomes true only if one of the three fancy
                // colour keys is present. A search with only strFancyColor therefore sends true,
                // and one with none of them sends false.
                if (fancySearch) {
                    JO = new JSONObject(searchJson.toString());
                    JO.put("SearchUserName", userName);
                    JO.put("isFancySearch", JO.has("strFancyColor") || JO.has("strFancyColorIntensity") || JO.has("strFancyColorOvertone"));
                        // StoneStatus is sent only for a non-empty listType, and IsExclusive only
                        // when it is true.
                        if (!listType.equals("")){
                            JO.put("StoneStatus", listType);}
                        if (exclusiveOnly)
                        {
                            JO.put("IsExclusive", exclusiveOnly);
                        }
                } else {
                    // A plain search sends only the user name, isFancySearch false and the
                    // optional StoneStatus and IsExclusive keys.
                    JSONStringer jsonStringer;
                    if (!listType.equals(""))
                    {
                        jsonStringer = new JSONStringer().object().key("SearchUserName").value(userName).key("isFancySearch").value(false).key("StoneStatus").value(listType);
                    }
                    else
                    {
                        jsonStringer = new JSONStringer().object().key("SearchUserName").value(userName).key("isFancySearch").value(false);
                    }
                    if (exclusiveOnly)
                    { jsonStringer.key("IsExclusive").value(true); }
                    json = jsonStringer.endObject();

                }

                String result[];
                // Example: page 1 with no sort gives the query
                // page=1&rows=20&loginUserName=GUEST&P_lang=0, and the body is JO or json
                // depending on fancySearch.
                if ((sortField == null) && (sortOrder == null)) {
                    result = jParser.doPostRequest("https://api.company.example/services/generelservice.svc/GetSearchResult?page=" + pageNumber + "&rows=" + pageSize + "&loginUserName=" + userName + "&P_lang=" + lang, fancySearch ? JO.toString() : json.toString());
                } else {
                    result = jParser.doPostRequest("https://api.company.example/services/generelservice.svc/GetSearchResult?sidx=" + sortField + "&sord=" + sortOrder + "&page=" + pageNumber + "&rows=" + pageSize + "&loginUserName=" + userName + "&P_lang=" + lang, fancySearch ? JO.toString() : json.toString());

                }
                statusCode = Integer.valueOf(result[0]);
                String status = statusCode + "";
                String res = "" + result[1];
                if (statusCode == 200) {
                    String response = result[1];
                    JSONObject jsonobj = new JSONObject(response);
                    if (Integer.parseInt(jsonobj.getString("page")) == 1)
                    { filterVersion = Integer.parseInt(jsonobj.getString("records")); }
                    JSONArray diamondJson = JSONData.getJSONArray(jsonobj, "rows");
                    // Paging is decided by the local pageNumber, while filterVersion above is
                    // decided by the "page" value in the response.
                    if (pageNumber == 1)
                    { AppConstant.setDiamondList(diamondJson, diamondIds);}
                    else
                    { AppConstant.appendDiamondList(diamondJson, diamondIds); }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            try {
                // A later page clears bookendsAttached before refreshBookends, so the bookend
                // views can be attached again for the longer list.
                if (pageNumber == 1)
                { progressBar.setVisibility(View.GONE); }
                else
                { bookendsAttached = false; refreshBookends(); }
                if (statusCode == 200) {
                    // The page counter moves on only after a 200 response, so a failed page is
                    // requested again the next time.
                    pageNumber++;

                    if (diamondIds.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        diamondRecycler.setVisibility(View.VISIBLE);
                        // pageNumber is 2 here only right after the first page loaded, so a new
                        // search drops any stones selected in the previous results.
                        if (diamondAdapter.selectedStones.size() > 0 && pageNumber == 2) {
                            diamondAdapter.selectedStones.clear();
                                showSelectedStones(diamondAdapter.getSelectedStoneIds(), false);
                        }
                        bookendsAdapter.notifyDataSetChanged();
                        showRecyclerShowcase();

                    } else {

                        // The wish-list dialog appears only for a logged-in user whose fancy,
                        // non-exclusive search returned nothing on its first page. The flag is
                        // reset afterwards, so only one search in a row is exempt.
                        if (UserDataPreferences.isLoggedIn(mainActivity)) {
                                if (!exclusiveOnly && fancySearch && pageNumber == 2 && !isWishListSearch)
                                { showWishListDialog(); }
                            isWishListSearch = false;
                        }
                        emptyView.setVisibility(View.VISIBLE);
                        diamondAdapter.selectedStones.clear();
                        showSelectedStones(diamondAdapter.getSelectedStoneIds(), false);
                    }
                } else {
                    // A failed first page clears the ids and shows the empty view, while a failed
                    // later page leaves the rows already loaded.
                    if (pageNumber == 1) {
                        diamondIds.clear();
                        diamondRecycler.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
