/*
 * Drives a diamond search screen, with one click handler that routes every tab, header, filter,
 * date, saved-search, wish-list and action control by its view ID. Tabs and sort headers set the
 * list type, sort column and order, then restart paging before a search starts. Filter tabs record
 * a numeric filter kind and switch the visible panel, and apply and reset check the date strings
 * before searching. Action buttons turn each stored index in selectedPositions back into a JSON
 * stone from stoneList, join the IDs with commas, and pass them to the cart, track, hold,
 * purchase, mail, share, compare or offer flows. Date, saved-search and wish-list controls fill
 * shared calendars, fields and strings that later helper calls read.
 */
package com.lemon.xydiamonds.UserInterface;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lemon.xydiamonds.Adapter.DiamondSwipeAdapter;
import com.lemon.xydiamonds.AsynkTask.AddToCart;
import com.lemon.xydiamonds.AsynkTask.AddToHold;
import com.lemon.xydiamonds.AsynkTask.AddToTrack;
import com.lemon.xydiamonds.AsynkTask.PurchaseFromResultTask;
import com.lemon.xydiamonds.MainActivity;
import com.lemon.xydiamonds.R;
import com.lemon.xydiamonds.Util.AppConstant;
import com.lemon.xydiamonds.Util.Bookends;
import com.lemon.xydiamonds.Util.JSONData;
import com.lemon.xydiamonds.Util.UserDataPreferences;
import com.lemon.xydiamonds.customcontroll.CustomMessageView;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as click, checked-change, date-set and text-change listener at once, so one instance is
 * registered on many views and on every date picker, and all click routing goes through the
 * view-ID switch in onClick.
 */
