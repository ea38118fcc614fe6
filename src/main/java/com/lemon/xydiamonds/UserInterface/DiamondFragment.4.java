/*
 * Builds the diamond search filter inside a dialog. It looks up every input widget in
 * filterDialog, fills RecyclerViews with option lists read through UserDataPreferences, and
 * registers the fragment itself as the listener for clicks, check changes, date picks and text
 * edits. setUpRecyclerViews is the entry point: it wires the shape, location, saved-search, size,
 * colour, clarity and lab lists, then calls bindCutPolishSymmetryBoxes and finally bindRangeViews,
 * so filterDialog and mainActivity must be set before it runs. Size rows are also split into the
 * parallel public lists fromSizeValues and highValues, and two radio groups switch the colour
 * section between a plain colour list and three fancy-colour lists.
 */
package com.lemon.xydiamonds.UserInterface;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.lemon.xydiamonds.Adapter.LocationChoiceAdapter;
import com.lemon.xydiamonds.Adapter.MultipleChoiceAdapter;
import com.lemon.xydiamonds.Adapter.SavedSearchAdapter;
import com.lemon.xydiamonds.Adapter.ShapeChoiceAdapter;
import com.lemon.xydiamonds.Adapter.SizeMultipleChoiceAdapter;
import com.lemon.xydiamonds.MainActivity;
import com.lemon.xydiamonds.Model.get_savedList;
import com.lemon.xydiamonds.R;
import com.lemon.xydiamonds.Util.UserDataPreferences;
import com.lemon.xydiamonds.customcontroll.FloatLabel;
import com.lemon.xydiamonds.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One fragment instance serves as click, checked-change, date-set and text-change listener for the
 * dialog widgets. Its callbacks must tell widgets apart by the view or button they are given,
 * except the TextWatcher callbacks, which receive only the text and not the field that changed.
 */
public class DiamondFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, DatePickerDialog.OnDateSetListener, TextWatcher {

    /**
     * Lower bounds of the size rows, index-aligned with searchResults and highValues, so index p
     * in all three describes the same row. This list is only ever appended to, in
     * setUpRecyclerViews, so each further call adds another full copy after the first.
     */
    public ArrayList<String> fromSizeValues=new ArrayList<>();
    /**
     * Upper bounds of the size rows, filled in the same loop and order as fromSizeValues, so both
     * lists always have the same length.
     */
    public ArrayList<String> highValues=new ArrayList<>();

    private SavedSearchAdapter savedSearchAdapter;
    private ShapeChoiceAdapter shapeAdapter;
    /**
     * The colour, clarity, lab and fluorescence adapters are package-visible. colorAdapter and the
     * three fancy adapters are cleared together whenever the main colour radio choice changes.
     */
    MultipleChoiceAdapter fluoAdapter;
    MultipleChoiceAdapter clarityAdapter;
    MultipleChoiceAdapter labAdapter;
    MultipleChoiceAdapter colorAdapter;
    MultipleChoiceAdapter fancyColorAdapter;
    MultipleChoiceAdapter fancyIntensityAdapter;
    MultipleChoiceAdapter fancyOvertoneAdapter;
    private SizeMultipleChoiceAdapter sizeAdapter;
    private LocationChoiceAdapter locationAdapter;

    private RadioGroup fancyRadioGroup;
    private RadioGroup fancyColorGroup;
    private RadioButton colorRadio;
    private RadioButton fancyRadio;

    /**
     * Reused as a scratch variable. A new manager is created before each RecyclerView because a
     * LayoutManager can be attached to only one RecyclerView at a time. After setup it holds the
     * fluorescence list's manager.
     */
    private RecyclerView.LayoutManager gridLayoutManager;
    /**
     * Used as the Context for every adapter and layout manager, and its currentPosition is reset
     * when the colour mode switches. It must be non-null before setUpRecyclerViews runs.
     */
    private MainActivity mainActivity;
    private LinearLayout containerLayout;
    /**
     * Every findViewById in this class is called on this dialog, not on the fragment's own view.
     * The filter widgets must therefore be in the dialog's content, and the dialog must exist
     * before any bind method runs.
     */
    private Dialog filterDialog;

