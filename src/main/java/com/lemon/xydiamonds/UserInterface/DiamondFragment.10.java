/*
 * Restores a saved search into a fragment's filter fields and then runs the search. The fragment
 * keeps every filter as a field: selection lists, size slot bounds, a country index, condition
 * strings, upload dates and show flags. The nested background task clears the filters before its
 * request, fetches the saved search on a worker thread, then on the UI thread reads the first
 * returned row into those fields. Only after every field is written does it call
 * restoreFilterState and searchDiamonds, so both see the complete restored state.
 */
package com.lemon.xydiamonds.UserInterface;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.AsyncTask;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.lemon.xydiamonds.Adapter.SizeMultipleChoiceAdapter;
import com.lemon.xydiamonds.MainActivity;
import com.lemon.xydiamonds.Util.AppConstant;
import com.lemon.xydiamonds.Util.JSONParser;
import com.lemon.xydiamonds.Util.UserDataPreferences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment registers itself as its own click, check-change, date-set and text-change listener,
 * so all those callbacks share the filter fields declared below.
 */
public class DiamondFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, DatePickerDialog.OnDateSetListener, TextWatcher {

    private String culetCondition;
    private String girdleCondition;
    private String tinge;
    private String milky;
    private String uploadFromText; // Displayed date string for Upload From.
    private String uploadToText; // Displayed date string for Upload To.
    private boolean checkedFirst;
    private boolean showOnly;
    private String filterSummary;
    private boolean checkedThird;
    private MainActivity mainActivity;
    private boolean checkedFourth;
    private boolean fancySelected;
    private LinearLayout filterLayout;
    private Button backButton;
    private Button btnWishlistOk;
    private LinearLayout backLine1;
    private Button btnWishlistCancel;
    private String backFromText;
    /**
     * Must be set before GetSavedSearchDetails is executed, because its value is appended
     * unchanged as the SearchId query value of the request.
     */
    String searchId; // Id of the saved search to load.
    private LinearLayout backLine5;
    private LinearLayout backLine8;
    private RecyclerView fancyOvertoneRecyclerView;
    private Dialog filterDialog;
    private String sortField;
    private String fancyOvertoneText;
    private Calendar uploadFromCalendar;
    private Calendar uploadToCalendar;
    private Date uploadFromDate;
    private Date uploadToDate;
    /**
     * Set to true whenever a saved search is restored, whether or not it holds any fancy colour
     * values.
     */
    private boolean fancySearch;
    private String currentFilter;
    private String girdlePercentTo2;
    private SizeMultipleChoiceAdapter sizeAdapter;
    /**
     * Lower bounds of the size slots, kept in parallel with highValues: index j of both lists
     * describes the same slot, and a restored SizeGroup can overwrite both entries of a slot in
     * place.
     */
    public ArrayList<String> fromSizeValues = new ArrayList<>();
    public ArrayList<String> highValues = new ArrayList<>();
    /**
     * Number of results per page, fixed at 20 here.
     */
    private int pageSize = 20;
    private ArrayList<String> shapes = new ArrayList<>();
    private int countryIndex = -1; // -1 means no country filter.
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
    private ArrayList<String> priceAndSizeRanges = new ArrayList<>();
    private ArrayList<String> tingeList = new ArrayList<>();
    private ArrayList<String> milkyList2 = new ArrayList<>();
    /**
     * Holds the text of the last restored saved-search row, and stays empty until a restore
     * succeeds.
     */
    private String searchDetailsJson = "";