public class DiamondFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, DatePickerDialog.OnDateSetListener, TextWatcher {
    private ImageView shapeIcon;
    /**
     * Set by the wish-list date fields before their picker is built: true for the from date, false
     * for the to date.
     */
    private boolean isSearchFromDate;
    EditText caratFromEdit;
    private ImageView sizeIcon;
    EditText caratToEdit;
    private ImageView colorIcon;
    private ImageView clarityIcon;
    private ImageView labIcon;
    private CustomMessageView messageView;
    private ImageView cutIcon;
    /**
     * Row positions of the picked stones, held as decimal strings; every action parses them with
     * Integer.parseInt and uses them as indexes into stoneList, so the two lists must stay in
     * step.
     */
    private ArrayList<String> selectedPositions;
    private ImageView fluoIcon;
    private EditText wishListInput;
    private ImageView advanceIcon;
    private EditText fromDateField;
    private ImageView savedSearchIcon;
    private EditText toDateField;
    private ImageView addWishListIcon;
    private EditText piecesField;
    private TextView locationLabel;
    private EditText noteInput;
    private TextView shapeLabel;
    private int totalRecords;
    private Dialog wishListDialog;
    private TextView sizeLabel;
    private Dialog addWishListDialog;
    private TextView noResultText;
    private TextView colorLabel;
    private int totalPages;
    private RecyclerView diamondRecycler;
    private TextView clarityLabel;
    private TextView sizeSortLabel;
    private TextView labLabel;
    /**
     * Together with canDiscuss, decides which screen the offer button opens; canDiscuss is checked
     * first, so when both are true the deal screen is the one opened.
     */
    private boolean canOffer;
    private TextView discountSortLabel;
    private TextView cutLabel;
    private int lastPosition;
    private boolean canDiscuss;
    private TextView fluoLabel;
    private TextView advanceLabel;
    /**
     * The picked stones as JSON; its length gates comparison, which needs at least two, and its
     * string form is passed as the "data" extra to the compare and offer screens.
     */
    private JSONArray selectedJsonArray;
    private TextView savedSearchLabel;
    /**
     * Column the next search sorts by, "C_rapnetdiscount" or "size" as set by the header taps;
     * null means no sort, which every tab switch restores.
     */
    private String sortField;
    private String stockId;
    /**
     * Host activity, used as the context for dialogs, toasts, preference reads and network checks,
     * and as the starter of the deal and offer screens.
     */
    private MainActivity mainActivity;
    private TextView wishListLabel;
    /**
     * "asc" or "desc" once a header is tapped; a null value is handled like a first tap and
     * becomes "asc".
     */
    private String sortOrder;
    /**
     * Owns the selection state; apply clears its selectedItems and then passes getSelectedItems to
     * showSelectedStones so the action bar reflects the empty pick.
     */
    private DiamondSwipeAdapter diamondAdapter;
    private Button fromGirdleButton;
    /**
     * Wraps diamondAdapter; after the stone list is cleared, the change notice goes through this
     * wrapper rather than the inner adapter.
     */
    private Bookends<DiamondSwipeAdapter> bookendsAdapter;
    private Button applyButton;
    private Button toGirdleButton;
    private LinearLayout actionLayout;
    private Button culetConditionButton;
    private Button actionButton1;
    private Button girdleConditionButton;
    /**
     * Deal totals passed as extras to the deal screen along with dealCarats, dealRapPrice,
     * dealDiscount, dealPrice and stockId; this method only reads them.
     */
    private int dealPcs;
    private LinearLayout allTabLayout;
    private Button actionButton2;
    private Button tingeButton;
    private Double dealCarats;
    private LinearLayout canOfferTabLayout;
    private Button actionButton3;
    private Button milkyButton;
    private Double dealRapPrice;
    private LinearLayout inDiscussionTabLayout;
    private Double dealDiscount;
    private LinearLayout cartTabLayout;
    private Double dealPrice;
    private LinearLayout shapeFilterLayout;
    private LinearLayout newTabLayout;
    private LinearLayout locationFilterLayout;
    private LinearLayout headerLayout;
    private LinearLayout sizeFilterLayout;
    private String searchFilter;
    private LinearLayout colorFilterLayout;
    /**
     * Chosen saved-search key; the add button overwrites it with the literal "Add New".
     */
    String searchId;
    private LinearLayout clarityFilterLayout;
    private RecyclerView filterRecyclerView;
    private LinearLayout labFilterLayout;
    private LinearLayout menuLayout;
    private RecyclerView listRecyclerView;
    private String shapeFilter;
    private LinearLayout cutFilterLayout;
    private String colorFilter;
    private LinearLayout fluoFilterLayout;
    private String clarityFilter;
    private LinearLayout advanceFilterLayout;
    private LinearLayout savedSearchFilterLayout;
    /**
     * Seed date for the main from-date picker, created with the current date on first use; the
     * wish-list to-date controls also open from it.
     */
    private Calendar fromCalendar;
    private EditText searchNameInput;
    private LinearLayout addNewLayout;
    ImageView arrowIcon;
    private String labFilter;
    /**
     * Seed date for the main to-date picker, created with the current date on first use.
     */
    private Calendar toCalendar;
    private EditText wishListNameInput;
    private LinearLayout wishListFilterLayout;
    private RelativeLayout shapeContainer;
    private LinearLayout advanceLine;
    private RelativeLayout locationContainer;
    private String cutFilter;
    private RelativeLayout sizeContainer;
    private String fluoFilter;
    /**
     * Only tested for null in this method: while it is unset the wish-list from picker is capped
     * at now, and the never-remind button needs it and wishListFromCalendar set before building
     * the filter JSON.
     */
    private Calendar wishListToCalendar;
    private RelativeLayout colorContainer;
    private Calendar wishListFromCalendar;
    private RelativeLayout clarityContainer;
    private String locationFilter;
    /**
     * When set, it becomes the earliest date the main to-date picker accepts.
     */
    private Date fromDate;
    /**
     * Compared as a string with fromDateFilter on apply; a from date that orders after it blocks
     * the search.
     */
    String todayDate;
    private RelativeLayout labContainer;
    /**
     * When set, it caps the main from-date picker so the from date can't be picked after it; while
     * null the cap is now.
     */
    private Date toDate;
    /**
     * Tab selector: empty for the all tab, otherwise "CANOFFER", "IN DISCUSSION", "CART" or "NEW".
     */
    private String listType;
    private RelativeLayout cutContainer;
    /**
     * When visible, a customer other than the logged-in user must be chosen before confirm, cart,
     * track or hold run.
     */
    SearchableSpinner customerSpinner;
    private RelativeLayout fluoContainer;
    private RelativeLayout advanceContainer;
    /**
     * Holds the search task started by the retry text.
     */
    private AsyncTask<Void, Void, Void> searchTask;
    private RelativeLayout savedSearchContainer;
    /**
     * Each result row as a JSON string, indexed by the positions in selectedPositions; apply
     * clears it before a new search.
     */
    private ArrayList<String> stoneList;
    private RelativeLayout wishListContainer;
    /**
     * One dialog field shared by every date control, so building a new picker replaces the
     * previous one.
     */
    private DatePickerDialog datePicker;
    private ImageView locationIcon;
    /**
     * True when the main from-date button opened the picker, false for the to-date button; it is
     * set before the picker is shown.
     */
    private boolean isFromDateMode;
    RelativeLayout buttonBarLayout;
    public ArrayList<String> stoneIdList = new ArrayList<>();
    private int pageSize = 20;
    /**
     * One-based page index; every tab switch, sort tap and retry puts it back to 1 so a changed
     * query starts from the first page.
     */
    private int pageNumber = 1;
    /**
     * Which filter panel is active: shape 0, size 1, color 2, clarity 3, lab 4, cut 5, advance 6,
     * fluorescence 7, location 8, saved search 9; the wish-list tab leaves it as it was.
     */
    private int filterType = 0;
    private ArrayList<String> filterValues = new ArrayList<>();
    /**
     * Put back to false each time a main date picker opens.
     */
    private boolean dateSelected = false;
    /**
     * Passed with wishListToDate to isBeforeDate when the add-wish-list form is confirmed.
     */
    private String wishListFromDate = "";
    private String wishListToDate = "";
    /**
     * Compared with toDateFilter and todayDate as strings on apply: a to date ordering before it,
     * or this ordering after today, blocks the search.
     */
    private String fromDateFilter = "";
    private String toDateFilter = "";
    /**
     * Filled from the search-name input, untrimmed, just before updateSavedSearch runs for a new
     * saved search.
     */
    String saveSearchName = "";
    String wishListName = "";
    String noOfPieces = "";
    String noteValue = "";
    /**
     * Customer the actions run for; while the customer spinner is showing and this still equals
     * the logged-in user's ID, those actions stop with a "Select Customer" toast.
     */
    String customerId = "";

