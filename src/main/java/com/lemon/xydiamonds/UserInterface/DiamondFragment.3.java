/*
 * Holds the state of a diamond search form: adapter selections, text fields, check boxes, date and
 * dropdown values. Running a search, updating a saved search and adding to the wishlist all first
 * rebuild searchJson with buildFilterJson(false). They then set fancySearch from whether that JSON
 * is null, "{}" or populated, and start a background task. Restoring a wishlist search parses a
 * JSON bundle into the selection lists and fields, then calls restoreFilterState and rebuilds
 * searchJson. Clearing resets adapters, check boxes and fields, then recounts the active filters
 * with countFilters.
 */
package com.lemon.xydiamonds.UserInterface;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.fragment.app.Fragment;
import com.lemon.xydiamonds.Adapter.LocationChoiceAdapter;
import com.lemon.xydiamonds.Adapter.MultipleChoiceAdapter;
import com.lemon.xydiamonds.Adapter.SavedSearchAdapter;
import com.lemon.xydiamonds.Adapter.ShapeChoiceAdapter;
import com.lemon.xydiamonds.Adapter.SizeMultipleChoiceAdapter;
import com.lemon.xydiamonds.MainActivity;
import com.lemon.xydiamonds.Model.get_savedList;
import com.lemon.xydiamonds.R;
import com.lemon.xydiamonds.Util.AppConstant;
import com.lemon.xydiamonds.Util.UserDataPreferences;
import com.lemon.xydiamonds.customcontroll.FloatLabel;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import org.json.JSONObject;
import org.json.JSONStringer;

public class DiamondFragment extends Fragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, DatePickerDialog.OnDateSetListener, TextWatcher {

    MultipleChoiceAdapter fluoAdapter;
    MultipleChoiceAdapter clarityAdapter;
    MultipleChoiceAdapter labAdapter;
    MultipleChoiceAdapter colorAdapter;
    MultipleChoiceAdapter fancyColorAdapter;
    MultipleChoiceAdapter fancyIntensityAdapter;
    MultipleChoiceAdapter fancyOvertoneAdapter;
    private int defaultIndex;
    private LinearLayout backLine1;
    private LinearLayout backLine5;
    private LinearLayout backLine8;
    private LinearLayout filterLayout;
    private FloatLabel floatLabelSearch;
    private CheckBox checkFirst;
    private boolean checkedFirst;
    private CheckBox checkSecond;
    private CheckBox checkThird;
    private boolean checkedThird;
    private CheckBox checkFourth;
    private boolean checkedFourth;
    private boolean showOnly;
    private MainActivity mainActivity;
    private Dialog filterDialog;
    /**
     * pageNumber goes back to 1 whenever searchDiamonds starts a new search, so paging never
     * carries over from an earlier filter.
     */
    private int pageSize = 20, pageNumber = 1;
    private int filterType = 0;
    private Button button10;
    private RelativeLayout rootLayout;
    private String uploadFromText, uploadToText;
    private Date uploadFromDate, uploadToDate;
    private Calendar defaultFromCalendar, defaultToCalendar, uploadFromCalendar, uploadToCalendar;
    private LocationChoiceAdapter locationAdapter;
    private String sortField, sortOrder;
    private ShapeChoiceAdapter shapeAdapter;
    private SizeMultipleChoiceAdapter sizeAdapter;
    /**
     * -1 means no country was restored; indexOf also yields -1 when the stored country is absent
     * from the preference list.
     */
    private int countryIndex = -1;
    /**
     * Every box in this list is unchecked by uncheckAllOptions when filters are cleared.
     */
    private ArrayList<CheckBox> checkBoxes = new ArrayList<>();
    private JSONStringer searchJson;
    private String defaultSearchName = "All Diamonds";
    private ArrayList<String> selectedGroups, milkyList;
    /**
     * This list and the other selection lists below are only appended to by restoreWishListSearch
     * and never cleared there, unlike tingeList and milkyList2, which are cleared before they are
     * refilled.
     */
    private ArrayList<String> shapes = new ArrayList<>();
    private ArrayList<String> colors = new ArrayList<>();
    private ArrayList<String> fancyColors = new ArrayList<>();
    private ArrayList<String> fancyColorIntensities = new ArrayList<>();
    private ArrayList<String> fancyColorOvertones = new ArrayList<>();
    private ArrayList<String> clarities = new ArrayList<>();
    private ArrayList<String> labs = new ArrayList<>();
    private ArrayList<String> cuts = new ArrayList<>();
    private ArrayList<String> polishes = new ArrayList<>();
    private ArrayList<String> symmetries = new ArrayList<>();
    private ArrayList<String> fluorescences = new ArrayList<>();
    private ArrayList<String> tingeList = new ArrayList<>();
    private ArrayList<String> milkyList2 = new ArrayList<>();
    private String searchDetailsJson = "";
    /**
     * fromSizeValues and highValues are parallel lists: index j of each holds the low and high
     * bound of the same size bucket, and restoring a range overwrites both at that index.
     */
    public ArrayList<String> fromSizeValues = new ArrayList<>();
    public ArrayList<String> highValues = new ArrayList<>();
    private Button btnWishlistCancel;
    private Button btnWishlistOk;
    private String filterSummary;
    private int resultCount;
    private int filterCount;
    private int filterVersion;
    private Button fromGirdleButton, toGirdleButton, culetButton, tingeButton, girdleConditionButton;
    private Date fromDate, toDate;
    /**
     * currentFilter receives the restored girdle thickness "from" value, and girdlePercentTo2
     * receives the "to" value.
     */
    private String milky, tinge, girdlePercentTo2, currentFilter, culetCondition, girdleCondition;
    /**
     * restoreFieldFromJson uses positions 0 to 25 of this list, in from/to pairs, so its order
     * must match those indexes.
     */
    private ArrayList<FloatLabel> floatLabels = new ArrayList<>();
    private Button fromDateButton;
    private Button toDateButton;
    private Button milkyButton;
    private boolean fancySelected;
    private String fancyOvertoneText;
    private String backFromText;
    /**
     * True only when the last built filter JSON was neither null nor "{}"; restoreWishListSearch
     * sets it true before it parses anything.
     */
    private boolean fancySearch;
    private String colorFilter;
    ArrayList<get_savedList> savedList;
    private SavedSearchAdapter savedSearchAdapter;