    /**
     * Loads one saved search by searchId and writes it into the fragment's filter fields;
     * onPreExecute, doInBackground and onPostExecute run in that order, with only doInBackground
     * off the UI thread.
     */
    public class GetSavedSearchDetails extends AsyncTask<Void, Void, Void> {
        /**
         * Stays 0 when the request throws, so onPostExecute then skips the restore entirely.
         */
        private int statusCode;
        /**
         * Remains null unless the status is 200 and the body parses; with 200 and an unparsable
         * body, the restore below fails inside its own catch.
         */
        JSONArray rows;
        @Override
        protected Void doInBackground(Void... arg0) {
            JSONParser jsonParser = new JSONParser(mainActivity);
            try {
                String url="https://api.gemstore.example/services/generelservice.svc/GetSavedSearchDetailsTemp?&SearchId="+searchId;
                // The response comes back as an array: the first element is the HTTP status as
                // text and the second is the body, which is read only on 200.
                String[] records = jsonParser.getResponse(url);
                statusCode = Integer.valueOf(records[0]);
                if(statusCode == 200) {
                    JSONObject jsonObject = new JSONObject(records[1]);
                    Log.e("Data", jsonObject.toString());
                    rows = jsonObject.getJSONArray("rows");
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the request starts, so any reset it performs comes
            // before the restore in onPostExecute writes the fields.
            clearAllFilters();
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if(statusCode==200) {
                try {
                    JSONObject objSearch;
                    // The dialog is created only when it does not exist yet, so an open filter
                    // dialog is reused rather than toggled closed.
                    if (filterDialog==null)
                    {
                        toggleFilterDialog();
                    }
                    // Only the first row is used; an empty rows array throws here and the catch at
                    // the end abandons the whole restore.
                    objSearch = rows.getJSONObject(0);
                    String str_data = objSearch + "";

                    // The row is kept as text and parsed again below, so jsonObject is a separate
                    // copy of the row.
                    searchDetailsJson=objSearch.toString();

                    fancySearch = true;

                    JSONObject jsonObject=new JSONObject(searchDetailsJson);
                    // region Shape Deserialization
                    // Shape deserialization – may be comma-separated (e.g. "RND,OVL,EMR").
                    Log.e("Shape List Otside", shapes.size() + "");
                    // Saved shapes replace the current list completely; an empty Shape value
                    // leaves the list empty.
                    shapes.clear();
                    if (!AppConstant.optString(jsonObject, "Shape").equals("")) {
                        shapes.addAll(AppConstant.splitToList(AppConstant.optString(jsonObject, "Shape"), ","));
                        Log.e("Shape List Inside", shapes.size() + ""); }
                    //endregion
                    // region Country Deserialization
                    // Country deserialization – index lookup into the saved countries list.
                    countryIndex = -1;
                    // indexOf gives -1 for a country missing from the stored list, which leaves
                    // the filter unset just as an empty value does.
                    if(!AppConstant.optString(jsonObject, "Country").isEmpty()) {
                        ArrayList<String> countries = UserDataPreferences.getCountries(mainActivity);
                        countryIndex = countries.indexOf(AppConstant.optString(jsonObject, "Country"));
                    }
                    //endregion
                    // region SizeGroup Deserialization
                    // Each saved "low-high" range selects the first size slot that contains it and narrows that slot to it.
                    if(!AppConstant.optString(jsonObject, "SizeGroup").equals("")) {
                        List<String> saveList = AppConstant.splitToList(AppConstant.optString(jsonObject, "SizeGroup"), ",");
                        // Selections are cleared only when SizeGroup is present; without it the
                        // current slot selection and bounds are kept.
                        sizeAdapter.selectedPositions.clear();
                        for (int i = 0; i < saveList.size(); i++) {
                            String savel = saveList.get(i);
                            // A range such as "0.30-0.35" gives sl = ["0.30", "0.35"]; a value
                            // with no dash makes sl[1] throw, and only that one saved range is
                            // skipped.
                            String sl[] = savel.split("-");
                            try {
                                for(int j=0;j<fromSizeValues.size();j++){
                                    Double low = Double.valueOf(fromSizeValues.get(j));
                                    Double high = Double.valueOf(highValues.get(j));
                                    Double savedLow = Double.valueOf(sl[0]);
                                    Double savedHigh = Double.valueOf(sl[1]);
                                    // The saved range must be non-empty and fall inside a slot.
                                    // Example: slot 0.30–0.39 with saved 0.30-0.35 passes 0.30 <=
                                    // 0.30, 0.30 < 0.35 and 0.39 >= 0.35, so slot j is narrowed to
                                    // 0.30–0.35 and marked selected. The break stops at the first
                                    // slot that fits.
                                    if(low <= savedLow && savedLow < savedHigh && high >= savedHigh){
                                        fromSizeValues.set(j,sl[0]);
                                        highValues.set(j,sl[1]);
                                        sizeAdapter.selectedPositions.add(j+"");
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    //endregion
                    // region Color Deserialization
                    // A plain color list is restored as is; otherwise the fancy color, intensity and overtone lists are restored.
                    colors.clear();
                    // The fancy lists are restored only when Color is empty; otherwise they,
                    // fancySelected and the activity's count keep their previous values.
                    if(!AppConstant.optString(jsonObject, "Color").equals("")){
                        colors.addAll(AppConstant.splitToList(AppConstant.optString(jsonObject, "Color"), ","));
                        // If N- is present in selected colors, replace with N - Z.
                        if(colors.contains("N-")) {
                            // Only the first "N-" entry is rewritten, to the "N - Z" label.
                            colors.set(colors.indexOf("N-"), "N - Z");
                        }
                    } else {
                        fancyColors.clear();
                        if(!AppConstant.optString(jsonObject, "FancyColor").equals(""))
                            fancyColors.addAll(AppConstant.splitToList(AppConstant.optString(jsonObject, "FancyColor"), ","));
                        fancyColorIntensities.clear();
                        if(!AppConstant.optString(jsonObject, "FancyColorIntensity").equals(""))
                            fancyColorIntensities.addAll(AppConstant.splitToList(AppConstant.optString(jsonObject, "FancyColorIntensity"), ","));
                        fancyColorOvertones.clear();
                        if(!AppConstant.optString(jsonObject, "FancyColorOvertone").equals(""))
                            fancyColorOvertones.addAll(AppConstant.splitToList(AppConstant.optString(jsonObject, "FancyColorOvertone"), ","));
                        // The activity's count is the total of all three fancy selections.
                        // Example: FancyColor "Yellow,Pink", one intensity and no overtone give 2
                        // + 1 + 0 = 3, so fancySelected becomes true.
                        mainActivity.fancyColorCount = fancyColors.size()+fancyColorIntensities.size()+fancyColorOvertones.size();
                        if(mainActivity.fancyColorCount > 0)
                            fancySelected = true;
                        else
                            fancySelected = false;
                    }

                    // endregion
                    // region Clarity Deserialization
                    clarities.clear();
                    if(!AppConstant.optString(jsonObject, "Clarity").equals("")) {
                        clarities.addAll(AppConstant.splitToList(AppConstant.optString(jsonObject, "Clarity"), ","));
                    }
                    //endregion
                    // Lab deserialization – populate labs ArrayList from JSON.
                    labs.clear();
                    if (!AppConstant.optString(jsonObject, "Lab").equals("")) {
                        labs.addAll(AppConstant.splitToList(AppConstant.optString(jsonObject, "Lab"), ","));
                    }
                    // region Cut Deserialization
                    cuts.clear();
                    if(!AppConstant.optString(jsonObject, "Cut").equals("")) {
                        cuts.addAll(AppConstant.splitToList(AppConstant.optString(jsonObject, "Cut"), ","));
                        // The G and F grades are stored padded with spaces, so "EX,G,F" restores
                        // as ["EX", " G ", " F "]; only the first occurrence of each code is
                        // rewritten.
                        if(cuts.contains("G")) {
                            cuts.set(cuts.indexOf("G"), " G ");
                        }
                        if(cuts.contains("F")) {
                            cuts.set(cuts.indexOf("F"), " F ");
                        }
                    }
                    //endregion
                    // region Polish Deserialization
                    polishes.clear();
                    if(!AppConstant.optString(jsonObject, "Polish").equals("")) {
                        polishes.addAll(AppConstant.splitToList(AppConstant.optString(jsonObject, "Polish"), ","));
                        // Same padding rule as for cut: the first G and F become " G " and " F ".
                        if(polishes.contains("G")) {
                            polishes.set(polishes.indexOf("G"), " G ");
                        }
                        if(polishes.contains("F")) {
                            polishes.set(polishes.indexOf("F"), " F ");
                        }
                    }
                    //endregion
                    // region Symmetry Deserialization
                    // Symmetry deserialization – similar style to Polish.
                    symmetries.clear();
                    if(!AppConstant.optString(jsonObject, "Symmetry").equals("")){
                        symmetries.addAll(AppConstant.splitToList(AppConstant.optString(jsonObject, "Symmetry"), ","));
                        // Same padding rule again: the first G and F become " G " and " F ".
                        if(symmetries.contains("G")) {
                            symmetries.set(symmetries.indexOf("G"), " G ");
                        }
                        if(symmetries.contains("F")) {
                            symmetries.set(symmetries.indexOf("F"), " F ");
                        }
                    }
                    //endregion
                    // region Fluorescence Deserialization
                    if(!AppConstant.optString(jsonObject, "Fluorescence").equals("")) {
                        // The list is cleared only when a value is present, so an empty
                        // Fluorescence keeps the previous selection.
                        String fluo = AppConstant.optString(jsonObject, "Fluorescence");
                        fluorescences.clear();
                        // Matching is by substring and the list order is fixed as NONE, FAINT,
                        // MEDIUM, STRONG, VST whatever the saved order. For example, "STRONG,NONE"
                        // restores as ["NONE", "STRONG"], and tokens that are not recognised are
                        // dropped.
                        if(fluo.contains("NONE")){
                            fluorescences.add("NONE");
                        }
                        if(fluo.contains("FAINT")){
                            fluorescences.add("FAINT");
                        }
                        if(fluo.contains("MEDIUM")){
                            fluorescences.add("MEDIUM");
                        }
                        if(fluo.contains("STRONG")){
                            fluorescences.add("STRONG");
                        }
                        if(fluo.contains("VST")){
                            fluorescences.add("VST");
                        }
                    }
                    //endregion
                    // region Range Deserialization
                    priceAndSizeRanges.clear();
                    // Each call pairs a position from 0 to 25 with a saved key, after the list has
                    // been cleared just above.
                    restoreFieldFromJson(0, jsonObject, "FromPrice");
                    restoreFieldFromJson(1, jsonObject, "ToPrice");
                    restoreFieldFromJson(2, jsonObject, "BackFrom");
                    restoreFieldFromJson(3, jsonObject, "BackTo");
                    restoreFieldFromJson(4, jsonObject, "DepthPercentFrom");
                    restoreFieldFromJson(5, jsonObject, "TablePercentTo");
                    restoreFieldFromJson(6, jsonObject, "DepthPercentFrom");
                    restoreFieldFromJson(7, jsonObject, "DepthPercentTo");
                    restoreFieldFromJson(8, jsonObject, "LengthFrom");
                    restoreFieldFromJson(9, jsonObject, "LengthTo");
                    restoreFieldFromJson(10, jsonObject, "WidthFrom");
                    restoreFieldFromJson(11, jsonObject, "WidthTo");
                    restoreFieldFromJson(12, jsonObject, "DepthFrom");
                    restoreFieldFromJson(13, jsonObject, "DepthTo");
                    restoreFieldFromJson(14, jsonObject, "RatioFrom");
                    restoreFieldFromJson(15, jsonObject, "RatioTo");
                    restoreFieldFromJson(16, jsonObject, "CrownAngleFrom");
                    restoreFieldFromJson(17, jsonObject, "CrownAngleTo");
                    restoreFieldFromJson(18, jsonObject, "CrownHeightFrom");
                    restoreFieldFromJson(19, jsonObject, "CrownHeightTo");
                    restoreFieldFromJson(20, jsonObject, "PavilionAngleFrom");
                    restoreFieldFromJson(21, jsonObject, "PavilionAngleTo");
                    restoreFieldFromJson(22, jsonObject, "PavilionDepthFrom");
                    restoreFieldFromJson(23, jsonObject, "PavilionDepthFrom");
                    restoreFieldFromJson(24, jsonObject, "GirdlePercentFrom");
                    restoreFieldFromJson(25, jsonObject, "GirdlePercentTo");
                    // Each optional string becomes null when its key is absent or holds JSON null,
                    // so a missing value can be told apart from an empty one.
                    currentFilter = jsonObject.has("GirdlePercentfrom") && !jsonObject.isNull("GirdlePercentfrom") ? jsonObject.getString("GirdlePercentfrom") : null;
                    girdlePercentTo2 = jsonObject.has("GirdlePercentTo") && !jsonObject.isNull("GirdlePercentTo") ? jsonObject.getString("GirdlePercentTo") : null;
                    culetCondition = jsonObject.has("CuletCondition") && !jsonObject.isNull("CuletCondition") ? jsonObject.getString("CuletCondition") : null;
                    girdleCondition = jsonObject.has("GirdleCondition") && !jsonObject.isNull("GirdleCondition") ? jsonObject.getString("GirdleCondition") : null;
                    tinge= jsonObject.has("Tinge") && !jsonObject.isNull("Tinge") ? jsonObject.getString("Tinge") : null;
                    // A null Tinge leaves tingeList unchanged. Otherwise the value is split on
                    // commas, so "Brown,Green" gives two entries, and split drops trailing empty
                    // pieces.
                    if (tinge!=null) {
                        tingeList.clear();
                        if (tinge.contains(",")) {
                            String[] parts1=tinge.split(",");
                            for (int i=0;i<parts1.length;i++){
                                tingeList.add(parts1[i]);
                            }
                        } else {
                            tingeList.add(tinge);
                        }
                    }
                    milky= jsonObject.has("Milky") && !jsonObject.isNull("Milky") ? jsonObject.getString("Milky") : null;
                    // Follows the same rule as tinge: null keeps milkyList2 as it was, and any
                    // other value replaces it with its comma-separated parts.
                    if (milky!=null) {
                        milkyList2.clear();
                        if (milky.contains(",")) {
                            String[] parts1=milky.split(",");
                            for (int i1=0;i1<parts1.length;i1++){
                                milkyList2.add(parts1[i1]);
                            }
                        } else {
                            milkyList2.add(milky);
                        }
                    }
                    //endregion
                    // region DateDeserialization
                    // Upload From Date comes as "/Date(millis)/"; the millis are cut out of it.
                    String uploadFromDateField = null;
                    if (jsonObject.has("UploadFromDate") && !jsonObject.isNull("UploadFromDate")) {
                        uploadFromDateField = jsonObject.getString("UploadFromDate");
                    }
                    if(uploadFromDateField != null) {
                        // Six characters ("/Date(") are cut from the front and two (")/") from the
                        // back, so "/Date(86400000)/" yields "86400000". Anything between the
                        // parentheses that is not a plain long, such as a zone offset, makes
                        // parseLong throw, and the outer catch then abandons the rest of the
                        // restore.
                        String ts = uploadFromDateField.substring(6, uploadFromDateField.length() - 2);
                        uploadFromCalendar = Calendar.getInstance();
                        uploadFromCalendar.setTimeInMillis(Long.parseLong(ts));
                        uploadFromDate = new Date();
                        uploadFromDate.setTime(Long.parseLong(ts));
                        // The text is day-month-year with no zero padding, and the month gets +1
                        // because Calendar.MONTH counts from 0. The day shown depends on the
                        // device's default time zone.
                        uploadFromText = uploadFromCalendar.get(Calendar.DAY_OF_MONTH)+"-"+(uploadFromCalendar.get(Calendar.MONTH)+1)+"-"+uploadFromCalendar.get(Calendar.YEAR);
                    } else
                        uploadFromText = null;
                    // Upload To Date comes in the same "/Date(millis)/" form.
                    String uploadToDateField = null;
                    if (jsonObject.has("UploadToDate") && !jsonObject.isNull("UploadToDate")) {
                        uploadToDateField = jsonObject.getString("UploadToDate");
                    }
                    if(uploadToDateField != null) {
                        // Parsed exactly like the upload-from value, so it has the same format
                        // requirement and the same failure behaviour.
                        String ts = uploadToDateField.substring(6, uploadToDateField.length() - 2);
                        uploadToCalendar = Calendar.getInstance();
                        uploadToCalendar.setTimeInMillis(Long.parseLong(ts));
                        uploadToDate = new Date();
                        uploadToDate.setTime(Long.parseLong(ts));
                        uploadToText = uploadToCalendar.get(Calendar.DAY_OF_MONTH)+"-"+(uploadToCalendar.get(Calendar.MONTH)+1)+"-"+uploadToCalendar.get(Calendar.YEAR);
                    } else
                        uploadToText = null;
                    //endregion
                    // region Show Type Deserialization
                    String showType = null;
                    if (jsonObject.has("ShowOnly") && !jsonObject.isNull("ShowOnly")) {
                        showType = jsonObject.getString("ShowOnly");
                    }
                    // ShowOnly holds "~"-separated tokens that are matched whole and
                    // case-sensitively. Example: "LatestList=True~InShow=False" sets checkedFirst
                    // to true and showOnly to false.
                    List<String> showTypeList = showType != null ? Arrays.asList(showType.split("~")) : new ArrayList<String>();

                    if(showTypeList.contains("LatestList=True")) {
                        checkedFirst = true;
                    } else {
                        checkedFirst = false;
                    }
                    if(showTypeList.contains("InShow=True")) {
                        showOnly = true;
                    } else {
                        showOnly = false;
                    }
                    // Absent or null values default to false; getBoolean also accepts the strings
                    // "true" and "false".
                    checkedThird = jsonObject.has("IsHandA") && !jsonObject.isNull("IsHandA") ? jsonObject.getBoolean("IsHandA") : false;
                    checkedFourth = jsonObject.has("NOBGM") && !jsonObject.isNull("NOBGM") ? jsonObject.getBoolean("NOBGM") : false;
                    // Called only after every field has been assigned; any exception earlier in
                    // the restore skips both this call and the search.
                    restoreFilterState();
                    searchDiamonds();
                    //endregion

                } catch (Exception e) {
                    // Any failure during the restore ends here and is only logged, so fields
                    // written before the failing step keep their new values.
                    e.printStackTrace();
                    String str_data =""+e;
                }

            }

        }
    }

}