    /**
     * Dispatches every registered click by view ID; list actions rebuild comma-separated ID lists
     * from selectedPositions and stoneList on each tap, so they always act on the current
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
                highlightSelectedTab(allTabLayout);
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
                highlightSelectedTab(canOfferTabLayout);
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
                highlightSelectedTab(inDiscussionTabLayout);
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
                highlightSelectedTab(cartTabLayout);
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
                    highlightSelectedTab(newTabLayout);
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
                                boolean isSelectedStoneIsInShow = false;
                                String diamondIds = "";
                                for (int i = 0; i < selectedPositions.size(); i++) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(stoneList.get(Integer.parseInt(selectedPositions.get(i))));
                                        String status = "";
                                        // A missing or null availablestatus leaves status empty,
                                        // which does not match "In show" and counts as available.
                                        if (jsonObject.has("availablestatus") && !jsonObject.isNull("availablestatus"))
                                            status = jsonObject.getString("availablestatus");
                                        if (status.equalsIgnoreCase("In show")) {
                                            isSelectedStoneIsInShow = true;
                                            break;
                                        } else {
                                            if (diamondIds.equals("")) {
                                                diamondIds = jsonObject.getString("ID");
                                            } else {
                                                diamondIds = diamondIds + "," + jsonObject.getString("ID");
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
                                if (isSelectedStoneIsInShow) {
                                    messageView.showMessage("Some of the selected stone(s) those are on In show, so please select only available stone(s).", "You can't add data for confirmation.", 5000, 1);
                                } else {
                                    // The task gets the joined IDs, the chosen customer and this
                                    // fragment.
                                    new PurchaseFromResultTask(mainActivity, diamondIds, customerId, DiamondFragment.this).execute();
                                }
                            }
                        }).setCancelable(true).show();
                    } else {
                        AppConstant.showNoInternetMessage(mainActivity);
                    }
                } else {
                    messageView.showMessage("Please Login to use this feature", "Message", 3000, 1);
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
                        String id = "";
                        for (int i = 0; i < selectedPositions.size(); i++) {
                            try {
                                JSONObject jsonObject = new JSONObject(stoneList.get(Integer.parseInt(selectedPositions.get(i))));
                                String t = "";
                                t = t + jsonObject;
                                // InCart is read as text and parsed; any count above zero marks
                                // the batch as already in the cart and ends the scan. When InCart
                                // is absent or null, s stays empty, parseInt throws, and the catch
                                // leaves that stone out of both lists.
                                String s = jsonObject.has("InCart") && !jsonObject.isNull("InCart") ? jsonObject.getString("InCart") : "";
                                if (Integer.parseInt(s) > 0) {
                                    isAlreadyInCart = true;
                                    break;
                                } else {
                                    if (stoneIds.equals("")) {
                                        stoneIds = jsonObject.getString("stoneid");
                                    } else {
                                        stoneIds = stoneIds + "," + jsonObject.getString("stoneid");
                                    }
                                    if (id.equals("")) {
                                        id = jsonObject.getString("ID");
                                    } else {
                                        id = id + "," + jsonObject.getString("ID");
                                    }
                                    s = jsonObject.getString("ID");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // One stone already in the cart rejects the whole batch; otherwise both
                        // lists go to AddToCart with the customer and this fragment, and null as
                        // the last argument.
                        if (isAlreadyInCart) {
                            messageView.showMessage("Some of the selected stone(s) are already in your Cart", "You can't add stone(s) to the Cart", 5000, 1);
                        } else {
                            new AddToCart(mainActivity, stoneIds, id, customerId, this,null).execute();
                        }
                    } else {
                        AppConstant.showNoInternetMessage(mainActivity);
                    }
                } else {
                    messageView.showMessage("Please Login to use this feature", "Message", 3000, 1);
                }
                break;
            case R.id.backLin3:
                if (customerSpinner.getVisibility() == View.VISIBLE && customerId.equalsIgnoreCase(UserDataPreferences.getUserId(mainActivity))) {
                    Toast.makeText(mainActivity, "Select Customer", Toast.LENGTH_SHORT).show();
                } else if (UserDataPreferences.isLoggedIn(mainActivity)) {
                    if (AppConstant.isNetworkAvailable(mainActivity)) {
                        boolean isAlreadyInTrack = false;
                        String stoneIds = "";
                        String id = "";
                        // Same scan as the cart action: ordered stoneid and ID lists, stopping at
                        // the first row whose count is above zero.
                        for (int i = 0; i < selectedPositions.size(); i++) {
                            try {
                                JSONObject jsonObject = new JSONObject(stoneList.get(Integer.parseInt(selectedPositions.get(i))));
                                // Reading stoneid and ID up front makes a row lacking either throw
                                // here, so it is skipped before any list is touched.
                                String stoneId = jsonObject.getString("stoneid");
                                String id1 = jsonObject.getString("ID");
                                String s = jsonObject.has("InCart") && !jsonObject.isNull("InCart") ? jsonObject.getString("InCart") : "";
                                if (Integer.parseInt(s) > 0) {
                                    isAlreadyInTrack = true;
                                    break;
                                }
                                if (stoneIds.equals("")) {
                                    stoneIds = jsonObject.getString("stoneid");
                                } else {
                                    stoneIds = stoneIds + "," + jsonObject.getString("stoneid");
                                }
                                if (id.equals("")) {
                                    id = jsonObject.getString("ID");
                                } else {
                                    id = id + "," + jsonObject.getString("ID");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (isAlreadyInTrack) {
                            messageView.showMessage("Some of the selected stone(s) are already in your Tracked Diamonds", "You can't add stone(s) to Tracked Diamonds", 5000, 1);
                        } else {
                            // AddToTrack receives the two lists, the customer and this fragment,
                            // with null as the last argument.
                            new AddToTrack(mainActivity, stoneIds, id, customerId, this,null).execute();
                        }
                    } else {
                        AppConstant.showNoInternetMessage(mainActivity);
                    }
                } else {
                    messageView.showMessage("Please Login to use this feature", "Message", 3000, 1);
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
                        messageView.showMessage("At least two Diamonds are required for comparison.", "Message", 3000, 1);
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
                            intent.putExtra("dealRapPrice", dealRapPrice);
                            intent.putExtra("dealDiscount", dealDiscount);
                            intent.putExtra("dealPrice", dealPrice);
                            intent.putExtra("stockId",stockId);
                            UserDataPreferences.setRequestType(mainActivity, 2);
                            // Started from the activity, not the fragment, so the result arrives
                            // in the activity's onActivityResult with request code 2.
                            mainActivity.startActivityForResult(intent, 2);
                        } else if (canOffer) {
                            Intent intent = new Intent(mainActivity, OfferActivity.class);
                            intent.putExtra("data", selectedJsonArray.toString());
                            UserDataPreferences.setRequestType(mainActivity, 1);
                            mainActivity.startActivityForResult(intent, 1);
                        } else {
                            // With both flags false no screen opens and only the message shows.
                            messageView.showMessage("Some of the selected stone(s) those are on Under offer/In show, so please select only available stone(s).", "Message", 6000, 1);
                        }
                    }
                } else {
                    messageView.showMessage("Please Login to use this feature", "Message", 3000, 1);
                }
                break;

            case R.id.backLin6:
                if (UserDataPreferences.isLoggedIn(mainActivity)) {
                    if (AppConstant.isNetworkAvailable(mainActivity)) {
                        String id = "";
                        // Only ID values are joined here; showMailDialog receives the comma list,
                        // e.g. "11,14" for two rows.
                        for (int i = 0; i < selectedPositions.size(); i++) {
                            try {
                                JSONObject jsonObject = new JSONObject(stoneList.get(Integer.parseInt(selectedPositions.get(i))));
                                if (id.equals("")) {
                                    id = jsonObject.getString("ID");
                                } else {
                                    id = id + "," + jsonObject.getString("ID");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        showMailDialog(id);
                    } else {
                        AppConstant.showNoInternetMessage(mainActivity);
                    }
                } else {
                    messageView.showMessage("Please Login to use this feature", "Message", 3000, 1);
                }
                break;
            case R.id.backLin7:
                if (UserDataPreferences.isLoggedIn(mainActivity)) {
                    // body gathers one text block per picked stone and is declared outside the
                    // network check so the share step below can read it.
                    String body = "";
                    if (AppConstant.isNetworkAvailable(mainActivity)) {
                        String ids = "";
                        for (int i = 0; i < selectedPositions.size(); i++) {
                            try {
                                JSONObject jsonObject = new JSONObject(stoneList.get(Integer.parseInt(selectedPositions.get(i))));
                                String temp = "";
                                temp = temp + jsonObject;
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
                                if (ids.equals("")) {
                                    ids = jsonObject.getString("ID");
                                } else {
                                    ids = ids + "," + jsonObject.getString("ID");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        AppConstant.showNoInternetMessage(mainActivity);
                    }
                    Log.e("Body", "" + body);
                    PackageManager pm = mainActivity.getPackageManager();
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    // Asks the package manager for every activity that accepts a plain-text
                    // ACTION_SEND, then keeps only those whose package name contains one of three
                    // fixed fragments.
                    List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
                    List<Intent> intentList = new ArrayList<Intent>();
                    for (int i = 0; i < resInfo.size(); i++) {
                        // Extract the label, append it, and repackage it in a LabeledIntent
                        ResolveInfo ri = resInfo.get(i);
                        String packageName = ri.activityInfo.packageName;
                        if ((packageName.contains("com.tencent.mm") || packageName.contains("com.skype.raider") || packageName.contains("com.tencent.mobileqq"))) {
                            // Each kept target gets an explicit component and package, so its
                            // chooser entry launches that exact activity with the body as
                            // EXTRA_TEXT; all three branches put the same text.
                            Intent intent = new Intent();
                            intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                            intent.setAction(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            if (packageName.contains("com.tencent.mm")) {
                                intent.putExtra(Intent.EXTRA_TEXT, body.toString());
                            } else if (packageName.contains("com.tencent.mobileqq")) {
                                intent.putExtra(Intent.EXTRA_TEXT, body.toString());
                            } else if (packageName.contains("com.skype.raider")) {
                                intent.putExtra(Intent.EXTRA_TEXT, body.toString());
                            }
                            intent.setPackage(packageName);
                            // LabeledIntent brings the app's own label and icon into the chooser,
                            // with the package name given as the source package.
                            intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
                        }
                    }
                    // No matching app means no chooser; the user only sees the message.
                    if (intentList.isEmpty()) {
                        messageView.showMessage("Please Install QQ Chat & WeChat Application.", "Message", 3000, 1);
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
                    messageView.showMessage("Please Login to use this feature", "Message", 3000, 1);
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
                        String id = "";
                        for (int i = 0; i < selectedPositions.size(); i++) {
                            try {
                                JSONObject jsonObject = new JSONObject(stoneList.get(Integer.parseInt(selectedPositions.get(i))));
                                // As in tracking, reading both fields first drops a row lacking
                                // either before the lists change.
                                String stoneId = jsonObject.getString("stoneid");
                                String id1 = jsonObject.getString("ID");
                                if (stoneIds.equals("")) {
                                    stoneIds = jsonObject.getString("stoneid");
                                } else {
                                    stoneIds = stoneIds + "," + jsonObject.getString("stoneid");
                                }
                                if (id.equals("")) {
                                    id = jsonObject.getString("ID");
                                } else {
                                    id = id + "," + jsonObject.getString("ID");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // AddToHold takes the two ordered lists, the customer and this fragment.
                        new AddToHold(mainActivity, stoneIds, id, customerId, this).execute();
                    } else {
                        AppConstant.showNoInternetMessage(mainActivity);
                    }
                } else {
                    messageView.showMessage("Please Login to use this feature", "Message", 3000, 1);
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


                selectFilterTab(colorContainer, colorFilterLayout, colorIcon, R.drawable.f_icon_color_c, colorLabel);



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


                selectFilterTab(savedSearchContainer, savedSearchFilterLayout, savedSearchIcon, R.drawable.savesear, savedSearchLabel);



                break;

            case R.id.layoutAddWishList:
                // The wish-list tab switches panels without touching filterType, so the previous
                // filter kind stays recorded.
                selectFilterTab(wishListContainer, wishListFilterLayout, addWishListIcon, R.drawable.wish, wishListLabel);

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
                if (fromCalendar == null)
                    fromCalendar = Calendar.getInstance();
                datePicker = new DatePickerDialog(mainActivity, this, fromCalendar.get(Calendar.YEAR), fromCalendar.get(Calendar.MONTH), fromCalendar.get(Calendar.DAY_OF_MONTH));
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
                if (toCalendar == null)
                    toCalendar = Calendar.getInstance();
                datePicker = new DatePickerDialog(mainActivity, this, toCalendar.get(Calendar.YEAR), toCalendar.get(Calendar.MONTH), toCalendar.get(Calendar.DAY_OF_MONTH));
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
                showFilterDialog(UserDataPreferences.getFilterList(mainActivity, "GirdleThick"), fromGirdleButton,"Girdle Thick From");
                break;
            case R.id.btToGirdle:
                showFilterDialog(UserDataPreferences.getFilterList(mainActivity, "GirdleThick"), toGirdleButton,"Girlde Thick TO");
                break;
            case R.id.btCuletCondition:
                showFilterDialog(UserDataPreferences.getFilterList(mainActivity, "CuletCondition"), culetConditionButton,"Culet Condition");
                break;
            case R.id.btGirdleCondition:
                showFilterDialog(UserDataPreferences.getFilterList(mainActivity, "GirdleCondition"), girdleConditionButton,"Girdle Condition");
                break;
            case R.id.btTingle:
                showFilterDialog(UserDataPreferences.getFilterList(mainActivity, "Tinge"), tingeButton,"TINGE");
                break;
            case R.id.btMilky:
                showFilterDialog(UserDataPreferences.getFilterList(mainActivity, "Milky"), milkyButton,"Milky");
                break;

            case R.id.btnReset:
                clearAllFilters();
                // falls through: a reset also applies the cleared filters
            case R.id.btnApply:
                // Hiding the keyboard and moving focus to the filter list happen before the
                // network check, so they run even offline.
                AppConstant.hideKeyboard(mainActivity, applyButton);
                filterRecyclerView.requestFocus();
                if (AppConstant.isNetworkAvailable(mainActivity)) {
                    // Old results and the selection are wiped and the action bar hidden before the
                    // date check, so a rejected date still leaves an empty list on screen.
                    diamondAdapter.selectedItems.clear();
                    stoneList.clear();
                    bookendsAdapter.notifyDataSetChanged();
                    actionLayout.setVisibility(View.GONE);
                    showSelectedStones(diamondAdapter.getSelectedItems(),false);
                    Log.e("FrrDate", ""+fromDateFilter);
                    Log.e("formattedDate", ""+todayDate);
                    Log.e("TooDate", ""+toDateFilter);
                    // Dates are compared as strings with compareTo: a to date ordering before the
                    // from date, or a from date ordering after todayDate, shows the same toast and
                    // skips searchDiamonds.
                    if(toDateFilter.compareTo(fromDateFilter) < 0)
                    {
                        Toast.makeText(getActivity(), "Please select proper date", Toast.LENGTH_SHORT).show();
                    }
                    else if(fromDateFilter.compareTo(todayDate) > 0)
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
                UserDataPreferences.clearFilterData(getActivity());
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
                    if (stoneList.size() == 0) {
                        diamondRecycler.setVisibility(View.GONE);
                        noResultText.setVisibility(View.VISIBLE);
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
                // The wish-list from picker is capped at now only while wishListToCalendar is
                // null; once that is set, no maximum date is applied.
                if (wishListFromCalendar == null)
                    wishListFromCalendar = Calendar.getInstance();
                datePicker = new DatePickerDialog(getContext(), this, wishListFromCalendar.get(Calendar.YEAR), wishListFromCalendar.get(Calendar.MONTH), wishListFromCalendar.get(Calendar.DAY_OF_MONTH));
                if (wishListToCalendar == null) {
                    datePicker.getDatePicker().setMaxDate(new Date().getTime());
                }
                datePicker.show();
                break;
            case R.id.etWishListToDate:
                isSearchFromDate = false;
                // This wish-list picker opens from the main fromCalendar and is capped by the main
                // toDate, or by now while that is null, so it shares state with the main date
                // filter.
                if (fromCalendar == null)
                    fromCalendar = Calendar.getInstance();
                datePicker = new DatePickerDialog(getContext(), this, fromCalendar.get(Calendar.YEAR), fromCalendar.get(Calendar.MONTH), fromCalendar.get(Calendar.DAY_OF_MONTH));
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
                if (wishListFromCalendar == null)
                    wishListFromCalendar = Calendar.getInstance();
                 datePicker = new DatePickerDialog(mainActivity, this, wishListFromCalendar.get(Calendar.YEAR), wishListFromCalendar.get(Calendar.MONTH), wishListFromCalendar.get(Calendar.DAY_OF_MONTH));
                if (wishListToCalendar == null) {
                    datePicker.getDatePicker().setMaxDate(new Date().getTime());
                }

                break;
            case R.id.etWishlistTooDate:
                showToDatePicker();
                isSearchFromDate = false;
                if (fromCalendar == null)
                    fromCalendar = Calendar.getInstance();
                datePicker = new DatePickerDialog(mainActivity, this, fromCalendar.get(Calendar.YEAR), fromCalendar.get(Calendar.MONTH), fromCalendar.get(Calendar.DAY_OF_MONTH));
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
                UserDataPreferences.setWishListReminder(mainActivity, false);
                wishListDialog.dismiss();
                if (wishListInput.getText().length() > 0 && wishListToCalendar != null && wishListFromCalendar != null) {
                    buildFilterJson(true);
                }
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
                else if(isBeforeDate(wishListFromDate,wishListToDate) == true)
                {
                    Toast.makeText(getActivity(), "Please select proper date", Toast.LENGTH_SHORT).show();

                }
                else if(piecesField.getText().toString().trim().equals(""))
                {
                    Toast.makeText(getActivity(), "Please enter no of Pieces", Toast.LENGTH_SHORT).show();
                }
                else {
                    String FDate = fromDateField.getText().toString().trim();
                    String TDate = toDateField.getText().toString().trim();
                    String pcs = piecesField.getText().toString().trim();

                    // addToWishList is called with no arguments, so the untrimmed name, pieces and
                    // note are stored in fields just before it runs.
                    wishListName = wishListNameInput.getText().toString();
                    noOfPieces = piecesField.getText().toString();
                    noteValue = noteInput.getText().toString();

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

}