    /**
     * Builds the filter, classifies it, restarts paging at page 1, starts GetSearchResult and then
     * hides the filter dialog; filterDialog is used without a null check, so it must already
     * exist.
     */
    private void searchDiamonds() {
        searchJson = buildFilterJson(false);
        String jsonText = "==>" + searchJson;

        // A null filter and an empty "{}" object are treated alike: resultCount is zeroed and
        // fancySearch cleared, yet the search task still runs.
        if (searchJson == null) {
            resultCount = new Integer(0);
            fancySearch = false;
        } else if (searchJson.toString().equals("{}")) {
            resultCount = new Integer(0);
            String countText = "==>" + resultCount;
            fancySearch = false;
        } else {
            fancySearch = true;
        }
        pageNumber = 1;
        new GetSearchResult().execute();

        // hide() keeps the Dialog object alive, so the same dialog and its views can be shown
        // again with their selections intact.
        if (filterDialog.isShowing()) {
            filterDialog.hide();
        }
    }

    /**
     * Classifies the filter like searchDiamonds, then empties savedList and starts
     * getAddtoUpdateSavedSearch; paging and the dialog are left untouched, and savedList must be
     * non-null.
     */
    private void updateSavedSearch() {
        searchJson = buildFilterJson(false);
        String jsonText = "one" + searchJson;

        if (searchJson == null) {
            resultCount = new Integer(0);
            fancySearch = false;
        } else if (searchJson.toString().equals("{}")) {
            resultCount = new Integer(0);
            String countText = "two" + resultCount;
            fancySearch = false;
        } else {
            fancySearch = true;
        }

        // The list is emptied before the task starts, so its old entries are gone from this point
        // on.
        savedList.clear();
        String sizeText = "" + savedList.size();
        new getAddtoUpdateSavedSearch().execute();
    }

    /**
     * Classifies the filter like searchDiamonds and starts AddToWishList with mainActivity; it
     * neither resets paging nor hides the dialog.
     */
    private void addToWishList() {
        searchJson = buildFilterJson(false);
        String jsonText = "one" + searchJson;

        if (searchJson == null) {
            resultCount = new Integer(0);
            fancySearch = false;
        } else if (searchJson.toString().equals("{}")) {
            resultCount = new Integer(0);
            String countText = "two" + resultCount;
            fancySearch = false;
        } else {
            fancySearch = true;
        }
        new AddToWishList(mainActivity).execute();
    }