    private RecyclerView locationRecyclerView;
    private RecyclerView filterRecyclerView;
    private RecyclerView mainList;
    private RecyclerView colorRecyclerView;
    private RecyclerView fancyColorRecyclerView;
    private RecyclerView fancyIntensityRecyclerView;
    private RecyclerView fancyOvertoneRecyclerView;
    private RecyclerView clarityRecyclerView;
    private RecyclerView labRecyclerView;
    private RecyclerView fluoRecyclerView;
    private RecyclerView savedRecyclerView;

    /**
     * Size rows from UserDataPreferences.getSizeList. Each map is read through its "from" and "to"
     * keys, and the same list object is handed to sizeAdapter.
     */
    ArrayList<HashMap<String, String>> searchResults;
    ArrayList<get_savedList> savedList;

    private int selectedPosition;
    private String fromDateText;
    private String toDateText;
    private String searchText;

    private FloatLabel fromPriceLabel;
    private FloatLabel priceToLabel;
    private FloatLabel fromBackLabel;
    private FloatLabel backToLabel;
    private FloatLabel fromTableLabel;
    private FloatLabel tableToLabel;
    private FloatLabel fromDepthLabel;
    private FloatLabel depthToLabel;
    private FloatLabel fromLengthLabel;
    private FloatLabel lengthToLabel;
    private FloatLabel fromWidthLabel;
    private FloatLabel widthToLabel;
    private FloatLabel fromDepthMeasureLabel;
    private FloatLabel depthMeasureToLabel;
    private FloatLabel fromRatioLabel;
    private FloatLabel ratioToLabel;
    private FloatLabel fromCrAngleLabel;
    private FloatLabel crAngleToLabel;
    private FloatLabel fromCrHeightLabel;
    private FloatLabel crHeightToLabel;
    private FloatLabel fromPavAngleLabel;
    private FloatLabel pavAngleToLabel;
    private FloatLabel fromPavDepthLabel;
    private FloatLabel pavDepthToLabel;
    private FloatLabel fromGirdlePercentageLabel;
    private FloatLabel girdlePercentToLabel;
    /**
     * 26 range fields stored as 13 from/to pairs. Even indexes are lower bounds and the following
     * odd index is the matching upper bound, so index 4 is fromTableLabel and index 5 is
     * tableToLabel.
     */
    private ArrayList<FloatLabel> floatLabels=new ArrayList<>();

    private CheckBox checkFirst;
    private CheckBox checkSecond;
    private CheckBox checkThird;
    private CheckBox checkFourth;

    /**
     * 13 cut, polish and symmetry boxes in a fixed order: indexes 0 to 4 are cut 3X, EX, VG, G, F;
     * 5 to 8 are polish EX, VG, G, F; 9 is fluorescenceCheck; 10 to 12 are symmetry VG, G, F.
     * cutOuterCheckBox is not in this list.
     */
    private ArrayList<CheckBox> checkBoxes=new ArrayList<>();
    private CheckBox cutOuterCheckBox;
    private CheckBox cut3XCheckBox;
    private CheckBox cutEXCheckBox;
    private CheckBox cutVGCheckBox;
    private CheckBox cutGCheckBox;
    private CheckBox cutFCheckBox;
    private CheckBox polishEXCheckBox;
    private CheckBox polishVGCheckBox;
    private CheckBox polishGCheckBox;
    private CheckBox polishFCheckBox;
    private CheckBox fluorescenceCheck;
    private CheckBox symmetryVGCheckBox;
    private CheckBox symmetryGCheckBox;
    private CheckBox symmetryFCheckBox;
    private Button clearButton;

    private Button fromGirdleButton;
    private Button toGirdleButton;
    private Button culetButton;
    private Button girdleConditionButton;
    private Button tingeButton;
    private Button milkyButton;
    private Button fromDateButton;
    private Button toDateButton;

