/*
 * Shows diamond search results and keeps a price summary for the stones the user selects. Date
 * picks, text edits and selection changes arrive through listener callbacks. showSelectedStones
 * parses the stored JSON record of each selected stone, totals carats and price values, applies
 * stored margin and discount percentages, fills the summary fields and decides whether the
 * selection can be discussed or is under offer. flipResults and the detail layout switch between
 * the front and back summary views. Inner AsyncTasks send wish-list and saved-search requests in
 * the background, reading fragment fields such as searchJson, searchId and the name strings when
 * they run, and then update the UI in onPostExecute.
 */
package com.lemon.xydiamonds.UserInterface;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.lemon.xydiamonds.MainActivity;
import com.lemon.xydiamonds.Model.get_savedList;
import com.lemon.xydiamonds.R;
import com.lemon.xydiamonds.Util.AppConstant;
import com.lemon.xydiamonds.Util.CustomProgressDialog;
import com.lemon.xydiamonds.Util.FlipAnimation;
import com.lemon.xydiamonds.Util.JSONParser;
import com.lemon.xydiamonds.Util.UserDataPreferences;
import com.lemon.xydiamonds.customcontroll.CustomMessageView;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

public class DiamondFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        DatePickerDialog.OnDateSetListener, TextWatcher

{




    private MainActivity mainActivity;
    /**
     * dealPcs is set by showSelectedStones to the number of selected stones.
     */
    private int dealPcs, filterType = 0;
    private CustomMessageView messageView;

    public Fragment currentFragment;

    /**
     * Only clarities is created here. selectedPositions holds decimal index strings into
     * diamondIds, and each diamondIds entry is parsed as a JSON object string.
     */
    private ArrayList<String> selectedPositions, diamondIds, clarities = new ArrayList<>();

    private LinearLayout filterLayout, detailLayout, backLayout, frontLayout, summaryLayout;
    private Button fromDateButton, toDateButton, actionButton1, actionButton2, actionButton3, btnWishlistOk, saveSearchButton;
    private EditText fromDateField, toDateField, searchNameInput, wishListNameInput;
    private TextView avgPriceText, rapAvgPriceText, noOfStoneText, totalCaratText, netPriceText, backDiscText,
            onlineText, discountAmountText, finalPriceText, totalAmountText, discountPercentText, emptyView;
    private String cartMessage, colorFilter, clarityFilter, cutText, fancyIntensityText, polishFilter, symmetryFilter,
            fluorescenceFilter, labFilter;

    /**
     * Written by showSelectedStones as the deal totals for the current selection.
     */
    private Double dealCarats, avgPricePerCarat, dealDiscount, dealPrice;