    /**
     * Resets the free-form part of the form: all text fields are blanked, the eight picker buttons
     * go back to the Select label and the four option boxes are unchecked. The list and date
     * fields below are nulled, while the upload dates, tinge and milky strings keep their values.
     */
    private void resetFilters() {
        for (int i = 0; i < floatLabels.size(); i++) {
            floatLabels.get(i).getEditText().setText("");
        }

        fromGirdleButton.setText(D().getString(R.string.Select));
        toGirdleButton.setText(D().getString(R.string.Select));
        culetButton.setText(D().getString(R.string.Select));
        girdleConditionButton.setText(D().getString(R.string.Select));
        tingeButton.setText(D().getString(R.string.Select));
        fromDateButton.setText(D().getString(R.string.Select));
        toDateButton.setText(D().getString(R.string.Select));
        milkyButton.setText(D().getString(R.string.Select));

        checkFirst.setChecked(false);
        checkSecond.setChecked(false);
        checkThird.setChecked(false);
        checkFourth.setChecked(false);

        // Focus goes to the search field so that no cleared field keeps the focus.
        floatLabelSearch.requestFocus();

        // These are set to null rather than emptied, so later readers must handle null.
        selectedGroups = null;
        milkyList = null;
        fromDate = null;
        toDate = null;
        defaultFromCalendar = null;
        defaultToCalendar = null;
    }

    /**
     * setChecked(false) is called only on boxes that are currently checked; an empty list leaves
     * everything as it is.
     */
    private void uncheckAllOptions() {
        for (int i = 0; i < checkBoxes.size(); i++) {
            if (checkBoxes.get(i).isChecked()) {
                checkBoxes.get(i).setChecked(false);
            }
        }
    }

    /**
     * Clears every adapter, including the saved-search one, then the check boxes and fields;
     * countFilters runs last so the count sees the fully cleared state.
     */
    private void clearAllFilters() {
        // restoreWishListSearch stores the number of fancy colour entries here, so zero matches a
        // form with no fancy selection.
        mainActivity.currentPosition = 0;
        shapeAdapter.clearSelection();
        sizeAdapter.clearSelection();
        colorAdapter.clearSelection();
        fancyColorAdapter.clearSelection();
        fancyIntensityAdapter.clearSelection();
        fancyOvertoneAdapter.clearSelection();
        clarityAdapter.clearSelection();
        labAdapter.clearSelection();
        locationAdapter.clearSelection();
        savedSearchAdapter.clearSelection();
        uncheckAllOptions();
        fluoAdapter.clearSelection();
        resetFilters();
        countFilters();
    }

    // Same as clearAllFilters, but leaves the saved search selection untouched.
    private void clearFiltersKeepSaved() {
        // The steps follow clearAllFilters in the same order, with countFilters again last so the
        // recount happens after every reset.
        mainActivity.currentPosition = 0;
        shapeAdapter.clearSelection();
        sizeAdapter.clearSelection();
        colorAdapter.clearSelection();
        fancyColorAdapter.clearSelection();
        fancyIntensityAdapter.clearSelection();
        fancyOvertoneAdapter.clearSelection();
        clarityAdapter.clearSelection();
        labAdapter.clearSelection();
        locationAdapter.clearSelection();
        uncheckAllOptions();
        fluoAdapter.clearSelection();
        resetFilters();
        countFilters();
    }

