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
package com.lemon.xydiamonds.UserInterface;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import com.lemon.xydiamonds.MainActivity;
import com.lemon.xydiamonds.Model.KamUsersCustomers;
import com.lemon.xydiamonds.Model.get_savedList;
import com.lemon.xydiamonds.R;
import com.lemon.xydiamonds.Server.Retro;
import com.lemon.xydiamonds.Util.AppConstant;
import com.lemon.xydiamonds.Util.UserDataPreferences;
import com.lemon.xydiamonds.customcontroll.CustomMessageView;
import com.lemon.xydiamonds.customcontroll.FloatLabel;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import org.json.JSONStringer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.ShowCaseFinishListener;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

/**
 * Handles clicks, check changes, date picks and text changes itself, so the tabs and dialog
 * buttons all route back to this same instance.
 */
public class DiamondFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, DatePickerDialog.OnDateSetListener, TextWatcher {

   private LinearLayout calculatorLayout;
   private String crownAngleFrom;
   private String cutText;
   private String culetCondition;
   private CustomMessageView messageView;
   private CheckBox cutOuterCheckBox;
   private CheckBox cutExCheckBox;
   private EditText wishListInput;
   private CheckBox polishExCheckBox;
   private Dialog wishListDialog;
   private TextView emptyView;
   private RecyclerView diamondRecycler;
   private CheckBox symmetryExCheckBox;
   private Dialog emailDialog;
   private TextView header3Text;
   private TextView discountSortLabel;
   /**
    * Set to true only when the fragment arguments carry "wishListSearchData".
    */
   private boolean isWishListSearch;
   private CheckBox threeExCheckBox;
   /**
    * Raised just before a check box is changed from code, so the nested onCheckedChanged call only
    * clears it again instead of running the linking rules.
    */
   private boolean suppressCheckListener;
   private String sortField;
   /**
    * Stays null if the host is not a MainActivity, and most methods dereference it without a
    * check.
    */
   private MainActivity mainActivity;
   private String sortOrder;
   private JSONStringer searchJson;
   private boolean fancySelected;
   ArrayList<HashMap<String, String>> searchResults;
   private LinearLayout allFilterLayout;
   /**
    * Assigned, together with searchButton, by the runnable posted in onCreateOptionsMenu, so both
    * are null until the menu has been laid out.
    */
   View filterButton;
   private LinearLayout inStockLayout;
   View searchButton;
   private LinearLayout orderStockLayout;
   private String caratRange;
   ArrayList<get_savedList> savedList;
   private LinearLayout cartLayout;
   private String clarity;
   private LinearLayout newArrivalLayout;
   private String color;
   private LinearLayout confirmLayout;
   private String certificate;
   private View rootView;
   private LinearLayout addToCartLayout;
   private ArrayList<String> selectedFilters;
   private LinearLayout clarityFilterLayout;
   private LinearLayout trackLayout;
   private LinearLayout bottomLayout;
   private LinearLayout compareLayout;
   private String backFromText;
   private LinearLayout extraActionLayout;
   private RecyclerView colorRecyclerView;
   private FloatLabel backFromLabel;
   private String colorFilter;
   private LinearLayout requestMailLayout;
   private RecyclerView fancyColorRecyclerView;
   private RecyclerView fancyIntensityRecyclerView;
   private String fancyOvertoneText;
   private LinearLayout holdLayout;
   private RecyclerView fancyOvertoneRecyclerView;
   private String fancyIntensityText;
   private Dialog filterDialog;
   private String fluorescenceText;
   private String pendingFilterName;
   private boolean isExclusive;
   private boolean isNew;
   String todayDate;
   private String depthFromText;
   SimpleDateFormat dateFormat;
   /**
    * Holds "" for the all-diamonds tab and "NEW" for the new-arrivals tab when the screen first
    * loads.
    */
   private String currentFilter;
   private String girdlePercentTo;
   SearchableSpinner customerSpinner;
   private String cut;
   List<KamUsersCustomers> clients;
   private boolean fancySearch;
   private String listType;
   List<String> clientNames;
   private AsyncTask<Void, Void, Void> searchTask;
   private String symmetryText;
   private ArrayList<String> diamondIds;
   private ImageView infoIcon;
   public ArrayList<String> highValues = new ArrayList<>();
   private boolean isFilter = false;
   private boolean isAddWishList = false;
   private ArrayList<CheckBox> checkBoxes = new ArrayList<>();
   /**
    * Starts at 20 and is set to 20 again in onCreateView when the user has no custom page size
    * stored.
    */
   private int pageSize = 20;
   /**
    * Reset to 1 before a fresh "NEW" search, so results start from the first page.
    */
   private int pageNumber = 1;
   /**
    * Replaced in onCreateView by the stored user id.
    */
   String customerId = "";