    /**
     * Binds the 26 range labels, the girdle, culet, tinge, milky and date buttons, and four extra
     * checkboxes from filterDialog, then registers the fragment as their listener. It runs last in
     * setUpRecyclerViews, so it needs filterDialog already built.
     */
    private void bindRangeViews() {
        fromPriceLabel = (FloatLabel) filterDialog.findViewById(R.id.etFromPrice);
        priceToLabel = (FloatLabel) filterDialog.findViewById(R.id.etToPrice);
        fromBackLabel = (FloatLabel) filterDialog.findViewById(R.id.etFromBack);
        backToLabel = (FloatLabel) filterDialog.findViewById(R.id.etToBack);
        fromTableLabel = (FloatLabel) filterDialog.findViewById(R.id.etFromTable);
        tableToLabel = (FloatLabel) filterDialog.findViewById(R.id.etToTable);
        fromDepthLabel = (FloatLabel) filterDialog.findViewById(R.id.etFromDepth);
        depthToLabel = (FloatLabel) filterDialog.findViewById(R.id.etToDepth);
        fromLengthLabel = (FloatLabel) filterDialog.findViewById(R.id.etFromLength);
        lengthToLabel = (FloatLabel) filterDialog.findViewById(R.id.etToLength);
        fromWidthLabel = (FloatLabel) filterDialog.findViewById(R.id.etFromWidth);
        widthToLabel = (FloatLabel) filterDialog.findViewById(R.id.etToWidth);
        fromDepthMeasureLabel = (FloatLabel) filterDialog.findViewById(R.id.etFromDepthMeasurement);
        depthMeasureToLabel = (FloatLabel) filterDialog.findViewById(R.id.etToDepthMeasurement);
        fromRatioLabel = (FloatLabel) filterDialog.findViewById(R.id.etFromRatio);
        ratioToLabel = (FloatLabel) filterDialog.findViewById(R.id.etToRatio);
        fromCrAngleLabel = (FloatLabel) filterDialog.findViewById(R.id.etFromCrAngle);
        crAngleToLabel = (FloatLabel) filterDialog.findViewById(R.id.etToCrAngle);
        fromCrHeightLabel = (FloatLabel) filterDialog.findViewById(R.id.etFromCrHeight);
        crHeightToLabel = (FloatLabel) filterDialog.findViewById(R.id.etToCrHeight);
        fromPavAngleLabel = (FloatLabel) filterDialog.findViewById(R.id.etFromPavAngle);
        pavAngleToLabel = (FloatLabel) filterDialog.findViewById(R.id.etToPavAngle);
        fromPavDepthLabel = (FloatLabel) filterDialog.findViewById(R.id.etFromPavDepth);
        pavDepthToLabel = (FloatLabel) filterDialog.findViewById(R.id.etToPavDepth);
        fromGirdlePercentageLabel = (FloatLabel) filterDialog.findViewById(R.id.etFromGirdlePercentage);
        girdlePercentToLabel = (FloatLabel) filterDialog.findViewById(R.id.etToGirdlePercentage);
        // The append order fixes the pairing: each lower-bound label is followed directly by its
        // upper-bound label. Reordering these lines changes which index is "from" and which is
        // "to".
        floatLabels.add(fromPriceLabel);
        floatLabels.add(priceToLabel);
        floatLabels.add(fromBackLabel);
        floatLabels.add(backToLabel);
        floatLabels.add(fromTableLabel);
        floatLabels.add(tableToLabel);
        floatLabels.add(fromDepthLabel);
        floatLabels.add(depthToLabel);
        floatLabels.add(fromLengthLabel);
        floatLabels.add(lengthToLabel);
        floatLabels.add(fromWidthLabel);
        floatLabels.add(widthToLabel);
        floatLabels.add(fromDepthMeasureLabel);
        floatLabels.add(depthMeasureToLabel);
        floatLabels.add(fromRatioLabel);
        floatLabels.add(ratioToLabel);
        floatLabels.add(fromCrAngleLabel);
        floatLabels.add(crAngleToLabel);
        floatLabels.add(fromCrHeightLabel);
        floatLabels.add(crHeightToLabel);
        floatLabels.add(fromPavAngleLabel);
        floatLabels.add(pavAngleToLabel);
        floatLabels.add(fromPavDepthLabel);
        floatLabels.add(pavDepthToLabel);
        floatLabels.add(fromGirdlePercentageLabel);
        floatLabels.add(girdlePercentToLabel);
        // The same watcher object is attached to all 26 edit texts. A change in any range field
        // reaches the same TextWatcher callbacks with no indication of which field changed.
        for (int i = 0; i < floatLabels.size(); i++) {
            floatLabels.get(i).getEditText().addTextChangedListener(this);
        }
        fromGirdleButton = (Button) filterDialog.findViewById(R.id.btFromGirdle);
        toGirdleButton = (Button) filterDialog.findViewById(R.id.btToGirdle);
        culetButton = (Button) filterDialog.findViewById(R.id.btCuletCondition);
        girdleConditionButton = (Button) filterDialog.findViewById(R.id.btGirdleCondition);
        tingeButton = (Button) filterDialog.findViewById(R.id.btTingle);
        // tingeButton and milkyButton start in the selected state before their click listeners are
        // attached, so their first click sees them already selected.
        tingeButton.setSelected(true);
        milkyButton = (Button) filterDialog.findViewById(R.id.btMilky);
        milkyButton.setSelected(true);
        // These two lookups rely on the generic findViewById signature instead of a cast.
        fromDateButton=filterDialog.findViewById(R.id.btFromDate);
        toDateButton=filterDialog.findViewById(R.id.btToDate);
        // These four boxes get the shared checked-change listener but are not added to checkBoxes,
        // so any walk over that list skips them.
        checkFirst = (CheckBox) filterDialog.findViewById(R.id.checkLetestListing);
        checkSecond = (CheckBox) filterDialog.findViewById(R.id.checkInShow);
        checkThird = (CheckBox) filterDialog.findViewById(R.id.checkHeartAndArrowS);
        checkFourth = (CheckBox) filterDialog.findViewById(R.id.checkNoBgm);
        checkFirst.setOnCheckedChangeListener(this);
        checkSecond.setOnCheckedChangeListener(this);
        checkThird.setOnCheckedChangeListener(this);
        checkFourth.setOnCheckedChangeListener(this);
        fromGirdleButton.setOnClickListener(this);
        toGirdleButton.setOnClickListener(this);
        culetButton.setOnClickListener(this);
        girdleConditionButton.setOnClickListener(this);
        tingeButton.setOnClickListener(this);
        milkyButton.setOnClickListener(this);
        fromDateButton.setOnClickListener(this);
        toDateButton.setOnClickListener(this);
    }