    /**
     * Reads the JSON under "wishListSearchData" and loads it into the selection lists, text
     * fields, dropdown strings, dates and option flags. Any exception stops the rest of the
     * restore and is only printed, so state set before the failure stays in place.
     */
    private void restoreWishListSearch(Bundle bundle) {
        try {
            // The dialog is created first so that its adapters and views exist before they are
            // filled.
            if (filterDialog == null) {
                toggleFilterDialog();
            }

            searchDetailsJson = bundle.getString("wishListSearchData");

            fancySearch = true;

            // A missing or non-JSON bundle value throws here and is caught at the end, skipping
            // the whole restore.
            JSONObject wishListObj = new JSONObject(searchDetailsJson);

            Log.e("wishListObj", "" + wishListObj);

            // Shape
            if (!AppConstant.getJsonString(wishListObj, "Shape").equals("")) {
                shapes.addAll(AppConstant.splitToList(AppConstant.getJsonString(wishListObj, "Shape"), ","));
            }

            // Country
            if (!AppConstant.getJsonString(wishListObj, "Country").isEmpty()) {
                countryIndex = UserDataPreferences.getCountryList(mainActivity).indexOf(AppConstant.getJsonString(wishListObj, "Country"));
            }

            // Size ranges written as "from-to"
            if (!AppConstant.getJsonString(wishListObj, "size").equals("")) {
                // Each comma-separated "from-to" range selects the first bucket j where low <=
                // from, from < to and to <= high. For example, a bucket of 0.30-0.39 and the range
                // "0.32-0.35" gives 0.30 <= 0.32, 0.32 < 0.35 and 0.39 >= 0.35, so bucket j takes
                // the bounds "0.32" and "0.35" and "j" is selected. A range outside every bucket,
                // or with from >= to, selects nothing.
                ArrayList<String> split = AppConstant.splitToList(AppConstant.getJsonString(wishListObj, "size"), ",");
                // Earlier size selections are dropped, so only the restored ranges stay selected.
                sizeAdapter.selectedPositions.clear();
                for (int i = 0; i < split.size(); i++) {
                    String[] range = split.get(i).split("-");
                    // A malformed range only skips that range
                    try {
                        for (int j = 0; j < fromSizeValues.size(); j++) {
                            Double low = Double.valueOf(fromSizeValues.get(j));
                            Double high = Double.valueOf(highValues.get(j));
                            Double from = Double.valueOf(range[0]);
                            Double to = Double.valueOf(range[1]);
                            if (low <= from && from < to && high >= to) {
                                // The narrowed bounds stay in place, so a later range in the same
                                // restore can match this bucket only if it lies inside the first
                                // range.
                                fromSizeValues.set(j, range[0]);
                                highValues.set(j, range[1]);
                                sizeAdapter.selectedPositions.add("" + j);
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Color
            if (!AppConstant.getJsonString(wishListObj, "Color").equals("")) {
                colors.addAll(AppConstant.splitToList(AppConstant.getJsonString(wishListObj, "Color"), ","));
                // Only the first "N-" entry is replaced, with the label "N - Z".
                if (colors.contains("N-"))
                    colors.set(colors.indexOf("N-"), "N - Z");
            } else {
                // Only restore fancy data when there are NO normal colours
                if (!AppConstant.getJsonString(wishListObj, "FancyColor").equals(""))
                    fancyColors.addAll(AppConstant.splitToList(AppConstant.getJsonString(wishListObj, "FancyColor"), ","));
                if (!AppConstant.getJsonString(wishListObj, "FancyColorIntensity").equals(""))
                    fancyColorIntensities.addAll(AppConstant.splitToList(AppConstant.getJsonString(wishListObj, "FancyColorIntensity"), ","));
                if (!AppConstant.getJsonString(wishListObj, "FancyColorOvertone").equals(""))
                    fancyColorOvertones.addAll(AppConstant.splitToList(AppConstant.getJsonString(wishListObj, "FancyColorOvertone"), ","));
                // The count of fancy entries sets both currentPosition and fancySelected; for
                // example 2 colours, 1 intensity and 0 overtones give 3 and true. Fancy data is
                // read only when Color is empty.
                mainActivity.currentPosition = fancyColors.size() + fancyColorIntensities.size() + fancyColorOvertones.size();
                if (mainActivity.currentPosition > 0) fancySelected = true;
                else fancySelected = false;
            }

            // Clarity
            if (!AppConstant.getJsonString(wishListObj, "Clarity").equals(""))
                clarities.addAll(AppConstant.splitToList(AppConstant.getJsonString(wishListObj, "Clarity"), ","));

            // Lab
            if (!AppConstant.getJsonString(wishListObj, "Lab").equals(""))
                labs.addAll(AppConstant.splitToList(AppConstant.getJsonString(wishListObj, "Lab"), ","));

            // Cut
            if (!AppConstant.getJsonString(wishListObj, "Cut").equals("")) {
                cuts.addAll(AppConstant.splitToList(AppConstant.getJsonString(wishListObj, "Cut"), ","));
                // Only the first plain G and F are replaced, by the space-padded forms " G " and "
                // F "; Polish and Symmetry below do the same.
                if (cuts.contains("G")) cuts.set(cuts.indexOf("G"), " G ");
                if (cuts.contains("F")) cuts.set(cuts.indexOf("F"), " F ");
            }

            // Polish
            if (!AppConstant.getJsonString(wishListObj, "Polish").equals("")) {
                polishes.addAll(AppConstant.splitToList(AppConstant.getJsonString(wishListObj, "Polish"), ","));
                if (polishes.contains("G")) polishes.set(polishes.indexOf("G"), " G ");
                if (polishes.contains("F")) polishes.set(polishes.indexOf("F"), " F ");
            }

            // Symmetry
            if (!AppConstant.getJsonString(wishListObj, "Symmetry").equals("")) {
                symmetries.addAll(AppConstant.splitToList(AppConstant.getJsonString(wishListObj, "Symmetry"), ","));
                if (symmetries.contains("G")) symmetries.set(symmetries.indexOf("G"), " G ");
                if (symmetries.contains("F")) symmetries.set(symmetries.indexOf("F"), " F ");
            }

            // Fluorescence
            if (!AppConstant.getJsonString(wishListObj, "Fluorescence").equals("")) {
                String fluo = AppConstant.getJsonString(wishListObj, "Fluorescence");
                // Matching uses substrings, so the list always comes out in the fixed order NONE,
                // FAINT, MEDIUM, STRONG, VST, with each value at most once, whatever order was
                // stored.
                if (fluo.contains("NONE")) fluorescences.add("NONE");
                if (fluo.contains("FAINT")) fluorescences.add("FAINT");
                if (fluo.contains("MEDIUM")) fluorescences.add("MEDIUM");
                if (fluo.contains("STRONG")) fluorescences.add("STRONG");
                if (fluo.contains("VST")) fluorescences.add("VST");
            }

            // Each index is the floatLabels position that receives the value of the named key;
            // even indexes hold the "from" value and odd ones the "to" value.
            restoreFieldFromJson(0, wishListObj, "PRICE_FROM");
            restoreFieldFromJson(1, wishListObj, "PRICE_TO");
            restoreFieldFromJson(2, wishListObj, "BACK_FROM");
            restoreFieldFromJson(3, wishListObj, "BACK_TO");

            restoreFieldFromJson(4, wishListObj, "TABLEPER_FROM");
            restoreFieldFromJson(5, wishListObj, "TABLEPER_TO");

            restoreFieldFromJson(6, wishListObj, "DEPTHPER_FROM");
            restoreFieldFromJson(7, wishListObj, "DEPTHPER_TO");

            restoreFieldFromJson(8, wishListObj, "LENGTH_FROM");
            restoreFieldFromJson(9, wishListObj, "LENGTH_TO");

            restoreFieldFromJson(10, wishListObj, "WIDTH_FROM");
            restoreFieldFromJson(11, wishListObj, "WIDTH_TO");

            restoreFieldFromJson(12, wishListObj, "DEPTH_FROM");
            restoreFieldFromJson(13, wishListObj, "DEPTH_TO");

            restoreFieldFromJson(14, wishListObj, "RATIO_FROM");
            restoreFieldFromJson(15, wishListObj, "RATIO_TO");

            restoreFieldFromJson(16, wishListObj, "CROWN_ANGLE_FROM");
            restoreFieldFromJson(17, wishListObj, "CROWN_ANGLE_TO");

            restoreFieldFromJson(18, wishListObj, "CROWN_HEIGHT_FROM");
            restoreFieldFromJson(19, wishListObj, "CROWN_HEIGHT_TO");

            restoreFieldFromJson(20, wishListObj, "PAV_ANGLE_FROM");
            restoreFieldFromJson(21, wishListObj, "PAV_ANGLE_TO");

            restoreFieldFromJson(22, wishListObj, "PAV_DEPTH_FROM");
            restoreFieldFromJson(23, wishListObj, "PAV_DEPTH_TO");

            restoreFieldFromJson(24, wishListObj, "GIRDLE_PER_FROM");
            restoreFieldFromJson(25, wishListObj, "GIRDLE_PER_TO");

            // Girdle thickness, from
            currentFilter = (wishListObj.has("strGIRDLE_THICK_FROM") && !wishListObj.isNull("strGIRDLE_THICK_FROM")) ? wishListObj.getString("strGIRDLE_THICK_FROM") : null;
            // Girdle thickness, to
            girdlePercentTo2 = (wishListObj.has("strGIRDLE_THICK_TO") && !wishListObj.isNull("strGIRDLE_THICK_TO")) ? wishListObj.getString("strGIRDLE_THICK_TO") : null;
            // Culet Condition
            culetCondition = (wishListObj.has("strCULET_CONDITION_TO") && !wishListObj.isNull("strCULET_CONDITION_TO")) ? wishListObj.getString("strCULET_CONDITION_TO") : null;
            // Girdle Condition
            girdleCondition = (wishListObj.has("strGirdleCondition") && !wishListObj.isNull("strGirdleCondition")) ? wishListObj.getString("strGirdleCondition") : null;

            // Tinge
            tinge = (wishListObj.has("strTinge") && !wishListObj.isNull("strTinge")) ? wishListObj.getString("strTinge") : null;
            // Tinge — build the selection list
            if (tinge != null) {
                tingeList.clear();
                // A comma-separated value is split into single entries, and a value without a
                // comma is added whole.
                if (tinge.contains(",")) {
                    String[] tingeSplit = tinge.split(",");
                    for (int t = 0; t < tingeSplit.length; t++) tingeList.add(tingeSplit[t]);
                } else {
                    tingeList.add(tinge);
                }
            }

            // Milky
            milky = (wishListObj.has("strMilky") && !wishListObj.isNull("strMilky")) ? wishListObj.getString("strMilky") : null;
            // Milky — build the selection list
            if (milky != null) {
                milkyList2.clear();
                if (milky.contains(",")) {
                    String[] milkySplit = milky.split(",");
                    for (int t = 0; t < milkySplit.length; t++) milkyList2.add(milkySplit[t]);
                } else {
                    milkyList2.add(milky);
                }
            }

            // Upload Date From
            String uploadFromDateRaw = (wishListObj.has("UploadFromDate") && !wishListObj.isNull("UploadFromDate")) ? wishListObj.getString("UploadFromDate") : null;
            if (uploadFromDateRaw != null) {
                // The raw value is expected as "/Date(ms)/": the 6-character prefix and
                // 2-character suffix are cut off, leaving the millisecond count. A value shorter
                // than 8 characters, or one with extra text such as an offset, throws here and
                // ends the restore.
                String ms = uploadFromDateRaw.substring(6, uploadFromDateRaw.length() - 2);
                uploadFromCalendar = Calendar.getInstance();
                uploadFromCalendar.setTimeInMillis(Long.parseLong(ms));
                uploadFromDate = new Date();
                uploadFromDate.setTime(Long.parseLong(ms));
                // Calendar.MONTH counts from 0, so 1 is added; 5 March gives "5-3-" followed by
                // the year.
                uploadFromText = uploadFromCalendar.get(Calendar.DAY_OF_MONTH) + "-" + (uploadFromCalendar.get(Calendar.MONTH) + 1) + "-" + uploadFromCalendar.get(Calendar.YEAR);
            }

            // Upload Date To
            String uploadToDateRaw = (wishListObj.has("UploadToDate") && !wishListObj.isNull("UploadToDate")) ? wishListObj.getString("UploadToDate") : null;
            if (uploadToDateRaw != null) {
                String ms = uploadToDateRaw.substring(6, uploadToDateRaw.length() - 2);
                uploadToCalendar = Calendar.getInstance();
                uploadToCalendar.setTimeInMillis(Long.parseLong(ms));
                uploadToDate = new Date();
                uploadToDate.setTime(Long.parseLong(ms));
                uploadToText = uploadToCalendar.get(Calendar.DAY_OF_MONTH) + "-" + (uploadToCalendar.get(Calendar.MONTH) + 1) + "-" + uploadToCalendar.get(Calendar.YEAR);
            }

            // Show Only is read but not used
            if (wishListObj.has("ShowOnly") && !wishListObj.isNull("ShowOnly")) {
                wishListObj.getString("ShowOnly");
            }

            // IsLatestListing
            checkedFirst = (wishListObj.has("IsLatestListing") && !wishListObj.isNull("IsLatestListing")) ? wishListObj.getBoolean("IsLatestListing") : false;

            // IsShow
            showOnly = (wishListObj.has("IsShow") && !wishListObj.isNull("IsShow")) ? wishListObj.getBoolean("IsShow") : false;

            // IsHandA
            checkedThird = (wishListObj.has("IsHandA") && !wishListObj.isNull("IsHandA")) ? wishListObj.getBoolean("IsHandA") : false;

            // NOBGM
            checkedFourth = (wishListObj.has("NOBGM") && !wishListObj.isNull("NOBGM")) ? wishListObj.getBoolean("NOBGM") : false;

            // restoreFilterState runs after all fields are loaded, and searchJson is rebuilt last
            // so that it reflects the restored form.
            restoreFilterState();
            searchJson = buildFilterJson(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Formats a number to exactly 2 decimal places
    private String formatTwoDecimals(Double val) {
        // BigDecimal.valueOf goes through Double.toString, so 1.005 rounds half up to "1.01", and
        // 2.5 gives "2.50".
        try {
            BigDecimal bd = BigDecimal.valueOf(val.doubleValue());
            bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
            return String.valueOf(bd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only reached after an exception, for example a null argument, so callers can receive
        // null.
        return null;
    }

}