   /**
    * Builds the dialog only while the reminder preference is on; otherwise the field is set to
    * null so other code can tell that no wish-list dialog exists.
    */
   private void showWishListDialog() {
      if (UserDataPreferences.isWishListReminderOn(mainActivity)) {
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
         wishListInput = (EditText) wishListDialog.findViewById(R.id.etWishListName);
         EditText todate = (EditText) wishListDialog.findViewById(R.id.etWishListToDate);
         EditText fromate = (EditText) wishListDialog.findViewById(R.id.etWishListFromDate);

         Button save = (Button) wishListDialog.findViewById(R.id.btnWishListOk);
         Button remove = (Button) wishListDialog.findViewById(R.id.btnWishListNeverRemind);
         Button close = (Button) wishListDialog.findViewById(R.id.btnWishListCancel);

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
      config.f(10);

      // The string given to the constructor identifies this sequence, separately from the
      // "frontbottom" and "Diamondrecycler" tours.
      MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(mainActivity, "backbottom");
      sequence.e(config);

      sequence.c(confirmLayout, "Add Diamond(s) to Confirm.", "GOT IT");
      sequence.c(addToCartLayout, "Add Diamond(s) to Cart.", "GOT IT");
      sequence.c(trackLayout, "Add Diamond(s) to Track.", "GOT IT");
      sequence.c(compareLayout, "Use it to compare multiple Diamonds.", "GOT IT");
      sequence.c(holdLayout, "Add Diamond(s) to Hold.", "GOT IT");
      sequence.c(requestMailLayout, "Request mail for details of selected Diamond(s).", "GOT IT");
      sequence.c(calculatorLayout, "Click to Hide/Show Calculator.", "GOT IT");
      sequence.c(header3Text, "Click to Sort Diamonds using Cart", "GOT IT");
      sequence.c(discountSortLabel, "Click to Sort Diamonds using Discount", "GOT IT");
      sequence.c(filterButton, "Click to Filter Diamonds", "GOT IT");
      sequence.c(searchButton, "Click to Search Diamonds", "GOT IT");


      sequence.h();
   }

   /**
    * Points at the five listing tabs, and it also starts from the finish callback of the row tour.
    */
   private void showTopShowcase() {
      ShowcaseConfig config = new ShowcaseConfig();
      config.f(10);

      MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(mainActivity, "frontbottom");
      sequence.e(config);

      sequence.c(allFilterLayout, "Will show all Diamonds", "GOT IT");
      sequence.c(inStockLayout, "Will show Diamonds that are Goods in stock", "GOT IT");
      sequence.c(orderStockLayout, "Will show Diamonds that are Order Stock", "GOT IT");
      sequence.c(cartLayout, "Will show Diamonds that are in Cart", "GOT IT");
      sequence.c(newArrivalLayout, "Will show Diamonds that are Newly Uploaded", "GOT IT");
      sequence.h();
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
               config.f(20);

               recycler.MaterialShowcaseSequence sequence = new recycler.MaterialShowcaseSequence(mainActivity, "Diamondrecycler", new ShowCaseFinishListener() {
                  @Override
                  public void a(boolean status, String id) {
                     // Only a finished tour with the id "Diamondrecycler" chains on to the tab
                     // tour; any other id or a false status ends here.
                     if (status && id.equals("Diamondrecycler")) {
                        showTopShowcase();
                     }
                  }
               });
               sequence.e(config);

               // Uses the first visible child of the list as the sample row for both hints.
               LinearLayout layout = (LinearLayout) diamondRecycler.getChildAt(0).findViewById(R.id.layoutRow);


               layout.getLocationInWindow(location);

               int height = layout.getHeight();
               int width = layout.getWidth();

               // Centre of the first row, where the gesture hint is drawn
               int posx = location[0] + width / 2;
               int posy = location[1] + height / 2;

               int startX = location[0];
               int startY = location[1];
               int endX = location[1] + layout.getHeight();
               int endY = layout.getWidth();

               // Values are packed in the order startX, startY, endY, endX.
               int[] arr = {startX, startY, endY, endX};

               sequence.c(diamondRecycler, "Click to select Diamond.", "GOT IT", new Point(posx, posy), arr, 0, mainActivity.getResources().getDrawable(R.drawable.single_tap));
               sequence.c(diamondRecycler, "Swipe from left to right to view Diamond Details.", "GOT IT", new Point(posx, posy), arr, 0, mainActivity.getResources().getDrawable(R.drawable.swipe_left));
               sequence.h();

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
   public void showWishListResult(int response_code, boolean status, String message) {
      try {
         if (response_code == 200 && status) {
            messageView.showMessage("Success", message, 5000, 0);
            resetSearch();
         } else if (response_code != 200) {
            AppConstant.showServerError(mainActivity);
         } else if (!status) {
            messageView.showMessage(message, "Message", 3000, 1);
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
   public void showEmailResult(int response_code, boolean status) {
      try {
         emailDialog.dismiss();

         if (response_code == 200 && status) {
            messageView.showMessage("", "Email successfully sent", 3000, 0);
            if (emailDialog != null) {
               resetSearch();
            }
         } else if (response_code != 200) {
            AppConstant.showServerError(mainActivity);
         } else if (!status) {
            messageView.showMessage("An error occurred", "Message", 3000, 1);
         }
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Same three-way rule as the other results, with a 3000 ms success message that carries the
    * server text.
    */
   public void showSaveResult(int response_code, boolean status, String message) {
      try {
         if (response_code == 200 && status) {
            messageView.showMessage("", message, 3000, 0);
            resetSearch();
         } else if (response_code != 200) {
            AppConstant.showServerError(mainActivity);
         } else if (!status) {
            messageView.showMessage(message, "Message", 3000, 1);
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
      Retro.getApi().getKamCustomers(userId).enqueue(new Callback<List<KamUsersCustomers>>() {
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
                  clientNames.add(clients.get(i).getName());
               }
               ArrayAdapter adapter = new ArrayAdapter<>(getActivity(),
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

      String result = "" + requestCode;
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
      if (Build.VERSION.SDK_INT < 23) {
         setMainActivity(activity);
      }
   }

   @TargetApi(23)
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
      FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
      for (int i = 0; i < mFragmentManager.getBackStackEntryCount(); i++) {
         mFragmentManager.popBackStack();
      }
      FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
      mFragmentTransaction.replace(R.id.nav_contentframe, fragment);
      mFragmentTransaction.addToBackStack(tag);
      mFragmentTransaction.commit();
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
      MenuItem menuItem2 = menu.findItem(R.id.itemRemove);
      menuItem2.setVisible(false);
      menuItem2 = menu.findItem(R.id.itemDelete);
      menuItem2.setVisible(false);

      menuItem2 = menu.findItem(R.id.itemSearch);
      menuItem2.setVisible(false);

      menuItem2 = menu.findItem(R.id.itemSearchBtn);
      menuItem2.setVisible(true);
      menuItem2.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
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


      menuItem2 = menu.findItem(R.id.action_filter);
      menuItem2.setVisible(true);
      menuItem2.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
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
      isExclusive = (getArguments() == null) ? false : getArguments().getBoolean("isExclusive");
      isNew = (getArguments() == null) ? false : getArguments().getBoolean("isNew");

      isFilter = (getArguments() == null) ? false : getArguments().getBoolean("isFilter");
      isAddWishList = (getArguments() == null) ? false : getArguments().getBoolean("isAddWishList");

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

      // The role checks below touch customerSpinner, holdLayout and the other panels, so initViews
      // has to run first.
      initViews(rootView);

      String role = UserDataPreferences.getUserRole(getActivity());
      customerId = UserDataPreferences.getUserId(getActivity());

      // Role names are compared case-insensitively. Any role other than K.A.M or admin loses the
      // customer picker and hold panel, while those two fetch the customer list.
      if (!role.equalsIgnoreCase("K.A.M") && !role.equalsIgnoreCase("admin")) {
         customerSpinner.setVisibility(View.GONE);
         holdLayout.setVisibility(View.GONE);
      } else {
         loadCustomers();
      }

      // A Supplier keeps only the hold action; its earlier hiding by the previous check is undone
      // here.
      if (role.equalsIgnoreCase("Supplier")) {
         confirmLayout.setVisibility(View.GONE);
         addToCartLayout.setVisibility(View.GONE);
         trackLayout.setVisibility(View.GONE);
         holdLayout.setVisibility(View.VISIBLE);
      }

      Bundle arguments = getArguments();
      if (arguments != null && arguments.containsKey("wishListSearchData")) {
         isWishListSearch = true;
         restoreWishListSearch(arguments);
      }

      // Offline, no search or filter dialog starts and the tab listeners are still registered
      // below.
      if (AppConstant.isNetworkAvailable(mainActivity)) {
         currentFilter = "";
         highlightSelectedTab(allFilterLayout);

         // When isAddWishList and isFilter are both true, the second block finds the dialog
         // already made, hides it, clears its filters and shows it again.
         if (isAddWishList) {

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

            header3Text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_disable, 0, 0, 0);
            discountSortLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_disable, 0, 0, 0);

            pageNumber = 1;
            currentFilter = "NEW";

            highlightSelectedTab(newArrivalLayout);
            startSearch();
         } else {
            // Running on THREAD_POOL_EXECUTOR keeps the search from queuing behind other
            // AsyncTasks on the default serial executor.
            searchTask = new GetSearchResult().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
         }
      } else {

         AppConstant.showNoNetworkMessage(mainActivity);

         // The empty view replaces the list only when there are no diamond ids to show.
         if (diamondIds.size() == 0) {
            diamondRecycler.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
         }
      }

      // Tab listeners are attached after the first search has started, so tab clicks go through
      // onClick.
      allFilterLayout.setOnClickListener(this);
      inStockLayout.setOnClickListener(this);
      orderStockLayout.setOnClickListener(this);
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

                  // -1 is the int form of opaque white, the same value as Color.WHITE, and both
                  // branches apply it.
                  buttonView.setTextColor(-1);

                  // Checking 3X checks the cut, polish and symmetry EX boxes together with
                  // threeExCheckBox.
                  if (buttonView.getId() == R.id.checkboxCut3X) {
                     threeExCheckBox.setChecked(true);
                     cutExCheckBox.setChecked(true);
                     polishExCheckBox.setChecked(true);
                     symmetryExCheckBox.setChecked(true);
                  }

                  // Once the last of the three EX boxes is checked, cutOuterCheckBox is checked as
                  // well.
                  if ((buttonView.getId() == R.id.checkboxCutEX || buttonView.getId() == R.id.checkboxPolishEX || buttonView.getId() == R.id.checkboxSymmetryEX) && (cutExCheckBox.isChecked() && polishExCheckBox.isChecked() && symmetryExCheckBox.isChecked())) {
                     cutOuterCheckBox.setChecked(true);
                  }
               } else {
                  if (buttonView.getId() == R.id.checkboxCutOuter) {
                     cutOuterCheckBox.setChecked(false);
                  }

                  buttonView.setTextColor(-1);
                  if (buttonView.getId() == R.id.checkboxCut3X) {
                     threeExCheckBox.setChecked(false);

                     // The flag is raised before each change so that every nested call for an EX
                     // box only clears the flag and skips the rules.
                     suppressCheckListener = true;
                     cutExCheckBox.setTextColor(-1);
                     cutExCheckBox.setChecked(false);

                     suppressCheckListener = true;
                     polishExCheckBox.setTextColor(-1);
                     polishExCheckBox.setChecked(false);

                     suppressCheckListener = true;
                     symmetryExCheckBox.setTextColor(-1);
                     symmetryExCheckBox.setChecked(false);
                  }

                  // Clearing one EX box while cutOuterCheckBox is checked also clears
                  // cutOuterCheckBox and threeExCheckBox. For example, unchecking polish EX raises
                  // the flag; the nested call for cutOuterCheckBox then lowers it and returns, and
                  // threeExCheckBox is cleared after that.
                  if (!suppressCheckListener && (buttonView.getId() == R.id.checkboxCutEX || buttonView.getId() == R.id.checkboxPolishEX || buttonView.getId() == R.id.checkboxSymmetryEX) && cutOuterCheckBox.isChecked()) {
                     suppressCheckListener = true;
                     cutOuterCheckBox.setTextColor(-1);
                     cutOuterCheckBox.setChecked(false);
                     threeExCheckBox.setChecked(false);
                  }
               }
            } else {
               // Consumes the flag set by the caller that changed this box, so the next real user
               // tap runs the rules again.
               suppressCheckListener = false;
            }

            for (int k = 1; k < checkBoxes.size(); k++) {
               checkBoxes.get(k).isChecked();
            }
            break;
      }

   }

}
