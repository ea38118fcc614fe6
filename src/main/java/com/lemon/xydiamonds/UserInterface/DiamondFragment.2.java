/*
 * Turns the diamond search screen's current control values into a JSON search request and, in the
 * same pass, hands each active filter with its label to appendFilterSummary. getValues reads the
 * controls in a fixed order: shapes, location, size groups, carat, colour and fancy colour,
 * clarity, lab, cut, polish, symmetry, fluorescence, the numeric ranges, girdle, culet, tinge and
 * milky, upload dates, flags, then notes and demand dates. For each group it copies the selection
 * into a field, so the fragment keeps the values it last sent. It writes a key only when that
 * group has a value. It relies on the adapters, views, calendars and size lists being set up
 * before it is called.
 */
package com.lemon.xydiamonds.UserInterface;

import android.app.DatePickerDialog;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.lemon.xydiamonds.Adapter.LocationChoiceAdapter;
import com.lemon.xydiamonds.Adapter.MultipleChoiceAdapter;
import com.lemon.xydiamonds.Adapter.ShapeChoiceAdapter;
import com.lemon.xydiamonds.Adapter.SizeMultipleChoiceAdapter;
import com.lemon.xydiamonds.MainActivity;
import com.lemon.xydiamonds.R;
import com.lemon.xydiamonds.Util.UserDataPreferences;
import com.lemon.xydiamonds.customcontroll.FloatLabel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import org.json.JSONException;
import org.json.JSONStringer;

/**
 * Fragment that handles clicks, check changes, date picks and text edits for the filter form, and
 * keeps every filter value in its own fields so getValues can read them. Several String fields
 * hold a value unrelated to their name, such as cut holding fancy colours and certificate holding
 * polish grades, so check the assignment in getValues before reusing one.
 */
public class DiamondFragment extends Fragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, DatePickerDialog.OnDateSetListener, TextWatcher {
    /**
     * Lookup category passed to UserDataPreferences.getLookupCode to turn a girdle thickness name
     * into the code sent to the server.
     */
    private static final String STRING = "GirdleThick";
    EditText caratFromEdit, caratToEdit;
    private LinearLayout caratRangeLay;
    private CheckBox checkFirst, checkSecond, checkThird, checkFourth;
    /**
     * Parallel lists indexed by size-group position: the size adapter's selected items are string
     * indices into both, giving the low and high end of each group.
     */
    public ArrayList<String> fromSizeValues = new ArrayList<String>(), highValues = new ArrayList<String>();
    private Button fromDateButton, toDateButton;
    private MainActivity mainActivity;
    private Date fromDate, toDate;
    /**
     * Copies of the chosen upload dates, made only when the matching date button shows something
     * other than the Select text.
     */
    private Date uploadFromDate, uploadToDate;
    /**
     * Together with notesEnabled_, decides whether NoOfPieces and Remark go into the request; both
     * must be true.
     */
    private boolean addWishMode = false;
    /**
     * Ordered list of grade check boxes; getValues reads positions 1 to 12 by index, so it must
     * hold at least 13 boxes in that order.
     */
    private ArrayList<CheckBox> checkBoxes = new ArrayList<CheckBox>();
    /**
     * Reset to "All Diamonds" at the start of every getValues call and then shown in
     * filterDataText.
     */
    private String defaultSearchName = "All Diamonds";
    /**
     * Source value copied into filterType on each getValues call.
     */
    private int filterType_ = 0;
    private int filterType;
    private TextView filterDataText;
    /**
     * Shapes from the last getValues call, cleared and refilled on every call.
     */
    private ArrayList<String> shapes = new ArrayList<String>();
    /**
     * Position of the selected location in the stored country list, or -1 when no location is
     * selected.
     */
    private int countryIndex = -1;
    private ShapeChoiceAdapter shapeAdapter;
    private LocationChoiceAdapter locationAdapter;
    private SizeMultipleChoiceAdapter sizeAdapter;
    private RadioGroup fancyRadioGroup;
    /**
     * Size-group indices from the last getValues call, stored as the adapter's strings such as "0"
     * or "2".
     */
    private ArrayList<String> selectedSizes = new ArrayList<>();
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

    /**
     * True only when the Fancy radio button is checked and mainActivity.currentPosition is above
     * zero.
     */
    private boolean fancySelected;

    /**
     * defaultFrom/To hold the picked upload dates whose milliseconds are sent; uploadFrom/To are
     * copies of them; demandFrom/To must be set before getValues(true) is called.
     */
    private Calendar defaultToCalendar, defaultFromCalendar, uploadToCalendar, uploadFromCalendar,
            demandToCalendar, demandFromCalendar;
    String noOfPieces = "", noteValue_ = "";
    private Boolean notesEnabled_ = false;
    private RelativeLayout rootLayout;

