/*
 * Holds the state of a diamond search screen: one field per filter criterion, range bound, paging
 * counter and dialog, plus the views that show them. It registers itself as the click,
 * check-change, date-set and text-change listener for those views. updateDiamondList reloads the
 * shared item list from AppConstant into the Bookends-wrapped adapter and repositions the list at
 * totalItemCount. selectFilterTab swaps which filter panel and tab header are highlighted.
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
import android.util.Log;
import com.lemon.xydiamonds.Util.UserDataPreferences;
import org.json.JSONException;
import android.os.Bundle;
import java.math.BigDecimal;
import org.json.JSONObject;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.lemon.xydiamonds.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import android.graphics.PorterDuff;
import android.widget.AdapterView;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.Toast;
import com.lemon.xydiamonds.AsynkTask.MailToOther;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewTreeObserver;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.lemon.xydiamonds.Server.Retro;
import java.util.Locale;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.ShowCaseFinishListener;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;
import android.text.Html;
import androidx.core.content.ContextCompat;
import com.lemon.xydiamonds.AsynkTask.AddToCart;
import com.lemon.xydiamonds.AsynkTask.AddToHold;
import com.lemon.xydiamonds.AsynkTask.AddToTrack;
import com.lemon.xydiamonds.AsynkTask.PurchaseFromResultTask;
import com.lemon.xydiamonds.Util.JSONData;
import android.app.ProgressDialog;
import android.text.Editable;
import android.widget.DatePicker;
import com.lemon.xydiamonds.Util.CustomProgressDialog;
import com.lemon.xydiamonds.Util.FlipAnimation;
import com.lemon.xydiamonds.Util.JSONParser;
import java.net.URLEncoder;
import java.text.DateFormatSymbols;
import java.io.IOException;
import java.util.Arrays;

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
    /**
     * True when the main from-date button opened the picker, false for the to-date button; it is
     * set before the picker is shown.
     */
    private boolean isFromDateMode;
    EditText searchInput;
    private TextView emptyView;
    private ImageView sizeIcon;
    private RadioGroup sortGroup;
    private FloatLabel pavAngleToLabel;
    private String sizeFilter;
    /**
     * Must already be non-null when toggleFilterDialog first runs, because that method clears it
     * before building the dialog and nothing shown here creates it.
     */
    private ArrayList<String> selectedFilters;
    EditText stockIdInput;
    private TextView filterDataText;
    private ImageView colorIcon;
    private RadioGroup orderGroup;
    private FloatLabel girdlePercentFromLabel;
    private String colorFilter;
    /**
     * May be null; when set, its entries are copied into tingeList on each buildFilterJson call.
     */
	/**
	 * The current multi-choice selections for tinge and milky. They stay null until a Done press
	 * or a restore creates them, so showFilterDialog checks for null before preloading from them.
	 */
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
    /**
     * Row positions of the picked stones, held as decimal strings; every action parses them with
     * Integer.parseInt and uses them as indexes into diamondIds, so the two lists must stay in
     * step.
     */
    /**
     * Only clarities is created here. selectedPositions holds decimal index strings into
     * diamondIds, and each diamondIds entry is parsed as a JSON object string.
     */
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
    private int visibleItemCount;
    private String caratTo;
    private Dialog wishListDialog;
    private TextView backDiscText;
    private TextView sizeLabel;
    private CheckBox newArrivalCheck;
    /**
     * Every findViewById in this class is called on this dialog, not on the fragment's own view.
     * The filter widgets must therefore be in the dialog's content, and the dialog must exist
     * before any bind method runs.
     */
    private Dialog filterDialog;
    private TextView headerText;
    private TextView colorLabel;
    private CheckBox exclusiveCheck;
    /**
     * Position handed to diamondRecycler.scrollToPosition each time updateDiamondList refreshes the list, so it
     * must be a valid index into the reloaded items.
     */
    private int totalItemCount;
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
    private String tableFrom;
    private boolean isFilterMode;
    private RecyclerView.LayoutManager layoutManager;
    private TextView fluoLabel;
    private CheckBox memoCheck;
    private int firstVisibleItem;
    private boolean exclusiveOnly;
    private boolean isMethodCalled;
    /**
     * Reused as a scratch variable. A new manager is created before each RecyclerView because a
     * LayoutManager can be attached to only one RecyclerView at a time. After setup it holds the
     * fluorescence list's manager.
     */
    private RecyclerView.LayoutManager listLayoutManager;
    private TextView advanceLabel;
    private CheckBox certifiedCheck;
    private boolean showOnly;
    /**
     * Built with org.json, so each element keeps the order in which it was added.
     */
    /**
     * The picked stones as JSON; its length gates comparison, which needs at least two, and its
     * string form is passed as the "data" extra to the compare and offer screens.
     */
    private JSONArray selectedJsonArray;
    private ProgressBar progressBar;
    private TextView savedSearchLabel;
   /**
    * Raised just before a check box is changed from code, so the nested onCheckedChanged call only
    * clears it again instead of running the linking rules.
    */
    private boolean suppressCheckListener;
    private String labText;
    /**
     * Together with canDiscuss, decides which screen the offer button opens; canDiscuss is checked
     * first, so when both are true the deal screen is the one opened.
     */
    private boolean allUnderOffer;
    private String certificateNo;
    /**
     * Used as the Context for every adapter and layout manager, and its currentPosition is reset
     * when the colour mode switches. It must be non-null before setUpRecyclerViews runs.
     */
   /**
    * Stays null if the host is not a MainActivity, and most methods dereference it without a
    * check.
    */
    /**
     * Host activity, used as the context for dialogs, toasts, preference reads and network checks,
     * and as the starter of the deal and offer screens.
     */
    private MainActivity mainActivity;
    private TextView wishListLabel;
    private String searchTitle;
   /**
    * Set to true only when the fragment arguments carry "wishListSearchData".
    */
    private boolean isWishListSearch;
    /**
     * Owns the selection state; apply clears its selectedItems and then passes getSelectedItems to
     * showSelectedStones so the action bar reflects the empty pick.
     */
    private DiamondSwipeAdapter diamondAdapter;
    private Button resetButton;
    private Button cartButton;
    /**
     * JSONStringer emits JSON text in call order, so every object or array it opens must be closed
     * before its text is read.
     */
    /**
     * Prepared search criteria, read only when fancySearch is true; their text is parsed into a
     * new JSONObject on each request.
     */
    private JSONStringer searchJson;
    /**
     * Stays null until assigned; updateDiamondList checks for that and does nothing while it is
     * null.
     */
    /**
     * Wraps diamondAdapter; after the stone list is cleared, the change notice goes through this
     * wrapper rather than the inner adapter.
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
    /**
     * Position of the selected location in the stored country list, or -1 when no location is
     * selected.
     */
    /**
     * -1 means no country was restored; indexOf also yields -1 when the stored country is absent
     * from the preference list.
     */
	/**
	 * Starts at -1 and is passed unchanged to setSelectedLocation when the filters are restored.
	 */
    private int countryIndex = -1;
    private int selectedPosition;
    /**
     * Size rows from UserDataPreferences.getSizeList. Each map is read through its "from" and "to"
     * keys, and the same list object is handed to sizeAdapter.
     */
    ArrayList<HashMap<String, String>> sizeRows;
    private LinearLayout backLayout;
    private Button cancelNewButton;
    private Button addWishListButton;
    private String tableTo;
    /**
     * Boxed Double fields start as null, so unboxing one into arithmetic before it is assigned
     * throws NullPointerException.
     */
    /**
     * Written by showSelectedStones as the deal totals for the current selection.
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
    private Double dealPrice;
    ArrayList<get_savedList> savedList;
    private LinearLayout backLine2;
    private Button btnWishlistOk;
    private Button fromGirdleButton;
    private Double dealDiscount;
    private LinearLayout shapeFilterLayout;
    private LinearLayout backLine3;
    private Button btnWishlistCancel;
    private Button sendEmailButton;
    private LinearLayout locationFilterLayout;
    private LinearLayout backLine4;
    private Button compareButton;
    private Button cancelEmailButton;
    private View footerView;
    private LinearLayout sizeFilterLayout;
    private LinearLayout backLine5;
    private RecyclerView shapeChoiceRecycler;
    private Button fancySearchButton;
    /**
     * Handed to the DiamondSwipeAdapter when it is built, so assigning a new list to this field
     * later would not change what that adapter holds.
     */
	/**
	 * When there is no network, an empty list means the empty view replaces the recycler.
	 * Otherwise the earlier results stay on screen.
	 */
    /**
     * Each result row as a JSON string, indexed by the positions in selectedPositions; apply
     * clears it before a new search.
     */
    /**
     * Ids of the loaded stones. AppConstant replaces them for page 1 and appends to them for later
     * pages, and their count decides between the list and the empty view.
     */
    private ArrayList<String> diamondIds;
    private LinearLayout bottomLayout;
    private LinearLayout backLine6;
    private RecyclerView locationRecyclerView;
    private FloatLabel caratFromLabel;
    private String pavilionDepthFrom;
    /**
     * Chosen saved-search key; the add button overwrites it with the literal "Add New".
     */
    /**
     * searchId is URL-encoded by the delete and save tasks, while saveSearchName and wishListName
     * are appended to the URL as they are.
     */
    /**
     * Must be set before GetSavedSearchDetails is executed, because its value is appended
     * unchanged as the SearchId query value of the request.
     */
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
    private FloatLabel fromDepthMeasureLabel;
    private String crownAngleFrom;
    private LinearLayout advanceFilterLayout;
    private LinearLayout frontLine3;
    private RecyclerView cutRecyclerView;
    private FloatLabel depthToLabel;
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
    /**
     * Seed date for the main from-date picker, created with the current date on first use; the
     * wish-list to-date controls also open from it.
     */
    /**
     * onDateSet calls set on these calendars, so they must exist before any date is picked. The
     * default pair backs the filter date buttons and the demand pair backs the search date fields.
     */
    private Calendar defaultFromCalendar;
    public Fragment currentFragment;
    private LinearLayout totalsLayout;
    private RelativeLayout locationContainer;
    private RecyclerView fancyOvertoneRecyclerView;
    private FloatLabel lengthToLabel;
    private String girdlePercentTo;
    /**
     * Seed date for the main to-date picker, created with the current date on first use.
     */
    private Calendar defaultToCalendar;
    /**
     * Compared as a date with fromDateFilter on apply; a from date after it blocks the search.
     */
    String todayDate;
    private RelativeLayout sizeContainer;
    private ShapeChoiceAdapter shapeAdapter;
    private FloatLabel widthFromLabel;
    private String discountFrom;
    String todayDate2;
    private boolean isLastPage;
    private RelativeLayout colorContainer;
    MultipleChoiceAdapter colorAdapter;
    private FloatLabel widthToLabel;
    private String discountTo;
    private RelativeLayout clarityContainer;
    MultipleChoiceAdapter fancyColorAdapter;
    private FloatLabel ratioFromLabel;
    /**
     * fromDateText is passed with toDateText to isBeforeDate when the add-wish-list form is confirmed.
     */
    /**
     * fromDateText and toDateText hold the day-short month-year strings that AddToWishList appends
     * to its request. The filter strings hold the day-month-year form shown on the buttons.
     */
    private String fromDateText = "";
    /**
     * Copies of the chosen upload dates, made only when the matching date button shows something
     * other than the Select text.
     */
    private Date uploadFromDate;
    String ratioTo;
    private RelativeLayout labContainer;
    MultipleChoiceAdapter fancyIntensityAdapter;
    private FloatLabel ratioToLabel;
    private String toDateText = "";
    private Date uploadToDate;
    SimpleDateFormat dateFormat;
   /**
    * The girdle thickness name shown on fromGirdleButton, as last sent or restored.
    */
    private String girdleThickFrom;
    private RelativeLayout cutContainer;
    MultipleChoiceAdapter fancyOvertoneAdapter;
    private FloatLabel pavDepthFromLabel;
    private String stockId;
    /**
     * When set, it becomes the earliest date the main to-date picker accepts.
     */
    private Date fromDate;
    /**
     * When visible, a customer other than the logged-in user must be chosen before confirm, cart,
     * track or hold run.
     */
    SearchableSpinner customerSpinner;
    /**
     * Paging guard: set to true when a page load starts, and while it stays true no further
     * end-of-list scroll starts another task.
     */
	/**
	 * When true and a running search is cancelled, startSearch calls refreshBookends once and then
	 * clears this flag.
	 */
    private boolean isLoading;
    private RelativeLayout fluoContainer;
    MultipleChoiceAdapter clarityAdapter;
    private FloatLabel pavDepthToLabel;
    private String fancyColorFilter;
    /**
     * When set, it caps the main from-date picker so the from date can't be picked after it; while
     * null the cap is now.
     */
    private Date toDate;
    /**
     * Spinner position p maps to clients index p - 1 because position 0 is the placeholder, so
     * selecting position 3 reads clients.get(2).
     */
    List<KamUsersCustomers> clients;
    /**
     * True only when the last built filter JSON was neither null nor "{}"; restoreWishListSearch
     * sets it true before it parses anything.
     */
    /**
     * dateSelected chooses which date pair a pick goes to. isFromDateMode and isSearchFromDate
     * then choose the from or to side within that pair.
     */
    /**
     * Set to true whenever a saved search is restored, whether or not it holds any fancy colour
     * values.
     */
    private boolean fancySearch;
    private RelativeLayout advanceContainer;
    MultipleChoiceAdapter labAdapter;
    private FloatLabel fromCrHeightLabel;
    private String fancyIntensityFilter;
    private Date searchFromDate;
    List<String> clientNames;
    /**
     * An AsyncTask instance can be executed only once, so every new search needs a new task object
     * stored here.
     */
    /**
     * Holds the latest GetSearchResult task so it can be cancelled before the next one replaces
     * it.
     */
	/**
	 * The most recently started GetSearchResult. It is kept so that a new search can cancel it.
	 */
    /**
     * Holds the search task started by the retry text.
     */
    private AsyncTask<Void, Void, Void> searchTask;
    private RelativeLayout savedSearchContainer;
    /**
     * The colour, clarity, lab and fluorescence adapters are package-visible. colorAdapter and the
     * three fancy adapters are cleared together whenever the main colour radio choice changes.
     */
    MultipleChoiceAdapter fluoAdapter;
    private FloatLabel crHeightToLabel;
    private String fancyOvertoneFilter;
    private Date searchToDate;
    /**
     * Size-group indices from the last buildFilterJson call or a restore, stored as the adapter's
     * strings such as "0" or "2".
     */
    private ArrayList<String> selectedSizes = new ArrayList<>();
    private RelativeLayout wishListContainer;
    private SizeMultipleChoiceAdapter sizeAdapter;
    private FloatLabel fromCrAngleLabel;
    /**
     * "asc" or "desc" once a header is tapped; a null value is handled like a first tap and
     * becomes "asc".
     */
    private String sortOrder;
    /**
     * One dialog field shared by every date control, so building a new picker replaces the
     * previous one.
     */
    private DatePickerDialog datePicker;
    RelativeLayout monthlyAttLayout;
    private LinearLayout savedFilterLayout;
    private ImageView locationIcon;
    private LocationChoiceAdapter locationAdapter;
    private FloatLabel crAngleToLabel;
    private String shapeText;
	/**
	 * True while the from-date picker is open and false for the to-date picker.
	 */
    /**
     * Set by the wish-list date fields before their picker is built: true for the from date, false
     * for the to date.
     */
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
    /**
     * Ordered list of grade check boxes; buildFilterJson reads positions 1 to 12 by index, so it must
     * hold at least 13 boxes in that order.
     */
    /**
     * Every box in this list is unchecked by uncheckAllOptions when filters are cleared.
     */
    /**
     * 13 cut, polish and symmetry boxes in a fixed order: indexes 0 to 4 are cut 3X, EX, VG, G, F;
     * 5 to 8 are polish EX, VG, G, F; 9 is symmetryExCheckBox; 10 to 12 are symmetry VG, G, F.
     * cutOuterCheckBox is not in this list.
     */
	/**
	 * restoreFilterState reads these by position: indices 1 to 4 are matched against cuts, 5 to 8
	 * against polishes, and 9 to 12 against symmetries. Index 0 is not touched there.
	 */
    private ArrayList<CheckBox> checkBoxes = new ArrayList<>();
    /**
     * restoreFieldFromJson uses positions 0 to 25 of this list, in from/to pairs, so its order
     * must match those indexes.
     */
    /**
     * 26 range fields stored as 13 from/to pairs. Even indexes are lower bounds and the following
     * odd index is the matching upper bound, so index 4 is fromTableLabel and index 5 is
     * tableToLabel.
     */
	/**
	 * Each label whose text is not empty counts as one active filter. restoreFilterState refills
	 * them in order from priceAndSizeRanges.
	 */
    private ArrayList<FloatLabel> floatLabels = new ArrayList<>();
    /**
     * Page size and page counter start at 20 and 1, so the first page covers items 1 to 20 and the
     * second 21 to 40.
     */
    /**
     * pageNumber goes back to 1 whenever searchDiamonds starts a new search, so paging never
     * carries over from an earlier filter.
     */
    /**
     * Together with pageNumber, gives the number of rows already requested, (pageNumber - 1) *
     * pageSize, which the scroll listener compares with totalRecords.
     */
   /**
    * Starts at 20 and is set to 20 again in onCreateView when the user has no custom page size
    * stored.
    */
    /**
     * Number of results per page, fixed at 20 here.
     */
    private int pageSize = 20;
	/**
	 * One-based page index. resetSearch sets it back to 1.
	 */
   /**
    * Reset to 1 before a fresh "NEW" search, so results start from the first page.
    */
    /**
     * One-based page index; every tab switch, sort tap and retry puts it back to 1 so a changed
     * query starts from the first page.
     */
    /**
     * One-based number of the next page to request, with pageSize rows per request, so page 2 asks
     * for rows 21 to 40.
     */
    private int pageNumber = 1;
    /**
     * Holds the literal appendFilterSummary compares against; if the two strings stop matching,
     * the first filter is appended after this text instead of replacing it.
     */
    /**
     * Reset to "All Diamonds" at the start of every buildFilterJson call and then shown in
     * filterDataText.
     */
    private String defaultSearchName = "All Diamonds";
    /**
     * Starts at 0.
     */
    /**
     * Which filter panel is active: shape 0, size 1, color 2, clarity 3, lab 4, cut 5, advance 6,
     * fluorescence 7, location 8, saved search 9; the wish-list tab leaves it as it was.
     */
    private int filterType = 0;
    private ArrayList<String> sizeRanges = new ArrayList<>();
    /**
     * Both start at -1, which no zero-based list position can equal.
     */
    /**
     * Stays -1 until a saved search is picked, then holds that entry's list position.
     */
    private int savedIndex = -1;
    private int wishListIndex = -1;
    /**
     * Each filter category keeps its own list, created empty so adding a value never needs a null
     * check first.
     */
    /**
     * Shapes from the last buildFilterJson call, cleared and refilled on every call.
     */
    /**
     * This list and the other selection lists below are only appended to by restoreWishListSearch
     * and never cleared there, unlike tingeList and milkyValues, which are cleared before they are
     * refilled.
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
    /**
     * May be null; when set, its entries are copied into milkyValues on each buildFilterJson call.
     */
    private ArrayList<String> milkyList = new ArrayList<>();
    private ArrayList<String> tingeList = new ArrayList<>();
    /**
     * These start as empty strings rather than null, so String methods called on them before
     * assignment cannot throw NullPointerException.
     */
	/**
	 * Set to true whenever either wishlist date picker is opened.
	 */
    /**
     * Put back to false each time a main date picker opens.
     */
    private boolean dateSelected = false;
    private String noOfPieces = "";
    private String wishListName = "";
    private String noteValue = "";
    private String detailString = "";
    /**
     * Holds the text of the last restored saved-search row, and stays empty until a restore
     * succeeds.
     */
    private String searchDetailsJson = "";
    /**
     * Starts empty and is filled only when the spinner reports a selection, so it stays empty
     * until the first selection callback.
     */
   /**
    * Replaced in onCreateView by the stored user id.
    */
    /**
     * Customer the actions run for; while the customer spinner is showing and this still equals
     * the logged-in user's ID, those actions stop with a "Select Customer" toast.
     */
    String customerId = "";
    String customerName = "";
    /**
     * Compared with toDateFilter and todayDate as dates on apply: a to date before it, or this
     * after today, blocks the search. An empty one counts as today.
     */
    String fromDateFilter = "";
    String toDateFilter = "";
    /**
     * Boxed Boolean set to FALSE, so it unboxes without error before it is first reassigned.
     */
    private Boolean notesEnabled = Boolean.FALSE;
    String selectedCustomer = "";
    /**
     * Lookup category passed to UserDataPreferences.lookupValue to turn a girdle thickness name
     * into the code sent to the server.
     */
    private static final String GIRDLE_THICK_CATEGORY = "GirdleThick";
    EditText caratFromEdit, caratToEdit;
    private LinearLayout caratRangeLay;
    /**
     * Parallel lists indexed by size-group position: the size adapter's selected items are string
     * indices into both, giving the low and high end of each group.
     */
    /**
     * fromSizeValues and highValues are parallel lists: index j of each holds the low and high
     * bound of the same size bucket, and restoring a range overwrites both at that index.
     */
    /**
     * Lower bounds of the size rows, index-aligned with sizeRows and highValues, so index p
     * in all three describes the same row. This list is only ever appended to, in
     * setUpRecyclerViews, so each further call adds another full copy after the first.
     */
    /**
     * Upper bounds of the size rows, filled in the same loop and order as fromSizeValues, so both
     * lists always have the same length.
     */
    /**
     * Lower bounds of the size slots, kept in parallel with highValues: index j of both lists
     * describes the same slot, and a restored SizeGroup can overwrite both entries of a slot in
     * place.
     */
    public ArrayList<String> fromSizeValues = new ArrayList<String>(), highValues = new ArrayList<String>();
    private Button fromDateButton, toDateButton;
    /**
     * Together with notesEnabled, decides whether NoOfPieces and Remark go into the request; both
     * must be true.
     */
    /**
     * Read only when the filter dialog is first built; if it is true then, the add-wish panel is
     * shown in place of the saved-search panel.
     */
    private boolean addWishMode = false;
    /**
     * Source value copied into filterType on each buildFilterJson call.
     */
    private int defaultFilterType = 0;
    private RadioGroup fancyRadioGroup;
    /**
     * True only when the Fancy radio button is checked and mainActivity.currentPosition is above
     * zero.
     */
	/**
	 * fancySelected picks which radio button restoreFilterState checks, and the four checked flags
	 * are copied straight onto checkFirst to checkFourth.
	 */
    private boolean fancySelected;
    /**
     * defaultFrom/To hold the picked upload dates whose milliseconds are sent; uploadFrom/To are
     * copies of them; demandFrom/To must be set before buildFilterJson(true) is called.
     */
    /**
     * Only tested for null in this method: while it is unset the wish-list from picker is capped
     * at now, and the never-remind button needs it and demandFromCalendar set before building
     * the filter JSON.
     */
    private Calendar demandToCalendar, demandFromCalendar;
    private String countryText, cutText, fancyColorText, polishText;
    private String sizeGroupText, colorText, culetCondition, crownAngleTo;
    private Button girdleConditionButton, culetButton;
    private Button tingeButton, milkyButton;
    private String girdleThickTo;
    private String priceFrom, widthFrom, widthTo, lengthTo, ratioFrom, priceTo;
    private FloatLabel fromPriceLabel;
    private FloatLabel fromBackLabel, backToLabel, fromLengthLabel, fromWidthLabel, fromGirdlePercentageLabel, fromRatioLabel, fromPavAngleLabel, fromPavDepthLabel;
    private boolean checkedFirst, checkedThird, checkedFourth;
    /**
     * girdleThickFrom receives the restored girdle thickness "from" value, and girdleThickTo
     * receives the "to" value.
     */
    private String backFromText, backToText, lengthFromText, depthFromText, pavDepthTo, depthToText, tinge, milky, pavAngleFrom, pavAngleTo;
    private String fancyOvertoneText, fancyIntensityText, girdleCondition, fluorescenceText,
            uploadFromText, uploadToText, clarityText, symmetryText;
    private String sizeFrom, sizeTo;
    private ArrayList<String> milkyValues = new ArrayList<String>();
    private LinearLayout newArrivalLayout;
    private Button button10;
    /**
     * Column the next search sorts by, "C_rapnetdiscount" or "size" as set by the header taps;
     * null means no sort, which every tab switch restores.
     */
    /**
     * When both sortField and sortOrder are null the request omits sidx and sord; otherwise both
     * are appended to the query.
     */
    private String sortField;
    private int resultCount;
    private int filterCount;
    /**
     * Used by the paging check as the count that must exceed the rows already requested; with
     * pageNumber 3 and pageSize 20, another page loads only while it is above 40.
     */
    /**
     * Total record count from the server's "records" field, taken only from a response whose
     * "page" is 1.
     */
    private int totalRecords;
    private RadioGroup fancyColorGroup;
    private RadioButton colorRadio;
    private RadioButton fancyRadio;
    private LinearLayout containerLayout;
    private RecyclerView savedRecyclerView;
    private String searchText;
    private FloatLabel fromTableLabel;
    private FloatLabel fromDepthLabel;
    private FloatLabel depthMeasureToLabel;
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
    private CheckBox symmetryExCheckBox;
    private CheckBox symmetryVGCheckBox;
    private CheckBox symmetryGCheckBox;
    private CheckBox symmetryFCheckBox;
    private String searchNameText;
    private LinearLayout addNewLayout;
    private EditText searchNameInput;
    private EditText wishListNameInput;
    private TextView noOfStoneText;
    private LinearLayout canOfferLayout;
    private TextView sizeSortLabel;
    private Button actionButton1;
    private Button actionButton2;
    private Button actionButton3;
    private String clarity;
    private Button saveNewButton;
    private TextView discountSortLabel;
    private LinearLayout calculatorLayout;
	/**
	 * The to-date picker reads this as its earliest allowed date once demandFromCalendar exists.
	 */
	private Date demandFromDate;
	private RelativeLayout callLayout;
	private FloatLabel floatLabel;
	/**
	 * These strings are copied onto buttons during restore: girdleThickFrom goes to fromGirdleButton
	 * and girdleThickTo goes to toGirdleButton.
	 */
	private String cutsPlaceholder;
	private EditText fromDateField, toDateField;
	/**
	 * restoreFilterState writes entry i into float label i, so entries line up with the labels
	 * only when they are appended in label order.
	 */
	private ArrayList<String> priceAndSizeRanges = new ArrayList<String>();
	/**
	 * restoreFilterState copies this value into filterType.
	 */
	private int restoredFilterType;
   /**
    * Assigned, together with searchButton, by the runnable posted in onCreateOptionsMenu, so both
    * are null until the menu has been laid out.
    */
   View filterButton;
   View searchButton;
   private LinearLayout extraActionLayout;
    /**
     * Tab selector: empty for the all tab, otherwise "CANOFFER", "IN DISCUSSION", "CART" or "NEW".
     */
    /**
     * Must be non-null because equals is called on it; an empty value means no StoneStatus is
     * sent.
     */
   private String listType;
    private int totalPages;
    private int lastPosition;
    /**
     * Recomputed in showSelectedStones. canDiscuss also gates the per-stone status check inside
     * the loop, so its value carries between loop iterations.
     */
    private boolean canDiscuss;
    /**
     * Deal totals passed as extras to the deal screen along with dealCarats, dealRapPrice,
     * dealDiscount, dealPrice and stockId; this method only reads them.
     */
    /**
     * dealPcs is set by showSelectedStones to the number of selected stones.
     */
    private int dealPcs;
    private LinearLayout headerLayout;
    private String searchFilter;
    private LinearLayout menuLayout;
    private RecyclerView listRecyclerView;
    private String fluoFilter;
    public ArrayList<String> stoneIdList = new ArrayList<>();
    private ArrayList<String> filterValues = new ArrayList<>();
    /**
     * Filled from the search-name input, untrimmed, just before updateSavedSearch runs for a new
     * saved search.
     */
    String saveSearchName = "";
    private LinearLayout summaryLayout;
    private Button saveSearchButton;
    String monthName, shortMonth;
    /**
     * Each Date is created on the first pick and then updated in place with setTime on later
     * picks.
     */
    private Date demandToDate;
    private Button backButton;
    private RelativeLayout root_layout;
    MultipleChoiceAdapter multipleChoiceAdapter;


    /**
     * Adds the loading footer from AppConstant for mainActivity to the Bookends
     * adapter, then calls notifyDataSetChanged() on the adapter and scrollToPosition(totalItemCount) on the recycler.
     */
    private void updateDiamondList() {
        // Does nothing if AppConstant has no items for this activity, leaving whatever the adapter
        // already shows.
        if (AppConstant.getLoadingView(mainActivity) != null) {
            // The field is copied to a local for the null check and addFooter; the two calls that
            // follow read the field again.
            Bookends<DiamondSwipeAdapter> bookends = bookendsAdapter;
            if (bookends != null) {
                // The list is fetched from AppConstant a second time here rather than reusing the
                // value checked above.
                bookends.addFooter(AppConstant.getLoadingView(mainActivity));
                bookendsAdapter.notifyDataSetChanged();
                // Runs only after the new items are set, so totalItemCount refers to the reloaded
                // list.
                diamondRecycler.scrollToPosition(totalItemCount);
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
        clarityContainer.setBackgroundColor(bgColor);
        labContainer.setBackgroundColor(bgColor);
        cutContainer.setBackgroundColor(bgColor);
        fluoContainer.setBackgroundColor(bgColor);
        advanceContainer.setBackgroundColor(bgColor);
        // Each tab gets back its own idle icon here; the chosen tab's icon is replaced again at
        // the end of the method.
        shapeIcon.setImageResource(R.drawable.f_icon_shape);
        locationIcon.setImageResource(R.drawable.f_icon_location);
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
        locationLabel.setTextColor(Color.BLACK);
        savedSearchLabel.setTextColor(Color.BLACK);
        wishListLabel.setTextColor(Color.BLACK);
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
        savedFilterLayout.setVisibility(View.GONE);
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

    /*
    * Turns the diamond search screen's current control values into a JSON search request and, in the
    * same pass, hands each active filter with its label to appendFilterSummary. buildFilterJson reads the
    * controls in a fixed order: shapes, location, size groups, carat, colour and fancy colour,
    * clarity, lab, cut, polish, symmetry, fluorescence, the numeric ranges, girdle, culet, tinge and
    * milky, upload dates, flags, then notes and demand dates. For each group it copies the selection
    * into a field, so the fragment keeps the values it last sent. It writes a key only when that
    * group has a value. It relies on the adapters, views, calendars and size lists being set up
    * before it is called.
    */
    /**
    * Fragment that handles clicks, check changes, date picks and text edits for the filter form, and
    * keeps every filter value in its own fields so buildFilterJson can read them.
    */

    // Builds the search request from the current filter controls and adds each active filter to the summary.
    private JSONStringer buildFilterJson(boolean notAllDiamond) {
        // Only JSONException is caught; a NumberFormatException from a size index or an
        // IndexOutOfBoundsException from a short list still reaches the caller.
        try {
            defaultSearchName = "All Diamonds";
            // Puts filterType back to defaultFilterType at each call.
            filterType = defaultFilterType;

            // Opens the top-level object; every key below is written into it, and endObject at the
            // end closes it.
            JSONStringer jsonStringer = new JSONStringer().object();

            Log.e("strShapeList bind", shapes.size() + "");
            // Cleared before refilling so shapes mirrors only the adapter's current selection, not
            // earlier calls.
            shapes.clear();

            shapeText = "";
            int i;
            // Builds a comma-separated shape list in shapeText and writes strShape once,
            // when the last selected item is reached. Example: selected [Round, Pear] gives
            // "Round," after the first pass and "Round,Pear" after the second, which is then sent.
            // An empty selection writes no strShape key.
            ArrayList<String> selectedItems = shapeAdapter.getSelectedItems();
            Log.e("selectedItems", selectedItems.size() + "");
            for (i = 0; i < selectedItems.size(); i++) {
                // Clears the name at the start of the loop; it is already empty from the
                // assignment above.
                if (i == 0) {
                    shapeText = "";
                }
                shapes.add(selectedItems.get(i));
                // Last item: adds the name with no trailing comma and writes the key. Each known
                // shape is matched case-insensitively against the string getResources() returns for its
                // resource id, and the English name is sent in its place.
                if (i == selectedItems.size() - 1) {
                    Log.e("selectedItems", selectedItems.get(i));
                    if (selectedItems.get(i).equalsIgnoreCase(getResources().getString(R.string.Round))) {
                        shapeText += "Round";
                        jsonStringer.key("strShape").value(shapeText);
                    } else if (selectedItems.get(i).equalsIgnoreCase(getResources().getString(R.string.Marquise))) {
                        shapeText += "Marquise";
                        jsonStringer.key("strShape").value(shapeText);
                    } else if (selectedItems.get(i).equalsIgnoreCase(getResources().getString(R.string.Princess))) {
                        shapeText += "Princess";
                        jsonStringer.key("strShape").value(shapeText);
                    } else if (selectedItems.get(i).equalsIgnoreCase(getResources().getString(R.string.Pear))) {
                        shapeText += "Pear";
                        jsonStringer.key("strShape").value(shapeText);
                    } else if (selectedItems.get(i).equalsIgnoreCase(getResources().getString(R.string.Emerald))) {
                        shapeText += "Emerald";
                        jsonStringer.key("strShape").value(shapeText);
                    } else if (selectedItems.get(i).equalsIgnoreCase(getResources().getString(R.string.Heart))) {
                        shapeText += "Heart";
                        jsonStringer.key("strShape").value(shapeText);
                    } else if (selectedItems.get(i).equalsIgnoreCase(getResources().getString(R.string.Oval))) {
                        shapeText += "Oval";
                        jsonStringer.key("strShape").value(shapeText);
                    } else if (selectedItems.get(i).equalsIgnoreCase(getResources().getString(R.string.Cushion))) {
                        shapeText += "Cushion";
                        jsonStringer.key("strShape").value(shapeText);
                    } else if (selectedItems.get(i).equalsIgnoreCase(getResources().getString(R.string.Radiant))) {
                        shapeText += "Radiant";
                        jsonStringer.key("strShape").value(shapeText);
                    } else {
                        // A last item that matches none of the known shapes is appended as the
                        // adapter gave it.
                        shapeText += selectedItems.get(i);
                        Log.e("strShape elseOne", shapeText);
                        jsonStringer.key("strShape").value(shapeText);
                    }
                } else {
                    // Item before the last: adds the name and a comma. An item that matches no
                    // known shape is added as the adapter gave it.
                    if (selectedItems.get(i).equalsIgnoreCase(getResources().getString(R.string.Round))) {
                        shapeText += "Round";
                        shapeText += ",";
                    } else if (selectedItems.get(i).equalsIgnoreCase(getResources().getString(R.string.Marquise))) {
                        shapeText += "Marquise";
                        shapeText += ",";
                    } else if (selectedItems.get(i).equalsIgnoreCase(getResources().getString(R.string.Princess))) {
                        shapeText += "Princess";
                        shapeText += ",";
                    } else if (selectedItems.get(i).equalsIgnoreCase(getResources().getString(R.string.Pear))) {
                        shapeText += "Pear";
                        shapeText += ",";
                    } else if (selectedItems.get(i).equalsIgnoreCase(getResources().getString(R.string.Emerald))) {
                        shapeText += "Emerald";
                        shapeText += ",";
                    } else if (selectedItems.get(i).equalsIgnoreCase(getResources().getString(R.string.Heart))) {
                        shapeText += "Heart";
                        shapeText += ",";
                    } else if (selectedItems.get(i).equalsIgnoreCase(getResources().getString(R.string.Oval))) {

                        shapeText += "Oval";
                        shapeText += ",";
                    } else if (selectedItems.get(i).equalsIgnoreCase(getResources().getString(R.string.Cushion))) {
                        shapeText += "Cushion";
                        shapeText += ",";
                    } else if (selectedItems.get(i).equalsIgnoreCase(getResources().getString(R.string.Radiant))) {
                        shapeText += "Radiant";
                        shapeText += ",";
                    } else {
                        shapeText += selectedItems.get(i);
                        shapeText += ",";
                    }
                }
            }
            appendFilterSummary(shapeText, "Shape:");
            Log.e("strShape out", shapeText);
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
            fancyColorText = "";
            // Fancy colours are joined into fancyColorText and sent as strFancyColor, using
            // the same last-item pattern as the lists above.
            ArrayList<String> fancyColors = fancyColorAdapter.getSelectedItems();
            for (int i1 = 0; i1 < fancyColors.size(); i1++) {
                if (i1 == 0) {
                    fancyColorText = "";
                }
                this.fancyColors.add(fancyColors.get(i1));
                if (i1 == fancyColors.size() - 1) {
                    fancyColorText += fancyColors.get(i1);
                    jsonStringer.key("strFancyColor").value(fancyColorText);
                } else {
                    fancyColorText = fancyColorText + fancyColors.get(i1) + ",";
                }
            }
            appendFilterSummary(fancyColorText, "Fancy Color:");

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
            // Clarities are joined with commas; an item equal to the FL resource string is sent as
            // "FL". Example: [IF, FL, VS1] gives "IF," then "IF,FL," then "IF,FL,VS1".
            ArrayList<String> clarities = clarityAdapter.getSelectedItems();
            for (int i1 = 0; i1 < clarities.size(); i1++) {
                if (i1 == 0) {
                    clarityText = "";
                }
                this.clarities.add(clarities.get(i1));
                if (i1 == clarities.size() - 1) {
                    if (clarities.get(i1).equalsIgnoreCase(getResources().getString(R.string.FL))) {
                        clarityText += "FL";
                        jsonStringer.key("strClarity").value(clarityText);
                    } else {
                        clarityText += clarities.get(i1);
                        jsonStringer.key("strClarity").value(clarityText);
                    }
                } else {
                    if (clarities.get(i1).equalsIgnoreCase(getResources().getString(R.string.FL))) {
                        clarityText += "FL";
                        clarityText = clarityText + ',';
                    } else {
                        clarityText = clarityText + clarities.get(i1) + ",";
                    }
                }
            }
            appendFilterSummary(clarityText, "Clarity:");
            labs.clear();
            labText = "";
            // Selected labs are joined into labText and sent as strLab when the last one
            // is added.
            ArrayList<String> labArray = labAdapter.getSelectedItems();
            for (int i1 = 0; i1 < labArray.size(); i1++) {
                if (i1 == 0) {
                    labText = "";
                }
                labs.add(labArray.get(i1));
                if (i1 == labArray.size() - 1) {
                    labText += labArray.get(i1);
                    jsonStringer.key("strLab").value(labText);
                } else {
                    labText = labText + labArray.get(i1) + ",";
                }
            }
            appendFilterSummary(labText, "Lab:");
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
            polishText = "";
            // Polish grades come from positions 5 to 8 and are joined into polishText, then sent
            // as strPolish.
            polishes.clear();
            for (i = 5; i < 9; i++) {
                if (checkBoxes.get(i).isChecked()) {
                    polishes.add(checkBoxes.get(i).getText().toString());
                    polishText += checkBoxes.get(i).getText().toString().replace(" ", "") + ",";
                }
            }
            if (!polishText.equals("")) {
                polishText = polishText.substring(0, polishText.length() - 1);
                jsonStringer.key("strPolish").value(polishText);
            }
            appendFilterSummary(polishText, "Polish:");

            symmetryText = "";
            // Symmetry grades come from positions 9 to 12 and are joined into symmetryText, then
            // sent as strSymmetry.
            symmetries.clear();
            for (i = 9; i < 13; i++) {
                if (checkBoxes.get(i).isChecked()) {
                    symmetries.add(checkBoxes.get(i).getText().toString());
                    symmetryText += checkBoxes.get(i).getText().toString().replace(" ", "") + ",";
                }
            }
            if (!symmetryText.equals("")) {
                symmetryText = symmetryText.substring(0, symmetryText.length() - 1);
                jsonStringer.key("strSymmetry").value(symmetryText);
            }
            appendFilterSummary(symmetryText, "Symmetry:");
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
            // when the box is not empty; the text is kept in a field named after the box.
            priceFrom = fromPriceLabel.getEditText().getText().toString();
            if (!priceFrom.equals("")) {
                jsonStringer.key("PRICE_FROM").value(priceFrom);
                appendFilterSummary(priceFrom, "Price From($):");
            }
            priceTo = priceToLabel.getEditText().getText().toString();
            if (!priceTo.equals("")) {
                jsonStringer.key("PRICE_TO").value(priceTo);
                appendFilterSummary(priceTo, "Price To($):");
            }
            backFromText = fromBackLabel.getEditText().getText().toString();
            if (!backFromText.equals("")) {
                jsonStringer.key("BACK_FROM").value(backFromText);
                appendFilterSummary(backFromText, "Back From(%):");
            }
            backToText = backToLabel.getEditText().getText().toString();
            if (!backToText.equals("")) {
                jsonStringer.key("BACK_TO").value(backToText);
                appendFilterSummary(backToText, "Back To(%):");
            }
            tableFrom = fromTableLabel.getEditText().getText().toString();
            if (!tableFrom.equals("")) {
                jsonStringer.key("TABLEPER_FROM").value(tableFrom);
                appendFilterSummary(tableFrom, "Table From(%):");
            }
            tableTo = tableToLabel.getEditText().getText().toString();
            if (!tableTo.equals("")) {
                jsonStringer.key("TABLEPER_TO").value(tableTo);
                appendFilterSummary(tableTo, "Table To(%):");
            }
            depthFrom = fromDepthLabel.getEditText().getText().toString();
            if (!depthFrom.equals("")) {
                jsonStringer.key("DEPTHPER_FROM").value(depthFrom);
                appendFilterSummary(depthFrom, "Depth From(%):");
            }
            depthTo = depthToLabel.getEditText().getText().toString();
            if (!depthTo.equals("")) {
                jsonStringer.key("DEPTHPER_TO").value(depthTo);
                appendFilterSummary(depthTo, "Depth To(%):");
            }
            lengthFromText = fromLengthLabel.getEditText().getText().toString();
            if (!lengthFromText.equals("")) {
                jsonStringer.key("LENGTH_FROM").value(lengthFromText);
                appendFilterSummary(lengthFromText, "Length From(mm):");
            }
            lengthTo = lengthToLabel.getEditText().getText().toString();
            if (!lengthTo.equals("")) {
                jsonStringer.key("LENGTH_TO").value(lengthTo);
                appendFilterSummary(lengthTo, "Length To(mm):");
            }
            widthFrom = fromWidthLabel.getEditText().getText().toString();
            if (!widthFrom.equals("")) {
                jsonStringer.key("WIDTH_FROM").value(widthFrom);
                appendFilterSummary(widthFrom, "Width From(mm):");
            }
            widthTo = widthToLabel.getEditText().getText().toString();
            if (!widthTo.equals("")) {
                jsonStringer.key("WIDTH_TO").value(widthTo);
                appendFilterSummary(widthTo, "Width To(mm):");
            }
            depthFromText = fromDepthMeasureLabel.getEditText().getText().toString();
            if (!depthFromText.equals("")) {
                jsonStringer.key("DEPTH_FROM").value(depthFromText);
                appendFilterSummary(depthFromText, "Depth From(mm):");
            }
            depthToText = depthMeasureToLabel.getEditText().getText().toString();
            if (!depthToText.equals("")) {
                jsonStringer.key("DEPTH_TO").value(depthToText);
                appendFilterSummary(depthToText, "Depth To(mm):");
            }

            // A girdle button still showing the Select resource text means no choice was made. A
            // chosen name is mapped to a code through lookupValue; if no code is found, neither
            // the key nor the summary entry is added. The request gets the code, while the summary
            // gets the shown name.
            girdleThickFrom = fromGirdleButton.getText().toString();
            if (!girdleThickFrom.equals(getResources().getString(R.string.Select))) {
                String girdleThickFromCode = UserDataPreferences.lookupValue(mainActivity,
                        GIRDLE_THICK_CATEGORY, girdleThickFrom);
                if (girdleThickFromCode != null) {
                    jsonStringer.key("strGIRDLE_THICK_FROM").value(girdleThickFromCode);
                    appendFilterSummary(girdleThickFrom, "Girdle Thick From:");
                }
            }

            // Same lookup as the from button, sent as strGIRDLE_THICK_TO.
            girdleThickTo = toGirdleButton.getText().toString();
            if (!girdleThickTo.equals(getResources().getString(R.string.Select))) {
                String girdleThickToCode = UserDataPreferences.lookupValue(mainActivity,
                        GIRDLE_THICK_CATEGORY, girdleThickTo);
                if (girdleThickToCode != null) {
                    jsonStringer.key("strGIRDLE_THICK_TO").value(girdleThickToCode);
                    appendFilterSummary(girdleThickTo, "Girdle Thick To:");
                }
            }
            ratioFrom = fromRatioLabel.getEditText().getText().toString();
            if (!ratioFrom.equals("")) {
                jsonStringer.key("RATIO_FROM").value(ratioFrom);
                appendFilterSummary(ratioFrom, "Ratio From:");
            }
            ratioTo = ratioToLabel.getEditText().getText().toString();
            if (!ratioTo.equals("")) {
                jsonStringer.key("RATIO_TO").value(ratioTo);
                appendFilterSummary(ratioTo, "Ratio To:");
            }
            // The culet text from the button is sent as is, without a lookup, under
            // strCULET_CONDITION_TO.
            culetCondition = culetButton.getText().toString();
            if (!culetCondition.equals(getResources().getString(R.string.Select))) {
                jsonStringer.key("strCULET_CONDITION_TO").value(culetCondition);
                appendFilterSummary(culetCondition, "Culet Condition:");
            }
            crownAngleFrom = fromCrAngleLabel.getEditText().getText().toString();
            if (!crownAngleFrom.equals("")) {
                jsonStringer.key("CROWN_ANGLE_FROM").value(crownAngleFrom);
                appendFilterSummary(crownAngleFrom, "CR angle From:");
            }
            crownAngleTo = crAngleToLabel.getEditText().getText().toString();
            if (!crownAngleTo.equals("")) {
                jsonStringer.key("CROWN_ANGLE_TO").value(crownAngleTo);
                appendFilterSummary(crownAngleTo, "CR angle To:");
            }
            crownHeightFrom = fromCrHeightLabel.getEditText().getText().toString();
            if (!crownHeightFrom.equals("")) {
                jsonStringer.key("CROWN_HEIGHT_FROM").value(crownHeightFrom);
                // The crown height, pavilion and girdle-percentage entries below pass ":" as the
                // label to appendFilterSummary, not a named label.
                appendFilterSummary(crownHeightFrom, ":");
            }
            crownHeightTo = crHeightToLabel.getEditText().getText().toString();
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
            if (!girdleCondition.equals(getResources().getString(R.string.Select))) {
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
            if (!tinge.equals(getResources().getString(R.string.Select))) {
                jsonStringer.key("strTinge").value(tinge);
                appendFilterSummary(tinge, "TINGE:");
            }
            // Keeps a copy of milkyList, empty when it is null; only the button text below is
            // sent.
            milkyValues.clear();
            if (milkyList != null) {
                milkyValues.addAll(milkyList);
            }

            milky = milkyButton.getText().toString();
            if (!milky.equals(getResources().getString(R.string.Select))) {
                jsonStringer.key("strMilky").value(milky);
                appendFilterSummary(milky, "MIKLY:");
            }

            // A date button that no longer shows Select means a date was picked. Then
            // defaultFromCalendar and fromDate must be non-null. The instant is sent as the string
            // "/Date(<milliseconds>)/" and stored in new objects, so later changes to the defaults
            // do not change uploadFromCalendar or uploadFromDate.
            uploadFromText = fromDateButton.getText().toString();
            if (!uploadFromText.equals(getResources().getString(R.string.Select))) {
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
            if (!uploadToText.equals(getResources().getString(R.string.Select))) {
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
            if (notesEnabled) {
                if (addWishMode) {
                    jsonStringer.key("NoOfPieces").value(noOfPieces);
                    jsonStringer.key("Remark").value(noteValue);
                }
            }

            checkedFourth = checkFourth.isChecked();
            // NOBGM is the only flag written to the request without any summary entry.
            if (checkFourth.isChecked()) {
                jsonStringer.key("NOBGM").value(true);
            }

            // Shows defaultSearchName, the summary appendFilterSummary built above ("All Diamonds"
            // when no filter is set).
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

    /*
    * Holds the state of a diamond search form: adapter selections, text fields, check boxes, date and
    * dropdown values. Running a search, updating a saved search and adding to the wishlist all first
    * rebuild searchJson with buildFilterJson(false). They then set fancySearch from whether that JSON
    * is null, "{}" or populated, and start a background task. Restoring a wishlist search parses a
    * JSON bundle into the selection lists and fields, then calls restoreFilterState and rebuilds
    * searchJson. Clearing resets adapters, check boxes and fields, then recounts the active filters
    * with countFilters.
    */

    /**
     * Builds the filter, classifies it, restarts paging at page 1, starts GetSearchResult and then
     * hides the filter dialog; filterDialog is used without a null check, so it must already
     * exist.
     */
    private void searchDiamonds() {
        searchJson = buildFilterJson(false);

        // A null filter and an empty "{}" object are treated alike: resultCount is zeroed and
        // fancySearch cleared, yet the search task still runs.
        if (searchJson == null) {
            resultCount = 0;
            fancySearch = false;
        } else if (searchJson.toString().equals("{}")) {
            resultCount = 0;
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
     * AddUpdateSavedSearch; paging and the dialog are left untouched, and savedList must be
     * non-null.
     */
    private void updateSavedSearch() {
        searchJson = buildFilterJson(false);

        if (searchJson == null) {
            resultCount = 0;
            fancySearch = false;
        } else if (searchJson.toString().equals("{}")) {
            resultCount = 0;
            fancySearch = false;
        } else {
            fancySearch = true;
        }

        // The list is emptied before the task starts, so its old entries are gone from this point
        // on.
        savedList.clear();
        new AddUpdateSavedSearch().execute();
    }

    /**
     * Classifies the filter like searchDiamonds and starts AddToWishList with mainActivity; it
     * neither resets paging nor hides the dialog.
     */
    private void addToWishList() {
        searchJson = buildFilterJson(false);

        if (searchJson == null) {
            resultCount = 0;
            fancySearch = false;
        } else if (searchJson.toString().equals("{}")) {
            resultCount = 0;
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

        fromGirdleButton.setText(getResources().getString(R.string.Select));
        toGirdleButton.setText(getResources().getString(R.string.Select));
        culetButton.setText(getResources().getString(R.string.Select));
        girdleConditionButton.setText(getResources().getString(R.string.Select));
        tingeButton.setText(getResources().getString(R.string.Select));
        fromDateButton.setText(getResources().getString(R.string.Select));
        toDateButton.setText(getResources().getString(R.string.Select));
        milkyButton.setText(getResources().getString(R.string.Select));

        checkFirst.setChecked(false);
        checkSecond.setChecked(false);
        checkThird.setChecked(false);
        checkFourth.setChecked(false);

        // Focus goes to the search field so that no cleared field keeps the focus.
        fromPriceLabel.requestFocus();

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
            if (!JSONData.getString(wishListObj, "Shape").equals("")) {
                shapes.addAll(AppConstant.splitToList(JSONData.getString(wishListObj, "Shape"), ","));
            }

            // Country
            if (!JSONData.getString(wishListObj, "Country").isEmpty()) {
                countryIndex = UserDataPreferences.getCountryList(mainActivity).indexOf(JSONData.getString(wishListObj, "Country"));
            }

            // Size ranges written as "from-to"
            if (!JSONData.getString(wishListObj, "size").equals("")) {
                // Each comma-separated "from-to" range selects the first bucket j where low <=
                // from, from < to and to <= high. For example, a bucket of 0.30-0.39 and the range
                // "0.32-0.35" gives 0.30 <= 0.32, 0.32 < 0.35 and 0.39 >= 0.35, so bucket j takes
                // the bounds "0.32" and "0.35" and "j" is selected. A range outside every bucket,
                // or with from >= to, selects nothing.
                ArrayList<String> split = AppConstant.splitToList(JSONData.getString(wishListObj, "size"), ",");
                // Earlier size selections are dropped, so only the restored ranges stay selected.
                selectedSizes.clear();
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
                                selectedSizes.add("" + j);
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Color
            if (!JSONData.getString(wishListObj, "Color").equals("")) {
                colors.addAll(AppConstant.splitToList(JSONData.getString(wishListObj, "Color"), ","));
                // Only the first "N-" entry is replaced, with the label "N - Z".
                if (colors.contains("N-"))
                    colors.set(colors.indexOf("N-"), "N - Z");
            } else {
                // Only restore fancy data when there are NO normal colours
                if (!JSONData.getString(wishListObj, "FancyColor").equals(""))
                    fancyColors.addAll(AppConstant.splitToList(JSONData.getString(wishListObj, "FancyColor"), ","));
                if (!JSONData.getString(wishListObj, "FancyColorIntensity").equals(""))
                    fancyColorIntensities.addAll(AppConstant.splitToList(JSONData.getString(wishListObj, "FancyColorIntensity"), ","));
                if (!JSONData.getString(wishListObj, "FancyColorOvertone").equals(""))
                    fancyColorOvertones.addAll(AppConstant.splitToList(JSONData.getString(wishListObj, "FancyColorOvertone"), ","));
                // The count of fancy entries sets both currentPosition and fancySelected; for
                // example 2 colours, 1 intensity and 0 overtones give 3 and true. Fancy data is
                // read only when Color is empty.
                mainActivity.currentPosition = fancyColors.size() + fancyColorIntensities.size() + fancyColorOvertones.size();
                if (mainActivity.currentPosition > 0) fancySelected = true;
                else fancySelected = false;
            }

            // Clarity
            if (!JSONData.getString(wishListObj, "Clarity").equals(""))
                clarities.addAll(AppConstant.splitToList(JSONData.getString(wishListObj, "Clarity"), ","));

            // Lab
            if (!JSONData.getString(wishListObj, "Lab").equals(""))
                labs.addAll(AppConstant.splitToList(JSONData.getString(wishListObj, "Lab"), ","));

            // Cut
            if (!JSONData.getString(wishListObj, "Cut").equals("")) {
                cuts.addAll(AppConstant.splitToList(JSONData.getString(wishListObj, "Cut"), ","));
                // Only the first plain G and F are replaced, by the space-padded forms " G " and "
                // F "; Polish and Symmetry below do the same.
                if (cuts.contains("G")) cuts.set(cuts.indexOf("G"), " G ");
                if (cuts.contains("F")) cuts.set(cuts.indexOf("F"), " F ");
            }

            // Polish
            if (!JSONData.getString(wishListObj, "Polish").equals("")) {
                polishes.addAll(AppConstant.splitToList(JSONData.getString(wishListObj, "Polish"), ","));
                if (polishes.contains("G")) polishes.set(polishes.indexOf("G"), " G ");
                if (polishes.contains("F")) polishes.set(polishes.indexOf("F"), " F ");
            }

            // Symmetry
            if (!JSONData.getString(wishListObj, "Symmetry").equals("")) {
                symmetries.addAll(AppConstant.splitToList(JSONData.getString(wishListObj, "Symmetry"), ","));
                if (symmetries.contains("G")) symmetries.set(symmetries.indexOf("G"), " G ");
                if (symmetries.contains("F")) symmetries.set(symmetries.indexOf("F"), " F ");
            }

            // Fluorescence
            if (!JSONData.getString(wishListObj, "Fluorescence").equals("")) {
                String fluo = JSONData.getString(wishListObj, "Fluorescence");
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
            girdleThickFrom = (wishListObj.has("strGIRDLE_THICK_FROM") && !wishListObj.isNull("strGIRDLE_THICK_FROM")) ? wishListObj.getString("strGIRDLE_THICK_FROM") : null;
            // Girdle thickness, to
            girdleThickTo = (wishListObj.has("strGIRDLE_THICK_TO") && !wishListObj.isNull("strGIRDLE_THICK_TO")) ? wishListObj.getString("strGIRDLE_THICK_TO") : null;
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
                milkyValues.clear();
                if (milky.contains(",")) {
                    String[] milkySplit = milky.split(",");
                    for (int t = 0; t < milkySplit.length; t++) milkyValues.add(milkySplit[t]);
                } else {
                    milkyValues.add(milky);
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
    /**
    * One fragment instance serves as click, checked-change, date-set and text-change listener for the
    * dialog widgets. Its callbacks must tell widgets apart by the view or button they are given,
    * except the TextWatcher callbacks, which receive only the text and not the field that changed.
    */

    /**
     * Binds the 26 range labels, the girdle, culet, tinge, milky and date buttons, and four extra
     * checkboxes from filterDialog, then registers the fragment as their listener. It runs last in
     * setUpRecyclerViews, so it needs filterDialog already built.
     */
    private void bindRangeViews() {
        fromPriceLabel = filterDialog.findViewById(R.id.etFromPrice);
        priceToLabel = filterDialog.findViewById(R.id.etToPrice);
        fromBackLabel = filterDialog.findViewById(R.id.etFromBack);
        backToLabel = filterDialog.findViewById(R.id.etToBack);
        fromTableLabel = filterDialog.findViewById(R.id.etFromTable);
        tableToLabel = filterDialog.findViewById(R.id.etToTable);
        fromDepthLabel = filterDialog.findViewById(R.id.etFromDepth);
        depthToLabel = filterDialog.findViewById(R.id.etToDepth);
        fromLengthLabel = filterDialog.findViewById(R.id.etFromLength);
        lengthToLabel = filterDialog.findViewById(R.id.etToLength);
        fromWidthLabel = filterDialog.findViewById(R.id.etFromWidth);
        widthToLabel = filterDialog.findViewById(R.id.etToWidth);
        fromDepthMeasureLabel = filterDialog.findViewById(R.id.etFromDepthMeasurement);
        depthMeasureToLabel = filterDialog.findViewById(R.id.etToDepthMeasurement);
        fromRatioLabel = filterDialog.findViewById(R.id.etFromRatio);
        ratioToLabel = filterDialog.findViewById(R.id.etToRatio);
        fromCrAngleLabel = filterDialog.findViewById(R.id.etFromCrAngle);
        crAngleToLabel = filterDialog.findViewById(R.id.etToCrAngle);
        fromCrHeightLabel = filterDialog.findViewById(R.id.etFromCrHeight);
        crHeightToLabel = filterDialog.findViewById(R.id.etToCrHeight);
        fromPavAngleLabel = filterDialog.findViewById(R.id.etFromPavAngle);
        pavAngleToLabel = filterDialog.findViewById(R.id.etToPavAngle);
        fromPavDepthLabel = filterDialog.findViewById(R.id.etFromPavDepth);
        pavDepthToLabel = filterDialog.findViewById(R.id.etToPavDepth);
        fromGirdlePercentageLabel = filterDialog.findViewById(R.id.etFromGirdlePercentage);
        girdlePercentToLabel = filterDialog.findViewById(R.id.etToGirdlePercentage);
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
        fromGirdleButton = filterDialog.findViewById(R.id.btFromGirdle);
        toGirdleButton = filterDialog.findViewById(R.id.btToGirdle);
        culetButton = filterDialog.findViewById(R.id.btCuletCondition);
        girdleConditionButton = filterDialog.findViewById(R.id.btGirdleCondition);
        tingeButton = filterDialog.findViewById(R.id.btTingle);
        // tingeButton and milkyButton start in the selected state before their click listeners are
        // attached, so their first click sees them already selected.
        tingeButton.setSelected(true);
        milkyButton = filterDialog.findViewById(R.id.btMilky);
        milkyButton.setSelected(true);
        fromDateButton=filterDialog.findViewById(R.id.btFromDate);
        toDateButton=filterDialog.findViewById(R.id.btToDate);
        // These four boxes get the shared checked-change listener but are not added to checkBoxes,
        // so any walk over that list skips them.
        checkFirst = filterDialog.findViewById(R.id.checkLetestListing);
        checkSecond = filterDialog.findViewById(R.id.checkInShow);
        checkThird = filterDialog.findViewById(R.id.checkHeartAndArrowS);
        checkFourth = filterDialog.findViewById(R.id.checkNoBgm);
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
        cutOuterCheckBox = filterDialog.findViewById(R.id.checkboxCutOuter);
        cut3XCheckBox = filterDialog.findViewById(R.id.checkboxCut3X);
        checkBoxes.add(cut3XCheckBox);
        cutEXCheckBox = filterDialog.findViewById(R.id.checkboxCutEX);
        checkBoxes.add(cutEXCheckBox);
        cutVGCheckBox = filterDialog.findViewById(R.id.checkboxCutVG);
        checkBoxes.add(cutVGCheckBox);
        cutGCheckBox = filterDialog.findViewById(R.id.checkboxCutG);
        checkBoxes.add(cutGCheckBox);
        cutFCheckBox = filterDialog.findViewById(R.id.checkboxCutF);
        checkBoxes.add(cutFCheckBox);
        polishEXCheckBox = filterDialog.findViewById(R.id.checkboxPolishEX);
        checkBoxes.add(polishEXCheckBox);
        polishVGCheckBox = filterDialog.findViewById(R.id.checkboxPolishVG);
        checkBoxes.add(polishVGCheckBox);
        polishGCheckBox = filterDialog.findViewById(R.id.checkboxPolishG);
        checkBoxes.add(polishGCheckBox);
        polishFCheckBox = filterDialog.findViewById(R.id.checkboxPolishF);
        checkBoxes.add(polishFCheckBox);
        // symmetryExCheckBox is looked up with the symmetry-EX view id and is appended between
        // polish F and symmetry VG, which puts it at index 9 of checkBoxes.
        symmetryExCheckBox = filterDialog.findViewById(R.id.checkboxSymmetryEX);
        checkBoxes.add(symmetryExCheckBox);
        symmetryVGCheckBox = filterDialog.findViewById(R.id.checkboxSymmetryVG);
        checkBoxes.add(symmetryVGCheckBox);
        symmetryGCheckBox = filterDialog.findViewById(R.id.checkboxSymmetryG);
        checkBoxes.add(symmetryGCheckBox);
        symmetryFCheckBox = filterDialog.findViewById(R.id.checkboxSymmetryF);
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
        symmetryExCheckBox.setOnCheckedChangeListener(this);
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
        listLayoutManager = new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false);
        shapeChoiceRecycler = filterDialog.findViewById(R.id.shapeRecyclerView);
        shapeChoiceRecycler.setHasFixedSize(true);
        shapeChoiceRecycler.setLayoutManager(listLayoutManager);
        // Shape options are fetched with the shape string resource as the key, so the lookup
        // follows whatever text that resource holds.
        shapeAdapter = new ShapeChoiceAdapter(mainActivity, UserDataPreferences.getOptionList(mainActivity, getActivity().getResources().getString(R.string.shape)));
        shapeChoiceRecycler.setAdapter(shapeAdapter);
        listLayoutManager = new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false);
        locationRecyclerView = filterDialog.findViewById(R.id.locationRecyclerView);
        locationRecyclerView.setHasFixedSize(true);
        locationRecyclerView.setLayoutManager(listLayoutManager);
        locationAdapter = new LocationChoiceAdapter(mainActivity, UserDataPreferences.getCountryList(mainActivity));
        locationRecyclerView.setAdapter(locationAdapter);
        listLayoutManager = new LinearLayoutManager(mainActivity, LinearLayoutManager.VERTICAL, false);
        savedRecyclerView = filterDialog.findViewById(R.id.savedRecyclerView);
        savedRecyclerView.setHasFixedSize(true);
        savedRecyclerView.setLayoutManager(listLayoutManager);
        // The saved-search adapter is created over a new empty list. Until entries are added to
        // savedList, that RecyclerView shows nothing.
        savedList = new ArrayList<>();
        savedSearchAdapter = new SavedSearchAdapter(mainActivity, savedList);
        savedRecyclerView.setAdapter(savedSearchAdapter);
        listLayoutManager = new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false);
        sizeRecyclerView = filterDialog.findViewById(R.id.sizeRecyclerView);
        sizeRecyclerView.setHasFixedSize(true);
        sizeRecyclerView.setLayoutManager(listLayoutManager);
        sizeRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mainActivity)
                .build());
        // Each size row is split into its "from" and "to" strings in list order. For rows
        // [{from:"0.30", to:"0.39"}, {from:"0.40", to:"0.49"}] this gives fromSizeValues
        // ["0.30","0.40"] and highValues ["0.39","0.49"]. A row missing a key adds null at that
        // index, because HashMap.get returns null.
        sizeRows=UserDataPreferences.getSizeList(mainActivity);
        for(int p=0; p<sizeRows.size(); p++){
            fromSizeValues.add(sizeRows.get(p).get("from"));
            highValues.add(sizeRows.get(p).get("to"));
        }
        // Unlike the other adapters, the size adapter receives the fragment itself rather than
        // mainActivity, together with the same sizeRows list that was just split into bounds.
        sizeAdapter = new SizeMultipleChoiceAdapter(this, sizeRows);
        sizeRecyclerView.setAdapter(sizeAdapter);
        // keep focus on the size list while it scrolls
        sizeRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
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
                sizeRecyclerView.requestFocus();
            }
        });
        // colorRadio and fancyRadio are kept in fields. The three fancy sub-radio buttons below
        // are held only as locals, and the listeners identify them by their view ids.
        fancyRadioGroup = filterDialog.findViewById(R.id.radioGroupMainColor);
        colorRadio = filterDialog.findViewById(R.id.radioColor);
        fancyRadio = filterDialog.findViewById(R.id.radioFancy);
        fancyColorGroup = filterDialog.findViewById(R.id.radioGroupFancyColor);
        RadioButton fancyColorRadio = filterDialog.findViewById(R.id.radioFancyColor);
        RadioButton fancyIntensityRadio = filterDialog.findViewById(R.id.radioFancyIntensity);
        RadioButton fancyOvertoneRadio = filterDialog.findViewById(R.id.radioFancyOvertone);
        listLayoutManager = new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false);
        colorRecyclerView = filterDialog.findViewById(R.id.colorRecyclerView);
        colorRecyclerView.setHasFixedSize(true);
        colorRecyclerView.setLayoutManager(listLayoutManager);
        colorAdapter = new MultipleChoiceAdapter(mainActivity, UserDataPreferences.getOptionList(mainActivity, mainActivity.getResources().getString(R.string.color)));
        colorRecyclerView.setAdapter(colorAdapter);
        listLayoutManager = new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false);
        fancyColorRecyclerView = filterDialog.findViewById(R.id.fancyColorRecyclerView);
        fancyColorRecyclerView.setHasFixedSize(true);
        fancyColorRecyclerView.setLayoutManager(listLayoutManager);
        // The fancy lists are fetched by these exact string keys, spelling included; changing a
        // key string changes which stored list is returned.
        fancyColorAdapter = new MultipleChoiceAdapter(mainActivity, UserDataPreferences.getOptionList(mainActivity, "FancyColor"));
        fancyColorRecyclerView.setAdapter(fancyColorAdapter);
        listLayoutManager = new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false);
        fancyIntensityRecyclerView = filterDialog.findViewById(R.id.fancyIntencityRecyclerView);
        fancyIntensityRecyclerView.setHasFixedSize(true);
        fancyIntensityRecyclerView.setLayoutManager(listLayoutManager);
        fancyIntensityAdapter = new MultipleChoiceAdapter(mainActivity, UserDataPreferences.getOptionList(mainActivity, "FancyIntencity"));
        fancyIntensityRecyclerView.setAdapter(fancyIntensityAdapter);
        listLayoutManager = new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false);
        fancyOvertoneRecyclerView = filterDialog.findViewById(R.id.fancyOvertoneRecyclerView);
        fancyOvertoneRecyclerView.setHasFixedSize(true);
        fancyOvertoneRecyclerView.setLayoutManager(listLayoutManager);
        fancyOvertoneAdapter = new MultipleChoiceAdapter(mainActivity, UserDataPreferences.getOptionList(mainActivity, "FancyOvertone"));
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
        listLayoutManager = new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false);
        clarityRecyclerView = filterDialog.findViewById(R.id.clarityRecyclerView);
        clarityRecyclerView.setHasFixedSize(true);
        clarityRecyclerView.setLayoutManager(listLayoutManager);
        // Clarity options come from getOptionList keyed by the clarity string resource, the same
        // lookup pattern used for shape and colour.
        clarityAdapter = new MultipleChoiceAdapter(mainActivity, UserDataPreferences.getOptionList(mainActivity, mainActivity.getResources().getString(R.string.clarity)));
        clarityRecyclerView.setAdapter(clarityAdapter);
        listLayoutManager = new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false);
        labRecyclerView = filterDialog.findViewById(R.id.labRecyclerView);
        labRecyclerView.setHasFixedSize(true);
        labRecyclerView.setLayoutManager(listLayoutManager);
        // The lab adapter is the only MultipleChoiceAdapter built with the extra boolean argument;
        // the other choice lists use the two-argument constructor.
        labAdapter = new MultipleChoiceAdapter(mainActivity, UserDataPreferences.getOptionList(mainActivity, mainActivity.getResources().getString(R.string.Lab)), true);
        labRecyclerView.setAdapter(labAdapter);
        // The cut, polish and symmetry boxes are bound here, between the lab list and the
        // fluorescence list, so checkBoxes is filled before bindRangeViews runs.
        bindCutPolishSymmetryBoxes();
        listLayoutManager = new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false);
        fluoRecyclerView = filterDialog.findViewById(R.id.fluoRecyclerView);
        fluoRecyclerView.setHasFixedSize(true);
        fluoRecyclerView.setLayoutManager(listLayoutManager);
        // Fluorescence choices are a fixed list of five strings built here rather than read from
        // preferences, so adapter positions 0 to 4 always map to NONE, FAINT, MEDIUM, STRONG and
        // VST in that order.
        ArrayList<String> fluorescenceOptions = new ArrayList<>();
        fluorescenceOptions.add("NONE");
        fluorescenceOptions.add("FAINT");
        fluorescenceOptions.add("MEDIUM");
        fluorescenceOptions.add("STRONG");
        fluorescenceOptions.add("VST");
        fluoAdapter = new MultipleChoiceAdapter(mainActivity, fluorescenceOptions);
        fluoRecyclerView.setAdapter(fluoAdapter);
        // The range views are bound last. floatLabels is only appended to, so each further call to
        // setUpRecyclerViews adds the 26 labels again and attaches another watcher to each field.
        bindRangeViews();
        // clearButton is dereferenced here, so it must already hold a Button by the time setup
        // reaches this line; otherwise this call throws a NullPointerException.
        clearButton.setOnClickListener(this);
    }

    /*
    * Runs the diamond list screen. initViews binds the summary totals, the two sortable header
    * labels, the option rows and the customer spinner, then gives the RecyclerView a
    * DiamondSwipeAdapter over diamondIds, wrapped in a Bookends adapter. Scrolling to the end of the
    * list starts a GetSearchResult task for the next page, gated by isLoading, pageNumber,
    * pageSize and totalRecords. toggleFilterDialog builds the filter dialog from filter_pop on its
    * first call, routes its buttons to this fragment's onClick and starts GetSavedSearchList, and a
    * later call while the dialog is showing hides it. mainActivity must be set before initViews,
    * which uses it as the context and inflater.
    */

    /**
     * Binds every view used by the list screen, attaches the adapters and installs the spinner,
     * scroll and calculator listeners; it must run before anything reads these fields, since all
     * of them start null.
     */
    private void initViews(View rootView) {
        bottomFrame = rootView.findViewById(R.id.frameBottom);
        detailLayout = rootView.findViewById(R.id.layoutHeader);
        noOfStoneText = rootView.findViewById(R.id.txtNoOfStone);
        noOfStoneText.setSelected(true);
        finalPriceText = rootView.findViewById(R.id.txtPricePerCarat);
        finalPriceText.setSelected(true);
        totalCaratText = rootView.findViewById(R.id.txtTotalCarat);
        totalCaratText.setSelected(true);
        discountPercentText = rootView.findViewById(R.id.txtDiscount);
        discountPercentText.setSelected(true);
        avgPriceText = rootView.findViewById(R.id.txtAvgPrice);
        avgPriceText.setSelected(true);
        totalAmountText = rootView.findViewById(R.id.txtTotalAmount);
        totalAmountText.setSelected(true);
        rapAvgPriceText = rootView.findViewById(R.id.txtRapPrice);
        rapAvgPriceText.setSelected(true);
        netPriceText = rootView.findViewById(R.id.txtOtherPrice);
        netPriceText.setSelected(true);
        backDiscText = rootView.findViewById(R.id.txtBackDisc);
        backDiscText.setSelected(true);
        onlineText = rootView.findViewById(R.id.txtOnline);
        onlineText.setSelected(true);
        discountAmountText = rootView.findViewById(R.id.txtVolumeDisc);
        discountAmountText.setSelected(true);
        filterDataText = rootView.findViewById(R.id.filterData);
        filterDataText.setSelected(true);

        FrameLayout layout = rootView.findViewById(R.id.frameLayoutMain);
        diamondRecycler = rootView.findViewById(R.id.diamondRecyclerView);
        // Tells the RecyclerView that adapter changes never change its own size, so item updates
        // do not force a layout pass of its parent.
        diamondRecycler.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(mainActivity);
        diamondRecycler.setLayoutManager(layoutManager);
        progressBar = rootView.findViewById(R.id.progressBar);

        // The empty-result text doubles as a retry control, so taps on it go to this fragment's
        // onClick.
        emptyView = rootView.findViewById(R.id.txtNoResult);
        emptyView.setOnClickListener(this);
        emptyView.setText("No record(s) found.\nTap here to retry");

        mainActivity.getLayoutInflater().inflate(R.layout.diamond_header_row, null);
        sizeSortLabel = rootView.findViewById(R.id.txtHeader3);
        discountSortLabel = rootView.findViewById(R.id.txtHeader6);
        // Both sortable headers start with the sort_disable icon and send taps to onClick, where
        // the sort state is handled.
        sizeSortLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_disable, 0, 0, 0);
        discountSortLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_disable, 0, 0, 0);
        sizeSortLabel.setOnClickListener(this);
        discountSortLabel.setOnClickListener(this);

        mainActivity.getLayoutInflater().inflate(R.layout.list_footer_progress_bar, null);
        diamondIds = new ArrayList<String>();
        diamondAdapter = new DiamondSwipeAdapter(diamondIds, mainActivity, this);
        // The RecyclerView holds the Bookends wrapper rather than the DiamondSwipeAdapter itself,
        // so the wrapper must be told about data changes for rows to update.
        bookendsAdapter = new Bookends<>(diamondAdapter);
        diamondRecycler.setAdapter(bookendsAdapter);

        calculatorLayout = rootView.findViewById(R.id.filterHeaderImgLayout);
        frontLayout = rootView.findViewById(R.id.layoutFront);
        backLayout = rootView.findViewById(R.id.layoutBack);


        allFilterLayout = rootView.findViewById(R.id.frontLin1);
        canOfferLayout = rootView.findViewById(R.id.frontLin2);
        frontLine3 = rootView.findViewById(R.id.frontLin3);
        cartLayout = rootView.findViewById(R.id.frontLin4);
        newArrivalLayout = rootView.findViewById(R.id.frontLin5);


        backLine1 = rootView.findViewById(R.id.backLin1);
        backLine2 = rootView.findViewById(R.id.backLin2);
        backLine3 = rootView.findViewById(R.id.backLin3);
        backLine4 = rootView.findViewById(R.id.backLin4);
        backLine5 = rootView.findViewById(R.id.backLin5);
        backLine6 = rootView.findViewById(R.id.backLin6);
        backLine7 = rootView.findViewById(R.id.backLin7);
        backLine8 = rootView.findViewById(R.id.backLin8);


        backLine1.setOnClickListener(this);
        backLine2.setOnClickListener(this);
        backLine3.setOnClickListener(this);
        backLine4.setOnClickListener(this);
        backLine5.setOnClickListener(this);
        backLine6.setOnClickListener(this);
        backLine7.setOnClickListener(this);
        backLine8.setOnClickListener(this);


        customerSpinner = rootView.findViewById(R.id.spClient);

        // Keeps customerId in step with the spinner; it reads clients, which must hold one entry
        // per spinner row after the placeholder.
        customerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is the placeholder entry; it falls back to the stored customer
                if (position > 0) {
                    // clients.get throws if the spinner shows more rows than clients holds, so
                    // both lists must be filled together.
                    customerId = clients.get(position - 1).getKey();
                } else {
                    customerId = UserDataPreferences.getUserId(getActivity());
                }

                ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        // Created after the listener is attached; this is enough because the listener reads
        // clients only when a selection is made.
        clients = new ArrayList<>();
        clientNames = new ArrayList<>();


        ImageView frontImag2 = rootView.findViewById(R.id.frontImag2);
        // MULTIPLY tinting mixes each colour with the icon's pixels, so transparent areas stay
        // transparent and only the drawn shape takes the colour.
        frontImag2.setColorFilter(getResources().getColor(R.color.lingreen), PorterDuff.Mode.MULTIPLY);
        ImageView frontImag3 = rootView.findViewById(R.id.frontImag3);
        frontImag3.setColorFilter(getResources().getColor(R.color.linorange), PorterDuff.Mode.MULTIPLY);
        ImageView frontImag4 = rootView.findViewById(R.id.frontImag4);
        frontImag4.setColorFilter(getResources().getColor(R.color.linyellowdark), PorterDuff.Mode.MULTIPLY);
        ImageView frontImag5 = rootView.findViewById(R.id.frontImag5);
        frontImag5.setColorFilter(getResources().getColor(R.color.New), PorterDuff.Mode.MULTIPLY);

        // Paging listener: it acts only when the scroll state changes and load-more is enabled in
        // the stored user data.
        diamondRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Loads the next page once the list is scrolled to its end
                if (UserDataPreferences.isLoadMoreEnabled(mainActivity)) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    // Asks for the next page when visibleItemCount plus firstVisibleItem reaches
                    // totalItemCount, the three values just read from the layout manager; with 5 and
                    // 15 against 20, the check passes.
                    if (visibleItemCount + firstVisibleItem >= totalItemCount) {
                        // Stops paging once every row totalRecords counts has been requested;
                        // with totalRecords 40, pageNumber 3 and pageSize 20, 40 is not above 40,
                        // so nothing loads.
                        if (totalRecords > (pageNumber - 1) * pageSize) {
                            if (!isLoading) {
                                if (AppConstant.isNetworkAvailable(mainActivity)) {
                                    // Set before the task starts so that scroll events arriving
                                    // while it runs are turned away by the guard above.
                                    isLoading = true;
                                    if (searchTask != null) {
                                        // Cancelling the earlier task first keeps two page loads
                                        // from writing into the list at the same time.
                                        searchTask.cancel(true);
                                    }
                                    // executeOnExecutor with THREAD_POOL_EXECUTOR runs the task in
                                    // parallel with other AsyncTasks instead of queueing it behind
                                    // them on the default serial executor.
                                    searchTask = new GetSearchResult().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                } else {
                                    // isLoading stays false in this branch, so the next
                                    // scroll to the end tries again once the network is back.
                                    AppConstant.showNoInternetMessage(mainActivity);
                                }
                            }
                        }
                    }
                }
            }
        });

        // Tapping the calculator header row calls toggleDetailLayout to switch the totals panel.
        calculatorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleDetailLayout();
            }
        });

    }

    /**
     * On the first call it builds and wires the filter dialog, and later calls hide it if it is
     * showing; filterDialog being null is what marks the first call.
     */
    private void toggleFilterDialog() {
        if (filterDialog == null) {

            // Empties selectedFilters before the dialog is built, so a new dialog never starts
            // with choices left over from before.
            selectedFilters.clear();

            // setContentView must run before the findViewById calls below, because each lookup
            // searches this dialog's content rather than the fragment's views.
            filterDialog = new Dialog(mainActivity, R.style.filterDialogTheme);
            filterDialog.setContentView(R.layout.filter_pop);

            shapeFilterLayout = filterDialog.findViewById(R.id.filter_shape);
            locationFilterLayout = filterDialog.findViewById(R.id.filter_location);
            sizeFilterLayout = filterDialog.findViewById(R.id.filter_size);
            bottomLayout = filterDialog.findViewById(R.id.filter_color);
            clarityFilterLayout = filterDialog.findViewById(R.id.filter_clarity);
            labFilterLayout = filterDialog.findViewById(R.id.filter_lab);
            cutFilterLayout = filterDialog.findViewById(R.id.filter_cut);
            fluoFilterLayout = filterDialog.findViewById(R.id.filter_fluo);
            monthlyAttLayout = filterDialog.findViewById(R.id.linear_monthly_att);
            advanceFilterLayout = filterDialog.findViewById(R.id.filter_advance);
            advanceLine = filterDialog.findViewById(R.id.line_Adavnce);

            arrowIcon = filterDialog.findViewById(R.id.iv_arrow1);

            // The carat range inputs are kept in fields so that code outside this method can read
            // the entered sizes.
            caratFromEdit = filterDialog.findViewById(R.id.etFrom_Size);
            caratToEdit = filterDialog.findViewById(R.id.etTo_Size);

            clearButton = filterDialog.findViewById(R.id.btnClear);
            applyButton = filterDialog.findViewById(R.id.btnApply);
            addButton = filterDialog.findViewById(R.id.btnAdd);

            resetButton = filterDialog.findViewById(R.id.btnReset);
            actionButton1 = filterDialog.findViewById(R.id.btnSave);
            actionButton2 = filterDialog.findViewById(R.id.btnCancell);
            actionButton3 = filterDialog.findViewById(R.id.btnDelete);

            // Both text inputs are reset to empty when the dialog is built, so a rebuilt dialog
            // starts with blank names.
            wishListNameInput = filterDialog.findViewById(R.id.etAddWishListName);
            wishListNameInput.setText("");
            saveWishListButton = filterDialog.findViewById(R.id.btnSaveWishList);
            cancelWishListButton = filterDialog.findViewById(R.id.btnCancelWishList);

            buttonBarLayout = filterDialog.findViewById(R.id.relbtnn);
            addNewLayout = filterDialog.findViewById(R.id.llAddNew);
            saveNewButton = filterDialog.findViewById(R.id.btnSaveNew);

            cancelNewButton = filterDialog.findViewById(R.id.btnCancelNew);

            searchNameInput = filterDialog.findViewById(R.id.etSearchName);
            searchNameInput.setText("");
            savedFilterLayout = filterDialog.findViewById(R.id.filter_saved);
            addWishListLayout = filterDialog.findViewById(R.id.filter_AddWishList);
            View includedLayout = filterDialog.findViewById(R.id.filter_saved_popup);
            View includedAddWish = filterDialog.findViewById(R.id.filter_addWish_popup);

            // Only the add-wish mode changes panel visibility; otherwise both included panels keep
            // the visibility set in the layout.
            if (addWishMode) {
                includedLayout.setVisibility(View.GONE);
                includedAddWish.setVisibility(View.VISIBLE);
            }


            // Every button and row wired here goes through this fragment's single onClick, which
            // must tell them apart by view.
            applyButton.setOnClickListener(this);
            resetButton.setOnClickListener(this);
            actionButton1.setOnClickListener(this);
            actionButton2.setOnClickListener(this);
            saveNewButton.setOnClickListener(this);
            cancelNewButton.setOnClickListener(this);
            actionButton3.setOnClickListener(this);

            saveWishListButton.setOnClickListener(this);
            cancelWishListButton.setOnClickListener(this);
            addButton.setOnClickListener(this);
            monthlyAttLayout.setOnClickListener(this);
            advanceLine.setOnClickListener(this);
            // The filter tabs: each container, its icon and its label.
            shapeContainer = filterDialog.findViewById(R.id.layoutShape);
            shapeContainer.setOnClickListener(this);
            shapeIcon = filterDialog.findViewById(R.id.imgShape);
            shapeLabel = filterDialog.findViewById(R.id.txtShape);
            locationContainer = filterDialog.findViewById(R.id.layoutLocation);
            locationContainer.setOnClickListener(this);
            locationIcon = filterDialog.findViewById(R.id.imgLocation);
            locationLabel = filterDialog.findViewById(R.id.txtLocation);
            sizeContainer = filterDialog.findViewById(R.id.layoutSize);
            sizeContainer.setOnClickListener(this);
            sizeIcon = filterDialog.findViewById(R.id.imgSize);
            sizeLabel = filterDialog.findViewById(R.id.txtSize);
            colorContainer = filterDialog.findViewById(R.id.layoutColor);
            colorContainer.setOnClickListener(this);
            colorIcon = filterDialog.findViewById(R.id.imgColor);
            colorLabel = filterDialog.findViewById(R.id.txtColor);
            clarityContainer = filterDialog.findViewById(R.id.layoutClarity);
            clarityContainer.setOnClickListener(this);
            clarityIcon = filterDialog.findViewById(R.id.imgClarity);
            clarityLabel = filterDialog.findViewById(R.id.txtClarity);
            labContainer = filterDialog.findViewById(R.id.layoutLab);
            labContainer.setOnClickListener(this);
            labIcon = filterDialog.findViewById(R.id.imgLab);
            labLabel = filterDialog.findViewById(R.id.txtLab);
            cutContainer = filterDialog.findViewById(R.id.layoutCut);
            cutContainer.setOnClickListener(this);
            cutIcon = filterDialog.findViewById(R.id.imgCut);
            cutLabel = filterDialog.findViewById(R.id.txtCut);
            fluoContainer = filterDialog.findViewById(R.id.layoutFluo);
            fluoContainer.setOnClickListener(this);
            fluoIcon = filterDialog.findViewById(R.id.imgFluo);
            fluoLabel = filterDialog.findViewById(R.id.txtFluo);
            advanceContainer = filterDialog.findViewById(R.id.layoutAdvance);
            advanceContainer.setOnClickListener(this);
            advanceIcon = filterDialog.findViewById(R.id.imgAdvance);
            advanceLabel = filterDialog.findViewById(R.id.txtAdvance);
            savedSearchContainer = filterDialog.findViewById(R.id.layoutSavedSearch);
            savedSearchContainer.setOnClickListener(this);
            savedSearchIcon = filterDialog.findViewById(R.id.imgSavedSearch);
            savedSearchLabel = filterDialog.findViewById(R.id.txtSavedSearch);
            wishListContainer = filterDialog.findViewById(R.id.layoutAddWishList);
            wishListContainer.setOnClickListener(this);
            addWishListIcon = filterDialog.findViewById(R.id.imgAddWishList);
            wishListLabel = filterDialog.findViewById(R.id.txtAddWishList);

            // Sets up the dialog's lists first, then loads saved searches with plain execute,
            // which runs on AsyncTask's default serial executor.
            setUpRecyclerViews();
            new GetSavedSearchList().execute();
            // This branch only builds and wires the dialog and returns without calling show.
            return;
        } else if (filterDialog.isShowing()) {
            // hide keeps the Dialog object and its views, so filterDialog stays non-null and the
            // next call does not rebuild it or clear what was entered.
            filterDialog.hide();
            return;
        }


    }

    /*
    * Runs the diamond search screen. It keeps every filter choice in fields and lists, edits them
    * through pop-up dialogs, and fetches results page by page in an AsyncTask. Each filter dialog
    * writes its choice back into its button label, and then countFilters recounts the active filters
    * from the views. restoreFilterState pushes the stored lists and strings back into the adapters,
    * buttons, text fields and check boxes, then recounts. resetSearch goes back to page one, clears
    * the adapter's selection and restarts the search, and startSearch cancels any task still running
    * before it starts a new one. The wishlist and mail dialogs collect input and pass it on to the
    * date pickers or to a MailToOther task.
    */
    /**
    * The fragment is the click listener for the wishlist buttons and date fields, and the date-set
    * callback for both date pickers. Both pickers share that one callback, so isSearchFromDate tells
    * it which date is being set.
    */
	
	/**
	 * Caches the row's check text view in the view tag, so the styling in getView runs only when a
	 * row is first created.
	 */
	private static class ViewHolder
	{         
		 CheckedTextView checkedText;
	}
	
	
	/**
	 * Opens a list dialog over filterData for the given button. Tinge and milky buttons allow
	 * several checks and start from selectedGroups or milkyList. Every other button allows one
	 * check and starts from its current label text, so a label that is not in filterData starts
	 * with nothing checked. Only Done writes back to the button and the fields; closing the dialog
	 * any other way leaves them unchanged.
	 */
	private void showFilterDialog(final ArrayList<String> filterData, final Button button, String filterText)
	{
		// A working copy of the choice. The fields are rebuilt only when Done is pressed.
		final ArrayList<String> selectedItems = new ArrayList<String>();
		final ListView choiceList;
		final Dialog choiceDialog = new Dialog(mainActivity);
		choiceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		choiceDialog.setContentView(R.layout.filter_spinner_popup);
		choiceDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		choiceDialog.setCancelable(true);
		choiceDialog.show();
		TextView title = choiceDialog.findViewById(R.id.txtTitle);
		title.setText(filterText);
		final Button closeButton = choiceDialog.findViewById(R.id.btnClose);
		Button doneButton = choiceDialog.findViewById(R.id.btnDone);
		choiceList = choiceDialog.findViewById(R.id.listStockFilterData);
		// Tinge and milky allow several choices, every other filter takes a single one
		if(button == tingeButton || button == milkyButton)
		{
			if(button == tingeButton)
			{
				if(selectedGroups!=null)
					selectedItems.addAll(selectedGroups);
			}
			else if(milkyList!=null)
				selectedItems.addAll(milkyList);
		}
		else
			selectedItems.add(button.getText().toString());
		
		// ListView keeps checks by position, so each row redraw re-applies its check from
		// selectedItems. This keeps the marks in step with the working copy.
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(mainActivity, android.R.layout.simple_list_item_single_choice, filterData)
		{
			 @Override
		     public View getView(int position, View convertView, ViewGroup parent)
		     {
		         if (convertView == null)
		         {
		             convertView = super.getView(position,convertView,parent);           
		             ViewHolder holder = new ViewHolder();
		             holder.checkedText = convertView.findViewById(android.R.id.text1);
		             holder.checkedText.setCheckMarkDrawable(R.drawable.checkbox_selector);
		             holder.checkedText.setTextColor(Color.parseColor("#606060"));
		             convertView.setTag(holder);
		         }
		         else
		         {               
		             ViewHolder holder = (ViewHolder) convertView.getTag();
		         }
		         if(selectedItems.contains(filterData.get(position)))
		        	 choiceList.setItemChecked(position, true);
		         else
		        	 choiceList.setItemChecked(position, false);
		         // By now convertView is never null, so the base adapter reuses the styled row
		         // instead of inflating a new one.
		         return super.getView(position,convertView,parent);
		     }
		};
		if(button == tingeButton || button == milkyButton)
		choiceList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		else
			choiceList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		choiceList.setItemsCanFocus(false);
		choiceList.setAdapter(adapter);
		choiceList.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View container,int position, long id) 
			{	
				// In multi mode a click adds the item or removes it, following the list's new
				// check state. Duplicates are never added.
				if(button == tingeButton || button == milkyButton)
				{
					if(choiceList.isItemChecked(position))
					{
						if(!selectedItems.contains(filterData.get(position)))
						selectedItems.add(filterData.get(position));
					}
					else
					{
						if(selectedItems.contains(filterData.get(position)))
						selectedItems.remove(filterData.get(position));
					}
				}
				else
				{
					// In single mode a click replaces the single entry. Clicking the item that is
					// already chosen changes nothing.
					if(choiceList.isItemChecked(position))
					{
						if(!selectedItems.contains(filterData.get(position)))
						{
							selectedItems.clear();
							selectedItems.add(filterData.get(position));
						}
					}
				}
			}
		});
		closeButton.setOnClickListener(new View.OnClickListener() 
		{
	          @Override
	          public void onClick(View v) 
	          {
	        	  // Clears every check but leaves the dialog open. Nothing is written back until
	        	  // Done.
	        	  SparseBooleanArray checked = choiceList.getCheckedItemPositions(); 
	        	  for(int i = 0; i < checked.size(); i++) 
	        	  { 
	        		  // Item position in adapter 
	        	      int position = checked.keyAt(i); 
	        	      if(checked.valueAt(i)) 
	        	          choiceList.setItemChecked(position, false); 
	        	  }
	        	  selectedItems.clear();
	        	  // Redraws the rows so getView applies the now-empty selection.
	        	  adapter.notifyDataSetChanged();
	          }
	    });
		doneButton.setOnClickListener(new View.OnClickListener() 
		{
	          @Override
	          public void onClick(View v) 
	          {
	        	  if(button == tingeButton || button == milkyButton)
	        	  {
	        		  // Multi mode rebuilds the field from the list's checked positions and joins
	        		  // the values with commas. For example, with positions 0 and 2 checked in [A,
	        		  // B, C], joinedValues becomes "A,C,", and the trailing comma is cut to give
	        		  // the label "A,C". With no checks the label goes back to "- Select -".
	        		  SparseBooleanArray checked = choiceList.getCheckedItemPositions();
	        		  String joinedValues="";
	        		  if(button == tingeButton)
	        			  selectedGroups = new ArrayList<String>();
	        		  else
	        			  milkyList = new ArrayList<String>();
	        		  for(int i = 0; i < checked.size(); i++) 
		              { 
		        		  // Item position in adapter 
		        	      int position = checked.keyAt(i); 
		        	      if(checked.valueAt(i)) 
		        	      {
		        	    	  joinedValues = joinedValues + filterData.get(position)+",";
		        	    	  if(button == tingeButton)
		        	    		  selectedGroups.add(filterData.get(position));
		        	    	  else
		        	    		  milkyList.add(filterData.get(position));
		        	      }
		        	  }
	        		  if(!joinedValues.equals(""))
	        		  button.setText(joinedValues.substring(0, joinedValues.length()-1));
	        		  else
	        			  button.setText("- Select -");
	        	  }
	        	  else
	        	  {
	        		  // getCheckedItemPosition is -1 when nothing is checked, and in that case the
	        		  // label is left as it was.
	        		  if (choiceList.getCheckedItemPosition() >= 0)
	        			  button.setText(filterData.get(choiceList.getCheckedItemPosition()));
	        	  }
	        	  choiceDialog.dismiss();
	        	  // Recounts after the label change, because countFilters reads button labels.
	        	  countFilters();
	          }
	    });
	}
	
	/**
	 * Runs only when both the footer view and bookendsAdapter exist. It removes the footer from
	 * bookendsAdapter and then calls notifyDataSetChanged.
	 */
	private void refreshBookends()
	{
		if(AppConstant.getLoadingView(mainActivity)!=null)
		{
			if(bookendsAdapter!=null)
			{
				bookendsAdapter.removeFooter(AppConstant.getLoadingView(mainActivity));
				bookendsAdapter.notifyDataSetChanged();
			}
		}
	}
	
	
	/**
	 * The adapter's selection is cleared before showSelectedStones runs, so it receives the stock
	 * ids after the clear.
	 */
	private void resetSearch()
	{
		pageNumber =1;
		diamondAdapter.selectedItems.clear();
		startSearch();
		showSelectedStones(diamondAdapter.getSelectedItems(), false);
		
	}
	
	/**
	 * The picker opens at demandFromCalendar, or at the current time when it is null.
	 */
	private void showFromDatePicker()
	{
		isSearchFromDate = true;
		dateSelected=true;
		if(demandFromCalendar == null)
		demandFromCalendar = Calendar.getInstance();

		datePicker = new DatePickerDialog(mainActivity, this,demandFromCalendar.get(Calendar.YEAR), demandFromCalendar.get(Calendar.MONTH), demandFromCalendar.get(Calendar.DAY_OF_MONTH));
		// Subtracting one second keeps today selectable while blocking earlier days.
		datePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
		datePicker.show();
	}

	/**
	 * Opens the to-date picker only when a from date was picked, limited to dates from
	 * demandFromDate on. Otherwise it shows a toast and no picker. Any exception is printed and
	 * swallowed.
	 */
	private void showToDatePicker()
	{
		try
		{
			isSearchFromDate = false;
			dateSelected=true;
			if(demandToCalendar == null)
			demandToCalendar = Calendar.getInstance();

			datePicker = new DatePickerDialog(mainActivity, this, demandToCalendar.get(Calendar.YEAR), demandToCalendar.get(Calendar.MONTH), demandToCalendar.get(Calendar.DAY_OF_MONTH));
			if(demandFromDate == null)
			{
				Toast.makeText(mainActivity, "Please select From Date", Toast.LENGTH_LONG).show();
			}
			else
			{
				long timeInMillSeconds =-1;
				if(demandFromCalendar != null)
					timeInMillSeconds = demandFromDate.getTime();
				else
					timeInMillSeconds = demandToCalendar.getTimeInMillis();
				datePicker.getDatePicker().setMinDate(timeInMillSeconds);
				datePicker.show();
				
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
	}
	
	
	/**
	 * Without a network it shows the network error and starts no task.
	 */
	private void startSearch()
	{

		if(AppConstant.isNetworkAvailable(mainActivity))
		{
			if(searchTask !=null)
			{
				// The old task is cancelled before the new one is stored, so only the latest
				// search's task is referenced.
				searchTask.cancel(true);
				if(isLoading)
				{
					refreshBookends();
					isLoading = false;
				}
			}
			searchTask = new GetSearchResult().execute();
		}
		else
		{
			AppConstant.showNoInternetMessage(mainActivity);
			if(diamondIds.size() == 0)
			{
				diamondRecycler.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Counts the non-empty float labels, every button whose label differs from the Select string
	 * resource, and every checked check box. For example, two filled labels, a tinge choice and
	 * checkFirst checked give 4.
	 */
	private void countFilters()
	{
		filterCount=0;
		for(int i =0;i<floatLabels.size();i++)
		{
			if(!floatLabels.get(i).getEditText().getText().toString().equals(""))
				filterCount=filterCount+1;
		}
		if(!fromGirdleButton.getText().toString().equals(getResources().getString(R.string.Select)))
			filterCount++;
		if(!toGirdleButton.getText().toString().equals(getResources().getString(R.string.Select)))
			filterCount++;
		if(!culetButton.getText().toString().equals(getResources().getString(R.string.Select)))
			filterCount++;
		if(!girdleConditionButton.getText().toString().equals(getResources().getString(R.string.Select)))
			filterCount++;
		if(!tingeButton.getText().toString().equals(getResources().getString(R.string.Select)))
			filterCount++;
		if(!milkyButton.getText().toString().equals(getResources().getString(R.string.Select)))
			filterCount++;
		if(!fromDateButton.getText().toString().equals(getResources().getString(R.string.Select)))
			filterCount++;
		if(!toDateButton.getText().toString().equals(getResources().getString(R.string.Select)))
			filterCount++;
		if(checkFirst.isChecked())
			filterCount++;
		if(checkSecond.isChecked())
			filterCount++;
		if(checkThird.isChecked())
			filterCount++;
		if(checkFourth.isChecked())
			filterCount++;
		
	}
	
	/**
	 * Fills label buttonIndex from fieldName and appends the value to priceAndSizeRanges. When the
	 * key is missing or null, nothing is set or appended. Exceptions are printed and swallowed.
	 */
	private void restoreFieldFromJson(int buttonIndex,JSONObject myObject,String fieldName)
	{
		try
		{
			String value = null;
			if(myObject.has(fieldName))
				if(!myObject.isNull(fieldName))
		    		value = myObject.getString(fieldName);
			if(value != null)
			{
				floatLabels.get(buttonIndex).getEditText().setText(value);
				// Stores the label's text read back after setText, not the raw JSON value.
				priceAndSizeRanges.add(floatLabels.get(buttonIndex).getEditText().getText().toString());
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}


	/**
	 * Clears all five tab backgrounds before colouring the chosen one, so only one tab is ever
	 * highlighted.
	 */
	private void highlightSelectedTab(LinearLayout selectedLayout)
	{
		allFilterLayout.setBackgroundColor(Color.TRANSPARENT);
		canOfferLayout.setBackgroundColor(Color.TRANSPARENT);
		frontLine3.setBackgroundColor(Color.TRANSPARENT);
		cartLayout.setBackgroundColor(Color.TRANSPARENT);
		newArrivalLayout.setBackgroundColor(Color.TRANSPARENT);
		selectedLayout.setBackgroundColor(getResources().getColor(R.color.statusbar));
	}
	
	/**
	 * The adapters, views and stored fields must all exist before this runs. It ends by recounting
	 * from the views it has just set.
	 */
	private void restoreFilterState()
	{
		filterType = restoredFilterType;
		shapeAdapter.setSelectedShapes(shapes);
		sizeAdapter.setSelectedSizes(selectedSizes);
		locationAdapter.setSelectedLocation(countryIndex);
		savedSearchAdapter.setSelectedSearch(savedIndex);
		if(fancySelected)
			fancyRadio.setChecked(true);
		else
			colorRadio.setChecked(true);
		// Either the plain colour list or the fancy lists are restored, never both. When colors is
		// empty, currentPosition becomes the total fancy count; for example 2 colours, 1 intensity
		// and 0 overtones give 3.
		if(colors.size() > 0)
		colorAdapter.setSelectedItems(colors);
		else
		{
			mainActivity.currentPosition = fancyColors.size()+fancyColorIntensities.size()+fancyColorOvertones.size();
			fancyColorAdapter.setSelectedItems(fancyColors);
			fancyIntensityAdapter.setSelectedItems(fancyColorIntensities);
			fancyOvertoneAdapter.setSelectedItems(fancyColorOvertones);
		}
		clarityAdapter.setSelectedItems(clarities);
		labAdapter.setSelectedItems(labs);
		// Only checks matching boxes and never unchecks any, so boxes checked before this call
		// stay checked.
		for(int i =1;i<5;i++)
		{
			if(cuts.contains(checkBoxes.get(i).getText().toString()))
				checkBoxes.get(i).setChecked(true);
		}
		for(int i =5;i<9;i++)
		{
			if(polishes.contains(checkBoxes.get(i).getText().toString()))
				checkBoxes.get(i).setChecked(true);
		}
		for(int i =9;i<13;i++)
		{
			if(symmetries.contains(checkBoxes.get(i).getText().toString()))
				checkBoxes.get(i).setChecked(true);
		}
		fluoAdapter.setSelectedItems(fluorescences);
		// Writes label i from entry i, covering only as many labels as there are entries.
		for(int i =0;i<priceAndSizeRanges.size();i++)
		{
			 floatLabels.get(i).getEditText().setText(priceAndSizeRanges.get(i));
			 
		}
		
		if(girdleThickFrom !=null)
		fromGirdleButton.setText(girdleThickFrom);
		if(girdleThickTo !=null)
		toGirdleButton.setText(girdleThickTo);
		if(culetCondition !=null)
		culetButton.setText(culetCondition);
		if(girdleCondition !=null)
		girdleConditionButton.setText(girdleCondition);
		if(tinge !=null)
		{
			tingeButton.setText(tinge);
			// A fresh copy is made, so later dialog edits to selectedGroups leave tingeList
			// unchanged. The same applies to milkyList.
			selectedGroups = new ArrayList<String>();
			selectedGroups.addAll(tingeList);
		}
		if(milky !=null)
		{
			milkyButton.setText(milky);
			milkyList = new ArrayList<String>();
			milkyList.addAll(milkyValues);
		}
		// Dates are restored only when the stored text is not the Select string. This needs
		// uploadFromCalendar and uploadFromDate to be set whenever uploadFromText is.
		if(uploadFromText != null)
		if(!uploadFromText.equals(getResources().getString(R.string.Select)))
		{
			fromDateButton.setText(uploadFromText);
			defaultFromCalendar = Calendar.getInstance();
			// The value is copied into a new Calendar so that later changes to the default do not
			// touch the upload calendar.
			defaultFromCalendar.setTimeInMillis(uploadFromCalendar.getTimeInMillis());
			fromDate = new Date();
			fromDate.setTime(uploadFromDate.getTime());
		}
		if(uploadToText != null)
		if(!uploadToText.equals(getResources().getString(R.string.Select)))
		{
			toDateButton.setText(uploadToText);
			defaultToCalendar = Calendar.getInstance();
			defaultToCalendar.setTimeInMillis(uploadToCalendar.getTimeInMillis());
			toDate = new Date();
			toDate.setTime(uploadToDate.getTime());
		}
		checkFirst.setChecked(checkedFirst);
		checkSecond.setChecked(showOnly);
		checkThird.setChecked(checkedThird);
		checkFourth.setChecked(checkedFourth);
		countFilters();
	}
	
	/**
	 * Builds the wishlist dialog and keeps its fields in members for the click handling. Focusing
	 * the from field opens the from picker. Focusing the to field opens the to picker only when
	 * the from field has text; otherwise it shows a message.
	 */
	private void showWishlistDialog()
	{
		addWishListDialog = new Dialog(mainActivity, R.style.AlertDialogCustom);
		addWishListDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		addWishListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		addWishListDialog.setContentView(R.layout.addwishlist_dialog);
		addWishListDialog.setCancelable(true);
		addWishListDialog.show();
		toDateField = addWishListDialog.findViewById(R.id.etWishlistTooDate);
		fromDateField = addWishListDialog.findViewById(R.id.etWishlistFrDate);
		piecesField = addWishListDialog.findViewById(R.id.etWishlistPieces);
		noteInput = addWishListDialog.findViewById(R.id.etWishListRemark);
		btnWishlistOk = addWishListDialog.findViewById(R.id.btnAddWishListOk);
		btnWishlistCancel = addWishListDialog.findViewById(R.id.btnAddWishListCancel);
		fromDateField.setOnFocusChangeListener(new View.OnFocusChangeListener() 
		{
		      @Override
		      public void onFocusChange(View v, boolean hasFocus) 
		      {
				if(hasFocus)
					showFromDatePicker();
		      }
		});
		toDateField.setOnFocusChangeListener(new View.OnFocusChangeListener() 
		{
		      @Override
		      public void onFocusChange(View v, boolean hasFocus) 
		      {
				if(hasFocus)
				{
					if(fromDateField.getText().length() > 0)
					showToDatePicker();
					else
						messageView.show("Select From Date frist", "Message", 3000, 1);
				}
		      }
		});
		btnWishlistOk.setOnClickListener(this);
		btnWishlistCancel.setOnClickListener(this);
		fromDateField.setOnClickListener(this);
		toDateField.setOnClickListener(this);
	}
	
	/**
	 * Builds the mail dialog for one stock id. OK sends mail only when the network is up, all
	 * three fields are filled and the address matches the pattern. The dialog is not dismissed
	 * here.
	 */
	private void showMailDialog(final String stockId)
	{
		emailDialog = new Dialog(mainActivity, R.style.DialogTheme);
		emailDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		emailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		emailDialog.setContentView(R.layout.mail_dialog);
		emailDialog.setCancelable(true);
		emailDialog.show();
		final EditText addressField = emailDialog.findViewById(R.id.etMailAddress);
		final EditText messageField = emailDialog.findViewById(R.id.etMailMessage);
		final EditText subjectField = emailDialog.findViewById(R.id.etMailSubject);
		Button ok  = emailDialog.findViewById(R.id.btnMailOk);
		ok.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(AppConstant.isNetworkAvailable(mainActivity))
				{
					if(addressField.getText().length() > 0 && messageField.getText().length() > 0 && subjectField.getText().length() > 0)
					{
						Pattern pattern = Pattern.compile("^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$");
						Matcher matcher = pattern.matcher(addressField.getText().toString());
						if(matcher.matches())
						{
							// MailToOther receives the message, the stock id, the subject and the
							// address, in that order.
							new MailToOther(mainActivity, DiamondFragment.this,messageField.getText().toString(), 
									stockId,
									subjectField.getText().toString(), addressField.getText().toString()).execute();
							
						}
						else
							messageView.show("Please enter valid Email Address.", "Message", 2000, 1);
					}
					else
						messageView.show("Please fill all the necessary fields.", "Message", 3000, 1);
				}
				else
					AppConstant.showNoInternetMessage(mainActivity);
			}
		});
	}

    /*
    * Drives a diamond-listing screen. It reads the fragment arguments and the user's stored role to
    * decide which action panels and which customer picker appear, then opens the filter dialog, runs
    * a "NEW" search or starts a background search task. Grade check boxes are linked in
    * onCheckedChanged so that selecting or clearing a combined option updates the individual ones,
    * and suppressCheckListener guards against the nested callbacks this causes. Server replies for
    * wish-list, email and save actions arrive through the show…Result methods, which show a message
    * and reset the search on success. Nearly every method uses the MainActivity captured in onAttach,
    * so they assume the fragment is attached to that activity.
    */
    /**
    * Handles clicks, check changes, date picks and text changes itself, so the tabs and dialog
    * buttons all route back to this same instance.
    */



   /**
    * Builds the dialog only while the reminder preference is on; otherwise the field is set to
    * null so other code can tell that no wish-list dialog exists.
    */
   private void showWishListDialog() {
      if (UserDataPreferences.isWishlistEnabled(mainActivity)) {
         wishListDialog = new Dialog(mainActivity, R.style.MyAppTheme);
         // A transparent window background lets the layout's own shape show instead of the default
         // dialog frame.
         wishListDialog.getWindow().setBackgroundDrawable(
                 new ColorDrawable(android.graphics.Color.TRANSPARENT));
         // Window features must be requested before setContentView adds content, or Android
         // throws.
         wishListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
         wishListDialog.setContentView(R.layout.wishlist_dialog);
         wishListDialog.setCancelable(true);
         wishListDialog.show();

         // These lookups work because setContentView has already created the views.
         wishListInput = wishListDialog.findViewById(R.id.etWishListName);
         toDateField = wishListDialog.findViewById(R.id.etWishListToDate);
         fromDateField = wishListDialog.findViewById(R.id.etWishListFromDate);
         fromDateField.setOnClickListener(v -> showFromDatePicker());
         toDateField.setOnClickListener(v -> showToDatePicker());

         Button save = wishListDialog.findViewById(R.id.btnWishListOk);
         Button remove = wishListDialog.findViewById(R.id.btnWishListNeverRemind);
         Button close = wishListDialog.findViewById(R.id.btnWishListCancel);

         // All three buttons share this fragment's onClick, which tells them apart by view id.
         save.setOnClickListener(this);
         remove.setOnClickListener(this);
         close.setOnClickListener(this);
      } else {
         wishListDialog = null;
      }
   }

   /**
    * The layout targets here include filterButton and searchButton, so this tour only sees real
    * views after the posted menu lookup has run.
    */
   private void showBottomShowcase() {

      ShowcaseConfig config = new ShowcaseConfig();
      config.setDelay(10);

      // The string given to the constructor identifies this sequence, separately from the
      // "frontbottom" and "Diamondrecycler" tours.
      MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(mainActivity, "backbottom");
      sequence.setConfig(config);

      sequence.addSequenceItem(backLine1, "Add Diamond(s) to Confirm.", "GOT IT");
      sequence.addSequenceItem(backLine2, "Add Diamond(s) to Cart.", "GOT IT");
      sequence.addSequenceItem(backLine3, "Add Diamond(s) to Track.", "GOT IT");
      sequence.addSequenceItem(backLine4, "Use it to compare multiple Diamonds.", "GOT IT");
      sequence.addSequenceItem(backLine8, "Add Diamond(s) to Hold.", "GOT IT");
      sequence.addSequenceItem(backLine6, "Request mail for details of selected Diamond(s).", "GOT IT");
      sequence.addSequenceItem(calculatorLayout, "Click to Hide/Show Calculator.", "GOT IT");
      sequence.addSequenceItem(sizeSortLabel, "Click to Sort Diamonds using Cart", "GOT IT");
      sequence.addSequenceItem(discountSortLabel, "Click to Sort Diamonds using Discount", "GOT IT");
      sequence.addSequenceItem(filterButton, "Click to Filter Diamonds", "GOT IT");
      sequence.addSequenceItem(searchButton, "Click to Search Diamonds", "GOT IT");


      sequence.start();
   }

   /**
    * Points at the five listing tabs, and it also starts from the finish callback of the row tour.
    */
   private void showTopShowcase() {
      ShowcaseConfig config = new ShowcaseConfig();
      config.setDelay(10);

      MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(mainActivity, "frontbottom");
      sequence.setConfig(config);

      sequence.addSequenceItem(allFilterLayout, "Will show all Diamonds", "GOT IT");
      sequence.addSequenceItem(canOfferLayout, "Will show Diamonds that are Goods in stock", "GOT IT");
      sequence.addSequenceItem(frontLine3, "Will show Diamonds that are Order Stock", "GOT IT");
      sequence.addSequenceItem(cartLayout, "Will show Diamonds that are in Cart", "GOT IT");
      sequence.addSequenceItem(newArrivalLayout, "Will show Diamonds that are Newly Uploaded", "GOT IT");
      sequence.start();
   }

   /**
    * Row positions and sizes are zero before layout, so the tour is built inside a global-layout
    * callback. It expects at least one laid-out row when that callback fires.
    */
   private void showRecyclerShowcase() {
      try {
         diamondRecycler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

               int[] location = new int[2];

               recycler.ShowcaseConfig config = new recycler.ShowcaseConfig();
               config.setDelay(20);

               recycler.MaterialShowcaseSequence sequence = new recycler.MaterialShowcaseSequence(mainActivity, "Diamondrecycler", new ShowCaseFinishListener() {
                  @Override
                  public void onShowcaseFinished(boolean status, String id) {
                     // Only a finished tour with the id "Diamondrecycler" chains on to the tab
                     // tour; any other id or a false status ends here.
                     if (status && id.equals("Diamondrecycler")) {
                        showTopShowcase();
                     }
                  }
               });
               sequence.setConfig(config);

               // Uses the first visible child of the list as the sample row for both hints; with no
               // row laid out yet the listener waits for a later layout.
               if (diamondRecycler.getChildAt(0) == null) {
                  return;
               }
               LinearLayout layout = diamondRecycler.getChildAt(0).findViewById(R.id.layoutRow);


               layout.getLocationInWindow(location);

               int height = layout.getHeight();
               int width = layout.getWidth();

               // Centre of the first row, where the gesture hint is drawn
               int centerX = location[0] + width / 2;
               int centerY = location[1] + height / 2;

               int boxLeft = location[0];
               int boxTop = location[1];
               int boxBottom = location[1] + layout.getHeight();
               int boxWidth = layout.getWidth();

               // The third entry is a width and the fourth is the bottom edge.
               int[] boxRect = {boxLeft, boxTop, boxWidth, boxBottom};

               sequence.addSequenceItem(diamondRecycler, "Click to select Diamond.", "GOT IT", new Point(centerX, centerY), boxRect, 0, mainActivity.getResources().getDrawable(R.drawable.single_tap));
               sequence.addSequenceItem(diamondRecycler, "Swipe from left to right to view Diamond Details.", "GOT IT", new Point(centerX, centerY), boxRect, 0, mainActivity.getResources().getDrawable(R.drawable.swipe_left));
               sequence.start();

               // Without removing the listener, every later layout pass, such as scrolling or a
               // data change, would build and show the tour again.
               diamondRecycler.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
         });
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Hides all four colour pickers first and shows the argument last, so passing one of those four
    * still leaves it visible.
    */
   private void showOnlyRecycler(RecyclerView recycler) {
      colorRecyclerView.setVisibility(View.GONE);
      fancyColorRecyclerView.setVisibility(View.GONE);
      fancyIntensityRecyclerView.setVisibility(View.GONE);
      fancyOvertoneRecyclerView.setVisibility(View.GONE);

      recycler.setVisibility(View.VISIBLE);
   }

   /**
    * A 200 response with a true status shows the success message for 5000 ms and reloads. Any
    * other code shows the generic server error whatever the status, so (500, true) ends there.
    * Only a 200 with a false status shows the server's own message.
    */
   public void showWishListResult(int responseCode, boolean status, String message) {
      try {
         if (responseCode == 200 && status) {
            messageView.show("Success", message, 5000, 0);
            resetSearch();
         } else if (responseCode != 200) {
            AppConstant.showServerError(mainActivity);
         } else if (!status) {
            messageView.show(message, "Message", 3000, 1);
         }
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   /**
    * The email dialog is dismissed first whatever the outcome, so emailDialog must be non-null
    * when this is called; the branches then follow the same 200-and-status rule as the wish-list
    * result.
    */
   public void showEmailResult(int responseCode, boolean status) {
      try {
         emailDialog.dismiss();

         if (responseCode == 200 && status) {
            messageView.show("", "Email successfully sent", 3000, 0);
            if (emailDialog != null) {
               resetSearch();
            }
         } else if (responseCode != 200) {
            AppConstant.showServerError(mainActivity);
         } else if (!status) {
            messageView.show("An error occurred", "Message", 3000, 1);
         }
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Same three-way rule as the other results, with a 3000 ms success message that carries the
    * server text.
    */
   public void showSaveResult(int responseCode, boolean status, String message) {
      try {
         if (responseCode == 200 && status) {
            messageView.show("", message, 3000, 0);
            resetSearch();
         } else if (responseCode != 200) {
            AppConstant.showServerError(mainActivity);
         } else if (!status) {
            messageView.show(message, "Message", 3000, 1);
         }
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Runs asynchronously, and Retrofit on Android delivers the callbacks on the main thread, so
    * the spinner can be updated directly. The placeholder goes in at index 0, so spinner position
    * p matches clients index p - 1. For example, customers A and B give ["Select Customer", "A",
    * "B"].
    */
   public void loadCustomers() {
      String userId = UserDataPreferences.getUserId(getActivity());
      Retro.createService().fetchKamUsers(userId).enqueue(new Callback<List<KamUsersCustomers>>() {
         @Override
         public void onFailure(Call<List<KamUsersCustomers>> call, Throwable t) {
            Toast.makeText(mainActivity, t.getMessage(), Toast.LENGTH_SHORT).show();
         }

         @Override
         public void onResponse(Call<List<KamUsersCustomers>> call, Response<List<KamUsersCustomers>> response) {
            // The placeholder is inserted even when the body is null, but then no adapter is set.
            clientNames.add(0, "Select Customer");
            if (response.body() != null) {
               clients.addAll(response.body());
               for (int i = 0; i < response.body().size(); i++) {
                  clientNames.add(clients.get(i).getValue());
               }
               ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                       android.R.layout.simple_spinner_dropdown_item, clientNames);
               customerSpinner.setAdapter(adapter);
            }
         }
      });
   }

   /**
    * Only result codes 1, 2 and 3 reload the list; RESULT_OK (-1), RESULT_CANCELED (0) and any
    * other code leave it as it is.
    */
   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);

      if (resultCode == 1 || resultCode == 2 || resultCode == 3)
         resetSearch();
   }

   /**
    * On API 23 and above the Context overload also runs and assigns the activity, so the version
    * check stops this overload from assigning it a second time there.
    */
   @SuppressWarnings("deprecation")
   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
         setMainActivity(activity);
      }
   }

   @TargetApi(Build.VERSION_CODES.M)
   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      setMainActivity(context);
   }

   /**
    * popBackStack is asynchronous, so the count does not drop inside the loop and one pop is
    * queued for each existing entry. With 3 entries, 3 pops are queued and then the replace
    * commits after them, leaving only this tagged entry.
    */
   public void replaceFragment(Fragment fragment, String tag) {
      FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
      for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
         fragmentManager.popBackStack();
      }
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.replace(R.id.nav_contentframe, fragment);
      transaction.addToBackStack(tag);
      transaction.commit();
   }

   /**
    * Leaves mainActivity unchanged when the context is some other activity type.
    */
   protected void setMainActivity(Context context) {
      if (context instanceof MainActivity) {
         mainActivity = (MainActivity) context;
      }
   }

   /**
    * Hides the remove, delete and plain search items and shows the search-screen and filter
    * actions for this screen.
    */
   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      super.onCreateOptionsMenu(menu, inflater);
      MenuItem menuItem = menu.findItem(R.id.itemRemove);
      menuItem.setVisible(false);
      menuItem = menu.findItem(R.id.itemDelete);
      menuItem.setVisible(false);

      menuItem = menu.findItem(R.id.itemSearch);
      menuItem.setVisible(false);

      menuItem = menu.findItem(R.id.itemSearchBtn);
      menuItem.setVisible(true);
      menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
         @Override
         public boolean onMenuItemClick(MenuItem item) {
            Intent intent = new Intent(mainActivity, SearchActivity.class);
            mainActivity.startActivity(intent);
            mainActivity.overridePendingTransition(R.anim.animation, R.anim.animation2);
            // Returning false leaves the click unconsumed, while the filter action below returns
            // true.
            return false;
         }
      });


      // Toolbar action views only exist after the menu is laid out, so the lookup is posted to run
      // on a later pass of the main loop.
      Handler handler = new Handler();
      handler.post(new Runnable() {
         @Override
         public void run() {
            filterButton = mainActivity.findViewById(R.id.action_filter);
            searchButton = mainActivity.findViewById(R.id.itemSearchBtn);
         }
      });


      menuItem = menu.findItem(R.id.action_filter);
      menuItem.setVisible(true);
      menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
         @Override
         public boolean onMenuItemClick(MenuItem item) {

            // The first tap creates the dialog through toggleFilterDialog. Later taps hide an open
            // one and clear every filter, so reopening starts empty unless fancySearch restores
            // the earlier state. The show call relies on filterDialog having been assigned by
            // then.
            if (filterDialog == null)
               toggleFilterDialog();
            else {
               if (filterDialog.isShowing())
                  filterDialog.hide();

               clearAllFilters();
            }

            if (fancySearch) {
               restoreFilterState();
            }

            filterDialog.show();
            return true;
         }
      });

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      setHasOptionsMenu(true);
      // Each flag defaults to false when the fragment has no arguments.
      exclusiveOnly = (getArguments() == null) ? false : getArguments().getBoolean("isExclusive");
      isNew = (getArguments() == null) ? false : getArguments().getBoolean("isNew");

      isFilter = (getArguments() == null) ? false : getArguments().getBoolean("isFilter");
      addWishMode = (getArguments() == null) ? false : getArguments().getBoolean("isAddWishList");

      Calendar calendar = Calendar.getInstance();
      System.out.println("Current time => " + calendar.getTime());

      int year = calendar.get(Calendar.YEAR);
      int month = calendar.get(Calendar.MONTH);
      int day = calendar.get(Calendar.DAY_OF_MONTH);

      // Calendar months are zero-based, so MONTH 0 becomes 1; days and months are not zero-padded.
      todayDate = day + "-" + (month + 1) + "-" + year;
      Log.e("formattedDate", "" + todayDate);

      dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
      dateFormat.format(calendar.getTime());

      Log.e("newformattedDate", day + "-" + (month + 1) + "-" + year);

      // Inflating through a themed clone makes the layout's views resolve their attributes from
      // PollsTheme instead of the activity theme.
      rootView = inflater.cloneInContext(new ContextThemeWrapper(mainActivity, R.style.PollsTheme)).inflate(R.layout.diamond_fragment, container, false);
      messageView = new CustomMessageView(mainActivity);

      if (!UserDataPreferences.hasCustomPageSize(mainActivity))
         pageSize = 20;

      savedList = new ArrayList<>();
      selectedFilters = new ArrayList<>();

      // The role checks below touch customerSpinner, backLine8 and the other panels, so initViews
      // has to run first.
      initViews(rootView);

      String role = UserDataPreferences.getUserRole(getActivity());
      customerId = UserDataPreferences.getUserId(getActivity());

      // Role names are compared case-insensitively. Any role other than K.A.M or admin loses the
      // customer picker and hold panel, while those two fetch the customer list.
      if (!role.equalsIgnoreCase("K.A.M") && !role.equalsIgnoreCase("admin")) {
         customerSpinner.setVisibility(View.GONE);
         backLine8.setVisibility(View.GONE);
      } else {
         loadCustomers();
      }

      // A Supplier keeps only the hold action; its earlier hiding by the previous check is undone
      // here.
      if (role.equalsIgnoreCase("Supplier")) {
         backLine1.setVisibility(View.GONE);
         backLine2.setVisibility(View.GONE);
         backLine3.setVisibility(View.GONE);
         backLine8.setVisibility(View.VISIBLE);
      }

      Bundle arguments = getArguments();
      if (arguments != null && arguments.containsKey("wishListSearchData")) {
         isWishListSearch = true;
         restoreWishListSearch(arguments);
      }

      // Offline, no search or filter dialog starts and the tab listeners are still registered
      // below.
      if (AppConstant.isNetworkAvailable(mainActivity)) {
         listType = "";
         highlightSelectedTab(allFilterLayout);

         // When isAddWishList and isFilter are both true, the second block finds the dialog
         // already made, hides it, clears its filters and shows it again.
         if (addWishMode) {

            if (filterDialog == null)
               toggleFilterDialog();
            else {
               if (filterDialog.isShowing())
                  filterDialog.hide();

               clearAllFilters();
            }

            if (fancySearch) {
               restoreFilterState();
            }

            filterDialog.show();
         }

         if (isFilter) {

            if (filterDialog == null)
               toggleFilterDialog();
            else {
               if (filterDialog.isShowing())
                  filterDialog.hide();

               clearAllFilters();
            }

            if (fancySearch) {
               restoreFilterState();
            }

            filterDialog.show();
         }

         // The new-arrivals path clears sorting and shows both sort labels as disabled before
         // searching from page 1.
         if (isNew) {
            sortField = null;
            sortOrder = null;

            sizeSortLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_disable, 0, 0, 0);
            discountSortLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_disable, 0, 0, 0);

            pageNumber = 1;
            listType = "NEW";

            highlightSelectedTab(newArrivalLayout);
            startSearch();
         } else {
            // Running on THREAD_POOL_EXECUTOR keeps the search from queuing behind other
            // AsyncTasks on the default serial executor.
            searchTask = new GetSearchResult().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
         }
      } else {

         AppConstant.showNoInternetMessage(mainActivity);

         // The empty view replaces the list only when there are no diamond ids to show.
         if (diamondIds.size() == 0) {
            diamondRecycler.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
         }
      }

      // Tab listeners are attached after the first search has started, so tab clicks go through
      // onClick.
      allFilterLayout.setOnClickListener(this);
      canOfferLayout.setOnClickListener(this);
      frontLine3.setOnClickListener(this);
      cartLayout.setOnClickListener(this);
      newArrivalLayout.setOnClickListener(this);

      return rootView;
   }


   @Override
   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      // The four extra options only recount the active filters; every other box goes through the
      // linking rules in the default branch.
      switch (buttonView.getId()) {
         case R.id.checkHeartAndArrowS:
            countFilters();
            break;
         case R.id.checkInShow:
            countFilters();
            break;
         case R.id.checkLetestListing:
            countFilters();
            break;
         case R.id.checkNoBgm:
            countFilters();
            break;
         default:
            // Unchecking boxes from here calls this listener again; the flag makes that call skip the linking logic
            if (!suppressCheckListener) {
               // Each setChecked call below changes a box's state and so fires this listener
               // again, re-entering the default branch for that box.
               if (isChecked) {
                  if (buttonView.getId() == R.id.checkboxCutOuter) {
                     cutOuterCheckBox.setChecked(true);
                  }

                  // Both branches paint the box's text white.
                  buttonView.setTextColor(Color.WHITE);

                  // Checking 3X checks the cut, polish and symmetry EX boxes together with
                  // cut3XCheckBox.
                  if (buttonView.getId() == R.id.checkboxCut3X) {
                     cut3XCheckBox.setChecked(true);
                     cutEXCheckBox.setChecked(true);
                     polishEXCheckBox.setChecked(true);
                     symmetryExCheckBox.setChecked(true);
                  }

                  // Once the last of the three EX boxes is checked, cutOuterCheckBox is checked as
                  // well.
                  if ((buttonView.getId() == R.id.checkboxCutEX || buttonView.getId() == R.id.checkboxPolishEX || buttonView.getId() == R.id.checkboxSymmetryEX) && (cutEXCheckBox.isChecked() && polishEXCheckBox.isChecked() && symmetryExCheckBox.isChecked())) {
                     cutOuterCheckBox.setChecked(true);
                  }
               } else {
                  if (buttonView.getId() == R.id.checkboxCutOuter) {
                     cutOuterCheckBox.setChecked(false);
                  }

                  buttonView.setTextColor(Color.WHITE);
                  if (buttonView.getId() == R.id.checkboxCut3X) {
                     cut3XCheckBox.setChecked(false);

                     // The flag is raised before each change so that every nested call for an EX
                     // box only clears the flag and skips the rules.
                     suppressCheckListener = true;
                     cutEXCheckBox.setTextColor(Color.WHITE);
                     cutEXCheckBox.setChecked(false);

                     suppressCheckListener = true;
                     polishEXCheckBox.setTextColor(Color.WHITE);
                     polishEXCheckBox.setChecked(false);

                     suppressCheckListener = true;
                     symmetryExCheckBox.setTextColor(Color.WHITE);
                     symmetryExCheckBox.setChecked(false);
                  }

                  // Clearing one EX box while cutOuterCheckBox is checked also clears
                  // cutOuterCheckBox and cut3XCheckBox. For example, unchecking polish EX raises
                  // the flag; the nested call for cutOuterCheckBox then lowers it and returns, and
                  // cut3XCheckBox is cleared after that.
                  if (!suppressCheckListener && (buttonView.getId() == R.id.checkboxCutEX || buttonView.getId() == R.id.checkboxPolishEX || buttonView.getId() == R.id.checkboxSymmetryEX) && cutOuterCheckBox.isChecked()) {
                     suppressCheckListener = true;
                     cutOuterCheckBox.setTextColor(Color.WHITE);
                     cutOuterCheckBox.setChecked(false);
                     cut3XCheckBox.setChecked(false);
                  }
               }
            } else {
               // Consumes the flag set by the caller that changed this box, so the next real user
               // tap runs the rules again.
               suppressCheckListener = false;
            }
            break;
      }

   }

    /*
    * Drives a diamond search screen, with one click handler that routes every tab, header, filter,
    * date, saved-search, wish-list and action control by its view ID. Tabs and sort headers set the
    * list type, sort column and order, then restart paging before a search starts. Filter tabs record
    * a numeric filter kind and switch the visible panel, and apply and reset check the date strings
    * before searching. Action buttons turn each stored index in selectedPositions back into a JSON
    * stone from diamondIds, join the IDs with commas, and pass them to the cart, track, hold,
    * purchase, mail, share, compare or offer flows. Date, saved-search and wish-list controls fill
    * shared calendars, fields and strings that later helper calls read.
    */
    /**
    * Serves as click, checked-change, date-set and text-change listener at once, so one instance is
    * registered on many views and on every date picker, and all click routing goes through the
    * view-ID switch in onClick.
    */

    /**
     * Dispatches every registered click by view ID; list actions rebuild comma-separated ID lists
     * from selectedPositions and diamondIds on each tap, so they always act on the current
     * selection, while filter and form controls only change fields that the search, save and
     * wish-list helpers read later.
     */
    @Override
    public void onClick(View view) {
        // Each case matches one view ID; every case ends in break except the reset case, which
        // runs on into apply.
        switch (view.getId()) {
            case R.id.frontLin1:
                // Switching tabs drops any header sort, greys both sort icons and restarts paging,
                // so the new list starts unsorted from page 1; the five tab cases differ only in
                // listType and the tab that is highlighted.
                sortField = null;
                sortOrder = null;
                sizeSortLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_disable, 0, 0, 0);
                discountSortLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_disable, 0, 0, 0);
                pageNumber = 1; //reset page number
                listType = "";
                highlightSelectedTab(allFilterLayout);
                startSearch();
                break;

            case R.id.frontLin2:
                // Same reset as the all tab, with the can-offer list type.
                sortField = null;
                sortOrder = null;
                sizeSortLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_disable, 0, 0, 0);
                discountSortLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_disable, 0, 0, 0);
                pageNumber = 1; //reset page number
                listType = "CANOFFER";
                highlightSelectedTab(canOfferLayout);
                startSearch();
                break;
            case R.id.frontLin3:
                // Same reset, with the in-discussion list type.
                sortField = null;
                sortOrder = null;
                sizeSortLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_disable, 0, 0, 0);
                discountSortLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_disable, 0, 0, 0);
                pageNumber = 1; //reset page number
                listType = "IN DISCUSSION";
                highlightSelectedTab(frontLine3);
                startSearch();
                break;
            case R.id.frontLin4:
                // Same reset, with the cart list type.
                sortField = null;
                sortOrder = null;
                sizeSortLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_disable, 0, 0, 0);
                discountSortLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_disable, 0, 0, 0);
                pageNumber = 1; //reset page number
                listType = "CART";
                highlightSelectedTab(cartLayout);
                startSearch();
                break;
                case R.id.frontLin5:
                    // Same reset, with the new-stones list type.
                    sortField = null;
                    sortOrder = null;
                    sizeSortLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_disable, 0, 0, 0);
                    discountSortLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_disable, 0, 0, 0);
                    pageNumber = 1; //reset page number
                    listType = "NEW";
                    highlightSelectedTab(newArrivalLayout);
                    startSearch();
                    break;

            case R.id.backLin1:
                // The customer check comes first: with the spinner visible and customerId equal to
                // the logged-in user's ID, a toast stops the action before login or network are
                // looked at.
                if (customerSpinner.getVisibility() == View.VISIBLE && customerId.equalsIgnoreCase(UserDataPreferences.getUserId(mainActivity))) {
                    Toast.makeText(mainActivity, "Select Customer", Toast.LENGTH_SHORT).show();
                } else if (UserDataPreferences.isLoggedIn(mainActivity)) {
                    if (AppConstant.isNetworkAvailable(mainActivity)) {
                        // The purchase only runs after OK; Cancel just closes the dialog, and
                        // since it is cancelable a tap outside also closes it with nothing sent.
                        new AlertDialog.Builder(mainActivity).setTitle("Confirm").setMessage("Are You Sure, You Want To Confirm This stone(s)?")
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Maps each picked position back to its JSON row and joins the IDs
                                // with commas, e.g. rows with IDs 11 and 14 give "11,14"; a row
                                // whose availablestatus is "In show", case ignored, ends the scan
                                // and blocks the whole batch.
                                boolean inShow = false;
                                String stockIds = "";
                                for (int i = 0; i < selectedPositions.size(); i++) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(diamondIds.get(Integer.parseInt(selectedPositions.get(i))));
                                        String status = "";
                                        // A missing or null availablestatus leaves status empty,
                                        // which does not match "In show" and counts as available.
                                        if (jsonObject.has("availablestatus") && !jsonObject.isNull("availablestatus"))
                                            status = jsonObject.getString("availablestatus");
                                        if (status.equalsIgnoreCase("In show")) {
                                            inShow = true;
                                            break;
                                        } else {
                                            if (stockIds.equals("")) {
                                                stockIds = jsonObject.getString("ID");
                                            } else {
                                                stockIds = stockIds + "," + jsonObject.getString("ID");
                                            }
                                        }
                                    } catch (Exception e) {
                                        // A row that fails to parse or lacks ID is logged and left
                                        // out of the joined list; the loop carries on with the
                                        // next position.
                                        e.printStackTrace();
                                    }
                                }
                                // One in-show stone is enough to send nothing, even when the
                                // stones before it passed.
                                if (inShow) {
                                    messageView.show("Some of the selected stone(s) those are on In show, so please select only available stone(s).", "You can't add data for confirmation.", 5000, 1);
                                } else {
                                    // The task gets the joined IDs, the chosen customer and this
                                    // fragment.
                                    new PurchaseFromResultTask(mainActivity, stockIds, customerId, DiamondFragment.this).execute();
                                }
                            }
                        }).setCancelable(true).show();
                    } else {
                        AppConstant.showNoInternetMessage(mainActivity);
                    }
                } else {
                    messageView.show("Please Login to use this feature", "Message", 3000, 1);
                }
                break;
            case R.id.backLin2:
                // Same customer check as confirm, except the user ID is read through
                // getActivity().
                if (customerSpinner.getVisibility() == View.VISIBLE && customerId.equalsIgnoreCase(UserDataPreferences.getUserId(getActivity()))) {
                    Toast.makeText(mainActivity, "Select Customer", Toast.LENGTH_SHORT).show();
                } else if (UserDataPreferences.isLoggedIn(mainActivity)) {
                    if (AppConstant.isNetworkAvailable(mainActivity)) {
                        // Builds two parallel comma lists, stoneid values and ID values, in the
                        // same order, so the nth entry of each belongs to one stone.
                        boolean isAlreadyInCart = false;
                        String stoneIds = "";
                        String stockIds = "";
                        for (int i = 0; i < selectedPositions.size(); i++) {
                            try {
                                JSONObject jsonObject = new JSONObject(diamondIds.get(Integer.parseInt(selectedPositions.get(i))));
                                // InCart is read as text and parsed; any count above zero marks
                                // the batch as already in the cart and ends the scan. When InCart
                                // is absent or null, the stone counts as not in the cart.
                                String inCart = jsonObject.has("InCart") && !jsonObject.isNull("InCart") ? jsonObject.getString("InCart") : "0";
                                if (Integer.parseInt(inCart) > 0) {
                                    isAlreadyInCart = true;
                                    break;
                                } else {
                                    if (stoneIds.equals("")) {
                                        stoneIds = jsonObject.getString("stoneid");
                                    } else {
                                        stoneIds = stoneIds + "," + jsonObject.getString("stoneid");
                                    }
                                    if (stockIds.equals("")) {
                                        stockIds = jsonObject.getString("ID");
                                    } else {
                                        stockIds = stockIds + "," + jsonObject.getString("ID");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // One stone already in the cart rejects the whole batch; otherwise both
                        // lists go to AddToCart with the customer and this fragment, and null as
                        // the last argument.
                        if (isAlreadyInCart) {
                            messageView.show("Some of the selected stone(s) are already in your Cart", "You can't add stone(s) to the Cart", 5000, 1);
                        } else {
                            new AddToCart(mainActivity, stoneIds, stockIds, customerId, this,null).execute();
                        }
                    } else {
                        AppConstant.showNoInternetMessage(mainActivity);
                    }
                } else {
                    messageView.show("Please Login to use this feature", "Message", 3000, 1);
                }
                break;
            case R.id.backLin3:
                if (customerSpinner.getVisibility() == View.VISIBLE && customerId.equalsIgnoreCase(UserDataPreferences.getUserId(mainActivity))) {
                    Toast.makeText(mainActivity, "Select Customer", Toast.LENGTH_SHORT).show();
                } else if (UserDataPreferences.isLoggedIn(mainActivity)) {
                    if (AppConstant.isNetworkAvailable(mainActivity)) {
                        boolean isAlreadyInTrack = false;
                        String stoneIds = "";
                        String stockIds = "";
                        // Same scan as the cart action: ordered stoneid and ID lists, stopping at
                        // the first row whose count is above zero.
                        for (int i = 0; i < selectedPositions.size(); i++) {
                            try {
                                JSONObject jsonObject = new JSONObject(diamondIds.get(Integer.parseInt(selectedPositions.get(i))));
                                // Reading stoneid and ID up front makes a row lacking either throw
                                // here, so it is skipped before any list is touched.
                                String stoneId = jsonObject.getString("stoneid");
                                String id1 = jsonObject.getString("ID");
                                String inCart = jsonObject.has("InCart") && !jsonObject.isNull("InCart") ? jsonObject.getString("InCart") : "0";
                                if (Integer.parseInt(inCart) > 0) {
                                    isAlreadyInTrack = true;
                                    break;
                                }
                                if (stoneIds.equals("")) {
                                    stoneIds = jsonObject.getString("stoneid");
                                } else {
                                    stoneIds = stoneIds + "," + jsonObject.getString("stoneid");
                                }
                                if (stockIds.equals("")) {
                                    stockIds = jsonObject.getString("ID");
                                } else {
                                    stockIds = stockIds + "," + jsonObject.getString("ID");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (isAlreadyInTrack) {
                            messageView.show("Some of the selected stone(s) are already in your Tracked Diamonds", "You can't add stone(s) to Tracked Diamonds", 5000, 1);
                        } else {
                            // AddToTrack receives the two lists, the customer and this fragment,
                            // with null as the last argument.
                            new AddToTrack(mainActivity, stoneIds, stockIds, customerId, this,null).execute();
                        }
                    } else {
                        AppConstant.showNoInternetMessage(mainActivity);
                    }
                } else {
                    messageView.show("Please Login to use this feature", "Message", 3000, 1);
                }
                break;
            case R.id.backLin4:
                try {
                    // Comparison needs at least two picked stones; the whole selection goes as a
                    // JSON string in the "data" extra.
                    if (selectedJsonArray.length() > 1) {
                        Intent compareIntent = new Intent(mainActivity, DiamondCompareActivity.class);
                        compareIntent.putExtra("data", selectedJsonArray.toString());
                        mainActivity.startActivity(compareIntent);
                    } else {
                        messageView.show("At least two Diamonds are required for comparison.", "Message", 3000, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.backLin5:
                if (UserDataPreferences.isLoggedIn(mainActivity)) {
                    // With nothing picked the button does nothing at all, not even a message.
                    if (selectedJsonArray.length() > 0) {
                        // The request type saved in preferences is set to the same number as the
                        // request code: 2 for the deal screen, 1 for the offer screen.
                        if (canDiscuss) {
                            Intent intent = new Intent(mainActivity, DealActivity.class);
                            intent.putExtra("dealPcs", dealPcs);
                            intent.putExtra("dealCts", dealCarats);
                            intent.putExtra("dealRapPrice", avgPricePerCarat);
                            intent.putExtra("dealDiscount", dealDiscount);
                            intent.putExtra("dealPrice", dealPrice);
                            intent.putExtra("stockId",stockId);
                            UserDataPreferences.setRequestCode(mainActivity, 2);
                            // Started from the activity, not the fragment, so the result arrives
                            // in the activity's onActivityResult with request code 2.
                            mainActivity.startActivityForResult(intent, 2);
                        } else if (allUnderOffer) {
                            Intent intent = new Intent(mainActivity, OfferActivity.class);
                            intent.putExtra("data", selectedJsonArray.toString());
                            UserDataPreferences.setRequestCode(mainActivity, 1);
                            mainActivity.startActivityForResult(intent, 1);
                        } else {
                            // With both flags false no screen opens and only the message shows.
                            messageView.show("Some of the selected stone(s) those are on Under offer/In show, so please select only available stone(s).", "Message", 6000, 1);
                        }
                    }
                } else {
                    messageView.show("Please Login to use this feature", "Message", 3000, 1);
                }
                break;

            case R.id.backLin6:
                if (UserDataPreferences.isLoggedIn(mainActivity)) {
                    if (AppConstant.isNetworkAvailable(mainActivity)) {
                        String stockIds = "";
                        // Only ID values are joined here; showMailDialog receives the comma list,
                        // e.g. "11,14" for two rows.
                        for (int i = 0; i < selectedPositions.size(); i++) {
                            try {
                                JSONObject jsonObject = new JSONObject(diamondIds.get(Integer.parseInt(selectedPositions.get(i))));
                                if (stockIds.equals("")) {
                                    stockIds = jsonObject.getString("ID");
                                } else {
                                    stockIds = stockIds + "," + jsonObject.getString("ID");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        showMailDialog(stockIds);
                    } else {
                        AppConstant.showNoInternetMessage(mainActivity);
                    }
                } else {
                    messageView.show("Please Login to use this feature", "Message", 3000, 1);
                }
                break;
            case R.id.backLin7:
                if (UserDataPreferences.isLoggedIn(mainActivity)) {
                    // body gathers one text block per picked stone and is declared outside the
                    // network check so the share step below can read it.
                    String body = "";
                    if (AppConstant.isNetworkAvailable(mainActivity)) {
                        for (int i = 0; i < selectedPositions.size(); i++) {
                            try {
                                JSONObject jsonObject = new JSONObject(diamondIds.get(Integer.parseInt(selectedPositions.get(i))));
                                // Text fields are re-decoded from ISO-8859-1 bytes as UTF-8
                                if (body.equals("")) {
                                    // Html.fromHtml turns each <br/> into a line break and
                                    // toString drops the markup, so the shared text is plain with
                                    // a blank line between stones; carat and discount go through
                                    // JSONData.getDouble, discount also through
                                    // AppConstant.formatDiscount, while clarity, color and lab use
                                    // getString, which throws when absent and drops that stone's
                                    // block.
                                    body = Html.fromHtml("Shape : " + new String(JSONData.getString(jsonObject, "shape").getBytes("ISO-8859-1"), "utf-8") + "<br/>" + "stoneid : " + new String(JSONData.getString(jsonObject, "stoneid").getBytes("ISO-8859-1"), "utf-8") + "<br/>" + "Parameter : " + jsonObject.getString("clarity") + "-" + jsonObject.getString("color") + "<br/>" + "Carat : " + JSONData.getDouble(jsonObject, "size") + "<br/>" + "Cut : " + new String(JSONData.getString(jsonObject, "cut").getBytes("ISO-8859-1"), "utf-8") + "-" + new String(JSONData.getString(jsonObject, "polish").getBytes("ISO-8859-1"), "utf-8") + "-" + new String(JSONData.getString(jsonObject, "symmetry").getBytes("ISO-8859-1"), "utf-8") + "<br/>" + "Fluorescence : " + new String(JSONData.getString(jsonObject, "fluorescence").getBytes("ISO-8859-1"), "utf-8") + "<br/>" + "Lab : " + jsonObject.getString("lab") + "<br/>" + "Discount : " + AppConstant.formatDiscount(JSONData.getDouble(jsonObject, "C_rapnetdiscount")) + "<br/><br/>").toString();
                                } else {
                                    body = body + Html.fromHtml("Shape : " + new String(JSONData.getString(jsonObject, "shape").getBytes("ISO-8859-1"), "utf-8") + "<br/>" + "stoneid : " + new String(JSONData.getString(jsonObject, "stoneid").getBytes("ISO-8859-1"), "utf-8") + "<br/>" + "Parameter : " + jsonObject.getString("clarity") + "-" + jsonObject.getString("color") + "<br/>" + "Carat : " + JSONData.getDouble(jsonObject, "size") + "<br/>" + "Cut : " + new String(JSONData.getString(jsonObject, "cut").getBytes("ISO-8859-1"), "utf-8") + "-" + new String(JSONData.getString(jsonObject, "polish").getBytes("ISO-8859-1"), "utf-8") + "-" + new String(JSONData.getString(jsonObject, "symmetry").getBytes("ISO-8859-1"), "utf-8") + "<br/>" + "Fluorescence : " + new String(JSONData.getString(jsonObject, "fluorescence").getBytes("ISO-8859-1"), "utf-8") + "<br/>" + "Lab : " + jsonObject.getString("lab") + "<br/>" + "Discount : " + AppConstant.formatDiscount(JSONData.getDouble(jsonObject, "C_rapnetdiscount")) + "<br/><br/>");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        AppConstant.showNoInternetMessage(mainActivity);
                    }
                    Log.e("Body", "" + body);
                    PackageManager packageManager = mainActivity.getPackageManager();
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    // Asks the package manager for every activity that accepts a plain-text
                    // ACTION_SEND, then keeps only those whose package name contains one of three
                    // fixed fragments.
                    List<ResolveInfo> resInfo = packageManager.queryIntentActivities(sendIntent, 0);
                    List<Intent> intentList = new ArrayList<>();
                    for (int i = 0; i < resInfo.size(); i++) {
                        // Extract the label, append it, and repackage it in a LabeledIntent
                        ResolveInfo ri = resInfo.get(i);
                        String packageName = ri.activityInfo.packageName;
                        if ((packageName.contains("com.tencent.mm") || packageName.contains("com.skype.raider") || packageName.contains("com.tencent.mobileqq"))) {
                            // Each kept target gets an explicit component and package, so its
                            // chooser entry launches that exact activity with the body as
                            // EXTRA_TEXT.
                            Intent intent = new Intent();
                            intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                            intent.setAction(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_TEXT, body);
                            intent.setPackage(packageName);
                            // LabeledIntent brings the app's own label and icon into the chooser,
                            // with the package name given as the source package.
                            intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(packageManager), ri.icon));
                        }
                    }
                    // No matching app means no chooser; the user only sees the message.
                    if (intentList.isEmpty()) {
                        messageView.show("Please Install QQ Chat & WeChat Application.", "Message", 3000, 1);
                    } else {
                        // Intent.createChooser needs one base intent, so the first match is
                        // removed and used as the target and the rest go in EXTRA_INITIAL_INTENTS;
                        // with exactly one match that extra holds an empty array and the chooser
                        // offers just that app.
                        Intent chooserIntent = Intent.createChooser(intentList.remove(0), "Share via");
                        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[intentList.size()]));
                        startActivity(chooserIntent);
                    }
                } else {
                    messageView.show("Please Login to use this feature", "Message", 3000, 1);
                }
                break;
            case R.id.backLin8:
                // Hold runs the same customer, login and network checks but has no already-taken
                // test, so every row that parses is sent.
                if (customerSpinner.getVisibility() == View.VISIBLE && customerId.equalsIgnoreCase(UserDataPreferences.getUserId(mainActivity))) {
                    Toast.makeText(mainActivity, "Select Customer", Toast.LENGTH_SHORT).show();
                } else if (UserDataPreferences.isLoggedIn(mainActivity)) {
                    if (AppConstant.isNetworkAvailable(mainActivity)) {
                        String stoneIds = "";
                        String stockIds = "";
                        for (int i = 0; i < selectedPositions.size(); i++) {
                            try {
                                JSONObject jsonObject = new JSONObject(diamondIds.get(Integer.parseInt(selectedPositions.get(i))));
                                // As in tracking, reading both fields first drops a row lacking
                                // either before the lists change.
                                String stoneId = jsonObject.getString("stoneid");
                                String id1 = jsonObject.getString("ID");
                                if (stoneIds.equals("")) {
                                    stoneIds = jsonObject.getString("stoneid");
                                } else {
                                    stoneIds = stoneIds + "," + jsonObject.getString("stoneid");
                                }
                                if (stockIds.equals("")) {
                                    stockIds = jsonObject.getString("ID");
                                } else {
                                    stockIds = stockIds + "," + jsonObject.getString("ID");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // AddToHold takes the two ordered lists, the customer and this fragment.
                        new AddToHold(mainActivity, stoneIds, stockIds, customerId, this).execute();
                    } else {
                        AppConstant.showNoInternetMessage(mainActivity);
                    }
                } else {
                    messageView.show("Please Login to use this feature", "Message", 3000, 1);
                }
                break;
            case R.id.layoutShape:


                // Filter numbers are fixed per panel and do not follow screen order: lab is 4 and
                // cut is 5.
                filterType = 0;

                // selectFilterTab gets the tab's container, its filter panel, its icon view, the
                // drawable to show on that icon and its label, so each tab swaps in its own icon.
                selectFilterTab(shapeContainer, shapeFilterLayout, shapeIcon, R.drawable.f_icon_shape_c, shapeLabel);



                break;
            case R.id.layoutSize:

                filterType = 1;

                selectFilterTab(sizeContainer, sizeFilterLayout, sizeIcon, R.drawable.f_icon_carat_c, sizeLabel);


                break;
            case R.id.layoutColor:

                filterType = 2;


                selectFilterTab(colorContainer, bottomLayout, colorIcon, R.drawable.f_icon_color_c, colorLabel);



                break;
            case R.id.layoutClarity:

                filterType = 3;


                selectFilterTab(clarityContainer, clarityFilterLayout, clarityIcon, R.drawable.f_icon_clarity_c, clarityLabel);



                break;
            case R.id.layoutCut:

                filterType = 5;


                selectFilterTab(cutContainer, cutFilterLayout, cutIcon, R.drawable.f_icon_cut_c, cutLabel);



                break;
            case R.id.layoutLab:
                filterType = 4;


                selectFilterTab(labContainer, labFilterLayout, labIcon, R.drawable.f_icon_lab_c, labLabel);


                break;


            case R.id.layoutAdvance:
                filterType = 6;

                // The advance tab reuses the cut tab's drawable.
                selectFilterTab(advanceContainer, advanceFilterLayout, advanceIcon, R.drawable.f_icon_cut_c, advanceLabel);



                break;
            case R.id.layoutSavedSearch:
                filterType = 9;


                selectFilterTab(savedSearchContainer, savedFilterLayout, savedSearchIcon, R.drawable.savesear, savedSearchLabel);



                break;

            case R.id.layoutAddWishList:
                // The wish-list tab switches panels without touching filterType, so the previous
                // filter kind stays recorded.
                selectFilterTab(wishListContainer, addWishListLayout, addWishListIcon, R.drawable.wish, wishListLabel);

                break;

            case R.id.layoutFluo:
                filterType = 7;

                selectFilterTab(fluoContainer, fluoFilterLayout, fluoIcon, R.drawable.f_icon_flurosence_c, fluoLabel);


                break;
            case R.id.layoutLocation:
                filterType = 8;

                selectFilterTab(locationContainer, locationFilterLayout, locationIcon, R.drawable.f_icon_location_c, locationLabel);


                break;

            case R.id.btFromDate:
                // The mode flag and dateSelected are set before the picker is built; the calendar
                // is created on first use, so the first picker opens at today.
                isFromDateMode = true;
                dateSelected = false;
                if (defaultFromCalendar == null)
                    defaultFromCalendar = Calendar.getInstance();
                datePicker = new DatePickerDialog(mainActivity, this, defaultFromCalendar.get(Calendar.YEAR), defaultFromCalendar.get(Calendar.MONTH), defaultFromCalendar.get(Calendar.DAY_OF_MONTH));
                // The from date can't go past the chosen to date; before a to date exists it can't
                // go past now.
                if (toDate == null) {
                    datePicker.getDatePicker().setMaxDate(new Date().getTime());
                } else {
                    datePicker.getDatePicker().setMaxDate(toDate.getTime());
                }
                datePicker.show();
                break;
            case R.id.btToDate:
                isFromDateMode = false;
                dateSelected = false;
                if (defaultToCalendar == null)
                    defaultToCalendar = Calendar.getInstance();
                datePicker = new DatePickerDialog(mainActivity, this, defaultToCalendar.get(Calendar.YEAR), defaultToCalendar.get(Calendar.MONTH), defaultToCalendar.get(Calendar.DAY_OF_MONTH));
                // The to date is held between the chosen from date, when there is one, and now.
                if (fromDate != null) {
                    datePicker.getDatePicker().setMinDate(fromDate.getTime());
                }
                datePicker.getDatePicker().setMaxDate(new Date().getTime());
                datePicker.show();

                break;

            case R.id.btFromGirdle:
                // Each advanced option opens a list loaded from preferences under a fixed key,
                // together with the button it belongs to and a dialog title; both girdle buttons
                // share the GirdleThick list.
                showFilterDialog(UserDataPreferences.getOptionList(mainActivity, "GirdleThick"), fromGirdleButton,"Girdle Thick From");
                break;
            case R.id.btToGirdle:
                showFilterDialog(UserDataPreferences.getOptionList(mainActivity, "GirdleThick"), toGirdleButton,"Girlde Thick TO");
                break;
            case R.id.btCuletCondition:
                showFilterDialog(UserDataPreferences.getOptionList(mainActivity, "CuletCondition"), culetButton,"Culet Condition");
                break;
            case R.id.btGirdleCondition:
                showFilterDialog(UserDataPreferences.getOptionList(mainActivity, "GirdleCondition"), girdleConditionButton,"Girdle Condition");
                break;
            case R.id.btTingle:
                showFilterDialog(UserDataPreferences.getOptionList(mainActivity, "Tinge"), tingeButton,"TINGE");
                break;
            case R.id.btMilky:
                showFilterDialog(UserDataPreferences.getOptionList(mainActivity, "Milky"), milkyButton,"Milky");
                break;

            case R.id.btnReset:
                clearAllFilters();
                // falls through: a reset also applies the cleared filters
            case R.id.btnApply:
                // Hiding the keyboard and moving focus to the filter list happen before the
                // network check, so they run even offline.
                AppConstant.hideKeyboard(mainActivity, applyButton);
                shapeChoiceRecycler.requestFocus();
                if (AppConstant.isNetworkAvailable(mainActivity)) {
                    // Old results and the selection are wiped and the action bar hidden before the
                    // date check, so a rejected date still leaves an empty list on screen.
                    diamondAdapter.selectedItems.clear();
                    diamondIds.clear();
                    bookendsAdapter.notifyDataSetChanged();
                    detailLayout.setVisibility(View.GONE);
                    showSelectedStones(diamondAdapter.getSelectedItems(),false);
                    Log.e("FrrDate", ""+fromDateFilter);
                    Log.e("formattedDate", ""+todayDate);
                    Log.e("TooDate", ""+toDateFilter);
                    // Dates are compared as dates: a to date before the from date, or a from date
                    // after todayDate, shows the same toast and skips searchDiamonds.
                    if(filterDate(toDateFilter).before(filterDate(fromDateFilter)))
                    {
                        Toast.makeText(getActivity(), "Please select proper date", Toast.LENGTH_SHORT).show();
                    }
                    else if(filterDate(fromDateFilter).after(filterDate(todayDate)))
                    {
                        Toast.makeText(getActivity(), "Please select proper date", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        searchDiamonds();
                    }
                } else {
                    AppConstant.showNoInternetMessage(mainActivity);
                }
                break;
            case R.id.btnClear:
                // Clear also empties the carat range and search-name inputs and hides the three
                // action buttons; the filter data stored in preferences is kept.
                clearAllFilters();
                caratFromEdit.setText("");
                caratToEdit.setText("");
                searchNameInput.setText("");
                actionButton1.setVisibility(View.GONE);
                actionButton2.setVisibility(View.GONE);
                actionButton3.setVisibility(View.GONE);
                break;
            case R.id.btnCancell:
                // Cancel wipes the filter data stored in preferences before clearing filters, and
                // leaves the carat and name inputs as they are.
                UserDataPreferences.clearFilterPreferences(getActivity());
                clearAllFilters();
                actionButton1.setVisibility(View.GONE);
                actionButton2.setVisibility(View.GONE);
                actionButton3.setVisibility(View.GONE);
                break;
            case R.id.txtHeader6:
                if (AppConstant.isNetworkAvailable(mainActivity)) {
                    // Tap cycle on the discount header: from no sort or a size sort it starts at
                    // asc; while already on discount it flips between asc and desc, so three taps
                    // give asc, desc, asc. The size icon is greyed because only one column sorts
                    // at a time.
                    if (sortField != null) {
                        if (sortField.equals("C_rapnetdiscount")) {
                            if (sortOrder != null) {
                                if (sortOrder.equals("asc")) {
                                    sortOrder = "desc";
                                    discountSortLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_desc, 0, 0, 0);
                                } else {
                                    sortOrder = "asc";
                                    discountSortLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_asc, 0, 0, 0);
                                }
                            } else {
                                sortOrder = "asc";
                                discountSortLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_asc, 0, 0, 0);
                            }
                        } else {
                            sortField = "C_rapnetdiscount";
                            sortOrder = "asc";
                            discountSortLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_asc, 0, 0, 0);
                        }
                    } else {
                        sortField = "C_rapnetdiscount";
                        sortOrder = "asc";
                        discountSortLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_asc, 0, 0, 0);
                    }
                    sizeSortLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_disable, 0, 0, 0);
                    // Any sort change goes back to page 1 before searching.
                    pageNumber = 1;
                    startSearch();
                } else {
                    AppConstant.showNoInternetMessage(mainActivity);
                }
                break;
            case R.id.txtHeader3:
                if (AppConstant.isNetworkAvailable(mainActivity)) {
                    if (sortField != null) {
                        // Same cycle as the discount header, for the size column, with the
                        // discount icon greyed instead.
                        if (sortField.equals("size")) {
                            if (sortOrder != null) {
                                if (sortOrder.equals("asc")) {
                                    sortOrder = "desc";
                                    sizeSortLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_desc, 0, 0, 0);
                                } else {
                                    sortOrder = "asc";
                                    sizeSortLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_asc, 0, 0, 0);
                                }
                            } else {
                                sortOrder = "asc";
                                sizeSortLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_asc, 0, 0, 0);
                            }
                        } else {
                            sortField = "size";
                            sortOrder = "asc";
                            sizeSortLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_asc, 0, 0, 0);
                        }
                    } else {
                        sortField = "size";
                        sortOrder = "asc";
                        sizeSortLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_asc, 0, 0, 0);
                    }
                    discountSortLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_disable, 0, 0, 0);
                    pageNumber = 1;
                    startSearch();
                } else {
                    AppConstant.showNoInternetMessage(mainActivity);
                }
                break;
            case R.id.txtNoResult:
                // Retry puts the page back to 1 and runs GetSearchResult directly rather than
                // through startSearch.
                pageNumber = 1;
                if (AppConstant.isNetworkAvailable(mainActivity)) {
                    searchTask = new GetSearchResult().execute();
                } else {
                    AppConstant.showNoInternetMessage(mainActivity);
                    // Offline with no rows yet, the list stays hidden and the no-result text stays
                    // visible so it can be tapped again.
                    if (diamondIds.size() == 0) {
                        diamondRecycler.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.linear_monthly_att:
                try {
                    // Toggles the advanced block and flips the arrow between down and up to match;
                    // a failure in the drawable lookup is logged and the toggle stops there.
                    if (advanceLine.getVisibility() == View.VISIBLE) {
                        advanceLine.setVisibility(View.GONE);
                        arrowIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_keyboard_arrow_down_white_24dp));
                    } else {
                        advanceLine.setVisibility(View.VISIBLE);
                        arrowIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_keyboard_arrow_up_white_24dp));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.etWishListFromDate:
                isSearchFromDate = true;
                // The wish-list from picker is capped at now only while demandToCalendar is
                // null; once that is set, no maximum date is applied.
                if (demandFromCalendar == null)
                    demandFromCalendar = Calendar.getInstance();
                datePicker = new DatePickerDialog(getContext(), this, demandFromCalendar.get(Calendar.YEAR), demandFromCalendar.get(Calendar.MONTH), demandFromCalendar.get(Calendar.DAY_OF_MONTH));
                if (demandToCalendar == null) {
                    datePicker.getDatePicker().setMaxDate(new Date().getTime());
                }
                datePicker.show();
                break;
            case R.id.etWishListToDate:
                isSearchFromDate = false;
                // This wish-list picker opens from the main defaultFromCalendar and is capped by the main
                // toDate, or by now while that is null, so it shares state with the main date
                // filter.
                if (defaultFromCalendar == null)
                    defaultFromCalendar = Calendar.getInstance();
                datePicker = new DatePickerDialog(getContext(), this, defaultFromCalendar.get(Calendar.YEAR), defaultFromCalendar.get(Calendar.MONTH), defaultFromCalendar.get(Calendar.DAY_OF_MONTH));
                if (toDate == null) {
                    datePicker.getDatePicker().setMaxDate(new Date().getTime());
                } else {
                    datePicker.getDatePicker().setMaxDate(toDate.getTime());
                }
                datePicker.show();
                break;

            case R.id.etWishlistFrDate:

                showFromDatePicker();
                isSearchFromDate = true;
                if (demandFromCalendar == null)
                    demandFromCalendar = Calendar.getInstance();
                 datePicker = new DatePickerDialog(mainActivity, this, demandFromCalendar.get(Calendar.YEAR), demandFromCalendar.get(Calendar.MONTH), demandFromCalendar.get(Calendar.DAY_OF_MONTH));
                if (demandToCalendar == null) {
                    datePicker.getDatePicker().setMaxDate(new Date().getTime());
                }

                break;
            case R.id.etWishlistTooDate:
                showToDatePicker();
                isSearchFromDate = false;
                if (defaultFromCalendar == null)
                    defaultFromCalendar = Calendar.getInstance();
                datePicker = new DatePickerDialog(mainActivity, this, defaultFromCalendar.get(Calendar.YEAR), defaultFromCalendar.get(Calendar.MONTH), defaultFromCalendar.get(Calendar.DAY_OF_MONTH));
                if (toDate == null) {
                    datePicker.getDatePicker().setMaxDate(new Date().getTime());
                } else {
                    datePicker.getDatePicker().setMaxDate(toDate.getTime());
                }
                break;
            case R.id.btnSave:
                // Saves under the current saved-search selection; the stored filter data is only
                // logged here.
                Log.e("getFilter Data", "" + UserDataPreferences.getFilterData(getActivity()));
                updateSavedSearch();
                break;
            case R.id.btnDelete:
                // Deletion needs confirmation: OK starts GetDeleteWishList, Cancel just dismisses.
                new AlertDialog.Builder(getActivity()).setTitle("Confirmation").setMessage("Are you sure you want to delete this record?")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                new GetDeleteWishList().execute();
                            }
                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                }).setCancelable(true).show();

                break;
            case R.id.btnAdd:

                  // Starting a new saved search hides the action buttons, shows the name form with
                  // an empty name, and replaces any chosen searchId with the literal "Add New".
                  actionButton1.setVisibility(View.GONE);
                  actionButton2.setVisibility(View.GONE);
                  actionButton3.setVisibility(View.GONE);

                  buttonBarLayout.setVisibility(View.VISIBLE);
                  addNewLayout.setVisibility(View.VISIBLE);
                 searchNameInput.setText("");

                 searchId = "Add New";

                break;
            case R.id.btnSaveNew:


                // The name is trimmed only for the emptiness check; the untrimmed text goes into
                // saveSearchName before updateSavedSearch runs.
                if(searchNameInput.getText().toString().trim().equals(""))
                {
                    Toast.makeText(getActivity(), "Please Enter Search Name", Toast.LENGTH_SHORT).show();
                }
                else {
                    Log.e("Alex", "Alex");
                    saveSearchName = searchNameInput.getText().toString();
                    Log.e("First er", saveSearchName);
                    updateSavedSearch();
                }

                break;

            case R.id.btnSaveWishList:
                // A wish list needs a non-blank name before its detail dialog opens.
                if (wishListNameInput.getText().toString().trim().equals("")) {
                    Toast.makeText(getActivity(), "Please Enter Wishlist Name", Toast.LENGTH_SHORT).show();
                } else {
                    showWishlistDialog();
                }


                break;
            case R.id.btnCancelWishList:

                // Cancelling the wish list empties the name input and clears all filters.
                wishListNameInput.setText("");
                clearAllFilters();
                break;
            case R.id.btnCancelNew:
                 clearAllFilters();


                // Cancelling a new saved search clears filters and hides the name form and its
                // button bar again.
                buttonBarLayout.setVisibility(View.GONE);
                addNewLayout.setVisibility(View.GONE);
                break;

            case R.id.btnWishListNeverRemind:

                // Never remind stores the reminder preference as false and closes the dialog; the
                // filter JSON is built, with true, only when the wish-list input has text and both
                // wish-list calendars exist.
                UserDataPreferences.setWishlistEnabled(mainActivity, false);
                wishListDialog.dismiss();
                if (wishListInput.getText().length() > 0 && demandToCalendar != null && demandFromCalendar != null) {
                    buildFilterJson(true);
                }
                break;

            case R.id.btnWishListOk:
                wishListName = wishListInput.getText().toString();
                wishListDialog.dismiss();
                addToWishList();
                break;

            case R.id.btnWishListCancel:

                // Closes the reminder dialog without changing the reminder preference.
                wishListDialog.dismiss();
                break;

            case R.id.btnAddWishListOk:
               try
               {


                // Checks run in order and the first failure shows its toast: from date, to date,
                // date order through isBeforeDate on the stored wish-list date strings, then
                // pieces.
                if(fromDateField.getText().toString().trim().equals(""))
                {
                    Toast.makeText(getActivity(), "Enter From Date", Toast.LENGTH_SHORT).show();
                }
                else if(toDateField.getText().toString().trim().equals(""))
                {
                    Toast.makeText(getActivity(), "Enter To Date", Toast.LENGTH_SHORT).show();
                }
                else if(isBeforeDate(fromDateText,toDateText) == true)
                {
                    Toast.makeText(getActivity(), "Please select proper date", Toast.LENGTH_SHORT).show();

                }
                else if(piecesField.getText().toString().trim().equals(""))
                {
                    Toast.makeText(getActivity(), "Please enter no of Pieces", Toast.LENGTH_SHORT).show();
                }
                else {
                    // addToWishList is called with no arguments, so the untrimmed name, pieces and
                    // note are stored in fields just before it runs.
                    wishListName = wishListNameInput.getText().toString();
                    noOfPieces = piecesField.getText().toString();
                    noteValue = noteInput.getText().toString();
                    notesEnabled = true;

                    Log.e("First er", wishListName);
                    addToWishList();
                }
               }
                   catch (Exception e)
                   {
                       // Any exception while checking or saving is logged and the add dialog is
                       // left open.
                       e.printStackTrace();
                   }

                break;

            case R.id.btnAddWishListCancel:
                // Cancel only dismisses the add dialog; whatever was typed stays in its fields.
                addWishListDialog.dismiss();
                break;

        }
    }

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
                if (demandFromDate == null) {
                    demandFromDate = new Date();
                }
                demandFromCalendar.set(year, monthOfYear, dayOfMonth);
                demandFromDate.setTime(demandFromCalendar.getTimeInMillis());
                // The month name comes from the default locale and is cut to its first three
                // characters. In an English locale, index 2 gives "March", then "Mar".
                monthName = new DateFormatSymbols().getMonths()[demandFromCalendar.get(Calendar.MONTH)];
                shortMonth = monthName.substring(0, 3);
                fromDateField.setText(dayOfMonth + "-" + shortMonth + "-" + year);
                fromDateText = fromDateField.getText().toString();
            } else {
                if (demandToDate == null) {
                    demandToDate = new Date();
                }
                demandToCalendar.set(year, monthOfYear, dayOfMonth);
                demandToDate.setTime(demandToCalendar.getTimeInMillis());
                monthName = new DateFormatSymbols().getMonths()[demandToCalendar.get(Calendar.MONTH)];
                shortMonth = monthName.substring(0, 3);
                toDateField.setText(dayOfMonth + "-" + shortMonth + "-" + year);
                toDateText = toDateField.getText().toString();
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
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

                double rapPrice = 0, cRapPrice = 0, totalCarat = 0;
                for (int i = 0; i < selectedPositions.size(); i++) {

                    try {

                        // A record that fails part way through is caught by the inner catch and
                        // the loop moves on. Anything already added for it, such as its array
                        // entry or ID, stays.
                        JSONObject stone = new JSONObject(this.diamondIds.get(Integer.parseInt(selectedPositions.get(i))));
                        this.selectedJsonArray.put(stone);

                        // IDs are joined with a trailing comma that is trimmed after the loop. For
                        // example, "A,B," becomes "A,B". A missing ID adds an empty item.
                        this.stockId += new StringBuilder().append(stone.has("ID") && !stone.isNull("ID") ? stone.getString("ID") : "").append(",").toString();

                        // The first stone is always checked. Later stones are checked only while
                        // canDiscuss is still true, so one empty, "In show" or "In discussion"
                        // status stops further checks. allUnderOffer follows CanBargain of the
                        // last stone checked.
                        if (i == 0 || this.canDiscuss) {
                            String status = stone.has("availablestatus") && !stone.isNull("availablestatus") ? stone.getString("availablestatus") : "";

                            if (!status.equals("") && !status.equalsIgnoreCase("In show") && !status.equalsIgnoreCase("In discussion")) {
                                this.canDiscuss = true;

                                if (stone.has("CanBargain") && !stone.isNull("CanBargain") && stone.getBoolean("CanBargain")) {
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
                        double carats = stone.has("size") && !stone.isNull("size") ? stone.getDouble("size") : 0.0;
                        double rapPricePerCarat = stone.has("rapnetcaratprice") && !stone.isNull("rapnetcaratprice") ? stone.getDouble("rapnetcaratprice") : 0.0;
                        double cRapPricePerCarat = stone.has("C_rapnetprice") && !stone.isNull("C_rapnetprice") ? stone.getDouble("C_rapnetprice") : 0.0;

                        // Each term is rounded to two places, half-even, before it is added. A
                        // size of 1.015 becomes 1.02, and 1.025 also becomes 1.02. rapPrice is the
                        // total of carat price times size.
                        totalCarat += Double.valueOf(String.valueOf(BigDecimal.valueOf(carats).setScale(2, BigDecimal.ROUND_HALF_EVEN)));
                        rapPrice += Double.valueOf(String.valueOf(BigDecimal.valueOf(rapPricePerCarat * carats).setScale(2, BigDecimal.ROUND_HALF_EVEN)));
                        cRapPrice += Double.valueOf(String.valueOf(BigDecimal.valueOf(cRapPricePerCarat * carats).setScale(2, BigDecimal.ROUND_HALF_EVEN)));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (!this.stockId.equals("")) {
                    this.stockId = this.stockId.substring(0, this.stockId.length() - 1);
                }

                // This is the percentage of the net total against the rapPrice total. A net total
                // of 7000 against 10000 gives -30.00.
                Double avgDiscount = Double.valueOf(formatTwoDecimals(cRapPrice / rapPrice * 100.0 - 100.0));
                Double marginOnline = Double.valueOf(formatTwoDecimals(UserDataPreferences.getOnlineDiscount(mainActivity)));
                Double advDisc = Double.valueOf(formatTwoDecimals(UserDataPreferences.getAdditionalDiscount(mainActivity)));
                Double backDiscount = Double.valueOf(formatTwoDecimals(UserDataPreferences.getBackDiscount(mainActivity)));

                noOfStoneText.setText("" + selectedPositions.size());
                totalCaratText.setText(formatTwoDecimals(totalCarat));

                // Per-carat value is the rapPrice total divided by total carats, and it is shown
                // in both summary fields.
                AppConstant.setPriceText(mainActivity, avgPriceText, Double.valueOf(formatTwoDecimals(rapPrice / totalCarat)));
                AppConstant.setPriceText(mainActivity, rapAvgPriceText, Double.valueOf(formatTwoDecimals(rapPrice / totalCarat)));

                // This gives a per-carat price after the percentage from avgDiscount. A total of
                // 10000 at -30 over 2 carats gives 10000 × 70 / 200 = 3500.
                Double finalPrice = Double.valueOf(formatTwoDecimals(rapPrice)) * (100 + avgDiscount) / (100 * totalCarat);

                dealPcs = selectedPositions.size();
                dealCarats = totalCarat;
                avgPricePerCarat = (rapPrice / totalCarat);

                dealPrice = finalPrice;
                dealDiscount = avgDiscount;

                AppConstant.setPriceText(mainActivity, netPriceText, Double.valueOf(formatTwoDecimals(finalPrice)));
                backDiscText.setText(formatTwoDecimals(avgDiscount));
                onlineText.setText(formatTwoDecimals(marginOnline));

                // Margin and advance discount are applied one after the other as percentages; the
                // online discount applies only when it is zero or negative. A margin of 2 turns
                // 3500 into 3570.
                finalPrice = finalPrice * (100 + marginOnline) / 100;
                finalPrice = finalPrice * (100 + advDisc) / 100;
                if (backDiscount <= 0) {
                    finalPrice = finalPrice * (100 + backDiscount) / 100;
                }

                // This is the selection total after those adjustments. It is added to the stored
                // cart amount to look up volume discount tiers.
                Double priceMin = finalPrice * totalCarat;

                Double[] priceVolume = UserDataPreferences.getNextTierDiscount(mainActivity, UserDataPreferences.getExistingAmount(mainActivity) + priceMin);

                // A non-null result holds the extra percentage at index 0 and the threshold amount
                // at index 1. For rupee display, the threshold is multiplied by the exchange rate.
                if (priceVolume != null) {
                    if (UserDataPreferences.isInrCurrency(mainActivity))
                        messageView.show("You will be eligible for an extra " + formatTwoDecimals(priceVolume[0]) + "% discount, if your minimum amount is equal or greater than ₹" + formatTwoDecimals(Double.valueOf(formatTwoDecimals(priceVolume[1])) * UserDataPreferences.getConversionRate(mainActivity)), "Message", 5000, 2);
                    else
                        messageView.show("You will be eligible for an extra " + formatTwoDecimals(priceVolume[0]) + "% discount, if your minimum amount is equal or greater than $" + formatTwoDecimals(priceVolume[1]), "Message", 5000, 2);
                }

                Double discountMin = Double.valueOf(UserDataPreferences.getVolumeDiscount(mainActivity, Double.valueOf(priceMin + UserDataPreferences.getExistingAmount(mainActivity).doubleValue())));
                // The volume discount is negated so that it lowers the price. A value of 1.5
                // becomes -1.50 and turns 3570 into 3516.45.
                discountMin = -Double.valueOf(formatTwoDecimals(discountMin));

                discountAmountText.setText(formatTwoDecimals(discountMin));

                finalPrice = finalPrice * (100 + discountMin) / 100;

                AppConstant.setPriceText(mainActivity, finalPriceText, Double.valueOf(formatTwoDecimals(finalPrice)));
                AppConstant.setPriceText(mainActivity, totalAmountText, Double.valueOf(formatTwoDecimals(finalPrice)) * totalCarat);

                // This is the overall change against the rapPrice total. Continuing the example,
                // 3516.45 × 2 × 100 / 10000 − 100 gives about -29.67 %.
                discountPercentText.setText(formatTwoDecimals(finalPrice * 100 * totalCarat / rapPrice + -100) + " %");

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
            } catch (Exception e) {
                e.printStackTrace();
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
        FlipAnimation flipAnimation = new FlipAnimation(frontLayout, backLayout);
        if (this.frontLayout.getVisibility() == View.GONE) {
            flipAnimation.reverse();
        }
        this.bottomFrame.startAnimation(flipAnimation);
    }

    // Parses a filter date ("d-M-yyyy"); no date picked counts as today.
    private Date filterDate(String date) {
        try {
            return new SimpleDateFormat("d-M-yyyy", Locale.ENGLISH).parse(date.equals("") ? todayDate : date);
        } catch (Exception e) {
            return new Date();
        }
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
                messageView.show("Addition to Cart does not Confirm your buy. Please add stone(s) to Confirm to Confirm.", message, 5000, 0);
                resetSearch();
            } else if (httpStatus != 200) {
                AppConstant.showServerError(mainActivity);
            } else if (!isSuccess) {
                messageView.show(message, "Message", 3000, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * The progress dialog is created in the constructor, shown in onPreExecute and dismissed in
     * onPostExecute. A logged-in user's wish goes under the "WishListUserName" argument (the customer
     * picked on the wish list screen), else under the user's own name; otherwise the name is "GUEST".
     */
    public class AddToWishList extends AsyncTask<Void, Void, Void> {
        String userName, message = "";
        private final CustomProgressDialog progressDialog;
        private int responseCode;
        private boolean success;

        public AddToWishList(Context context) {
            progressDialog = CustomProgressDialog.newInstance(context);
        }

        @Override
        protected Void doInBackground(Void... params) {

            final JSONParser jParser = new JSONParser(mainActivity);
            try {
                if (UserDataPreferences.isLoggedIn(mainActivity))
                    userName = getArguments() == null ? UserDataPreferences.getUserName(mainActivity) : getArguments().getString("WishListUserName", UserDataPreferences.getUserName(mainActivity));
                else
                    userName = "GUEST";
                String data[] = jParser.makePostRequest("https://api.example/services/generelservice.svc/AddToWishList?userName=" + userName + "&wishListName=" + URLEncoder.encode(wishListName, "UTF-8") + "&fromDate=" + fromDateText + "&toDate=" + toDateText, searchJson.toString());
                // data[0] is the HTTP status and data[1] is the response body. If an exception
                // occurs first, responseCode stays 0 and onPostExecute only dismisses the dialog.
                responseCode = Integer.valueOf(data[0]);

                if (responseCode == 200) {
                    JSONObject obj = new JSONObject(data[1]);
                    success = obj.getBoolean("Key");
                    // The "Value" string becomes the toast text, shown on success and on refusal.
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

                // A 200 answer shows its message. Only on success is the name input cleared, both
                // dialogs dismissed and the filters reset.
                if (responseCode == 200) {
                    Toast.makeText(mainActivity, "" + message, Toast.LENGTH_SHORT).show();
                }
                if (responseCode == 200 && success) {
                    wishListNameInput.setText("");
                    addWishListDialog.dismiss();
                    clearAllFilters();
                    if (filterDialog.isShowing()) {
                        filterDialog.dismiss();
                    }
                    // The screen switches to the wish list, with isExclusive set, only if tag 7 is
                    // not already current. The toolbar title and the drawer menu are then updated
                    // to match.
                    if (MainActivity.selectedDrawerPosition != 7) {
                        MainActivity.selectedDrawerPosition = 7;
                        Bundle arg = new Bundle();
                        arg.putBoolean("isExclusive", true);
                        currentFragment = new WishlistFragment();
                        currentFragment.setArguments(arg);
                        replaceFragment(currentFragment, getResources().getString(R.string.WishList));
                        MainActivity.selectedDrawerPosition = 7;
                        mainActivity.setToolbarTitle(getResources().getString(R.string.WishList));
                        MainActivity.drawerAdapter.notifyDataSetChanged();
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
                String userName = UserDataPreferences.isLoggedIn(mainActivity) ? UserDataPreferences.getUserName(mainActivity) : "GUEST";

                // Both the delete and save tasks send "GUEST" as the user name when no one is
                // logged in. An encoding failure on a null searchId is caught, so responseCode
                // stays 0 and nothing follows.
                String url = "https://api.example/services/generelservice.svc/DeleteWishList?userName=" + userName + "&searchID=" + URLEncoder.encode(searchId, "UTF-8");

                String data[] = jParser.makeGetRequest(url);
                responseCode = Integer.valueOf(data[0]);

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
     * result list. After any answer the list is fetched again through GetSavedSearchList.
     */
    public class AddUpdateSavedSearch extends AsyncTask<Void, Void, Void> {
        String message = "";
        private int responseCode;
        ProgressDialog progressDialog;

        @Override
        protected Void doInBackground(Void... params) {

            final JSONParser jParser = new JSONParser(mainActivity);
            try {

                String userName = UserDataPreferences.isLoggedIn(mainActivity) ? UserDataPreferences.getUserName(mainActivity) : "GUEST";

                String urlString = "https://api.example/services/generelservice.svc/AddUpdateToSaveSearch?userName=" + userName + "&SearchID=" + URLEncoder.encode(searchId, "UTF-8") + "&SaveSearchName=" + URLEncoder.encode(saveSearchName, "UTF-8");
                String data[] = jParser.makePostRequest(urlString,
                        searchJson.toString());
                Log.e("er", saveSearchName);
                responseCode = Integer.valueOf(data[0]);

                if (responseCode == 200) {
                    JSONObject obj = new JSONObject(data[1]);
                    // The "Value" string is kept as the toast text for success.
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
            // The dialog is dismissed and the saved list reloaded whatever the answer; on success
            // the name input is cleared and the filters are reset too.
            if (progressDialog != null)
                progressDialog.dismiss();
            if (responseCode == 200) {
                searchNameInput.setText("");
                Toast.makeText(mainActivity, "" + message, Toast.LENGTH_SHORT).show();
                clearAllFilters();
            }
            new GetSavedSearchList().execute();


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // savedList must already exist. If it is null, the exception skips the dialog and
                // the view hiding, because they come after this line in the same try.
                savedList.clear();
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
                        AddUpdateSavedSearch.this.cancel(true);
                    }
                });

                // Both list views stay hidden until GetSavedSearchList runs after the answer.
                emptyView.setVisibility(View.GONE);
                diamondRecycler.setVisibility(View.GONE);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /*
    * Restores a saved search into a fragment's filter fields and then runs the search. The fragment
    * keeps every filter as a field: selection lists, size slot bounds, a country index, condition
    * strings, upload dates and show flags. The nested background task clears the filters before its
    * request, fetches the saved search on a worker thread, then on the UI thread reads the first
    * returned row into those fields. Only after every field is written does it call
    * restoreFilterState and searchDiamonds, so both see the complete restored state.
    */
    /**
    * The fragment registers itself as its own click, check-change, date-set and text-change listener,
    * so all those callbacks share the filter fields declared below.
    */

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
        protected Void doInBackground(Void... params) {
            JSONParser jsonParser = new JSONParser(mainActivity);
            try {
                String url="https://api.gemstore.example/services/generelservice.svc/GetSavedSearchDetailsTemp?&SearchId="+searchId;
                // The response comes back as an array: the first element is the HTTP status as
                // text and the second is the body, which is read only on 200.
                String[] records = jsonParser.makeGetRequest(url);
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
                    if (!JSONData.getString(jsonObject, "Shape").equals("")) {
                        shapes.addAll(AppConstant.splitToList(JSONData.getString(jsonObject, "Shape"), ","));
                        Log.e("Shape List Inside", shapes.size() + ""); }
                    //endregion
                    // region Country Deserialization
                    // Country deserialization – index lookup into the saved countries list.
                    countryIndex = -1;
                    // indexOf gives -1 for a country missing from the stored list, which leaves
                    // the filter unset just as an empty value does.
                    if(!JSONData.getString(jsonObject, "Country").isEmpty()) {
                        ArrayList<String> countries = UserDataPreferences.getCountryList(mainActivity);
                        countryIndex = countries.indexOf(JSONData.getString(jsonObject, "Country"));
                    }
                    //endregion
                    // region SizeGroup Deserialization
                    // Each saved "low-high" range selects the first size slot that contains it and narrows that slot to it.
                    // Selections are cleared as the other lists are; without SizeGroup the slot
                    // bounds are kept.
                    selectedSizes.clear();
                    if(!JSONData.getString(jsonObject, "SizeGroup").equals("")) {
                        List<String> ranges = AppConstant.splitToList(JSONData.getString(jsonObject, "SizeGroup"), ",");
                        for (int i = 0; i < ranges.size(); i++) {
                            String range = ranges.get(i);
                            // A range such as "0.30-0.35" gives bounds = ["0.30", "0.35"]; a value
                            // with no dash makes bounds[1] throw, and only that one saved range is
                            // skipped.
                            String[] bounds = range.split("-");
                            try {
                                for(int j=0;j<fromSizeValues.size();j++){
                                    Double low = Double.valueOf(fromSizeValues.get(j));
                                    Double high = Double.valueOf(highValues.get(j));
                                    Double savedLow = Double.valueOf(bounds[0]);
                                    Double savedHigh = Double.valueOf(bounds[1]);
                                    // The saved range must be non-empty and fall inside a slot.
                                    // Example: slot 0.30–0.39 with saved 0.30-0.35 passes 0.30 <=
                                    // 0.30, 0.30 < 0.35 and 0.39 >= 0.35, so slot j is narrowed to
                                    // 0.30–0.35 and marked selected. The break stops at the first
                                    // slot that fits.
                                    if(low <= savedLow && savedLow < savedHigh && high >= savedHigh){
                                        fromSizeValues.set(j,bounds[0]);
                                        highValues.set(j,bounds[1]);
                                        selectedSizes.add(j+"");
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
                    if(!JSONData.getString(jsonObject, "Color").equals("")){
                        colors.addAll(AppConstant.splitToList(JSONData.getString(jsonObject, "Color"), ","));
                        // If N- is present in selected colors, replace with N - Z.
                        if(colors.contains("N-")) {
                            // Only the first "N-" entry is rewritten, to the "N - Z" label.
                            colors.set(colors.indexOf("N-"), "N - Z");
                        }
                    } else {
                        fancyColors.clear();
                        if(!JSONData.getString(jsonObject, "FancyColor").equals(""))
                            fancyColors.addAll(AppConstant.splitToList(JSONData.getString(jsonObject, "FancyColor"), ","));
                        fancyColorIntensities.clear();
                        if(!JSONData.getString(jsonObject, "FancyColorIntensity").equals(""))
                            fancyColorIntensities.addAll(AppConstant.splitToList(JSONData.getString(jsonObject, "FancyColorIntensity"), ","));
                        fancyColorOvertones.clear();
                        if(!JSONData.getString(jsonObject, "FancyColorOvertone").equals(""))
                            fancyColorOvertones.addAll(AppConstant.splitToList(JSONData.getString(jsonObject, "FancyColorOvertone"), ","));
                        // The activity's count is the total of all three fancy selections.
                        // Example: FancyColor "Yellow,Pink", one intensity and no overtone give 2
                        // + 1 + 0 = 3, so fancySelected becomes true.
                        mainActivity.currentPosition = fancyColors.size()+fancyColorIntensities.size()+fancyColorOvertones.size();
                        if(mainActivity.currentPosition > 0)
                            fancySelected = true;
                        else
                            fancySelected = false;
                    }

                    // endregion
                    // region Clarity Deserialization
                    clarities.clear();
                    if(!JSONData.getString(jsonObject, "Clarity").equals("")) {
                        clarities.addAll(AppConstant.splitToList(JSONData.getString(jsonObject, "Clarity"), ","));
                    }
                    //endregion
                    // Lab deserialization – populate labs ArrayList from JSON.
                    labs.clear();
                    if (!JSONData.getString(jsonObject, "Lab").equals("")) {
                        labs.addAll(AppConstant.splitToList(JSONData.getString(jsonObject, "Lab"), ","));
                    }
                    // region Cut Deserialization
                    cuts.clear();
                    if(!JSONData.getString(jsonObject, "Cut").equals("")) {
                        cuts.addAll(AppConstant.splitToList(JSONData.getString(jsonObject, "Cut"), ","));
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
                    if(!JSONData.getString(jsonObject, "Polish").equals("")) {
                        polishes.addAll(AppConstant.splitToList(JSONData.getString(jsonObject, "Polish"), ","));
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
                    if(!JSONData.getString(jsonObject, "Symmetry").equals("")){
                        symmetries.addAll(AppConstant.splitToList(JSONData.getString(jsonObject, "Symmetry"), ","));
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
                    fluorescences.clear();
                    if(!JSONData.getString(jsonObject, "Fluorescence").equals("")) {
                        String fluo = JSONData.getString(jsonObject, "Fluorescence");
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
                    restoreFieldFromJson(4, jsonObject, "TablePercentFrom");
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
                    restoreFieldFromJson(23, jsonObject, "PavilionDepthTo");
                    restoreFieldFromJson(24, jsonObject, "GirdlePercentFrom");
                    restoreFieldFromJson(25, jsonObject, "GirdlePercentTo");
                    // Each optional string becomes null when its key is absent or holds JSON null,
                    // so a missing value can be told apart from an empty one.
                    girdleThickFrom = jsonObject.has("GirdlePercentfrom") && !jsonObject.isNull("GirdlePercentfrom") ? jsonObject.getString("GirdlePercentfrom") : null;
                    girdleThickTo = jsonObject.has("GirdlePercentTo") && !jsonObject.isNull("GirdlePercentTo") ? jsonObject.getString("GirdlePercentTo") : null;
                    culetCondition = jsonObject.has("CuletCondition") && !jsonObject.isNull("CuletCondition") ? jsonObject.getString("CuletCondition") : null;
                    girdleCondition = jsonObject.has("GirdleCondition") && !jsonObject.isNull("GirdleCondition") ? jsonObject.getString("GirdleCondition") : null;
                    tinge= jsonObject.has("Tinge") && !jsonObject.isNull("Tinge") ? jsonObject.getString("Tinge") : null;
                    // A null Tinge leaves tingeList unchanged. Otherwise the value is split on
                    // commas, so "Brown,Green" gives two entries, and split drops trailing empty
                    // pieces.
                    if (tinge!=null) {
                        tingeList.clear();
                        if (tinge.contains(",")) {
                            String[] parts=tinge.split(",");
                            for (int i=0;i<parts.length;i++){
                                tingeList.add(parts[i]);
                            }
                        } else {
                            tingeList.add(tinge);
                        }
                    }
                    milky= jsonObject.has("Milky") && !jsonObject.isNull("Milky") ? jsonObject.getString("Milky") : null;
                    // Follows the same rule as tinge: null keeps milkyValues as it was, and any
                    // other value replaces it with its comma-separated parts.
                    if (milky!=null) {
                        milkyValues.clear();
                        if (milky.contains(",")) {
                            String[] parts=milky.split(",");
                            for (int i=0;i<parts.length;i++){
                                milkyValues.add(parts[i]);
                            }
                        } else {
                            milkyValues.add(milky);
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
                }

            }

        }
    }

    /*
    * Runs the diamond search screen: it loads the user's saved searches into a selectable list and
    * fetches paged search results from a remote service into a shared id list shown through a swipe
    * adapter wrapped in Bookends. Two background tasks share the fragment's fields. doInBackground
    * fills savedList or diamondIds, and onPostExecute updates the views on the main thread.
    * pageNumber drives the paging: it must be 1 before the first result request, and each successful
    * response moves it on, so the next run of GetSearchResult fetches the following page. Picking a
    * saved entry starts a separate task that loads that search's details.
    */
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
        /** Filled in the background and handed to savedList on the main thread. */
        private final ArrayList<get_savedList> loaded = new ArrayList<>();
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
                String result[] = jsonParser.makeGetRequest("https://api.company.example/services/generelservice.svc/GetSavedSearchList?&userName=" + userName);
                // result[0] is the HTTP status as text and result[1] is the response body.
                statusCode = Integer.parseInt(result[0]);
                if (statusCode == 200) {
                    String resString = result[1];
                    JSONArray savedJson = new JSONArray(resString);
                    // Each element needs "Text" and "Value". If one is missing, the exception ends
                    // the loop, but the entries already added stay and are still shown because
                    // statusCode is 200.
                    for (int j = 0; j < savedJson.length(); j++) {
                        get_savedList savedSearch = new get_savedList();
                        JSONObject json = savedJson.getJSONObject(j);
                        savedSearch.setName(json.getString("Text"));
                        savedSearch.setValue(json.getString("Value"));
                        loaded.add(savedSearch);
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
            savedList.addAll(loaded);
            try {
                if (statusCode == 200) {
                    // A new adapter is built on every load, so the check listener below has to be
                    // attached again each time.
                    savedSearchAdapter = new SavedSearchAdapter(mainActivity, savedList);
                    savedRecyclerView.setAdapter(savedSearchAdapter);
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
                                saveSearchName = savedList.get(position).getName();
                                // Filters are cleared before the details task runs, so the loaded
                                // search does not merge with the previous selection.
                                selectedFilters.clear();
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
        /** The page's rows, put in diamondIds on the main thread; a cancelled search puts none. */
        private JSONArray diamondJson;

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

                JSONObject fancyJson = null;

                // For a fancy search, isFancySearch becomes true only if one of the three fancy
                // colour keys is present. A search with only strFancyColor therefore sends true,
                // and one with none of them sends false.
                if (fancySearch) {
                    fancyJson = new JSONObject(searchJson.toString());
                    fancyJson.put("SearchUserName", userName);
                    fancyJson.put("isFancySearch", fancyJson.has("strFancyColor") || fancyJson.has("strFancyColorIntensity") || fancyJson.has("strFancyColorOvertone"));
                        // StoneStatus is sent only for a non-empty listType, and IsExclusive only
                        // when it is true.
                        if (!listType.equals("")){
                            fancyJson.put("StoneStatus", listType);}
                        if (exclusiveOnly)
                        {
                            fancyJson.put("IsExclusive", exclusiveOnly);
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
                // page=1&rows=20&loginUserName=GUEST&P_lang=0, and the body is fancyJson or json
                // depending on fancySearch.
                if ((sortField == null) && (sortOrder == null)) {
                    result = jParser.makePostRequest("https://api.company.example/services/generelservice.svc/GetSearchResult?page=" + pageNumber + "&rows=" + pageSize + "&loginUserName=" + userName + "&P_lang=" + lang, fancySearch ? fancyJson.toString() : json.toString());
                } else {
                    result = jParser.makePostRequest("https://api.company.example/services/generelservice.svc/GetSearchResult?sidx=" + sortField + "&sord=" + sortOrder + "&page=" + pageNumber + "&rows=" + pageSize + "&loginUserName=" + userName + "&P_lang=" + lang, fancySearch ? fancyJson.toString() : json.toString());

                }
                statusCode = Integer.valueOf(result[0]);
                if (statusCode == 200) {
                    String response = result[1];
                    JSONObject jsonobj = new JSONObject(response);
                    if (Integer.parseInt(jsonobj.getString("page")) == 1)
                    { totalRecords = Integer.parseInt(jsonobj.getString("records")); }
                    diamondJson = JSONData.getJSONArray(jsonobj, "rows");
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
                // A later page clears isLoading before refreshBookends, so the bookend
                // views can be attached again for the longer list.
                if (pageNumber == 1)
                { progressBar.setVisibility(View.GONE); }
                else
                { isLoading = false; refreshBookends(); }
                if (statusCode == 200) {
                    // Paging is decided by the local pageNumber, while totalRecords is decided by
                    // the "page" value in the response.
                    if (pageNumber == 1)
                    { AppConstant.fillList(diamondJson, diamondIds);}
                    else
                    { AppConstant.appendToList(diamondJson, diamondIds); }
                    // The page counter moves on only after a 200 response, so a failed page is
                    // requested again the next time.
                    pageNumber++;

                    if (diamondIds.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        diamondRecycler.setVisibility(View.VISIBLE);
                        // pageNumber is 2 here only right after the first page loaded, so a new
                        // search drops any stones selected in the previous results.
                        if (diamondAdapter.selectedItems.size() > 0 && pageNumber == 2) {
                            diamondAdapter.selectedItems.clear();
                                showSelectedStones(diamondAdapter.getSelectedItems(), false);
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
                        diamondAdapter.selectedItems.clear();
                        showSelectedStones(diamondAdapter.getSelectedItems(), false);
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
