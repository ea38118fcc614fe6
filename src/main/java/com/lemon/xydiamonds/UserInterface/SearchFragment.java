/*
 * Runs a stone search from a themed search screen. The search key or the search button takes the
 * typed text, removes its spaces and starts a GetSearchResult task. That task posts the user name
 * and the text to the search service, and keeps only the response's "rows" value. If that value is
 * a non-empty JSON array, the field is cleared and showSearchResults stacks a
 * SearchDiamondFragment over this fragment. An empty result gets a "No such Stone found." alert,
 * and any other outcome gets a connection error alert.
 */
package com.lemon.xydiamonds.UserInterface;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lemon.xydiamonds.R;
import com.lemon.xydiamonds.Util.AppConstant;
import com.lemon.xydiamonds.Util.CustomProgressDialog;
import com.lemon.xydiamonds.Util.JSONData;
import com.lemon.xydiamonds.Util.JSONParser;
import com.lemon.xydiamonds.Util.UserDataPreferences;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

public class SearchFragment extends Fragment {
    EditText searchEditText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater is cloned with a ContextThemeWrapper, so this layout's views are styled by
        // PollsTheme rather than the host activity's theme.
        final LayoutInflater themedInflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.PollsTheme));
        final View rootView = themedInflater.inflate(R.layout.search_frag, container, false);
        searchEditText = rootView.findViewById(R.id.editText);

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the search action starts a query. Returning false leaves the event
                // unconsumed, so the system still applies its default handling for the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchText = searchEditText.getText().toString();
                    // Only space characters are removed, so "A1, B2" becomes "A1,B2". Input made
                    // only of spaces ends up empty and no request is made.
                    searchText = searchText.replace(" ","");
                    if (searchText.length() > 0) {
                        // A new task is created for every search, because an AsyncTask instance
                        // can execute only once.
                        new GetSearchResult(searchText, getActivity()).execute();
                    }
                }
                return false;
            }
        });
        final ImageView searchButton = rootView.findViewById(R.id.btnSearch);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String searchText = searchEditText.getText().toString();
                searchText = searchText.replace(" ","");
                if (searchText.length() > 0) {
                    // The keyboard is hidden only on the button path. The IME path leaves that to
                    // the default handling.
                    AppConstant.hideKeyboard(getActivity(), searchButton);
                    new GetSearchResult(searchText, getActivity()).execute();
                }

            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }


    /**
     * A non-static inner task, so onPostExecute can reach searchEditText and showSearchResults on
     * the enclosing fragment.
     */
    public class GetSearchResult extends AsyncTask<Void, Void, Void> {
        String searchText;
        /**
         * resultJson stays null and statusCode stays 0 unless the request completes. In that case
         * onPostExecute takes the connection-error branch.
         */
        String resultJson = null;
        private int statusCode;
        Context context;

        private final CustomProgressDialog progressDialog;

        public GetSearchResult(String searchText, Context context) {
            this.searchText = searchText;
            this.context =context;
            // The dialog is created here so that onPreExecute shows it and onPostExecute dismisses
            // the same instance.
            progressDialog = CustomProgressDialog.newInstance(context);
        }

        @Override
        protected Void doInBackground(Void... params) {
            JSONParser jsonParser = new JSONParser(context);
            try {

                String userName;
                if (UserDataPreferences.isLoggedIn(context))
                {
                    userName = UserDataPreferences.getUserName(context);
                }
                else {
                    // Users who are not logged in search under the fixed name GUEST, in both the
                    // body and the URL.
                    userName = "GUEST";
                }
                // Body sent: {"SearchUserName": userName, "strStoneIDOrCertNo": searchText}.
                JSONStringer stringer = new JSONStringer()
                        .object()
                        .key("SearchUserName")
                        .value(userName)
                        .key("strStoneIDOrCertNo")
                        .value(searchText)
                        .endObject();
                // The rows parameter is the number of comma-separated terms. "A1,B2,C3" gives 3.
                // "A1,,B2" also gives 3, because the empty middle term is kept. "A1,B2," gives 2,
                // because String.split drops trailing empty strings.
                String stringToSearch[]= searchText.split(",");
                for (int s=0;s< stringToSearch.length;s++){
                    System.out.println(stringToSearch[s]+"");
                }
                String strUrl = "https://api.gemstore.example/services/generelservice.svc/GetSearchResult?page=1&rows="+stringToSearch.length+"&loginUserName="+userName;
                // result[0] holds the status code as text and result[1] holds the response body.
                String result[] = jsonParser.makePostRequest(strUrl,stringer.toString());
                // A non-numeric status makes Integer.valueOf throw. The catch below then leaves
                // statusCode at 0, which is reported as a connection error.
                this.statusCode = Integer.valueOf(result[0]);
                if (statusCode == 200){
                    JSONObject jsonObject = new JSONObject(result[1]);
                    // Only the "rows" value is kept, as a string, and it is parsed again on the UI
                    // thread.
                    resultJson= JSONData.getValue(jsonObject,"rows").toString();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

            } catch (Exception e) {
                e.printStackTrace();

            }
            // Outcomes: 200 with a non-empty array navigates to the results; 200 with a null or
            // empty array shows "No such Stone found."; any other code, including 0 after an
            // exception, shows the connection error.
            if (statusCode == 200) {
                try {
                    if (resultJson != null) {
                        JSONArray array = new JSONArray(resultJson);
                        if (array.length() > 0) {
                            // The field is cleared before navigating, so going back shows an empty
                            // search box.
                            searchEditText.setText("");
                            showSearchResults(array);
                        }
                        else {
                            AppConstant.showAlert(context,"Message","No such Stone found.");
                        }
                    }
                    else {
                        AppConstant.showAlert(context,"Message","No such Stone found.");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                AppConstant.showAlert(context,"Error","Unable to connect Server.Please try again.");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A cancelable dialog lets the back key close it, which fires the cancel listener
            // below.
            progressDialog.setCancelable(true);
            progressDialog.show();
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // cancel(true) interrupts the background work. AsyncTask then calls
                    // onCancelled instead of onPostExecute, so no results and no alert appear.
                    cancel(true);
                }
            });
        }
    }

    /**
     * The array is passed as a string under "searchArray". add plus hide keeps this fragment's
     * view and state alive. The "SearchDiamonds" back-stack entry lets the back key remove the
     * results and show this fragment again.
     */
    private void showSearchResults(final JSONArray array) {
        final Fragment fragment = new SearchDiamondFragment();
        Bundle args = new Bundle();
        args.putString("searchArray",array.toString());
        fragment.setArguments(args);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(R.id.search_contentframe, fragment);
        transaction.hide(SearchFragment.this);
        transaction.addToBackStack("SearchDiamonds");
        transaction.commit();
    }
}
