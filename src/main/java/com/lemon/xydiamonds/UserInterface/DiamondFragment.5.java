/*
 * Runs the diamond list screen. initViews binds the summary totals, the two sortable header
 * labels, the option rows and the customer spinner, then gives the RecyclerView a
 * DiamondSwipeAdapter over diamondIds, wrapped in a Bookends adapter. Scrolling to the end of the
 * list starts a GetSearchResult task for the next page, gated by bookendsAttached, pageNumber,
 * pageSize and filterVersion. toggleFilterDialog builds the filter dialog from filter_pop on its
 * first call, routes its buttons to this fragment's onClick and starts GetSavedSearchList, and a
 * later call while the dialog is showing hides it. mainActivity must be set before initViews,
 * which uses it as the context and inflater.
 */
package com.lemon.xydiamonds.UserInterface;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lemon.xydiamonds.Adapter.DiamondSwipeAdapter;
import com.lemon.xydiamonds.MainActivity;
import com.lemon.xydiamonds.Model.KamUsersCustomers;
import com.lemon.xydiamonds.Model.get_savedList;
import com.lemon.xydiamonds.R;
import com.lemon.xydiamonds.Util.AppConstant;
import com.lemon.xydiamonds.Util.Bookends;
import com.lemon.xydiamonds.Util.UserDataPreferences;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;
import java.util.ArrayList;
import java.util.List;

public class DiamondFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, DatePickerDialog.OnDateSetListener, TextWatcher {
    private String searchNameText;
    private MainActivity mainActivity;
    private RecyclerView filterRecyclerView;
    EditText caratFromEdit;
    EditText caratToEdit;
    private LinearLayout addNewLayout;
    private TextView filterDataText;
    private RecyclerView.LayoutManager layoutManager;
    private ProgressBar progressBar;
    private int firstVisibleItem;
    private int filterSelection;
    private int defaultIndex;
    private LinearLayout savedFilterLayout;
    private LinearLayout addWishListLayout;
    private Dialog filterDialog;
    private TextView emptyView;
    private EditText searchNameInput;
    private Button clearButton;
    private Button applyButton;
    private Button resetButton;
    private EditText wishListNameInput;
    private Button saveWishListButton;
    private Button cancelWishListButton;
    ImageView arrowIcon;
    private LinearLayout filterLayout;
    private LinearLayout shapeFilterLayout;
    private LinearLayout locationFilterLayout;
    private LinearLayout sizeFilterLayout;
    private LinearLayout bottomLayout;
    private LinearLayout clarityFilterLayout;
    private LinearLayout labFilterLayout;
    private LinearLayout cutFilterLayout;
    private LinearLayout fluoFilterLayout;
    private LinearLayout advanceFilterLayout;
    private TextView noOfStoneText;
    private TextView finalPriceText;
    private TextView totalCaratText;
    private TextView discountPercentText;
    private TextView rapAvgPriceText;
    private TextView avgPriceText;
    private TextView netPriceText;
    private TextView backDiscText;
    private TextView totalAmountText;
    private TextView onlineText;
    private TextView discountAmountText;
    private LinearLayout detailLayout;
    RelativeLayout monthlyAttLayout;
    RelativeLayout buttonBarLayout;
    private LinearLayout advanceLine;
    private LinearLayout allFilterLayout;
    private LinearLayout canOfferLayout;
    private LinearLayout frontLine3;
    private TextView header3Text;
    /**
     * Must already be non-null when toggleFilterDialog first runs, because that method clears it
     * before building the dialog and nothing shown here creates it.
     */
    private ArrayList<String> selectedFilters;
    private LinearLayout cartLayout;
    private LinearLayout backLine1;
    private LinearLayout backLine2;
    private LinearLayout backLine3;
    private LinearLayout backLine4;
    private LinearLayout backLine5;
    private LinearLayout backLine6;
    private LinearLayout backLine7;
    private LinearLayout backLine8;
    private FrameLayout bottomFrame;
    private Button addButton;
    private RecyclerView diamondRecycler;
    /**
     * Used by the paging check as the count that must exceed the rows already requested; with
     * pageNumber 3 and pageSize 20, another page loads only while it is above 40.
     */
    private int filterVersion;
    private DiamondSwipeAdapter diamondAdapter;
    /**
     * Handed to the DiamondSwipeAdapter when it is built, so assigning a new list to this field
     * later would not change what that adapter holds.
     */
    private ArrayList<String> diamondIds;
    private Bookends<DiamondSwipeAdapter> bookendsAdapter;
    /**
     * Paging guard: set to true when a page load starts, and while it stays true no further
     * end-of-list scroll starts another task.
     */
    private boolean bookendsAttached;
    /**
     * Holds the latest GetSearchResult task so it can be cancelled before the next one replaces
     * it.
     */
    private AsyncTask<Void, Void, Void> searchTask;
    private Button actionButton1;
    private Button actionButton2;
    private Button actionButton3;
    private String detailLayoutText;
    private String fancyOvertoneText;
    private String clarity;
    private Button saveNewButton;
    private Button cancelNewButton;
    ArrayList<get_savedList> savedList;
    private TextView discountSortLabel;
    private LinearLayout calculatorLayout;
    private LinearLayout frontLayout;
    private LinearLayout backLayout;
    SearchableSpinner customerSpinner;
    /**
     * Spinner position p maps to clients index p - 1 because position 0 is the placeholder, so
     * selecting position 3 reads clients.get(2).
     */
    List<KamUsersCustomers> clients;
    List<String> clientNames;
    /**
     * Together with pageNumber, gives the number of rows already requested, (pageNumber - 1) *
     * pageSize, which the scroll listener compares with filterVersion.
     */
    private int pageSize = 20;
    private int pageNumber = 1;
    /**
     * Read only when the filter dialog is first built; if it is true then, the add-wish panel is
     * shown in place of the saved-search panel.
     */
    private boolean addWishMode = false;