    private String countryText, cutText, cut, certificate, currentFilter;
    private String sizeGroupText, colorText, culetCondition, color;

    private Button girdleConditionButton, culetButton, toGirdleButton, fromGirdleButton;
    private Button tingeButton, milkyButton;
    private int firstVisibleItem;
    private int defaultIndex;
    private String girdlePercentTo2;

    private String filterSummary, pendingFilter, caratRange, filterSummary2,
            detailLayoutText, cartMessage, pendingFilterName;
    private String savedSearchName;
    private String currentSearchName;
    private boolean showOnly;
    private FloatLabel floatLabelSearch;
    private FloatLabel priceToLabel, backFromLabel, backToLabel, fromLengthLabel, lengthToLabel,
            fromWidthLabel, toWidthLabel, depthFromLabel, depthToLabel, fromGirdlePercentageLabel,
            girdlePercentToLabel, fromRatioLabel, ratioToLabel, crownAngleFromLabel, crownAngleToLabel,
            crownHeightFromLabel, crownHeightToLabel, fromPavAngleLabel, pavAngleToLabel,
            fromPavDepthLabel, pavDepthToLabel;
    private boolean checkedFirst, checkedThird, checkedFourth;
    private String backFromText, backToText, lengthFromText, depthFromText, pavDepthTo,
            colorGrade, tinge, milky, crownAngleFrom, crownHeightFrom, crownHeightTo, pavAngleFrom,
            pavAngleTo, girdlePercentFrom, girdlePercentTo;
    private String fancyOvertoneText, fancyIntensityText, girdleCondition, fluorescenceText,
            uploadFromText, uploadToText, clarityText, selectedColor;
    MultipleChoiceAdapter colorAdapter, fancyColorAdapter, fancyIntensityAdapter, fancyOvertoneAdapter, clarityAdapter,
            labAdapter, fluoAdapter;
    /**
     * May be null; when set, its entries are copied into tingeList on each getValues call.
     */
    private ArrayList<String> selectedGroups;
    private String sizeFrom, sizeTo;
    private ArrayList<String> tingeList = new ArrayList<String>();
    /**
     * May be null; when set, its entries are copied into milkyList2 on each getValues call.
     */
    private ArrayList<String> milkyList;
    private ArrayList<String> milkyList2 = new ArrayList<String>();