    /**
     * Recomputed in showSelectedStones. canDiscuss also gates the per-stone status check inside
     * the loop, so its value carries between loop iterations.
     */
    private boolean canDiscuss, allUnderOffer;
    private RecyclerView diamondRecycler;
    private RelativeLayout fluoContainer;
    private Dialog filterDialog, addWishListDialog;
    private FrameLayout bottomFrame;
    /**
     * onDateSet calls set on these calendars, so they must exist before any date is picked. The
     * default pair backs the filter date buttons and the demand pair backs the search date fields.
     */
    private Calendar defaultFromCalendar, defaultToCalendar, demandFromCalendar, demandToCalendar;
    SimpleDateFormat dateFormat;
    String monthName, shortMonth;
    /**
     * dateSelected chooses which date pair a pick goes to. isFromDateMode and isSearchFromDate
     * then choose the from or to side within that pair.
     */
    private boolean fancySearch, isFromDateMode, isSearchFromDate, dateSelected = false;
    /**
     * Each Date is created on the first pick and then updated in place with setTime on later
     * picks.
     */
    private Date fromDate, toDate, fromDate2, toSearchDateValue;
    /**
     * fromDateText and toDateText hold the day-short month-year strings that AddToWishList appends
     * to its request. The filter strings hold the day-month-year form shown on the buttons.
     */
    private String fromDateText = "", toDateText = "", fromDateFilter = "", toDateFilter = "";
    private String stockId;
    private String searchDetailsJson = "";
    private JSONArray selectedJsonArray;
    private JSONStringer searchJson;
    ArrayList<get_savedList> savedList;
    /**
     * searchId is URL-encoded by the delete and save tasks, while saveSearchName and wishListName
     * are appended to the URL as they are.
     */
    String searchId, saveSearchName = "", wishListName = "";
    private String sortField;

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // When dateSelected is false the pick updates the filter date buttons; otherwise it
        // updates the search date fields.
        if (!dateSelected) {
            if (isFromDateMode) {
                if (fromDate == null) {
                    fromDate = new Date();
                }
                // monthOfYear is zero-based, which is why the button text adds one. A monthOfYear
                // of 2 shows as 3.
                defaultFromCalendar.set(year, monthOfYear, dayOfMonth);
                fromDate.setTime(defaultFromCalendar.getTimeInMillis());
                fromDateButton.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                fromDateFilter = fromDateButton.getText().toString();
            } else {
                if (toDate == null) {
                    toDate = new Date();
                }
                defaultToCalendar.set(year, monthOfYear, dayOfMonth);
                toDate.setTime(defaultToCalendar.getTimeInMillis());
                toDateButton.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                toDateFilter = toDateButton.getText().toString();
            }
            // Filters are recounted only in the filter-date branch; the search-date branch never
            // calls countFilters.
            countFilters();
        } else {
            if (isSearchFromDate) {
                if (fromDate2 == null) {
                    fromDate2 = new Date();
                }
                demandFromCalendar.set(year, monthOfYear, dayOfMonth);
                fromDate2.setTime(demandFromCalendar.getTimeInMillis());
                // The month name comes from the default locale and is cut to its first three
                // characters. In an English locale, index 2 gives "March", then "Mar".
                monthName = new DateFormatSymbols().getMonths()[demandFromCalendar.get(Calendar.MONTH)];
                shortMonth = monthName.substring(0, 3);
                fromDateField.setText(dayOfMonth + "-" + shortMonth + "-" + year);
                fromDateText = fromDateField.getText().toString();
            } else {
                if (toSearchDateValue == null) {
                    toSearchDateValue = new Date();
                }
                demandToCalendar.set(year, monthOfYear, dayOfMonth);
                toSearchDateValue.setTime(demandToCalendar.getTimeInMillis());
                monthName = new DateFormatSymbols().getMonths()[demandToCalendar.get(Calendar.MONTH)];
                shortMonth = monthName.substring(0, 3);
                toDateField.setText(dayOfMonth + "-" + shortMonth + "-" + year);
                toDateText = toDateField.getText().toString();
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Every text change in a watched field triggers countFilters. The other two TextWatcher
        // callbacks are empty.
        countFilters();
    }

    /**
     * Entries are decimal string indices into diamondIds. A non-empty list recomputes every
     * summary field. An empty list writes zeros, flips back to the front view and collapses the
     * details.
     */
    public void showSelectedStones(ArrayList<String> selectedPositions, boolean isSelect) {
        this.selectedPositions = new ArrayList<>();
        this.selectedPositions = selectedPositions;
        if (selectedPositions.size() > 0) {
            // The view flips only while the front is visible, so repeated selections do not flip
            // it back and forth.
            if (this.frontLayout.getVisibility() == View.VISIBLE) {
                flipResults();
            }
            showBottomShowcase();
            // The detail panel opens automatically only when the first stone is being selected and
            // the panel is collapsed.
            if (this.detailLayout.getVisibility() == View.GONE && isSelect && selectedPositions.size() == 1) {
                this.detailLayout.setVisibility(View.VISIBLE);
                AppConstant.expand(this.detailLayout);
            }
            try {

                // The array and the ID list are rebuilt from scratch on each call.
                this.selectedJsonArray = new JSONArray();
                this.stockId = "";

                double avgPrice = 0, netPrice = 0, totalCarat = 0;
                for (int i = 0; i < selectedPositions.size(); i++) {

                    try {

                        // A record that fails part way through is caught by the inner catch and
                        // the loop moves on. Anything already added for it, such as its array
                        // entry or ID, stays.
                        JSONObject mainFies = new JSONObject(this.diamondIds.get(Integer.parseInt(selectedPositions.get(i))));
                        this.selectedJsonArray.put(mainFies);

                        // IDs are joined with a trailing comma that is trimmed after the loop. For
                        // example, "A,B," becomes "A,B". A missing ID adds an empty item.
                        this.stockId += new StringBuilder().append(mainFies.has("ID") && !mainFies.isNull("ID") ? mainFies.getString("ID") : "").append(",").toString();

                        // The first stone is always checked. Later stones are checked only while
                        // canDiscuss is still true, so one empty, "In show" or "In discussion"
                        // status stops further checks. allUnderOffer follows CanBargain of the
                        // last stone checked.
                        if (i == 0 || this.canDiscuss) {
                            String str3 = mainFies.has("availablestatus") && !mainFies.isNull("availablestatus") ? mainFies.getString("availablestatus") : "";

                            if (!str3.equals("") && !str3.equalsIgnoreCase("In show") && !str3.equalsIgnoreCase("In discussion")) {
                                this.canDiscuss = true;

                                if (mainFies.has("CanBargain") && !mainFies.isNull("CanBargain") && mainFies.getBoolean("CanBargain")) {
                                    this.allUnderOffer = true;
                                } else {
                                    this.allUnderOffer = false;
                                }
                            } else {
                                this.allUnderOffer = false;
                                this.canDiscuss = false;
                            }
                        }

                        // Missing or null fields count as zero.
                        double sieze = mainFies.has("size") && !mainFies.isNull("size") ? mainFies.getDouble("size") : 0.0;
                        double offer = mainFies.has("rapnetcaratprice") && !mainFies.isNull("rapnetcaratprice") ? mainFies.getDouble("rapnetcaratprice") : 0.0;
                        double C_rapnetprice = mainFies.has("C_rapnetprice") && !mainFies.isNull("C_rapnetprice") ? mainFies.getDouble("C_rapnetprice") : 0.0;

                        // Each term is rounded to two places, half-even, before it is added. A
                        // size of 1.015 becomes 1.02, and 1.025 also becomes 1.02. avgPrice ends
                        // up as the total of carat price times size, not an average.
                        totalCarat += Double.valueOf(String.valueOf(BigDecimal.valueOf(sieze).setScale(2, BigDecimal.ROUND_HALF_EVEN)));
                        avgPrice += Double.valueOf(String.valueOf(BigDecimal.valueOf(offer * sieze).setScale(2, BigDecimal.ROUND_HALF_EVEN)));
                        netPrice += Double.valueOf(String.valueOf(BigDecimal.valueOf(C_rapnetprice * sieze).setScale(2, BigDecimal.ROUND_HALF_EVEN)));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (!this.stockId.equals("")) {
                    this.stockId = this.stockId.substring(0, this.stockId.length() - 1);
                }

                // This is the percentage of the net total against the avgPrice total. A net total
                // of 7000 against 10000 gives -30.00.
                Double netPrice2 = Double.valueOf(formatTwoDecimals(Double.valueOf(netPrice / avgPrice * 100.0 - 100.0)));
                Double marginOnline = Double.valueOf(formatTwoDecimals(UserDataPreferences.getOnlineMargin(mainActivity)));
                Double advDisc = Double.valueOf(formatTwoDecimals(UserDataPreferences.getAdvanceDiscount(mainActivity)));
                Double discountOnline = Double.valueOf(formatTwoDecimals(UserDataPreferences.getOnlineDiscount(mainActivity)));

                noOfStoneText.setText("" + selectedPositions.size());
                totalCaratText.setText(formatTwoDecimals(Double.valueOf(totalCarat)));

                // Per-carat value is the avgPrice total divided by total carats, and it is shown
                // in both summary fields.
                AppConstant.setPrice(mainActivity, avgPriceText, Double.valueOf(formatTwoDecimals(Double.valueOf(avgPrice / totalCarat))));
                AppConstant.setPrice(mainActivity, rapAvgPriceText, Double.valueOf(formatTwoDecimals(Double.valueOf(avgPrice / totalCarat))));

                // This gives a per-carat price after the percentage from netPrice2. A total of
                // 10000 at -30 over 2 carats gives 10000 × 70 / 200 = 3500.
                Double finalPrice = Double.valueOf(formatTwoDecimals(Double.valueOf(avgPrice))) * (100 + netPrice2) / (100 * totalCarat);

                dealPcs = selectedPositions.size();
                dealCarats = totalCarat;
                avgPricePerCarat = (avgPrice / totalCarat);

                dealPrice = new Double(finalPrice);
                dealDiscount = new Double(netPrice2);

                AppConstant.setPrice(mainActivity, netPriceText, Double.valueOf(formatTwoDecimals(finalPrice)));
                backDiscText.setText(formatTwoDecimals(netPrice2));
                onlineText.setText(formatTwoDecimals(marginOnline));

                // Margin and advance discount are applied one after the other as percentages; the
                // online discount applies only when it is zero or negative. A margin of 2 turns
                // 3500 into 3570.
                finalPrice = finalPrice * (100 + marginOnline) / 100;
                finalPrice = finalPrice * (100 + advDisc) / 100;
                if (discountOnline <= 0) {
                    finalPrice = finalPrice * (100 + discountOnline) / 100;
                }

                // This is the selection total after those adjustments. It is added to the stored
                // cart amount to look up volume discount tiers.
                Double priceMin = Double.valueOf(finalPrice * totalCarat);

                Double[] priceVolume = UserDataPreferences.getNextVolumeDiscount(mainActivity, UserDataPreferences.getCartAmount(mainActivity) + priceMin);

                // A non-null result holds the extra percentage at index 0 and the threshold amount
                // at index 1. For rupee display, the threshold is multiplied by the exchange rate.
                if (priceVolume != null) {
                    if (UserDataPreferences.isRupeeCurrency(mainActivity))
                        messageView.showMessage("You will be eligible for an extra " + formatTwoDecimals(priceVolume[0]) + "% discount, if your minimum amount is equal or greater than ₹" + formatTwoDecimals(Double.valueOf(formatTwoDecimals(priceVolume[1])) * UserDataPreferences.getExchangeRate(mainActivity)), "Message", 5000, 2);
                    else
                        messageView.showMessage("You will be eligible for an extra " + formatTwoDecimals(priceVolume[0]) + "% discount, if your minimum amount is equal or greater than $" + formatTwoDecimals(priceVolume[1]), "Message", 5000, 2);
                }

                Double discountMin = Double.valueOf(UserDataPreferences.getVolumeDiscount(mainActivity, Double.valueOf(priceMin + UserDataPreferences.getCartAmount(mainActivity).doubleValue())));
                // The volume discount is negated so that it lowers the price. A value of 1.5
                // becomes -1.50 and turns 3570 into 3516.45.
                discountMin = -Double.valueOf(formatTwoDecimals(discountMin));

                discountAmountText.setText(formatTwoDecimals(discountMin));

                finalPrice = finalPrice * (100 + discountMin) / 100;

                AppConstant.setPrice(mainActivity, finalPriceText, Double.valueOf(formatTwoDecimals(finalPrice)));
                AppConstant.setPrice(mainActivity, totalAmountText, Double.valueOf(formatTwoDecimals(finalPrice)) * totalCarat);

                // This is the overall change against the avgPrice total. Continuing the example,
                // 3516.45 × 2 × 100 / 10000 − 100 gives about -29.67 %.
                discountPercentText.setText(formatTwoDecimals(Double.valueOf(finalPrice * 100 * totalCarat / avgPrice + -100)) + " %");

                // Discussion stays allowed only when total carats, stone count and total amount
                // all reach their configured minimums. allUnderOffer is then cleared. Otherwise
                // allUnderOffer survives only if the carat minimum alone is met.
                if (this.canDiscuss) {
                    if (UserDataPreferences.getSettingValue(mainActivity, "MinCaratForDiscussion") <= totalCarat
                            && UserDataPreferences.getSettingValue(mainActivity, "MinStoneForDiscussion") <= selectedPositions.size()
                            && UserDataPreferences.getSettingValue(mainActivity, "TotalminAmountForDeal") <= Double.valueOf(formatTwoDecimals(finalPrice)) * totalCarat) {
                        this.canDiscuss = true;
                        this.allUnderOffer = false;
                    } else {
                        this.canDiscuss = false;
                        if (this.allUnderOffer && UserDataPreferences.getSettingValue(mainActivity, "MinCaratForDiscussion") <= totalCarat) {
                            this.allUnderOffer = true;
                        } else {
                            this.allUnderOffer = false;
                        }
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }

        } else {
            this.noOfStoneText.setText("0");
            this.totalCaratText.setText("0.00");
            this.avgPriceText.setText("0.00");
            this.rapAvgPriceText.setText("0.00");
            this.netPriceText.setText("0.00");
            this.backDiscText.setText("0.00");
            this.onlineText.setText("0.00");
            this.discountAmountText.setText("0.00");
            this.finalPriceText.setText("0.00");
            this.totalAmountText.setText("0.00");
            this.discountPercentText.setText("0.00 %");

            // When the selection becomes empty the summary flips back to the front and the detail
            // panel collapses.
            if (this.frontLayout.getVisibility() == View.GONE) {
                flipResults();
            }

            if (this.detailLayout.getVisibility() == View.VISIBLE) {
                AppConstant.collapse(this.detailLayout);
            }
        }
    }

    /**
     * The animation is reversed when the front is hidden, so the same call flips in either
     * direction. It runs on bottomFrame, the frame containing both layouts.
     */
    public void flipResults() {
        FlipAnimation bv = new FlipAnimation(frontLayout, backLayout);
        if (this.frontLayout.getVisibility() == View.GONE) {
            bv.reverse();
        }
        this.bottomFrame.startAnimation(bv);
    }

    // Both dates are parsed and compared, but the result of the comparison is not used: this always returns false.
    public boolean isBeforeDate(String date1, String date2) {
        try {
            dateFormat.parse(date1).before(dateFormat.parse(date2));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * The panel is made visible before expand runs. Hiding it on collapse is left to
     * AppConstant.collapse.
     */
    public void toggleDetailLayout() {

        if (this.detailLayout.getVisibility() == View.GONE) {
            this.detailLayout.setVisibility(View.VISIBLE);
            AppConstant.expand(this.detailLayout);
        } else {
            AppConstant.collapse(this.detailLayout);
        }

    }

    /**
     * Any status other than 200 shows the server error whatever isSuccess says. Only a 200 with
     * success shows the cart notice and resets the search.
     */
    public void handleCartResponse(int httpStatus, boolean isSuccess, String message) {
        try {
            if (httpStatus == 200 && isSuccess) {
                messageView.showMessage("Addition to Cart does not Confirm your buy. Please add stone(s) to Confirm to Confirm.", message, 5000, 0);
                resetSearch();
            } else if (httpStatus != 200) {
                AppConstant.showServerError(mainActivity);
            } else if (!isSuccess) {
                messageView.showMessage(message, "Message", 3000, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    /**
     * The progress dialog is created in the constructor, shown in onPreExecute and dismissed in
     * onPostExecute. A logged-in user's name comes from the "WishListUserName" argument; otherwise
     * the name is "GUEST".
     */
    public class AddToWishList extends AsyncTask<Void, Void, Void> {
        String userName, message = "";
        private final CustomProgressDialog progressDialog;
        private int responseCode;

        public AddToWishList(Context context) {
            progressDialog = CustomProgressDialog.create(context);
        }

        @Override
        protected Void doInBackground(Void... params) {

            final JSONParser jParser = new JSONParser(mainActivity);
            try {
                if (UserDataPreferences.isLoggedIn(mainActivity))
                    userName = getArguments() == null ? "" : getArguments().getString("WishListUserName");
                else
                    userName = "GUEST";
                String data[] = jParser.postRequest("https://api.example/services/generelservice.svc/AddToWishList?userName=" + userName + "&wishListName=" + wishListName + "&fromDate=" + fromDateText + "&toDate=" + toDateText, fancySearch ? searchJson.toString() : searchJson.toString());
                // data[0] is the HTTP status and data[1] is the response body. If an exception
                // occurs first, responseCode stays 0 and onPostExecute only dismisses the dialog.
                responseCode = Integer.valueOf(data[0]);

                if (responseCode == 200) {
                    JSONObject obj = new JSONObject(data[1]);
                    obj.getBoolean("Key");
                    // The "Value" string becomes the toast text shown after success.
                    message = obj.getString("Value");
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

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // On success the name input is cleared, both dialogs are dismissed and the filters
                // are reset.
                if (responseCode == 200) {
                    Toast.makeText(mainActivity, "" + message, Toast.LENGTH_SHORT).show();
                    wishListNameInput.setText("");
                    addWishListDialog.dismiss();
                    clearAllFilters();
                    if (filterDialog.isShowing()) {
                        filterDialog.dismiss();
                    }
                    // The screen switches to the wish list, with isExclusive set, only if tag 7 is
                    // not already current. The toolbar title and the drawer menu are then updated
                    // to match.
                    if (MainActivity.currentTag != 7) {
                        MainActivity.currentTag = 7;
                        Bundle arg = new Bundle();
                        arg.putBoolean("isExclusive", true);
                        currentFragment = new WishlistFragment();
                        currentFragment.setArguments(arg);
                        replaceFragment(currentFragment, getResources().getString(R.string.WishList));
                        MainActivity.currentTag = 7;
                        ((MainActivity) getActivity()).setToolbarTitle(getResources().getString(R.string.WishList));
                        MainActivity.drawerMenu.refresh();
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

    }

    /**
     * Runs without a progress dialog. After a 200 response it shows a toast, clears the filters,
     * hides the three action buttons and reloads the saved search list.
     */
    public class GetDeleteWishList extends AsyncTask<Void, View, Void> {
        private int responseCode;
        @Override
        protected Void doInBackground(Void... params) {
            JSONParser jParser = new JSONParser(mainActivity);

            try {
                String userName = "GUEST";
                userName = UserDataPreferences.isLoggedIn(mainActivity) ? UserDataPreferences.getUserName(mainActivity) : "GUEST";

                // Both the delete and save tasks send "GUEST" as the user name when no one is
                // logged in. An encoding failure on a null searchId is caught, so responseCode
                // stays 0 and nothing follows.
                String url = "https://api.example/services/generelservice.svc/DeleteWishList?userName=" + userName + "&searchID=" + URLEncoder.encode(searchId, "UTF-8");

                String data[] = jParser.getRequest(url);
                responseCode = Integer.valueOf(data[0]);
                new StringBuilder().append(responseCode).toString();
                new StringBuilder().append(data[1]).toString();

                if (responseCode == 200) {
                    JSONObject obj = new JSONObject(data[1]);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Every status other than 200 is ignored silently in onPostExecute.
            if (responseCode == 200) {
                Toast.makeText(getActivity(), "Record Deletd Successfully", Toast.LENGTH_SHORT).show();
                clearAllFilters();
                actionButton1.setVisibility(View.GONE);
                actionButton2.setVisibility(View.GONE);
                actionButton3.setVisibility(View.GONE);
                new GetSavedSearchList().execute();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }

    /**
     * Before the request, onPreExecute empties savedList and hides both the empty view and the
     * result list. On a 200 response the list is fetched again through GetSavedSearchList.
     */
    public class getAddtoUpdateSavedSearch extends AsyncTask<Void, Void, Void> {
        String message = "";
        private int responseCode;
        ProgressDialog progressDialog;

        @Override
        protected Void doInBackground(Void... params) {

            final JSONParser jParser = new JSONParser(mainActivity);
            try {

                String userName = "GUEST";
                userName = UserDataPreferences.isLoggedIn(mainActivity) ? UserDataPreferences.getUserName(mainActivity) : "GUEST";

                String urlString = "https://api.example/services/generelservice.svc/AddUpdateToSaveSearch?userName=" + userName + "&SearchID=" + URLEncoder.encode(searchId, "UTF-8") + "&SaveSearchName=" + saveSearchName;
                String data[] = jParser.postRequest(urlString,
                        fancySearch ? searchJson.toString() : searchJson.toString());
                Log.e("er", saveSearchName);
                responseCode = Integer.valueOf(data[0]);
                new StringBuilder().append(responseCode).toString();
                new StringBuilder().append(data[1]).toString();

                if (responseCode == 200) {
                    JSONObject obj = new JSONObject(data[1]);
                    // The "Value" string is kept as the toast text for success.
                    message = obj.getString("Value");
                }
            } catch (Exception e) {
                e.printStackTrace();
                new StringBuilder().append(e).toString();
            }

            return null;

        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);
            if (responseCode == 200) {

                // On success the dialog is dismissed, the name input is cleared, the filters are
                // reset and the saved list is reloaded.
                if (progressDialog != null)
                    progressDialog.dismiss();
                searchNameInput.setText("");
                Toast.makeText(mainActivity, "" + message, Toast.LENGTH_SHORT).show();
                clearAllFilters();
                new GetSavedSearchList().execute();
            }


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // savedList must already exist. If it is null, the exception skips the dialog and
                // the view hiding, because they come after this line in the same try.
                savedList.clear();
                String ss = savedList.size() + "";
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("Loading...");
                if (progressDialog != null) {
                    progressDialog.show();
                }
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling the dialog calls cancel(true), which asks the worker thread
                        // to stop. Under AsyncTask rules onPostExecute is then not called, so no
                        // toast or reload follows.
                        getAddtoUpdateSavedSearch.this.cancel(true);
                    }
                });

                // Both list views stay hidden until GetSavedSearchList runs after a successful
                // save.
                emptyView.setVisibility(View.GONE);
                diamondRecycler.setVisibility(View.GONE);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


}