    /**
     * Starts empty and is filled only when the spinner reports a selection, so it stays empty
     * until the first selection callback.
     */
    String customerId = "";

    /**
     * Binds every view used by the list screen, attaches the adapters and installs the spinner,
     * scroll and calculator listeners; it must run before anything reads these fields, since all
     * of them start null.
     */
    private void initViews(View rootView) {
        bottomFrame = (FrameLayout) rootView.findViewById(R.id.frameBottom);
        detailLayout = (LinearLayout) rootView.findViewById(R.id.layoutHeader);
        noOfStoneText = (TextView) rootView.findViewById(R.id.txtNoOfStone);
        noOfStoneText.setSelected(true);
        finalPriceText = (TextView) rootView.findViewById(R.id.txtPricePerCarat);
        finalPriceText.setSelected(true);
        totalCaratText = (TextView) rootView.findViewById(R.id.txtTotalCarat);
        totalCaratText.setSelected(true);
        discountPercentText = (TextView) rootView.findViewById(R.id.txtDiscount);
        discountPercentText.setSelected(true);
        avgPriceText = (TextView) rootView.findViewById(R.id.txtAvgPrice);
        avgPriceText.setSelected(true);
        totalAmountText = (TextView) rootView.findViewById(R.id.txtTotalAmount);
        totalAmountText.setSelected(true);
        rapAvgPriceText = (TextView) rootView.findViewById(R.id.txtRapPrice);
        rapAvgPriceText.setSelected(true);
        netPriceText = (TextView) rootView.findViewById(R.id.txtOtherPrice);
        netPriceText.setSelected(true);
        backDiscText = (TextView) rootView.findViewById(R.id.txtBackDisc);
        backDiscText.setSelected(true);
        onlineText = (TextView) rootView.findViewById(R.id.txtOnline);
        onlineText.setSelected(true);
        discountAmountText = (TextView) rootView.findViewById(R.id.txtVolumeDisc);
        discountAmountText.setSelected(true);
        filterDataText = (TextView) rootView.findViewById(R.id.filterData);
        filterDataText.setSelected(true);

        FrameLayout layout = (FrameLayout) rootView.findViewById(R.id.frameLayoutMain);
        diamondRecycler = (RecyclerView) rootView.findViewById(R.id.diamondRecyclerView);
        // Tells the RecyclerView that adapter changes never change its own size, so item updates
        // do not force a layout pass of its parent.
        diamondRecycler.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(mainActivity);
        diamondRecycler.setLayoutManager(layoutManager);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

        // The empty-result text doubles as a retry control, so taps on it go to this fragment's
        // onClick.
        emptyView = rootView.findViewById(R.id.txtNoResult);
        emptyView.setOnClickListener(this);
        emptyView.setText("No record(s) found.\nTap here to retry");

        mainActivity.getLayoutInflater().inflate(R.layout.diamond_header_row, null);
        header3Text = (TextView) rootView.findViewById(R.id.txtHeader3);
        discountSortLabel = (TextView) rootView.findViewById(R.id.txtHeader6);
        // Both sortable headers start with the sort_disable icon and send taps to onClick, where
        // the sort state is handled.
        header3Text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_disable, 0, 0, 0);
        discountSortLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_disable, 0, 0, 0);
        header3Text.setOnClickListener(this);
        discountSortLabel.setOnClickListener(this);

        mainActivity.getLayoutInflater().inflate(R.layout.list_footer_progress_bar, null);
        diamondIds = new ArrayList<String>();
        diamondAdapter = new DiamondSwipeAdapter(diamondIds, mainActivity, this);
        // The RecyclerView holds the Bookends wrapper rather than the DiamondSwipeAdapter itself,
        // so the wrapper must be told about data changes for rows to update.
        bookendsAdapter = new Bookends<>(diamondAdapter);
        diamondRecycler.setAdapter(bookendsAdapter);

        calculatorLayout = rootView.findViewById(R.id.filterHeaderImgLayout);
        frontLayout = (LinearLayout) rootView.findViewById(R.id.layoutFront);
        backLayout = (LinearLayout) rootView.findViewById(R.id.layoutBack);


        allFilterLayout = (LinearLayout) rootView.findViewById(R.id.frontLin1);
        canOfferLayout = (LinearLayout) rootView.findViewById(R.id.frontLin2);
        frontLine3 = (LinearLayout) rootView.findViewById(R.id.frontLin3);
        cartLayout = (LinearLayout) rootView.findViewById(R.id.frontLin4);
        filterLayout = (LinearLayout) rootView.findViewById(R.id.frontLin5);


        backLine1 = (LinearLayout) rootView.findViewById(R.id.backLin1);
        backLine2 = (LinearLayout) rootView.findViewById(R.id.backLin2);
        backLine3 = (LinearLayout) rootView.findViewById(R.id.backLin3);
        backLine4 = (LinearLayout) rootView.findViewById(R.id.backLin4);
        backLine5 = (LinearLayout) rootView.findViewById(R.id.backLin5);
        backLine6 = (LinearLayout) rootView.findViewById(R.id.backLin6);
        backLine7 = (LinearLayout) rootView.findViewById(R.id.backLin7);
        backLine8 = (LinearLayout) rootView.findViewById(R.id.backLin8);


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
                    customerId = UserDataPreferences.getCustomerId(i());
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
        frontImag2.setColorFilter(D().getColor(R.color.lingreen), PorterDuff.Mode.MULTIPLY);
        ImageView frontImag3 = rootView.findViewById(R.id.frontImag3);
        frontImag3.setColorFilter(D().getColor(R.color.linorange), PorterDuff.Mode.MULTIPLY);
        ImageView frontImag4 = rootView.findViewById(R.id.frontImag4);
        frontImag4.setColorFilter(D().getColor(R.color.linyellowdark), PorterDuff.Mode.MULTIPLY);
        ImageView frontImag5 = rootView.findViewById(R.id.frontImag5);
        frontImag5.setColorFilter(D().getColor(R.color.New), PorterDuff.Mode.MULTIPLY);

        // Paging listener: it acts only when the scroll state changes and load-more is enabled in
        // the stored user data.
        diamondRecycler.m(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Loads the next page once the list is scrolled to its end
                if (UserDataPreferences.isLoadMoreEnabled(mainActivity)) {
                    firstVisibleItem = layoutManager.N();
                    defaultIndex = layoutManager.c0();
                    filterSelection = ((LinearLayoutManager) layoutManager).g2();
                    // Asks for the next page when firstVisibleItem plus filterSelection reaches
                    // defaultIndex, the three values just read from the layout manager; with 5 and
                    // 15 against 20, the check passes.
                    if (firstVisibleItem + filterSelection >= defaultIndex) {
                        // Stops paging once every row filterVersion counts has been requested;
                        // with filterVersion 40, pageNumber 3 and pageSize 20, 40 is not above 40,
                        // so nothing loads.
                        if (filterVersion > (pageNumber - 1) * pageSize) {
                            if (!bookendsAttached) {
                                if (AppConstant.isNetworkAvailable(mainActivity)) {
                                    // Set before the task starts so that scroll events arriving
                                    // while it runs are turned away by the guard above.
                                    bookendsAttached = true;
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
                                    // bookendsAttached stays false in this branch, so the next
                                    // scroll to the end tries again once the network is back.
                                    AppConstant.showNoNetworkMessage(mainActivity);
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

            String flt = "" + selectedFilters;
            // setContentView must run before the findViewById calls below, because each lookup
            // searches this dialog's content rather than the fragment's views.
            filterDialog = new Dialog(mainActivity, R.style.filterDialogTheme);
            filterDialog.setContentView(R.layout.filter_pop);

            LinearLayout frameLayout = (LinearLayout) filterDialog.findViewById(R.id.frameContainer);

            shapeFilterLayout = (LinearLayout) filterDialog.findViewById(R.id.filter_shape);
            locationFilterLayout = (LinearLayout) filterDialog.findViewById(R.id.filter_location);
            sizeFilterLayout = (LinearLayout) filterDialog.findViewById(R.id.filter_size);
            LinearLayout priceFilterLayout = (LinearLayout) filterDialog.findViewById(R.id.filterr_sizee);
            bottomLayout = (LinearLayout) filterDialog.findViewById(R.id.filter_color);
            clarityFilterLayout = (LinearLayout) filterDialog.findViewById(R.id.filter_clarity);
            labFilterLayout = (LinearLayout) filterDialog.findViewById(R.id.filter_lab);
            cutFilterLayout = (LinearLayout) filterDialog.findViewById(R.id.filter_cut);
            fluoFilterLayout = (LinearLayout) filterDialog.findViewById(R.id.filter_fluo);
            monthlyAttLayout = (RelativeLayout) filterDialog.findViewById(R.id.linear_monthly_att);
            advanceFilterLayout = (LinearLayout) filterDialog.findViewById(R.id.filter_advance);
            advanceLine = (LinearLayout) filterDialog.findViewById(R.id.line_Adavnce);

            RelativeLayout relativeLayout = (RelativeLayout) filterDialog.findViewById(R.id.relPriceDiscount);
            RelativeLayout relativeLayout1 = (RelativeLayout) filterDialog.findViewById(R.id.relMeasurment);
            RelativeLayout relativeLayout2 = (RelativeLayout) filterDialog.findViewById(R.id.relParameters);
            RelativeLayout relativeLayout4 = (RelativeLayout) filterDialog.findViewById(R.id.relShowOnly);
            arrowIcon = (ImageView) filterDialog.findViewById(R.id.iv_arrow1);

            // The carat range inputs are kept in fields so that code outside this method can read
            // the entered sizes.
            caratFromEdit = (EditText) filterDialog.findViewById(R.id.etFrom_Size);
            caratToEdit = (EditText) filterDialog.findViewById(R.id.etTo_Size);

            clearButton = (Button) filterDialog.findViewById(R.id.btnClear);
            applyButton = (Button) filterDialog.findViewById(R.id.btnApply);
            addButton = (Button) filterDialog.findViewById(R.id.btnAdd);

            Button btnSearch = (Button) filterDialog.findViewById(R.id.btnSear);
            resetButton = (Button) filterDialog.findViewById(R.id.btnReset);
            actionButton1 = (Button) filterDialog.findViewById(R.id.btnSave);
            actionButton2 = (Button) filterDialog.findViewById(R.id.btnCancell);
            actionButton3 = (Button) filterDialog.findViewById(R.id.btnDelete);

            // Both text inputs are reset to empty when the dialog is built, so a rebuilt dialog
            // starts with blank names.
            wishListNameInput = (EditText) filterDialog.findViewById(R.id.etAddWishListName);
            wishListNameInput.setText("");
            saveWishListButton = (Button) filterDialog.findViewById(R.id.btnSaveWishList);
            cancelWishListButton = (Button) filterDialog.findViewById(R.id.btnCancelWishList);

            buttonBarLayout = (RelativeLayout) filterDialog.findViewById(R.id.relbtnn);
            addNewLayout = (LinearLayout) filterDialog.findViewById(R.id.llAddNew);
            LinearLayout lnrSaveDelete = (LinearLayout) filterDialog.findViewById(R.id.linear_Save_Delete);
            saveNewButton = (Button) filterDialog.findViewById(R.id.btnSaveNew);

            cancelNewButton = (Button) filterDialog.findViewById(R.id.btnCancelNew);

            searchNameInput = (EditText) filterDialog.findViewById(R.id.etSearchName);
            searchNameInput.setText("");
            savedFilterLayout = (LinearLayout) filterDialog.findViewById(R.id.filter_saved);
            addWishListLayout = (LinearLayout) filterDialog.findViewById(R.id.filter_AddWishList);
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



}
