/*
 * Holds the state of a diamond search screen: one field per filter criterion, range bound, paging
 * counter and dialog, plus the views that show them. It registers itself as the click,
 * check-change, date-set and text-change listener for those views. updateDiamondList reloads the
 * shared item list from AppConstant into the Bookends-wrapped adapter and repositions the list at
 * defaultIndex. selectFilterTab swaps which filter panel and tab header are highlighted.
 * appendFilterSummary grows defaultSearchName into a readable summary of the active filters. Every
 * view field used by selectFilterTab must be bound before it runs, since it dereferences each one
 * without null checks.
 */
package com.lemon.xydiamonds.UserInterface;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lemon.xydiamonds.Adapter.DiamondSwipeAdapter;
import com.lemon.xydiamonds.Adapter.LocationChoiceAdapter;
import com.lemon.xydiamonds.Adapter.MultipleChoiceAdapter;
import com.lemon.xydiamonds.Adapter.SavedSearchAdapter;
import com.lemon.xydiamonds.Adapter.ShapeChoiceAdapter;
import com.lemon.xydiamonds.Adapter.SizeMultipleChoiceAdapter;
import com.lemon.xydiamonds.MainActivity;
import com.lemon.xydiamonds.Model.KamUsersCustomers;
import com.lemon.xydiamonds.Model.get_savedList;
import com.lemon.xydiamonds.R;
import com.lemon.xydiamonds.Util.AppConstant;
import com.lemon.xydiamonds.Util.Bookends;
import com.lemon.xydiamonds.customcontroll.CustomMessageView;
import com.lemon.xydiamonds.customcontroll.FloatLabel;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONStringer;

/**
 * A single instance acts as the listener for every view it registers, so its handlers must tell
 * events apart by the source view or button passed in.
 */
public class DiamondFragment extends Fragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, DatePickerDialog.OnDateSetListener, TextWatcher {