    // Builds the search request from the current filter controls and adds each active filter to the summary.
    private JSONStringer getValues(boolean notAllDiamond) {
        // Only JSONException is caught; a NumberFormatException from a size index or an
        // IndexOutOfBoundsException from a short list still reaches the caller.
        try {
            defaultSearchName = "All Diamonds";
            // Copies filterType_ into filterType through a boxed Integer that is unboxed on
            // assignment, so filterType holds the value filterType_ had at this call.
            filterType = new Integer(filterType_);

            // Opens the top-level object; every key below is written into it, and endObject at the
            // end closes it.
            JSONStringer jsonStringer = new JSONStringer().object();

            Log.e("strShapeList bind", shapes.size() + "");
            // Cleared before refilling so shapes mirrors only the adapter's current selection, not
            // earlier calls.
            shapes.clear();

            savedSearchName = "";
            int i;
            // Builds a comma-separated shape list in savedSearchName and writes strShape once,
            // when the last selected item is reached. Example: selected [Round, Pear] gives
            // "Round," after the first pass and "Round,Pear" after the second, which is then sent.
            // An empty selection writes no strShape key.
            ArrayList<String> selectedItems = shapeAdapter.getSelectedItems();
            Log.e("selectedItems", selectedItems.size() + "");
            for (i = 0; i < selectedItems.size(); i++) {
                // Clears the name at the start of the loop; it is already empty from the
                // assignment above.
                if (i == 0) {
                    savedSearchName = "";
                }
                shapes.add(selectedItems.get(i));
                // Last item: adds the name with no trailing comma and writes the key. Each known
                // shape is matched case-insensitively against the string D() returns for its
                // resource id, and the English name is sent in its place.
                if (i == selectedItems.size() - 1) {
                    Log.e("selectedItems", selectedItems.get(i));
                    if (selectedItems.get(i).equalsIgnoreCase(D().getString(R.string.Round))) {
                        // Round assigns rather than appends, so any shape names gathered before a
                        // last-position Round are replaced and only "Round" is sent.
                        savedSearchName = "Round";
                        jsonStringer.key("strShape").value(savedSearchName);
                    } else if (selectedItems.get(i).equalsIgnoreCase(D().getString(R.string.Marquise))) {
                        savedSearchName += "Marquise";
                        jsonStringer.key("strShape").value(savedSearchName);
                    } else if (selectedItems.get(i).equalsIgnoreCase(D().getString(R.string.Princess))) {
                        savedSearchName += "Princess";
                        jsonStringer.key("strShape").value(savedSearchName);
                    } else if (selectedItems.get(i).equalsIgnoreCase(D().getString(R.string.Pear))) {
                        savedSearchName += "Pear";
                        jsonStringer.key("strShape").value(savedSearchName);
                    } else if (selectedItems.get(i).equalsIgnoreCase(D().getString(R.string.Emerald))) {
                        savedSearchName += "Emerald";
                        jsonStringer.key("strShape").value(savedSearchName);
                    } else if (selectedItems.get(i).equalsIgnoreCase(D().getString(R.string.Heart))) {
                        savedSearchName += "Heart";
                        jsonStringer.key("strShape").value(savedSearchName);
                    } else if (selectedItems.get(i).equalsIgnoreCase(D().getString(R.string.Oval))) {
                        savedSearchName += "Oval";
                        jsonStringer.key("strShape").value(savedSearchName);
                    } else if (selectedItems.get(i).equalsIgnoreCase(D().getString(R.string.Cushion))) {
                        savedSearchName += "Cushion";
                        jsonStringer.key("strShape").value(savedSearchName);
                    } else if (selectedItems.get(i).equalsIgnoreCase(D().getString(R.string.Radiant))) {
                        savedSearchName += "Radiant";
                        jsonStringer.key("strShape").value(savedSearchName);
                    } else {
                        // A last item that matches none of the known shapes is appended as the
                        // adapter gave it.
                        savedSearchName += selectedItems.get(i);
                        Log.e("strShape elseOne", savedSearchName);
                        jsonStringer.key("strShape").value(savedSearchName);
                    }
                } else {
                    // Item before the last: adds the name and a comma. A Round here also assigns,
                    // dropping earlier names, and an item that matches no known shape adds
                    // nothing.
                    if (selectedItems.get(i).equalsIgnoreCase(D().getString(R.string.Round))) {
                        savedSearchName = "Round";
                        savedSearchName += ",";
                    } else if (selectedItems.get(i).equalsIgnoreCase(D().getString(R.string.Marquise))) {
                        savedSearchName += "Marquise";
                        savedSearchName += ",";
                    } else if (selectedItems.get(i).equalsIgnoreCase(D().getString(R.string.Princess))) {
                        savedSearchName += "Princess";
                        savedSearchName += ",";
                    } else if (selectedItems.get(i).equalsIgnoreCase(D().getString(R.string.Pear))) {
                        savedSearchName += "Pear";
                        savedSearchName += ",";
                    } else if (selectedItems.get(i).equalsIgnoreCase(D().getString(R.string.Emerald))) {
                        savedSearchName += "Emerald";
                        savedSearchName += ",";
                    } else if (selectedItems.get(i).equalsIgnoreCase(D().getString(R.string.Heart))) {
                        savedSearchName += "Heart";
                        savedSearchName += ",";
                    } else if (selectedItems.get(i).equalsIgnoreCase(D().getString(R.string.Oval))) {

                        savedSearchName += "Oval";
                        savedSearchName += ",";
                    } else if (selectedItems.get(i).equalsIgnoreCase(D().getString(R.string.Cushion))) {
                        savedSearchName += "Cushion";
                        savedSearchName += ",";
                    } else if (selectedItems.get(i).equalsIgnoreCase(D().getString(R.string.Radiant))) {
                        savedSearchName += "Radiant";
                        savedSearchName += ",";
                    }
                }
            }
            appendFilterSummary(savedSearchName, "Shape:");
            Log.e("strShape out", savedSearchName);
            // The adapter's selected position indexes the stored country list, so the list must be
            // at least as long as the location adapter's.
            ArrayList<String> countries = UserDataPreferences.getCountryList(mainActivity);
            countryIndex = -1;
            countryText = "";
            int selectedCountry = locationAdapter.getSelectedPosition();
            // -1 means no location is selected; then countryText stays empty and no strCountry key
            // is written.
            if (selectedCountry != -1) {
                countryIndex = selectedCountry;
                countryText = countries.get(selectedCountry);
                jsonStringer.key("strCountry").value(countryText);
            }
            appendFilterSummary(countryText, "Location:");

            // The local selectedSizes below hides this field, so the field is reached through
            // this.
            this.selectedSizes.clear();
            sizeGroupText = "";
            // Each selected item is a numeric string indexing fromSizeValues and highValues.
            // Example: selected ["0","2"] with low values [0.30, 0.50, 1.00] and high values
            // [0.39, 0.69, 1.49] builds "0.30-0.39,1.00-1.49", sent once as SizeGroup.
            ArrayList<String> selectedSizes = sizeAdapter.getSelectedItems();
            String sizeCount = selectedSizes.size() + "";
            for (i = 0; i < selectedSizes.size(); i++) {
                if (i == 0) {
                    sizeGroupText = "";
                }
                this.selectedSizes.add(selectedSizes.get(i));
                if (i == selectedSizes.size() - 1) {
                    sizeGroupText += fromSizeValues.get(Integer.parseInt(selectedSizes.get(i))) + "-" + highValues.get(Integer.parseInt(selectedSizes.get(i)));
                    jsonStringer.key("SizeGroup").value(sizeGroupText);
                } else {
                    sizeGroupText += fromSizeValues.get(Integer.parseInt(selectedSizes.get(i))) + "-" + highValues.get(Integer.parseInt(selectedSizes.get(i))) + ",";
                }
            }

            // Carat bounds are sent as the raw text typed, without parsing or checking that from
            // is below to; an empty box writes no key.
            sizeFrom = caratFromEdit.getText().toString();
            if (!sizeFrom.equals("")) {
                jsonStringer.key("CARAT_FROM").value(sizeFrom);
                appendFilterSummary(sizeFrom, "Size From:");
            }
            sizeTo = caratToEdit.getText().toString();
            if (!sizeTo.equals("")) {
                jsonStringer.key("CARAT_TO").value(sizeTo);
                appendFilterSummary(sizeTo, "Size To:");
            }
            // Both conditions are needed: the Fancy option must be checked and the activity's
            // currentPosition must be greater than zero.
            if (fancyRadioGroup.getCheckedRadioButtonId() == R.id.radioFancy && mainActivity.currentPosition > 0) {
                fancySelected = true;
            } else {
                fancySelected = false;
            }

            this.colors.clear();
            colorText = "";
            // Joins the selected colours with commas and sends them once as strColor. The "N - Z"
            // item is sent as "N-", so [D, E, N - Z] becomes "D,E,N-".
            ArrayList<String> colors = colorAdapter.getSelectedItems();
            for (int i1 = 0; i1 < colors.size(); i1++) {
                if (i1 == 0) {
                    colorText = "";
                }
                this.colors.add(colors.get(i1));
                if (i1 == colors.size() - 1) {
                    if (colors.get(i1).equals("N - Z")) {
                        colorText += "N-";
                    } else {
                        colorText += colors.get(i1);
                    }
                    jsonStringer.key("strColor").value(colorText);
                } else {
                    if (colors.get(i1).equals("N - Z")) {
                        colorText += "N-" + ",";
                    } else {
                        colorText = colorText + colors.get(i1) + ",";
                    }
                }
            }
            appendFilterSummary(colorText, "Color:");
            this.fancyColors.clear();
            cut = "";
            // Fancy colours are joined into the field named cut and sent as strFancyColor, using
            // the same last-item pattern as the lists above.
            ArrayList<String> fancyColors = fancyColorAdapter.getSelectedItems();
            for (int i1 = 0; i1 < fancyColors.size(); i1++) {
                if (i1 == 0) {
                    cut = "";
                }
                this.fancyColors.add(fancyColors.get(i1));
                if (i1 == fancyColors.size() - 1) {
                    cut += fancyColors.get(i1);
                    jsonStringer.key("strFancyColor").value(cut);
                } else {
                    cut = cut + fancyColors.get(i1) + ",";
                }
            }
            appendFilterSummary(cut, "Fancy Color:");

            this.fancyColorIntensities.clear();
            fancyIntensityText = "";
            // Intensities are joined with commas and sent as strFancyColorIntensity once the last
            // one is added.
            ArrayList<String> fancyColorIntensities = fancyIntensityAdapter.getSelectedItems();
            for (int i1 = 0; i1 < fancyColorIntensities.size(); i1++) {
                if (i1 == 0) {
                    fancyIntensityText = "";
                }
                this.fancyColorIntensities.add(fancyColorIntensities.get(i1));
                if (i1 == fancyColorIntensities.size() - 1) {
                    fancyIntensityText += fancyColorIntensities.get(i1);
                    jsonStringer.key("strFancyColorIntensity").value(fancyIntensityText);
                } else {
                    fancyIntensityText += fancyColorIntensities.get(i1) + ",";
                }
            }
            appendFilterSummary(fancyIntensityText, "Fancy Intensity:");

            this.fancyColorOvertones.clear();
            fancyOvertoneText = "";
            // Overtones are joined with commas and sent as strFancyColorOvertone once the last one
            // is added.
            ArrayList<String> fancyColorOvertones = fancyOvertoneAdapter.getSelectedItems();
            for (int i1 = 0; i1 < fancyColorOvertones.size(); i1++) {
                if (i1 == 0) {
                    fancyOvertoneText = "";
                }
                this.fancyColorOvertones.add(fancyColorOvertones.get(i1));
                if (i1 == fancyColorOvertones.size() - 1) {
                    fancyOvertoneText += fancyColorOvertones.get(i1);
                    jsonStringer.key("strFancyColorOvertone").value(fancyOvertoneText);
                } else {
                    fancyOvertoneText = fancyOvertoneText + fancyColorOvertones.get(i1) + ",";
                }
            }
            appendFilterSummary(fancyOvertoneText, "Fancy Overtone:");

            this.clarities.clear();
            clarityText = "";
            // Clarities are joined with commas, but an item equal to the FL resource string sets
            // clarityText to "FL", so anything gathered before it is replaced. Example: [IF, FL,
            // VS1] gives "IF," then "FL," then "FL,VS1".
            ArrayList<String> clarities = clarityAdapter.getSelectedItems();
            for (int i1 = 0; i1 < clarities.size(); i1++) {
                if (i1 == 0) {
                    clarityText = "";
                }
                this.clarities.add(clarities.get(i1));
                if (i1 == clarities.size() - 1) {
                    if (clarities.get(i1).equalsIgnoreCase(D().getString(R.string.FL))) {
                        clarityText = "FL";
                        jsonStringer.key("strClarity").value(clarityText);
                    } else {
                        clarityText += clarities.get(i1);
                        jsonStringer.key("strClarity").value(clarityText);
                    }
                } else {
                    if (clarities.get(i1).equalsIgnoreCase(D().getString(R.string.FL))) {
                        clarityText = "FL";
                        clarityText = clarityText + ',';
                    } else {
                        clarityText = clarityText + clarities.get(i1) + ",";
                    }
                }
            }
            appendFilterSummary(clarityText, "Clarity:");
            labs.clear();
            currentSearchName = "";
            // Selected labs are joined into currentSearchName and sent as strLab when the last one
            // is added.
            ArrayList<String> labArray = labAdapter.getSelectedItems();
            for (int i1 = 0; i1 < labArray.size(); i1++) {
                if (i1 == 0) {
                    currentSearchName = "";
                }
                labs.add(labArray.get(i1));
                if (i1 == labArray.size() - 1) {
                    currentSearchName += labArray.get(i1);
                    jsonStringer.key("strLab").value(currentSearchName);
                } else {
                    currentSearchName = currentSearchName + labArray.get(i1) + ",";
                }
            }
            appendFilterSummary(currentSearchName, "Lab:");
            // Check boxes 1-4 are cut grades, 5-8 polish grades and 9-12 symmetry grades
            cutText = "";
            // Uses positions 1 to 4 of checkBoxes; spaces are removed from each label, so "Very
            // Good" is sent as "VeryGood".
            cuts.clear();
            for (i = 1; i < 5; i++) {
                if (checkBoxes.get(i).isChecked()) {
                    cuts.add(checkBoxes.get(i).getText().toString());
                    cutText += checkBoxes.get(i).getText().toString().replace(" ", "") + ",";
                }
            }
            // Drops the trailing comma left by the loop; guarded because substring on an empty
            // string would get a negative end index.
            if (!cutText.equals("")) {
                cutText = cutText.substring(0, cutText.length() - 1);
                jsonStringer.key("strCut").value(cutText);
            }
            appendFilterSummary(cutText, "Cut:");
            certificate = "";
            // Polish grades come from positions 5 to 8 and are joined into the field named
            // certificate, then sent as strPolish.
            polishes.clear();
            for (i = 5; i < 9; i++) {
                if (checkBoxes.get(i).isChecked()) {
                    polishes.add(checkBoxes.get(i).getText().toString());
                    certificate += checkBoxes.get(i).getText().toString().replace(" ", "") + ",";
                }
            }
            if (!certificate.equals("")) {
                certificate = certificate.substring(0, certificate.length() - 1);
                jsonStringer.key("strPolish").value(certificate);
            }
            appendFilterSummary(certificate, "Polish:");

            selectedColor = "";
            // Symmetry grades come from positions 9 to 12 and are joined into the field named
            // selectedColor, then sent as strSymmetry.
            symmetries.clear();
            for (i = 9; i < 13; i++) {
                if (checkBoxes.get(i).isChecked()) {
                    symmetries.add(checkBoxes.get(i).getText().toString());
                    selectedColor += checkBoxes.get(i).getText().toString().replace(" ", "") + ",";
                }
            }
            if (!selectedColor.equals("")) {
                selectedColor = selectedColor.substring(0, selectedColor.length() - 1);
                jsonStringer.key("strSymmetry").value(selectedColor);
            }
            appendFilterSummary(selectedColor, "Symmetry:");
            fluorescences.clear();
            fluorescenceText = "";
            // Fluorescence items are joined with commas and sent as strFluorescence once the last
            // one is added.
            ArrayList<String> fluorescenceArray = fluoAdapter.getSelectedItems();
            for (i = 0; i < fluorescenceArray.size(); i++) {
                if (i == 0) {
                    fluorescenceText = "";
                }
                this.fluorescences.add(fluorescenceArray.get(i));
                if (i == fluorescenceArray.size() - 1) {
                    fluorescenceText += fluorescenceArray.get(i);
                    jsonStringer.key("strFluorescence").value(fluorescenceText);
                } else {
                    fluorescenceText += fluorescenceArray.get(i) + ",";
                }
            }
            appendFilterSummary(fluorescenceText, "Fluorescence:");


            // Each numeric range box below is sent as its raw text under its own key, and only
            // when the box is not empty; the result is kept in a field whose name may not match
            // the value.
            filterSummary = floatLabelSearch.getEditText().getText().toString();
            if (!filterSummary.equals("")) {
                jsonStringer.key("PRICE_FROM").value(filterSummary);
                appendFilterSummary(filterSummary, "Price From($):");
            }
            pendingFilterName = priceToLabel.getEditText().getText().toString();
            if (!pendingFilterName.equals("")) {
                jsonStringer.key("PRICE_TO").value(pendingFilterName);
                appendFilterSummary(pendingFilterName, "Price To($):");
            }
            backFromText = backFromLabel.getEditText().getText().toString();
            if (!backFromText.equals("")) {
                jsonStringer.key("BACK_FROM").value(backFromText);
                appendFilterSummary(backFromText, "Back From(%):");
            }
            backToText = backToLabel.getEditText().getText().toString();
            if (!backToText.equals("")) {
                jsonStringer.key("BACK_TO").value(backToText);
                appendFilterSummary(backToText, "Back To(%):");
            }
            lengthFromText = fromLengthLabel.getEditText().getText().toString();
            if (!lengthFromText.equals("")) {
                jsonStringer.key("LENGTH_FROM").value(lengthFromText);
                appendFilterSummary(lengthFromText, "Length From(mm):");
            }
            filterSummary2 = lengthToLabel.getEditText().getText().toString();
            if (!filterSummary2.equals("")) {
                jsonStringer.key("LENGTH_TO").value(filterSummary2);
                appendFilterSummary(filterSummary2, "Length To(mm):");
            }
            pendingFilter = fromWidthLabel.getEditText().getText().toString();
            if (!pendingFilter.equals("")) {
                jsonStringer.key("WIDTH_FROM").value(pendingFilter);
                appendFilterSummary(pendingFilter, "Width From(mm):");
            }
            caratRange = toWidthLabel.getEditText().getText().toString();
            if (!caratRange.equals("")) {
                jsonStringer.key("WIDTH_TO").value(caratRange);
                appendFilterSummary(caratRange, "Width To(mm):");
            }
            depthFromText = depthFromLabel.getEditText().getText().toString();
            if (!depthFromText.equals("")) {
                jsonStringer.key("DEPTH_FROM").value(depthFromText);
                appendFilterSummary(depthFromText, "Depth From(mm):");
            }
            colorGrade = depthToLabel.getEditText().getText().toString();
            if (!colorGrade.equals("")) {
                jsonStringer.key("DEPTH_TO").value(colorGrade);
                appendFilterSummary(colorGrade, "Depth To(mm):");
            }

            // A girdle button still showing the Select resource text means no choice was made. A
            // chosen name is mapped to a code through getLookupCode; if no code is found, neither
            // the key nor the summary entry is added. The request gets the code, while the summary
            // gets the shown name.
            currentFilter = fromGirdleButton.getText().toString();
            if (!currentFilter.equals(D().getString(R.string.Select))) {
                String girdleThickFrom = UserDataPreferences.getLookupCode(mainActivity,
                        STRING, currentFilter);
                if (girdleThickFrom != null) {
                    jsonStringer.key("strGIRDLE_THICK_FROM").value(girdleThickFrom);
                    appendFilterSummary(currentFilter, "Girdle Thick From:");
                }
            }

            // Same lookup as the from button, sent as strGIRDLE_THICK_TO.
            girdlePercentTo2 = toGirdleButton.getText().toString();
            if (!girdlePercentTo2.equals(D().getString(R.string.Select))) {
                String girdleThickTo = UserDataPreferences.getLookupCode(mainActivity,
                        STRING, girdlePercentTo2);
                if (girdleThickTo != null) {
                    jsonStringer.key("strGIRDLE_THICK_TO").value(girdleThickTo);
                    appendFilterSummary(girdlePercentTo2, "Girdle Thick To:");
                }
            }
            detailLayoutText = fromRatioLabel.getEditText().getText().toString();
            if (!detailLayoutText.equals("")) {
                jsonStringer.key("RATIO_FROM").value(detailLayoutText);
                appendFilterSummary(detailLayoutText, "Ratio From:");
            }
            cartMessage = ratioToLabel.getEditText().getText().toString();
            if (!cartMessage.equals("")) {
                jsonStringer.key("RATIO_TO").value(cartMessage);
                appendFilterSummary(cartMessage, "Ratio To:");
            }
            // The culet text from the button is sent as is, without a lookup, under
            // strCULET_CONDITION_TO.
            culetCondition = culetButton.getText().toString();
            if (!culetCondition.equals(D().getString(R.string.Select))) {
                jsonStringer.key("strCULET_CONDITION_TO").value(culetCondition);
                appendFilterSummary(culetCondition, "Culet Condition:");
            }
            crownAngleFrom = crownAngleFromLabel.getEditText().getText().toString();
            if (!crownAngleFrom.equals("")) {
                jsonStringer.key("CROWN_ANGLE_FROM").value(crownAngleFrom);
                appendFilterSummary(crownAngleFrom, "CR angle From:");
            }
            color = crownAngleToLabel.getEditText().getText().toString();
            if (!color.equals("")) {
                jsonStringer.key("CROWN_ANGLE_TO").value(color);
                appendFilterSummary(color, "CR angle To:");
            }
            crownHeightFrom = crownHeightFromLabel.getEditText().getText().toString();
            if (!crownHeightFrom.equals("")) {
                jsonStringer.key("CROWN_HEIGHT_FROM").value(crownHeightFrom);
                // The crown height, pavilion and girdle-percentage entries below pass ":" as the
                // label to appendFilterSummary, not a named label.
                appendFilterSummary(crownHeightFrom, ":");
            }
            crownHeightTo = crownHeightToLabel.getEditText().getText().toString();
            if (!crownHeightTo.equals("")) {
                jsonStringer.key("CROWN_HEIGHT_TO").value(crownHeightTo);
                appendFilterSummary(crownHeightTo, ":");
            }
            pavAngleFrom = fromPavAngleLabel.getEditText().getText().toString();
            if (!pavAngleFrom.equals("")) {
                jsonStringer.key("PAV_ANGLE_FROM").value(pavAngleFrom);
                appendFilterSummary(pavAngleFrom, ":");
            }
            pavAngleTo = pavAngleToLabel.getEditText().getText().toString();
            if (!pavAngleTo.equals("")) {
                jsonStringer.key("PAV_ANGLE_TO").value(pavAngleTo);
                appendFilterSummary(pavAngleTo, ":");
            }
            // The pavilion depth text is read again for the test, the key and the summary instead
            // of being kept in a variable; the first read's result is unused.
            fromPavDepthLabel.getEditText().getText().toString();
            if (!fromPavDepthLabel.getEditText().getText().toString().equals("")) {
                jsonStringer.key("PAV_DEPTH_FROM").value(fromPavDepthLabel.getEditText().getText().toString());
                appendFilterSummary(fromPavDepthLabel.getEditText().getText().toString(), ":");
            }
            pavDepthTo = pavDepthToLabel.getEditText().getText().toString();
            if (!pavDepthTo.equals("")) {
                jsonStringer.key("PAV_DEPTH_TO").value(pavDepthTo);
                appendFilterSummary(pavDepthTo, ":");
            }
            girdlePercentFrom = fromGirdlePercentageLabel.getEditText().getText().toString();
            if (!girdlePercentFrom.equals("")) {
                jsonStringer.key("GIRDLE_PER_FROM").value(girdlePercentFrom);
                appendFilterSummary(girdlePercentFrom, ":");
            }
            girdlePercentTo = girdlePercentToLabel.getEditText().getText().toString();
            if (!girdlePercentTo.equals("")) {
                jsonStringer.key("GIRDLE_PER_TO").value(girdlePercentTo);
                appendFilterSummary(girdlePercentTo, ":");
            }

            // Girdle condition text is sent directly as strGirdleCondition once something other
            // than Select is chosen.
            girdleCondition = girdleConditionButton.getText().toString();
            if (!girdleCondition.equals(D().getString(R.string.Select))) {
                jsonStringer.key("strGirdleCondition").value(girdleCondition);
                appendFilterSummary(girdleCondition, "Girdle Codition:");
            }
            // Keeps a copy of the chosen tinge groups; the list itself is not put into the
            // request, only the button text below.
            tingeList.clear();
            if (selectedGroups != null) {
                tingeList.addAll(selectedGroups);
            }
            tinge = tingeButton.getText().toString();
            if (!tinge.equals(D().getString(R.string.Select))) {
                jsonStringer.key("strTinge").value(tinge);
                appendFilterSummary(tinge, "TINGE:");
            }
            // Keeps a copy of milkyList, empty when it is null; only the button text below is
            // sent.
            milkyList2.clear();
            if (milkyList != null) {
                milkyList2.addAll(milkyList);
            }

            milky = milkyButton.getText().toString();
            if (!milky.equals(D().getString(R.string.Select))) {
                jsonStringer.key("strMilky").value(milky);
                appendFilterSummary(milky, "MIKLY:");
            }

            // A date button that no longer shows Select means a date was picked. Then
            // defaultFromCalendar and fromDate must be non-null. The instant is sent as the string
            // "/Date(<milliseconds>)/" and stored in new objects, so later changes to the defaults
            // do not change uploadFromCalendar or uploadFromDate.
            uploadFromText = fromDateButton.getText().toString();
            if (!uploadFromText.equals(D().getString(R.string.Select))) {
                uploadFromCalendar = Calendar.getInstance();
                uploadFromCalendar.setTimeInMillis(defaultFromCalendar.getTimeInMillis());
                Log.e("filteredUploadFromCal", uploadFromCalendar + "");
                uploadFromDate = new Date();
                uploadFromDate.setTime(fromDate.getTime());
                jsonStringer.key("UploadFromDate").value("/Date(" + defaultFromCalendar.getTimeInMillis() + ")/");
                appendFilterSummary(uploadFromText, "Upload From Date:");
            }
            uploadToText = toDateButton.getText().toString();
            // Same as the from date, using defaultToCalendar and toDate, sent as UploadToDate.
            if (!uploadToText.equals(D().getString(R.string.Select))) {
                uploadToCalendar = Calendar.getInstance();
                uploadToCalendar.setTimeInMillis(defaultToCalendar.getTimeInMillis());
                uploadToDate = new Date();
                uploadToDate.setTime(toDate.getTime());
                jsonStringer.key("UploadToDate").value("/Date(" + defaultToCalendar.getTimeInMillis() + ")/");
                appendFilterSummary(uploadToText, "Upload To Date:");
            }

            // The check-box states are saved in fields before each is tested, so the fragment
            // remembers them even when they are unchecked.
            checkedFirst = checkFirst.isChecked();
            if (checkFirst.isChecked()) {
                jsonStringer.key("IsLatestListing").value(true);
                appendFilterSummary("Latest Listing", "");
            }

            showOnly = checkSecond.isChecked();
            if (checkSecond.isChecked()) {
                jsonStringer.key("IsShow").value(true);
                appendFilterSummary("IN SHOW", ":");
            }

            checkedThird = checkThird.isChecked();
            if (checkThird.isChecked()) {
                jsonStringer.key("IsHandA").value(true);
                appendFilterSummary("HEART AND ARROWS", ":");
            }

            // Pieces and remark are sent only when notes are on and wish mode is on; either flag
            // false leaves both keys out.
            if (notesEnabled_) {
                if (addWishMode) {
                    jsonStringer.key("NoOfPieces").value(noOfPieces);
                    jsonStringer.key("Remark").value(noteValue_);
                }
            }

            checkedFourth = checkFourth.isChecked();
            // NOBGM is the only flag written to the request without any summary entry.
            if (checkFourth.isChecked()) {
                jsonStringer.key("NOBGM").value(true);
            }

            // Shows defaultSearchName, which always holds "All Diamonds" here because the method
            // never changes it after the reset at the top.
            filterDataText.setText(defaultSearchName);
            // When notAllDiamond is true, demandToCalendar and demandFromCalendar must both be
            // non-null; they are sent in the same "/Date(...)/" form as the upload dates.
            if (notAllDiamond) {
                jsonStringer.key("DemandToDate").value("/Date(" + demandToCalendar.getTimeInMillis() + ")/");
                jsonStringer.key("DemandFromDate").value("/Date(" + demandFromCalendar.getTimeInMillis() + ")/");
            }
            jsonStringer.endObject();
            return jsonStringer;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

}