    /**
     * Binds the cut, polish and symmetry checkboxes, appends 13 of them to checkBoxes in grade
     * order, and registers the fragment as the checked-change listener for all 14. It is called
     * from the middle of setUpRecyclerViews, after the lab list is set up.
     */
    private void bindCutPolishSymmetryBoxes() {
        // The outer-cut box is bound and gets the listener at the end of this method, but it is
        // never added to checkBoxes, so index-based handling of that list does not include it.
        cutOuterCheckBox = (CheckBox) filterDialog.findViewById(R.id.checkboxCutOuter);
        cut3XCheckBox = (CheckBox) filterDialog.findViewById(R.id.checkboxCut3X);
        checkBoxes.add(cut3XCheckBox);
        cutEXCheckBox = (CheckBox) filterDialog.findViewById(R.id.checkboxCutEX);
        checkBoxes.add(cutEXCheckBox);
        cutVGCheckBox = (CheckBox) filterDialog.findViewById(R.id.checkboxCutVG);
        checkBoxes.add(cutVGCheckBox);
        cutGCheckBox = (CheckBox) filterDialog.findViewById(R.id.checkboxCutG);
        checkBoxes.add(cutGCheckBox);
        cutFCheckBox = (CheckBox) filterDialog.findViewById(R.id.checkboxCutF);
        checkBoxes.add(cutFCheckBox);
        polishEXCheckBox = (CheckBox) filterDialog.findViewById(R.id.checkboxPolishEX);
        checkBoxes.add(polishEXCheckBox);
        polishVGCheckBox = (CheckBox) filterDialog.findViewById(R.id.checkboxPolishVG);
        checkBoxes.add(polishVGCheckBox);
        polishGCheckBox = (CheckBox) filterDialog.findViewById(R.id.checkboxPolishG);
        checkBoxes.add(polishGCheckBox);
        polishFCheckBox = (CheckBox) filterDialog.findViewById(R.id.checkboxPolishF);
        checkBoxes.add(polishFCheckBox);
        // fluorescenceCheck is looked up with the symmetry-EX view id and is appended between
        // polish F and symmetry VG, which puts it at index 9 of checkBoxes.
        fluorescenceCheck = (CheckBox) filterDialog.findViewById(R.id.checkboxSymmetryEX);
        checkBoxes.add(fluorescenceCheck);
        symmetryVGCheckBox = (CheckBox) filterDialog.findViewById(R.id.checkboxSymmetryVG);
        checkBoxes.add(symmetryVGCheckBox);
        symmetryGCheckBox = (CheckBox) filterDialog.findViewById(R.id.checkboxSymmetryG);
        checkBoxes.add(symmetryGCheckBox);
        symmetryFCheckBox = (CheckBox) filterDialog.findViewById(R.id.checkboxSymmetryF);
        checkBoxes.add(symmetryFCheckBox);
        cut3XCheckBox.setOnCheckedChangeListener(this);
        cutEXCheckBox.setOnCheckedChangeListener(this);
        cutVGCheckBox.setOnCheckedChangeListener(this);
        cutGCheckBox.setOnCheckedChangeListener(this);
        cutFCheckBox.setOnCheckedChangeListener(this);
        polishEXCheckBox.setOnCheckedChangeListener(this);
        polishVGCheckBox.setOnCheckedChangeListener(this);
        polishGCheckBox.setOnCheckedChangeListener(this);
        polishFCheckBox.setOnCheckedChangeListener(this);
        fluorescenceCheck.setOnCheckedChangeListener(this);
        symmetryVGCheckBox.setOnCheckedChangeListener(this);
        symmetryGCheckBox.setOnCheckedChangeListener(this);
        symmetryFCheckBox.setOnCheckedChangeListener(this);
        cutOuterCheckBox.setOnCheckedChangeListener(this);
    }