    private LinearLayout allFilterLayout;
    private ImageView shapeIcon;
    private SavedSearchAdapter savedSearchAdapter;
    private FloatLabel pavAngleFromLabel;
    /**
     * String fields declared without an initialiser start as null; appendFilterSummary treats null
     * and empty values alike and skips them.
     */
    private String shapeFilter;
    private boolean isFromDateMode;
    EditText searchInput;
    private TextView emptyView;
    private ImageView sizeIcon;
    private RadioGroup sortGroup;
    private FloatLabel pavAngleToLabel;
    private String sizeFilter;
    private ArrayList<String> selectedFilters;
    EditText stockIdInput;
    private TextView filterDataText;
    private ImageView colorIcon;
    private RadioGroup orderGroup;
    private FloatLabel girdlePercentFromLabel;
    private String colorFilter;
    private ArrayList<String> selectedGroups;
    private TextView discountPercentText;
    private ImageView clarityIcon;
    private RadioButton ascendingRadio;
    private FloatLabel girdlePercentToLabel;
    private String clarityFilter;
    private FrameLayout bottomFrame;
    private TextView netPriceText;
    private ImageView labIcon;
    private RadioButton descendingRadio;
    private FloatLabel discountFromLabel;
    private String labFilter;
    private CustomMessageView messageView;
    private TextView totalCaratText;
    private ImageView cutIcon;
    private CheckBox checkAll;
    private FloatLabel discountToLabel;
    private String cutFilter;
    private ArrayList<String> selectedPositions;
    private TextView discountAmountText;
    private ImageView fluoIcon;
    private CheckBox threeExCheck;
    private CheckBox checkFirst;
    private String polishFilter;
    private EditText wishListInput;
    private TextView totalAmountText;
    private ImageView advanceIcon;
    private CheckBox threeVgCheck;
    private CheckBox checkSecond;
    private String symmetryFilter;
    private EditText piecesField;
    private TextView onlineText;
    private ImageView savedSearchIcon;
    private CheckBox noBgmCheck;
    private CheckBox checkThird;
    private String fluorescenceFilter;
    private EditText priceToField;
    private TextView avgPriceText;
    private ImageView addWishListIcon;
    private CheckBox eyeCleanCheck;
    private CheckBox checkFourth;
    private String locationFilter;
    private EditText noteInput;
    private TextView finalPriceText;
    private TextView locationLabel;
    private CheckBox heartsCheck;
    private String caratFrom;
    private EditText emailInput;
    private TextView rapAvgPriceText;
    private TextView shapeLabel;
    private CheckBox fancyCheck;
    /**
     * Plain int fields like this start at 0 until assigned.
     */
    private int firstVisibleItem;
    private String caratTo;
    private Dialog wishListDialog;
    private TextView backDiscText;
    private TextView sizeLabel;
    private CheckBox newArrivalCheck;
    private int visibleItemCount;
    private String priceFrom;
    private Dialog filterDialog;
    private TextView headerText;
    private TextView colorLabel;
    private CheckBox exclusiveCheck;
    /**
     * Position handed to diamondRecycler.u1 each time updateDiamondList refreshes the list, so it
     * must be a valid index into the reloaded items.
     */
    private int defaultIndex;
    private String priceTo;
    private RecyclerView diamondRecycler;
    private TextView clarityLabel;
    private CheckBox underOfferCheck;
    private String depthFrom;
    private Dialog emailDialog;
    private TextView detailText;
    private TextView labLabel;
    private CheckBox onlineCheck;
    private String depthTo;
    private boolean isWishListMode;
    private TextView selectedCountText;
    private TextView cutLabel;
    private CheckBox holdCheck;
    private int totalItemCount;
    private String tableFrom;
    private boolean isFilterMode;
    private RecyclerView.LayoutManager layoutManager;
    private TextView fluoLabel;
    private CheckBox memoCheck;
    private int filterSelection;
    private boolean exclusiveOnly;
    private boolean isMethodCalled;
    private RecyclerView.LayoutManager gridLayoutManager;
    private TextView advanceLabel;
    private CheckBox certifiedCheck;
    private boolean showOnly;
    /**
     * Built with org.json, so each element keeps the order in which it was added.
     */
    private JSONArray selectedJsonArray;
    private ProgressBar progressBar;
    private TextView savedSearchLabel;
    private boolean suppressCheckListener;
    private String currentSearchName;
    private boolean allUnderOffer;
    private String certificateNo;
    private MainActivity mainActivity;
    private TextView wishListLabel;
    private String searchTitle;
    private boolean isWishListSearch;
    private DiamondSwipeAdapter diamondAdapter;
    private Button resetButton;
    private Button cartButton;
    /**
     * JSONStringer emits JSON text in call order, so every object or array it opens must be closed
     * before its text is read.
     */
    private JSONStringer searchJson;
    /**
     * Stays null until assigned; updateDiamondList checks for that and does nothing while it is
     * null.
     */
    private Bookends<DiamondSwipeAdapter> bookendsAdapter;
    private Button applyButton;
    private Button emailButton;
    private boolean isNew;
    private LinearLayout frontLayout;
    private Button saveWishListButton;
    private Button advanceApply;
    private LinearLayout detailLayout;
    private Button cancelWishListButton;
    private Button advanceReset;
    private int countryIndex;
    private int selectedPosition;
    ArrayList<HashMap<String, String>> searchResults;
    private LinearLayout backLayout;
    private Button cancelNewButton;
    private Button addWishListButton;
    private String tableTo;
    /**
     * Boxed Double fields start as null, so unboxing one into arithmetic before it is assigned
     * throws NullPointerException.
     */
    private Double dealCarats;
    View rootView;
    private LinearLayout cartLayout;
    private Button addButton;
    private Button addWishListCancel;
    private String lengthFrom;
    private Double avgPricePerCarat;
    View headerView;
    private LinearLayout backLine1;
    private Button clearButton;
    private Button toGirdleButton;
    private String lengthTo;
    private Double dealPrice;
    ArrayList<get_savedList> savedList;
    private LinearLayout backLine2;
    private Button btnWishlistOk;
    private Button fromGirdleButton;
    private String widthFrom;
    private Double dealDiscount;
    private LinearLayout shapeFilterLayout;
    private LinearLayout backLine3;
    private Button btnWishlistCancel;
    private Button sendEmailButton;
    private String widthTo;
    private LinearLayout locationFilterLayout;
    private LinearLayout backLine4;
    private Button compareButton;
    private Button cancelEmailButton;
    private String ratioFrom;
    private View footerView;
    private LinearLayout sizeFilterLayout;
    private LinearLayout backLine5;
    private RecyclerView shapeChoiceRecycler;
    private Button fancySearchButton;
    private String ratioTo;
    private ArrayList<String> diamondIds;
    private LinearLayout bottomLayout;
    private LinearLayout backLine6;
    private RecyclerView locationRecyclerView;
    private FloatLabel caratFromLabel;
    private String pavilionDepthFrom;
    String searchId;
    private LinearLayout clarityFilterLayout;
    private LinearLayout backLine7;
    private RecyclerView sizeRecyclerView;
    private FloatLabel caratToLabel;
    private String pavilionDepthTo;
    private LinearLayout labFilterLayout;
    private LinearLayout backLine8;
    private RecyclerView colorRecyclerView;
    private FloatLabel priceFromLabel;
    private String crownHeightFrom;
    private LinearLayout cutFilterLayout;
    private LinearLayout frontLine1;
    private RecyclerView clarityRecyclerView;
    private FloatLabel priceToLabel;
    private String crownHeightTo;
    private LinearLayout fluoFilterLayout;
    private LinearLayout frontLine2;
    private RecyclerView labRecyclerView;
    private FloatLabel depthFromLabel;
    private String crownAngleFrom;
    private LinearLayout advanceFilterLayout;
    private LinearLayout frontLine3;
    private RecyclerView cutRecyclerView;
    private FloatLabel depthToLabel;
    private String crownAngleTo;
    int selectedCustomerIndex;
    private LinearLayout advanceLine;
    private Dialog addWishListDialog;
    private RecyclerView fluoRecyclerView;
    private FloatLabel tableFromLabel;
    private String pavilionAngleFrom;
    private Calendar uploadFromCalendar;
    private EditText fromDateInput;
    private LinearLayout sortLayout;
    ImageView arrowIcon;
    private RecyclerView fancyColorRecyclerView;
    private FloatLabel tableToLabel;
    private String pavilionAngleTo;
    private Calendar uploadToCalendar;
    private EditText toDateInput;
    private LinearLayout addWishListLayout;
    private RelativeLayout shapeContainer;
    private RecyclerView fancyIntensityRecyclerView;
    private FloatLabel lengthFromLabel;
    private String girdlePercentFrom;
    private Calendar defaultFromCalendar;
    public Fragment currentFragment;
    private LinearLayout totalsLayout;
    private RelativeLayout locationContainer;
    private RecyclerView fancyOvertoneRecyclerView;
    private FloatLabel lengthToLabel;
    private String girdlePercentTo;
    private Calendar defaultToCalendar;
    String todayDate;
    private boolean isLoading;
    private RelativeLayout sizeContainer;
    private ShapeChoiceAdapter shapeAdapter;
    private FloatLabel widthFromLabel;
    private String discountFrom;
    private Calendar fromCalendar;
    String todayDate2;
    private boolean isLastPage;
    private RelativeLayout colorContainer;
    MultipleChoiceAdapter colorAdapter;
    private FloatLabel widthToLabel;
    private String discountTo;
    private Calendar toCalendar;
    private RelativeLayout rootLayout;
    MultipleChoiceAdapter fancyColorAdapter;
    private FloatLabel ratioFromLabel;
    private String fromDateText;
    private Date uploadFromDate;
    String cartMessage;
    private RelativeLayout labContainer;
    MultipleChoiceAdapter fancyIntensityAdapter;
    private FloatLabel ratioToLabel;
    private String toDateText;
    private Date uploadToDate;
    SimpleDateFormat dateFormat;
    private String currentFilter;
    private RelativeLayout cutContainer;
    MultipleChoiceAdapter fancyOvertoneAdapter;
    private FloatLabel pavDepthFromLabel;
    private String stockId;
    private Date fromDate;
    SearchableSpinner customerSpinner;
    private boolean bookendsAttached;
    private RelativeLayout fluoContainer;
    MultipleChoiceAdapter clarityAdapter;
    private FloatLabel pavDepthToLabel;
    private String fancyColorFilter;
    private Date toDate;
    List<KamUsersCustomers> clients;
    private boolean fancySearch;
    private RelativeLayout advanceContainer;
    MultipleChoiceAdapter labAdapter;
    private FloatLabel crownHeightFromLabel;
    private String fancyIntensityFilter;
    private Date searchFromDate;
    List<String> clientNames;
    /**
     * An AsyncTask instance can be executed only once, so every new search needs a new task object
     * stored here.
     */
    private AsyncTask<Void, Void, Void> searchTask;
    private RelativeLayout savedSearchContainer;
    MultipleChoiceAdapter fluoAdapter;
    private FloatLabel crownHeightToLabel;
    private String fancyOvertoneFilter;
    private Date searchToDate;
    private ArrayList<String> selectedSizes;
    private RelativeLayout wishListContainer;
    private SizeMultipleChoiceAdapter sizeAdapter;
    private FloatLabel crownAngleFromLabel;
    private String sortOrder;
    private DatePickerDialog datePicker;
    RelativeLayout monthlyAttLayout;
    private LinearLayout savedFilterLayout;
    private ImageView infoIcon;
    private LocationChoiceAdapter locationAdapter;
    private FloatLabel crownAngleToLabel;
    private String savedSearchName;
    private boolean isSearchFromDate;
    RelativeLayout buttonBarLayout;
    /**
     * Public and created eagerly, so callers outside the fragment can read or add to it without a
     * null check.
     */
    public ArrayList<String> selectedDiamonds = new ArrayList<>();
    /**
     * Created eagerly like selectedDiamonds so it is never null; nothing in this class keeps the
     * two lists aligned.
     */
    public ArrayList<String> selectedDiamondIds = new ArrayList<>();
    private boolean isFilter = false;
    private boolean fancyFilterCleared = false;
    /**
     * Starts empty rather than null, so code can iterate it before any boxes are added.
     */
    private ArrayList<CheckBox> checkBoxes = new ArrayList<>();
    private ArrayList<FloatLabel> floatLabels = new ArrayList<>();
    /**
     * Page size and page counter start at 20 and 1, so the first page covers items 1 to 20 and the
     * second 21 to 40.
     */
    private int pageSize = 20;
    private int pageNumber = 1;
    /**
     * Holds the literal appendFilterSummary compares against; if the two strings stop matching,
     * the first filter is appended after this text instead of replacing it.
     */
    private String defaultSearchName = "All Diamonds";
    /**
     * Starts at 0.
     */
    private int filterType = 0;
    private ArrayList<String> sizeRanges = new ArrayList<>();
    /**
     * Both start at -1, which no zero-based list position can equal.
     */
    private int savedIndex = -1;
    private int wishListIndex = -1;
    /**
     * Each filter category keeps its own list, created empty so adding a value never needs a null
     * check first.
     */
    private ArrayList<String> shapes = new ArrayList<>();
    private ArrayList<String> colors = new ArrayList<>();
    private ArrayList<String> clarities = new ArrayList<>();
    private ArrayList<String> labs = new ArrayList<>();
    private ArrayList<String> cuts = new ArrayList<>();
    private ArrayList<String> polishes = new ArrayList<>();
    private ArrayList<String> symmetries = new ArrayList<>();
    private ArrayList<String> fluorescences = new ArrayList<>();
    private ArrayList<String> locations = new ArrayList<>();
    private ArrayList<String> fancyColors = new ArrayList<>();
    private ArrayList<String> fancyColorIntensities = new ArrayList<>();
    private ArrayList<String> fancyColorOvertones = new ArrayList<>();
    private ArrayList<String> milkyList = new ArrayList<>();
    private ArrayList<String> tingeList = new ArrayList<>();
    /**
     * These start as empty strings rather than null, so String methods called on them before
     * assignment cannot throw NullPointerException.
     */
    private boolean dateSelected = false;
    private String noOfPieces = "";
    private String wishListName = "";
    private String noteValue = "";
    private String detailString = "";
    private String searchDetailsJson = "";
    String customerId = "";
    String customerName = "";
    String fromDateFilter = "";
    String toDateFilter = "";
    /**
     * Boxed Boolean set to FALSE, so it unboxes without error before it is first reassigned.
     */
    private Boolean notesEnabled = Boolean.FALSE;
    String selectedCustomer = "";