    /**
     * Builds every list in the filter dialog, in this order: shape, location, saved searches,
     * size, colour with its fancy variants, clarity, lab, the cut/polish/symmetry boxes,
     * fluorescence, and finally the range views. Each list gets its own layout manager and a
     * fixed-size hint, because the list's dimensions do not depend on adapter content.
     */
    private void setUpRecyclerViews() {
        gridLayoutManager = new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false);
        filterRecyclerView = (RecyclerView) filterDialog.findViewById(R.id.shapeRecyclerView);
        filterRecyclerView.setHasFixedSize(true);
        filterRecyclerView.setLayoutManager(gridLayoutManager);
        // Shape options are fetched with the shape string resource as the key, so the lookup
        // follows whatever text that resource holds.
        shapeAdapter = new ShapeChoiceAdapter(mainActivity, UserDataPreferences.getOptionList(mainActivity, i().getResources().getString(R.string.shape)));
        filterRecyclerView.setAdapter(shapeAdapter);
        gridLayoutManager = new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false);
        locationRecyclerView = (RecyclerView) filterDialog.findViewById(R.id.locationRecyclerView);
        locationRecyclerView.setHasFixedSize(true);
        locationRecyclerView.setLayoutManager(gridLayoutManager);
        locationAdapter = new LocationChoiceAdapter(mainActivity, UserDataPreferences.getLocationList(mainActivity));
        locationRecyclerView.setAdapter(locationAdapter);
        gridLayoutManager = new LinearLayoutManager(mainActivity, LinearLayoutManager.VERTICAL, false);
        savedRecyclerView = (RecyclerView) filterDialog.findViewById(R.id.savedRecyclerView);
        savedRecyclerView.setHasFixedSize(true);
        savedRecyclerView.setLayoutManager(gridLayoutManager);
        // The saved-search adapter is created over a new empty list. Until entries are added to
        // savedList, that RecyclerView shows nothing.
        savedList = new ArrayList<>();
        savedSearchAdapter = new SavedSearchAdapter(mainActivity, savedList);
        savedRecyclerView.setAdapter(savedSearchAdapter);
        gridLayoutManager = new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false);
        gridLayoutManager = new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false);
        mainList = (RecyclerView) filterDialog.findViewById(R.id.sizeRecyclerView);
        mainList.setHasFixedSize(true);
        mainList.setLayoutManager(gridLayoutManager);
        mainList.i(new HorizontalDividerItemDecoration.Builder(mainActivity)
                .j());
        // Each size row is split into its "from" and "to" strings in list order. For rows
        // [{from:"0.30", to:"0.39"}, {from:"0.40", to:"0.49"}] this gives fromSizeValues
        // ["0.30","0.40"] and highValues ["0.39","0.49"]. A row missing a key adds null at that
        // index, because HashMap.get returns null.
        searchResults=UserDataPreferences.getSizeList(mainActivity);
        for(int p=0; p<searchResults.size(); p++){
            fromSizeValues.add(searchResults.get(p).get("from"));
            highValues.add(searchResults.get(p).get("to"));
        }
        // Unlike the other adapters, the size adapter receives the fragment itself rather than
        // mainActivity, together with the same searchResults list that was just split into bounds.
        sizeAdapter = new SizeMultipleChoiceAdapter(this, searchResults);
        mainList.setAdapter(sizeAdapter);
        // keep focus on the size list while it scrolls
        mainList.m(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only the default behaviour. Scroll-state changes take no extra action.
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Called on every scroll step, not once per gesture, so a long fling requests
                // focus many times.
                mainList.requestFocus();
            }
        });
        // colorRadio and fancyRadio are kept in fields. The three fancy sub-radio buttons below
        // are held only as locals, and the listeners identify them by their view ids.
        fancyRadioGroup = (RadioGroup) filterDialog.findViewById(R.id.radioGroupMainColor);
        colorRadio = (RadioButton) filterDialog.findViewById(R.id.radioColor);
        fancyRadio = (RadioButton) filterDialog.findViewById(R.id.radioFancy);
        fancyColorGroup = (RadioGroup) filterDialog.findViewById(R.id.radioGroupFancyColor);
        RadioButton fancyColorRadio = (RadioButton) filterDialog.findViewById(R.id.radioFancyColor);
        RadioButton fancyIntensityRadio = (RadioButton) filterDialog.findViewById(R.id.radioFancyIntensity);
        RadioButton fancyOvertoneRadio = (RadioButton) filterDialog.findViewById(R.id.radioFancyOvertone);
        gridLayoutManager = new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false);
        colorRecyclerView = (RecyclerView) filterDialog.findViewById(R.id.colorRecyclerView);
        colorRecyclerView.setHasFixedSize(true);
        colorRecyclerView.setLayoutManager(gridLayoutManager);
        colorAdapter = new MultipleChoiceAdapter(mainActivity, UserDataPreferences.getOptionList(mainActivity, mainActivity.getResources().getString(R.string.color)));
        colorRecyclerView.setAdapter(colorAdapter);
        gridLayoutManager = new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false);
        fancyColorRecyclerView = (RecyclerView) filterDialog.findViewById(R.id.fancyColorRecyclerView);
        fancyColorRecyclerView.setHasFixedSize(true);
        fancyColorRecyclerView.setLayoutManager(gridLayoutManager);
        // The fancy lists are fetched by these exact string keys, spelling included; changing a
        // key string changes which stored list is returned.
        fancyColorAdapter = new MultipleChoiceAdapter(mainActivity, UserDataPreferences.getFancyList(mainActivity, "FancyColor"));
        fancyColorRecyclerView.setAdapter(fancyColorAdapter);
        gridLayoutManager = new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false);
        fancyIntensityRecyclerView = (RecyclerView) filterDialog.findViewById(R.id.fancyIntencityRecyclerView);
        fancyIntensityRecyclerView.setHasFixedSize(true);
        fancyIntensityRecyclerView.setLayoutManager(gridLayoutManager);
        fancyIntensityAdapter = new MultipleChoiceAdapter(mainActivity, UserDataPreferences.getFancyList(mainActivity, "FancyIntencity"));
        fancyIntensityRecyclerView.setAdapter(fancyIntensityAdapter);
        gridLayoutManager = new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false);
        fancyOvertoneRecyclerView = (RecyclerView) filterDialog.findViewById(R.id.fancyOvertoneRecyclerView);
        fancyOvertoneRecyclerView.setHasFixedSize(true);
        fancyOvertoneRecyclerView.setLayoutManager(gridLayoutManager);
        fancyOvertoneAdapter = new MultipleChoiceAdapter(mainActivity, UserDataPreferences.getFancyList(mainActivity, "FancyOvertone"));
        fancyOvertoneRecyclerView.setAdapter(fancyOvertoneAdapter);
        // Switching between plain colour and fancy colour wipes the selections in all four colour
        // adapters and sets mainActivity.currentPosition to 0, so choices made in one mode never
        // carry into the other.
        fancyRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                colorAdapter.clearSelection();
                fancyColorAdapter.clearSelection();
                fancyIntensityAdapter.clearSelection();
                fancyOvertoneAdapter.clearSelection();
                mainActivity.currentPosition = 0;
                // The plain colour mode shows only the colour list and hides the fancy sub-choice
                // group.
                if (checkedId == R.id.radioColor) {
                    showOnlyRecycler(colorRecyclerView);
                    fancyColorGroup.setVisibility(View.GONE);
                } else if (checkedId == R.id.radioFancy) {
                    fancyColorGroup.setVisibility(View.VISIBLE);
                    // On entering fancy mode, the sub-list matching the sub-group's current choice
                    // is shown again. If no sub-button is checked, getCheckedRadioButtonId returns
                    // -1, no branch matches, and list visibility is left unchanged.
                    if (fancyColorGroup.getCheckedRadioButtonId() == R.id.radioFancyColor) {
                        showOnlyRecycler(fancyColorRecyclerView);
                    } else if (fancyColorGroup.getCheckedRadioButtonId() == R.id.radioFancyIntensity) {
                        showOnlyRecycler(fancyIntensityRecyclerView);
                    } else if (fancyColorGroup.getCheckedRadioButtonId() == R.id.radioFancyOvertone) {
                        showOnlyRecycler(fancyOvertoneRecyclerView);
                    }
                }
            }
        });
        // Moving between the fancy colour, intensity and overtone tabs only changes which list is
        // visible. Unlike the main group, it leaves every adapter's selection intact. An id of -1,
        // sent when the group's check is cleared, matches no branch and does nothing.
        fancyColorGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioFancyColor) {
                    showOnlyRecycler(fancyColorRecyclerView);
                } else if (checkedId == R.id.radioFancyIntensity) {
                    showOnlyRecycler(fancyIntensityRecyclerView);
                } else if (checkedId == R.id.radioFancyOvertone) {
                    showOnlyRecycler(fancyOvertoneRecyclerView);
                }
            }
        });
        gridLayoutManager = new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false);
        clarityRecyclerView = (RecyclerView) filterDialog.findViewById(R.id.clarityRecyclerView);
        clarityRecyclerView.setHasFixedSize(true);
        clarityRecyclerView.setLayoutManager(gridLayoutManager);
        // Clarity options come from getOptionList keyed by the clarity string resource, the same
        // lookup pattern used for shape and colour.
        clarityAdapter = new MultipleChoiceAdapter(mainActivity, UserDataPreferences.getOptionList(mainActivity, mainActivity.getResources().getString(R.string.clarity)));
        clarityRecyclerView.setAdapter(clarityAdapter);
        gridLayoutManager = new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false);
        labRecyclerView = (RecyclerView) filterDialog.findViewById(R.id.labRecyclerView);
        labRecyclerView.setHasFixedSize(true);
        labRecyclerView.setLayoutManager(gridLayoutManager);
        // The lab adapter is the only MultipleChoiceAdapter built with the extra boolean argument;
        // the other choice lists use the two-argument constructor.
        labAdapter = new MultipleChoiceAdapter(mainActivity, UserDataPreferences.getOptionList(mainActivity, mainActivity.getResources().getString(R.string.Lab)), true);
        labRecyclerView.setAdapter(labAdapter);
        // The cut, polish and symmetry boxes are bound here, between the lab list and the
        // fluorescence list, so checkBoxes is filled before bindRangeViews runs.
        bindCutPolishSymmetryBoxes();
        gridLayoutManager = new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false);
        fluoRecyclerView = (RecyclerView) filterDialog.findViewById(R.id.fluoRecyclerView);
        fluoRecyclerView.setHasFixedSize(true);
        fluoRecyclerView.setLayoutManager(gridLayoutManager);
        // Fluorescence choices are a fixed list of five strings built here rather than read from
        // preferences, so adapter positions 0 to 4 always map to NONE, FAINT, MEDIUM, STRONG and
        // VST in that order.
        ArrayList<String> fArray = new ArrayList<>();
        fArray.add("NONE");
        fArray.add("FAINT");
        fArray.add("MEDIUM");
        fArray.add("STRONG");
        fArray.add("VST");
        fluoAdapter = new MultipleChoiceAdapter(mainActivity, fArray);
        fluoRecyclerView.setAdapter(fluoAdapter);
        // The range views are bound last. floatLabels is only appended to, so each further call to
        // setUpRecyclerViews adds the 26 labels again and attaches another watcher to each field.
        bindRangeViews();
        // clearButton is dereferenced here, so it must already hold a Button by the time setup
        // reaches this line; otherwise this call throws a NullPointerException.
        clearButton.setOnClickListener(this);
    }
}