    /**
     * Pulls the current item list from AppConstant for mainActivity, hands it to the Bookends
     * adapter, then calls i() on the adapter and u1(defaultIndex) on the recycler.
     */
    private void updateDiamondList() {
        // Does nothing if AppConstant has no items for this activity, leaving whatever the adapter
        // already shows.
        if (AppConstant.getItems(mainActivity) != null) {
            // The field is copied to a local for the null check and setItems; the two calls that
            // follow read the field again.
            Bookends<DiamondSwipeAdapter> bookends = bookendsAdapter;
            if (bookends != null) {
                // The list is fetched from AppConstant a second time here rather than reusing the
                // value checked above.
                bookends.setItems(AppConstant.getItems(mainActivity));
                bookendsAdapter.i();
                // Runs only after the new items are set, so defaultIndex refers to the reloaded
                // list.
                diamondRecycler.u1(defaultIndex);
            }
        }
    }

    // Resets every filter tab to its idle look, then highlights the chosen tab and shows its panel
    private void selectFilterTab(RelativeLayout selectedContainer, LinearLayout filterLayout, ImageView icon, int iconDrawable, TextView label) {
        // The tab effect goes on the chosen container first; the white background set near the end
        // of this method then lands on that same view.
        AppConstant.applyTabEffect(mainActivity, selectedContainer);
        // The idle color is read once and reused for every container reset below.
        int bgColor = mainActivity.getResources().getColor(R.color.activityBackground);
        shapeContainer.setBackgroundColor(bgColor);
        locationContainer.setBackgroundColor(bgColor);
        savedSearchContainer.setBackgroundColor(bgColor);
        wishListContainer.setBackgroundColor(bgColor);
        sizeContainer.setBackgroundColor(bgColor);
        colorContainer.setBackgroundColor(bgColor);
        rootLayout.setBackgroundColor(bgColor);
        labContainer.setBackgroundColor(bgColor);
        cutContainer.setBackgroundColor(bgColor);
        fluoContainer.setBackgroundColor(bgColor);
        advanceContainer.setBackgroundColor(bgColor);
        // Each tab gets back its own idle icon here; the chosen tab's icon is replaced again at
        // the end of the method.
        shapeIcon.setImageResource(R.drawable.f_icon_shape);
        infoIcon.setImageResource(R.drawable.f_icon_location);
        savedSearchIcon.setImageResource(R.drawable.savesear);
        addWishListIcon.setImageResource(R.drawable.wish);
        sizeIcon.setImageResource(R.drawable.f_icon_carat);
        colorIcon.setImageResource(R.drawable.f_icon_color);
        clarityIcon.setImageResource(R.drawable.f_icon_clarity);
        labIcon.setImageResource(R.drawable.f_icon_lab);
        cutIcon.setImageResource(R.drawable.f_icon_cut);
        fluoIcon.setImageResource(R.drawable.f_icon_flurosence);
        advanceIcon.setImageResource(R.drawable.f_icon_cut);
        shapeLabel.setTextColor(Color.BLACK);
        sizeLabel.setTextColor(Color.BLACK);
        colorLabel.setTextColor(Color.BLACK);
        clarityLabel.setTextColor(Color.BLACK);
        labLabel.setTextColor(Color.BLACK);
        cutLabel.setTextColor(Color.BLACK);
        fluoLabel.setTextColor(Color.BLACK);
        advanceLabel.setTextColor(Color.BLACK);
        // Hides every panel before one is shown, so at most one of these panels stays visible once
        // the method returns.
        shapeFilterLayout.setVisibility(View.GONE);
        locationFilterLayout.setVisibility(View.GONE);
        addWishListLayout.setVisibility(View.GONE);
        sizeFilterLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        clarityFilterLayout.setVisibility(View.GONE);
        labFilterLayout.setVisibility(View.GONE);
        cutFilterLayout.setVisibility(View.GONE);
        fluoFilterLayout.setVisibility(View.GONE);
        advanceFilterLayout.setVisibility(View.GONE);
        // Must follow the reset pass above, because the chosen container is one of the views just
        // set to the idle color; with the order reversed the chosen tab would stay grey.
        selectedContainer.setBackgroundColor(Color.WHITE);
        // Shown after the hide pass, so the chosen panel becomes visible even when it is one of
        // the layouts hidden just above.
        filterLayout.setVisibility(View.VISIBLE);
        icon.setImageResource(iconDrawable);
        // The chosen label takes the actionbar color while the labels reset above stay black.
        label.setTextColor(mainActivity.getResources().getColor(R.color.actionbar));
    }

    // Appends "prefix + value" to the search summary, replacing the default text on first use
    private void appendFilterSummary(String value, String prefix) {
        // The null check comes first so equals is never called on a null value; empty values are
        // skipped too and the summary stays unchanged.
        if (value != null && !value.equals("")) {
            // While the summary still holds the default text it is replaced rather than extended.
            // Example: starting from "All Diamonds", calling with "ROUND" and "Shape: " gives
            // "Shape: ROUND" followed by four spaces.
            if (defaultSearchName.equals("All Diamonds")) {
                defaultSearchName = prefix + value + "    ";
            } else {
                // Later calls append after the trailing four spaces. Example: adding "D" with
                // "Color: " to the summary above gives "Shape: ROUND", four spaces, "Color: D",
                // four spaces.
                defaultSearchName += prefix + value + "    ";
            }
        }
    }
}
