/*
 * Shows diamond search results handed over as a JSON array string, lets the user pick rows, keeps
 * a running price and discount summary of the picks, and runs actions on them: confirm, cart,
 * track, compare, deal or offer, email, share and hold. The selection arrives through the public
 * updateSummary as row positions, kept as strings that index stoneData. updateSummary also derives
 * selectedStones, stockIds, the deal snapshot and the isDealable/canBargain flags that the action
 * handlers in onClick read later. The action handlers start async tasks with this fragment
 * attached, and the public handle*Result methods take a status code and flag; on success they pop
 * the search screen off the back stack. customerId decides whose account an action targets. For
 * K.A.M and admin users, loadCustomers fills it from a server list through the client spinner.
 */
package com.lemon.xydiamonds.UserInterface;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lemon.xydiamonds.Adapter.SearchAdapter;
import com.lemon.xydiamonds.AsynkTask.AddToCart;
import com.lemon.xydiamonds.AsynkTask.AddToHold;
import com.lemon.xydiamonds.AsynkTask.AddToTrack;
import com.lemon.xydiamonds.AsynkTask.MailToOther;
import com.lemon.xydiamonds.AsynkTask.PurchaseFromResultTask;
import com.lemon.xydiamonds.Model.KamUsersCustomers;
import com.lemon.xydiamonds.R;
import com.lemon.xydiamonds.Server.Retro;
import com.lemon.xydiamonds.Util.AppConstant;
import com.lemon.xydiamonds.Util.Bookends;
import com.lemon.xydiamonds.Util.JSONData;
import com.lemon.xydiamonds.Util.UserDataPreferences;
import com.lemon.xydiamonds.customcontroll.CustomMessageView;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchDiamondFragment extends Fragment implements View.OnClickListener {


    /**
     * Goes through BigDecimal.valueOf, which starts from the double's shortest decimal form, and
     * rounds half-up to two places. For example, 12.345 gives "12.35" and -3.125 gives "-3.13". It
     * returns null when the value can't be converted: a null argument, NaN or infinity, such as a
     * ratio divided by zero. Callers that wrap the result in Double.valueOf then throw.
     */
    private String formatAmount(Double value) {

        try {
            BigDecimal rounded = BigDecimal.valueOf(value.doubleValue());
            //  rounding it to 2 decimal places using BigDecimal.
            rounded = rounded.setScale(2, BigDecimal.ROUND_HALF_UP);
            return String.valueOf(rounded);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each entry is one stone as JSON text. Positions from the adapter are indices into this list.
     * It is filled in onCreateView from the "searchArray" argument.
     */
    private ArrayList<String> stoneData;
    /**
     * Set only by attachActivity, and only when the host is a SearchActivity. Nearly every helper
     * and task here is given this reference.
     */
    private SearchActivity activity;
    private LinearLayout headerLayout;
    private RecyclerView diamondRecyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private TextView stoneCountText;
    private TextView pricePerCaratText;
    private TextView totalCaratText;
    private TextView totalAmountText;
    private TextView discountText;
    private TextView rapPriceText;
    private TextView otherPriceText;
    private TextView backDiscountText;
    /**
     * Built anew by each non-empty updateSummary and set to null for an empty one. Confirm,
     * compare, deal and email use a null value to mean nothing is selected.
     */
    private JSONArray selectedStones;
    private TextView onlineText;
    private TextView volumeDiscountText;
    private TextView filterDataText;
    private LinearLayout filterLayout;
    /**
     * Set on the first non-empty selection and not cleared anywhere in this class.
     */
    private boolean headerVisible = false;
    /**
     * Records only what toggleFilter last did. updateSummary shows and hides the same header
     * without changing it, so this flag can disagree with what is on screen.
     */
    private boolean filterExpanded = false;
    /**
     * True while the last summary covered at least one stone. It lets updateSummary tell a first
     * pick from a later one.
     */
    private boolean hasSelection;
    /**
     * Wraps the adapter and is the object set on the RecyclerView, so data changes are announced
     * through it.
     */
    private Bookends<SearchAdapter> bookends;
    private SearchAdapter adapter;
    private LinearLayout backLayout;
    private LinearLayout confirmLayout, cartLayout, trackLayout, compareLayout, dealLayout, emailLayout, shareLayout;
    /**
     * The list last passed to updateSummary, kept as the same reference. It stays null until the
     * first call. Cart, track, email, share, hold and confirm rebuild their ID lists from it.
     */
    private ArrayList<String> selectedPositions;
    private Dialog mailDialog;
    /**
     * Both flags are recomputed by updateSummary. The deal button opens DealActivity when
     * isDealable is true, OfferActivity when only canBargain is true, and otherwise shows a
     * refusal.
     */
    private boolean isDealable;
    private boolean canBargain;
    /**
     * IDs of the selected stones joined with commas and no trailing comma, built by updateSummary
     * and sent to DealActivity.
     */
    private String stockIds;
    private TextView avgPriceText;
    /**
     * stoneCount through dealPrice snapshot the last summary for the DealActivity extras. They are
     * assigned only if updateSummary gets past its division steps.
     */
    private int stoneCount;
    private Double totalCarats;
    private Double pricePerCarat;
    private Double discount;
    private Double dealPrice;
    CustomMessageView messageView;
    SearchableSpinner clientSpinner;
    List<KamUsersCustomers> customers;
    List<String> customerNames;
    /**
     * The account an action runs for. It starts as the user's own ID, and the spinner replaces it
     * with a customer's key. For cart, track and hold, a visible spinner with this still equal to
     * the user's own ID means no customer was chosen.
     */
    String customerId = "";
    private TextView noResultText;
    private LinearLayout holdLayout;


    /**
     * Needs activity to be set already, since the layout manager and adapter are built from it.
     * The adapter is created over the still-empty stoneData, and onCreateView fills that list
     * afterwards. Each backLin layout is routed to onClick.
     */
    private void initViews(View view) {

        headerLayout = view.findViewById(R.id.layoutHeader);
        stoneCountText = view.findViewById(R.id.txtNoOfStone);
        pricePerCaratText = view.findViewById(R.id.txtPricePerCarat);
        totalCaratText = view.findViewById(R.id.txtTotalCarat);
        discountText = view.findViewById(R.id.txtDiscount);
        avgPriceText = view.findViewById(R.id.txtAvgPrice);
        totalAmountText = view.findViewById(R.id.txtTotalAmount);
        rapPriceText = view.findViewById(R.id.txtRapPrice);
        otherPriceText = view.findViewById(R.id.txtOtherPrice);
        backDiscountText = view.findViewById(R.id.txtBackDisc);
        onlineText = view.findViewById(R.id.txtOnline);
        volumeDiscountText = view.findViewById(R.id.txtVolumeDisc);
        filterDataText = view.findViewById(R.id.filterData);
        filterDataText.setSelected(true);
        diamondRecyclerView = view.findViewById(R.id.diamondRecyclerView);
        // Tells RecyclerView that item changes never resize the list itself, so it can skip a full
        // relayout on updates.
        diamondRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(activity);
        diamondRecyclerView.setLayoutManager(layoutManager);

        noResultText = view.findViewById(R.id.txtNoResult);
        noResultText.setOnClickListener(this);
        noResultText.setText("No record(s) found.\nTap here to retry");
        // Hidden from the start. The list is shown even when the argument parses to no stones.
        noResultText.setVisibility(View.GONE);

        stoneData = new ArrayList<>();
        // The adapter also gets this fragment, giving it a path back to the public methods such as
        // updateSummary and toggleFilter.
        adapter = new SearchAdapter(stoneData, activity, SearchDiamondFragment.this);
        bookends = new Bookends<>(adapter);
        diamondRecyclerView.setAdapter(bookends);

        filterLayout = view.findViewById(R.id.filterHeaderImgLayout);

        // Only the back layout stays visible.
        LinearLayout frontLayout = view.findViewById(R.id.layoutFront);
        frontLayout.setVisibility(View.GONE);
        backLayout = view.findViewById(R.id.layoutBack);
        backLayout.setVisibility(View.VISIBLE);

        // By their handling in onClick, backLin1 to backLin8 are confirm, cart, track, compare,
        // deal, email, share and hold.
        confirmLayout = view.findViewById(R.id.backLin1);
        cartLayout = view.findViewById(R.id.backLin2);
        trackLayout = view.findViewById(R.id.backLin3);
        compareLayout = view.findViewById(R.id.backLin4);
        dealLayout = view.findViewById(R.id.backLin5);
        emailLayout = view.findViewById(R.id.backLin6);
        shareLayout = view.findViewById(R.id.backLin7);
        holdLayout = view.findViewById(R.id.backLin8);

        confirmLayout.setOnClickListener(this);
        cartLayout.setOnClickListener(this);
        trackLayout.setOnClickListener(this);
        compareLayout.setOnClickListener(this);
        dealLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        holdLayout.setOnClickListener(this);

        ImageView cartImag = view.findViewById(R.id.frontImag2);
        ImageView dealImag = view.findViewById(R.id.frontImag3);

        // MULTIPLY tints each icon by scaling its pixel colours with the given colour.
        cartImag.setColorFilter(getResources().getColor(R.color.lingreen), PorterDuff.Mode.MULTIPLY);
        dealImag.setColorFilter(getResources().getColor(R.color.linorange), PorterDuff.Mode.MULTIPLY);
        ((ImageView) view.findViewById(R.id.frontImag4)).setColorFilter(getResources().getColor(R.color.linyellowdark), PorterDuff.Mode.MULTIPLY);
        ((ImageView) view.findViewById(R.id.frontImag5)).setColorFilter(getResources().getColor(R.color.linred), PorterDuff.Mode.MULTIPLY);
        filterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFilter();
            }
        });
        clientSpinner = view.findViewById(R.id.spClient);
        // Position 0 is the "Select Customer" entry that loadCustomers inserts, so position p maps
        // to customers.get(p - 1). For example, position 3 selects customers.get(2). Choosing
        // position 0 puts back the user's own ID, which cart, track and hold then treat as no
        // customer chosen. The selected row's text is turned white.
        clientSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    customerId = customers.get(position - 1).getKey();
                } else {
                    customerId = UserDataPreferences.getUserId(getActivity());
                }

                ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Created empty here and filled later by the asynchronous reply in loadCustomers.
        customers = new ArrayList<>();
        customerNames = new ArrayList<>();
    }

    /**
     * Pops every entry down to and including the one named "SearchDiamonds". It only does so when
     * more than one entry is stacked; with zero or one entry nothing happens. It is run after
     * successful actions.
     */
    private void popSearchBackStack() {
        FragmentManager fm = getActivity().getSupportFragmentManager();

        if (fm.getBackStackEntryCount() > 1) {
            fm.popBackStack("SearchDiamonds", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * The dialog is kept in mailDialog so that handleMailResult can dismiss it later.
     */
    private void showMailDialog(final String stockIds){
        mailDialog = new Dialog(activity, R.style.MyAppTheme);
        mailDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Window features must be requested before setContentView, or Android throws.
        mailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mailDialog.setContentView(R.layout.mail_dialog);
        mailDialog.setCancelable(true);
        mailDialog.show();

        final EditText mailAddress = mailDialog.findViewById(R.id.etMailAddress);
        final EditText mailMessage = mailDialog.findViewById(R.id.etMailMessage);
        final EditText mailSubject = mailDialog.findViewById(R.id.etMailSubject);

        Button mailOk = mailDialog.findViewById(R.id.btnMailOk);
        mailOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppConstant.isNetworkAvailable(activity)) {
                    // The order of checks is network first, then all three fields non-empty, then
                    // the address pattern. Each failure shows its own message and leaves the
                    // dialog open.
                    if (mailAddress.getText().length()>0 && mailMessage.getText().length()>0 && mailSubject.getText().length()>0) {
                        if (mailAddress.getText().toString().matches("^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$")) {
                            // The order of arguments is message, stock IDs, subject, address. The
                            // outcome comes back through handleMailResult.
                            new MailToOther(activity, SearchDiamondFragment.this, mailMessage.getText().toString(), stockIds, mailSubject.getText().toString(), mailAddress.getText().toString()).execute();
                        } else {
                            messageView.show("Please enter valid Email Address.", "Message", 2000, 1);
                        }
                    } else {
                        messageView.show("Please fill all the necessary fields.", "Message", 3000, 1);
                    }
                } else {
                    AppConstant.showNoInternetMessage(activity);
                }
            }
        });
    }

    private void hideHeader() {
        headerLayout.setVisibility(View.GONE);
    }

    /**
     * Contexts other than SearchActivity are ignored, which leaves activity null.
     */
    protected void attachActivity(Context context) {
        if (context instanceof SearchActivity) {
            this.activity = (SearchActivity) context;
        }
    }


    /**
     * Flips the header between visible and hidden, and is bound to taps on the filter header
     * image.
     */
    public void toggleFilter() {
        if (!filterExpanded) {
            filterExpanded = true;
            headerLayout.setVisibility(View.VISIBLE);
        } else {
            filterExpanded = false;
            hideHeader();
        }
    }

    /**
     * Recomputes the whole summary from the given positions on every call rather than adjusting
     * it. Each stone adds its carats, its Rap value (Rap per carat × carats) and its C_rap value
     * (C_rapnetprice × carats). From these come the average discount, the price after that
     * discount, the stored user discounts, a next-tier hint and the volume discount by order
     * value. Last come the displayed totals and the deal eligibility.
     */
    public void updateSummary(ArrayList<String> positions) {
        selectedPositions = positions;

        // Start each call at zero so stones from an earlier selection never carry over.
        double totalCarat = 0;
        double rapPrice = 0;
        double cRapPrice = 0;
        if (positions.size() > 0) {
            // Only a change from empty to non-empty can show the header here, and headerVisible
            // limits this to the first time.
            if (!hasSelection) {
                hasSelection = true;
                if (!headerVisible) {
                    headerVisible = true;
                    headerLayout.setVisibility(View.VISIBLE);
                }
            }

            // Any exception after the loop, such as formatAmount returning null on a division by
            // zero, skips the remaining steps. The text views are then left partly updated.
            try {
                // Both are rebuilt from scratch so they match the current positions exactly.
                selectedStones = new JSONArray();
                stockIds = "";
                for (int i = 0; i < positions.size(); i++) {

                    try {
                        // A non-numeric or out-of-range position, or bad JSON, throws into the
                        // inner catch, and only that stone is skipped.
                        JSONObject jsonObject = new JSONObject(stoneData.get(Integer.parseInt(positions.get(i))));

                        double carats = 0;
                        double rapPricePerCarat = 0;
                        double cRapPricePerCarat = 0;

                        selectedStones.put(jsonObject);
                        // A stone with a missing or null ID still adds a comma, giving an empty
                        // slot such as "11,,13". The trailing comma is removed after the loop.
                        stockIds += (jsonObject.has("ID") && !jsonObject.isNull("ID") ? jsonObject.getString("ID") : "") + ",";

                        // The status of the first stone is always checked, which resets any flags
                        // left from an earlier call. Later stones are checked only while
                        // isDealable is still true. Once a stone makes it false, the flags stay as
                        // that stone set them. For example, with A available and bargainable, then
                        // B "In show", then C, the flags end false/false and C is never looked at.
                        if (i == 0 || isDealable) {
                            String status = "";
                            if (jsonObject.has("availablestatus") && !jsonObject.isNull("availablestatus")) {
                                status = jsonObject.getString("availablestatus");
                            }
                            // A missing or empty status, "In show" or "In discussion" (any case)
                            // blocks both deal and bargain. Any other status allows a deal, and
                            // allows a bargain only when CanBargain is true.
                            if (status.equals("") || status.equalsIgnoreCase("In show") || status.equalsIgnoreCase("In discussion")) {
                                isDealable = false;
                                canBargain = false;
                            } else {
                                isDealable = true;
                                if (jsonObject.has("CanBargain") && !jsonObject.isNull("CanBargain") && jsonObject.getBoolean("CanBargain")) {
                                    canBargain = true;
                                } else {
                                    canBargain = false;
                                }
                            }
                        }

                        // A missing or null field counts as 0, so such a stone adds nothing to
                        // that total.
                        carats = (jsonObject.has("size") && !jsonObject.isNull("size")) ? jsonObject.getDouble("size") : 0;
                        rapPricePerCarat = (jsonObject.has("rapnetcaratprice") && !jsonObject.isNull("rapnetcaratprice")) ? jsonObject.getDouble("rapnetcaratprice") : 0;
                        cRapPricePerCarat = (jsonObject.has("C_rapnetprice") && !jsonObject.isNull("C_rapnetprice")) ? jsonObject.getDouble("C_rapnetprice") : 0;

                        // Each term is rounded half-even to two places before it is added. For
                        // example, 0.125 becomes 0.12, where formatAmount would give 0.13.
                        totalCarat += Double.valueOf(String.valueOf(BigDecimal.valueOf(carats).setScale(2, BigDecimal.ROUND_HALF_EVEN)));
                        rapPrice += Double.valueOf(String.valueOf(BigDecimal.valueOf(rapPricePerCarat * carats).setScale(2, BigDecimal.ROUND_HALF_EVEN)));
                        cRapPrice += Double.valueOf(String.valueOf(BigDecimal.valueOf(cRapPricePerCarat * carats).setScale(2, BigDecimal.ROUND_HALF_EVEN)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // Every stone that got past the JSON parse appended a comma, so this drops only
                // the final one. "11,12," becomes "11,12".
                if (!stockIds.equals("")) {
                    stockIds = stockIds.substring(0, stockIds.length() - 1);
                }

                // Worked case: stone A is 1.00 ct at 5000 Rap with 4000 C_rap, and stone B is 0.50
                // ct at 4000 with 3000. That gives rapPrice 7000 and cRapPrice 5500, so 5500 /
                // 7000 × 100 − 100 rounds to −21.43. A rapPrice of 0 makes the ratio NaN or
                // infinite and ends the summary here.
                double avgDiscount = Double.valueOf(formatAmount((cRapPrice / rapPrice * 100) - 100));

                // The three stored discount percentages, each rounded to two places. They are
                // applied below as (d + 100) / 100 multipliers, so −2 means × 0.98.
                double discOnLine = Double.valueOf(formatAmount(UserDataPreferences.getOnlineDiscount(activity)));
                double discVolume = Double.valueOf(formatAmount(UserDataPreferences.getAdditionalDiscount(activity)));
                double discBack = Double.valueOf(formatAmount(UserDataPreferences.getBackDiscount(activity)));

                stoneCountText.setText("" + positions.size());
                totalCaratText.setText(formatAmount(totalCarat));
                // Both the average and the Rap text show Rap value per carat, 7000 / 1.5 = 4666.67
                // in the worked case. A total of zero carats divides to infinity, so formatAmount
                // returns null and the summary stops.
                AppConstant.setPriceText(activity, avgPriceText, Double.valueOf(formatAmount(rapPrice / totalCarat)));
                AppConstant.setPriceText(activity, rapPriceText, Double.valueOf(formatAmount(rapPrice / totalCarat)));

                // This is the per-carat price after the average discount. In the worked case it is
                // 7000 × 78.57 / 150 = 3666.60. It differs from 5500 / 1.5 because the discount
                // was rounded first.
                double otherPrice = Double.valueOf(formatAmount(rapPrice)) * (avgDiscount + 100) / (totalCarat * 100);

                // Snapshot for the deal screen, stored before the user discounts are applied.
                stoneCount = positions.size();
                totalCarats = totalCarat;
                pricePerCarat = rapPrice / totalCarat;
                dealPrice = otherPrice;
                discount = avgDiscount;
                AppConstant.setPriceText(activity, otherPriceText, Double.valueOf(formatAmount(otherPrice)));
                backDiscountText.setText(formatAmount(avgDiscount));
                onlineText.setText(formatAmount(discOnLine));

                // Applies online discount, then the additional discount, to the per-carat price.
                // With 3666.60 and an online discount of −2 the price becomes 3593.27.
                double discOnLineAmount = (otherPrice * (discOnLine + 100) / 100);
                discOnLineAmount= (discOnLineAmount * (discVolume + 100) / 100);
                // Only a zero or negative back discount is applied. A positive stored value is
                // skipped.
                if(discBack<=0.0){
                    discOnLineAmount= (discOnLineAmount * (discBack + 100) / 100);
                }
                // The order value used for the tier lookups is the per-carat price × carats, plus
                // the user's existing amount. A non-null result holds the extra percentage at [0]
                // and the threshold at [1]. The threshold is converted by the stored rate when the
                // INR setting is on.
                Double[] returnData = UserDataPreferences.getNextTierDiscount(activity, discOnLineAmount * (totalCarat)+UserDataPreferences.getExistingAmount(activity));
                if (returnData != null) {


                    if (UserDataPreferences.isInrCurrency(activity)) {
                        messageView.show("You will be eligible for an extra " + formatAmount(returnData[0]) + "% discount, if your minimum amount is equal or greater than \u20b9" + formatAmount(Double.valueOf(formatAmount(returnData[1])) * UserDataPreferences.getConversionRate(activity)), "Message", 5000, 2);
                    } else {
                        messageView.show("You will be eligible for an extra " + formatAmount(returnData[0]) + "% discount, if your minimum amount is equal or greater than $" + formatAmount(returnData[1]), "Message", 5000, 2);
                    }
                }
                // The volume discount for that order value is negated and applied as one more
                // multiplier on top of the additional discount used above. For example, a return
                // of 1.5 gives −1.50 and × 0.985.
                double discVolumeAmount = UserDataPreferences.getVolumeDiscount(activity, discOnLineAmount * (totalCarat)+UserDataPreferences.getExistingAmount(activity));
                discVolume = -Double.valueOf(formatAmount(discVolumeAmount));
                volumeDiscountText.setText(formatAmount(discVolume));
                discOnLineAmount = (discOnLineAmount * (discVolume + 100) / 100);


                // Final per-carat price. Total amount is this rounded price × total carats.
                AppConstant.setPriceText(activity, pricePerCaratText, Double.valueOf(formatAmount(discOnLineAmount)));

                AppConstant.setPriceText(activity, totalAmountText, Double.valueOf(formatAmount(discOnLineAmount)) * totalCarat);

                // Overall discount against the Rap value. For example, a final price of 3400 on
                // 1.5 ct against 7000 Rap gives 100 × 5100 / 7000 − 100 = −27.14 %.
                discountText.setText(formatAmount(100 * discOnLineAmount * totalCarat / rapPrice + -100) + " %");


                // Only a selection that still passed the status checks is tested against the
                // stored minimums for carats, stone count and total amount.
                if (isDealable) {
                    // Failing any minimum removes the direct deal. A bargain is kept only if it
                    // was already allowed and the carat minimum is met.
                    if (UserDataPreferences.getSettingValue(activity, "MinCaratForDiscussion") > totalCarat || UserDataPreferences.getSettingValue(activity, "MinStoneForDiscussion") > positions.size() || UserDataPreferences.getSettingValue(activity, "TotalminAmountForDeal") > Double.valueOf(formatAmount(discOnLineAmount)) * totalCarat) {
                        isDealable = false;
                        if (canBargain && UserDataPreferences.getSettingValue(activity, "MinCaratForDiscussion") <= totalCarat) {
                            canBargain = true;
                        } else {
                            canBargain = false;
                        }
                    } else {
                        // A selection that meets all minimums goes straight to the deal screen, so
                        // the bargain flag is cleared.
                        isDealable = true;
                        canBargain = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {
            // Clears the figures shown for an empty selection, and selectedStones, so the actions
            // that need a selection refuse it as they do before any stone is picked.
            selectedStones = null;
            stoneCountText.setText("0");
            totalCaratText.setText("0.00");
            avgPriceText.setText("0.00");
            rapPriceText.setText("0.00");
            otherPriceText.setText("0.00");
            backDiscountText.setText("0.00");
            onlineText.setText("0.00");
            volumeDiscountText.setText("0.00");
            pricePerCaratText.setText("0.00");
            totalAmountText.setText("0.00");
            discountText.setText("0.00 %");
            // Lets the next non-empty call count as a first selection again. selectedPositions
            // keeps the empty list, which cart, track, share and hold reject by its size.
            hasSelection = false;
            hideHeader();
        }
    }

    /**
     * A code of 200 with status true shows the cart notice and leaves the search screen. A non-200
     * code shows the generic server error, and a 200 code with status false shows the server's
     * message.
     */
    public void handleCartResult(int code, boolean status, String message) {
        try {
            if (code == 200 && status) {
                messageView.show("Addition to Cart does not Confirm your buy. Please add stone(s) to Confirm to Confirm.", message, 5000, 0);
                popSearchBackStack();
            } else {
                if (code != 200) {
                    AppConstant.showServerError(activity);
                } else {
                    if (!status) {
                        messageView.show(message, "Message", 3000, 1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same branching as handleCartResult, with a plain success notice that carries the server
     * message.
     */
    public void handleOrderResult(int code, boolean status, String message) {
        try {
            if (code == 200 && status) {
                messageView.show("Success", message, 5000, 0);
                popSearchBackStack();
            } else {
                if (code != 200) {
                    AppConstant.showServerError(activity);
                } else {
                    if (!status) {
                        messageView.show(message, "Message", 3000, 1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the mail dialog before looking at the outcome, so it closes whether sending worked
     * or not. Failure shows a generic error text, not a server message.
     */
    public void handleMailResult(int code, boolean status) {
        try {
            mailDialog.dismiss();
            if (code == 200 && status) {
                messageView.show("", "Email successfully sent", 3000, 0);
                if (mailDialog != null) {

                        popSearchBackStack();

                }
            } else {
                if (code != 200) {
                    AppConstant.showServerError(activity);
                } else {
                    if (!status) {
                        messageView.show("An error occurred", "Message", 3000, 1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same branching as handleCartResult. On success the server message is shown as is.
     */
    public void handleTrackResult(int code, boolean status, String message) {
        try {
            if (code == 200 && status) {
                messageView.show("", message, 3000, 0);
                popSearchBackStack();
            } else {
                if (code != 200) {
                    AppConstant.showServerError(activity);
                } else {
                    if (!status) {
                        messageView.show(message, "Message", 3000, 1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Limited to versions below M, so on newer ones attachActivity runs from the
        // onAttach(Context) path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) attachActivity(activity);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachActivity(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout under the PollsTheme style through a cloned inflater, leaving the
        // caller's inflater unchanged.
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(activity, R.style.PollsTheme);
        View view;
        inflater = inflater.cloneInContext(contextThemeWrapper);
        view = inflater.inflate(R.layout.diamond_fragment, container, false);
        messageView = new CustomMessageView(activity);
        // The arguments must carry "searchArray" as JSON array text. Only a JSONException from
        // parsing it below is caught.
        String data = getArguments().getString("searchArray");


        // Must run before the role checks, which change visibility on the spinner and layouts that
        // this call looks up.
        initViews(view);


        String role = UserDataPreferences.getUserRole(getActivity());
        // Defaults to the user's own account until a customer is picked.
        customerId = UserDataPreferences.getUserId(getActivity());
        // K.A.M and admin (any case) get the customer spinner and keep the hold button. Every
        // other role loses both.
        if (role.equalsIgnoreCase("K.A.M") || role.equalsIgnoreCase("admin")) {
            loadCustomers();
        } else {
            clientSpinner.setVisibility(View.GONE);
            holdLayout.setVisibility(View.GONE);
        }

        // Checked after the block above so a Supplier gets hold back. A Supplier ends with spinner
        // hidden, hold shown, and confirm, cart and track gone.
        if (role.equalsIgnoreCase("Supplier")) {
            //Confirm,cart and track none
            holdLayout.setVisibility(View.VISIBLE);
            confirmLayout.setVisibility(View.GONE);
            cartLayout.setVisibility(View.GONE);
            trackLayout.setVisibility(View.GONE);
        }
        try {
            // On a parse failure stoneData stays empty and the view is still returned.
            JSONArray array = new JSONArray(data);
            AppConstant.appendToList(array, stoneData);
            bookends.notifyDataSetChanged();
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Each action does its own checks for login, network, customer and selection, in differing
     * orders.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.backLin1:{
                if (UserDataPreferences.isLoggedIn(activity)) {
                if (AppConstant.isNetworkAvailable(activity)) {
                    // Needs a non-empty selection, since an empty one sets selectedStones to null.
                    // Unlike cart, track and hold, this path doesn't check the chosen customer.
                    if(  selectedStones!= null ){
                        new AlertDialog.Builder(activity)
                                .setTitle("Confirm")
                                .setMessage("Are You Sure, You Want To Confirm This stone(s)?")

                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })

                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        String stockIds = "";
                                        String status = "";
                                        boolean inShow = false;
                                        // IDs are rebuilt from selectedPositions at the moment OK
                                        // is pressed.
                                        for (int i = 0; i < selectedPositions.size(); i++) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(stoneData.get(Integer.parseInt(selectedPositions.get(i))));
                                                // A single "In show" stone stops the loop and
                                                // cancels the whole request.
                                                status = (jsonObject.has("availablestatus") && !jsonObject.isNull("availablestatus")? jsonObject.getString("availablestatus"):"");
                                                if(status.equalsIgnoreCase("In show")) {
                                                    inShow = true;
                                                    break;
                                                }
                                                // Joins with commas and no trailing comma: the first
                                                // ID stands alone and each later one adds ",ID". A
                                                // stone whose parse throws is left out.
                                                stockIds = stockIds.equals("") ? jsonObject.getString("ID") : stockIds + "," + jsonObject.getString("ID");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        if(inShow){
                                            messageView.show("Some of the selected stone(s) those are on In show, so please select only available stone(s).", "You can't add data for confirmation.", 5000, 1);
                                        }else{
                                            new PurchaseFromResultTask(activity, stockIds, customerId,SearchDiamondFragment.this).execute();
                                        }

                                    }
                                })
                                .setCancelable(true)
                                .show();
                    }else{
                        messageView.show("Please select Diamond", "Message", 3000, 1);
                    }
                    } else {
                        AppConstant.showNoInternetMessage(activity);
                    }
                } else {
                    messageView.show("Please Login to use this feature", "Message", 3000, 1);
                }
            }
                break;
            case R.id.backLin2:
                // Runs before the login check. With the spinner shown, an ID equal to the user's
                // own means no customer has been chosen.
                if (clientSpinner.getVisibility() == View.VISIBLE && customerId.equalsIgnoreCase(UserDataPreferences.getUserId(getActivity()))) {
                    Toast.makeText(activity, "Select Customer", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (UserDataPreferences.isLoggedIn(activity)) {
                    if (AppConstant.isNetworkAvailable(activity)) {
                        if (selectedPositions != null) {
                            if (selectedPositions.size() > 0) {
                                String stoneIds = "";
                                String stockIds = "";
                                boolean alreadyInCart = false;
                                for (int i = 0; i < selectedPositions.size(); i++) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(stoneData.get(Integer.parseInt(selectedPositions.get(i))));
                                        // A missing or null InCart counts as "0". Any stone above
                                        // zero blocks the whole request, and a non-numeric value
                                        // throws, which leaves that stone out.
                                        int inCart = Integer.parseInt( (jsonObject.has("InCart") && !jsonObject.isNull("InCart") ? jsonObject.getString("InCart") : "0"));
                                        if(inCart>0) {
                                            alreadyInCart = true;
                                            break;
                                        }

                                        stoneIds = stoneIds.equals("") ? jsonObject.getString("stoneid") : stoneIds + "," + jsonObject.getString("stoneid");
                                        stockIds = stockIds.equals("") ? jsonObject.getString("ID") : stockIds + "," + jsonObject.getString("ID");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Nothing is sent when any stone is already in the cart. Otherwise
                                // AddToCart gets the stone IDs and stock IDs in matching order.
                                if(alreadyInCart){
                                    messageView.show("Some of the selected stone(s) are already in your Cart", "You can't add stone(s) to the Cart", 5000, 1);
                                }else{
                                    new AddToCart(activity, stoneIds, stockIds, customerId,SearchDiamondFragment.this).execute();
                                }

                            } else {
                                messageView.show("Please select Diamond", "Message", 3000, 1);
                            }
                        } else {
                            messageView.show("Please select Diamond", "Message", 3000, 1);
                        }
                    } else {
                        AppConstant.showNoInternetMessage(activity);
                    }
                } else {
                    messageView.show("Please Login to use this feature", "Message", 3000, 1);
                }
                break;
            case R.id.backLin3:
                if (clientSpinner.getVisibility() == View.VISIBLE && customerId.equalsIgnoreCase(UserDataPreferences.getUserId(getActivity()))) {
                    Toast.makeText(activity, "Select Customer", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (UserDataPreferences.isLoggedIn(activity)) {
                    if (AppConstant.isNetworkAvailable(activity)) {
                        if (selectedPositions != null) {
                            if (selectedPositions.size() > 0) {
                                String stoneIds = "";
                                String stockIds = "";
                                boolean alreadyInCart = false;
                                for (int i = 0; i < selectedPositions.size(); i++) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(stoneData.get(Integer.parseInt(selectedPositions.get(i))));
                                        // getString throws when a key is missing, so a stone
                                        // without stoneid or ID is skipped before the InCart
                                        // check.
                                        jsonObject.getString("stoneid");
                                        jsonObject.getString("ID");
                                        // Tracking uses the same InCart field as the cart to
                                        // refuse stones.
                                        int inCart = Integer.parseInt( (jsonObject.has("InCart") && !jsonObject.isNull("InCart") ? jsonObject.getString("InCart") : "0"));
                                        if(inCart>0) {
                                            alreadyInCart = true;
                                            break;
                                        }
                                        stoneIds = stoneIds.equals("") ? jsonObject.getString("stoneid") : stoneIds + "," + jsonObject.getString("stoneid");
                                        stockIds = stockIds.equals("") ? jsonObject.getString("ID") : stockIds + "," + jsonObject.getString("ID");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if(alreadyInCart){
                                    messageView.show("Some of the selected stone(s) are already in your Tracked Diamonds", "You can't add stone(s) to Tracked Diamonds", 5000, 1);
                                } else{
                                    new AddToTrack(activity, stoneIds, stockIds, customerId,SearchDiamondFragment.this).execute();
                                }

                            } else {
                                messageView.show("Please select Diamond", "Message", 3000, 1);
                            }
                        } else {
                            messageView.show("Please select Diamond", "Message", 3000, 1);
                        }
                    } else {
                        AppConstant.showNoInternetMessage(activity);
                    }
                } else {
                    messageView.show("Please Login to use this feature", "Message", 3000, 1);
                }
                break;
            case R.id.backLin4:
                if (selectedStones != null) {
                    // Needs at least two stones. The full JSON of each selected stone is passed as
                    // text in "data".
                    if(selectedStones.length()>1) {
                        Intent intent = new Intent(getActivity(), DiamondCompareActivity.class);
                        intent.putExtra("data", selectedStones.toString());
                        getActivity().startActivity(intent);
                    }else{
                        messageView.show("At least two Diamonds are required for comparison.", "Message", 3000, 1);
                    }
                } else {
                    messageView.show("At least two Diamonds are required for comparison.", "Message", 3000, 1);
                }
                break;


            case R.id.backLin5:
                if (UserDataPreferences.isLoggedIn(activity)) {
                    if (selectedStones != null) {
                        if (selectedStones.length() > 0) {
                            // The request code is saved in preferences before the screen starts.
                            // Both screens are started from the host activity, so their results go
                            // to that activity, not to this fragment.
                            if (isDealable) {
                                Intent dealIntent = new Intent(activity, DealActivity.class);
                                dealIntent.putExtra("dealPcs", stoneCount);
                                dealIntent.putExtra("dealCts", totalCarats);
                                dealIntent.putExtra("dealRapPrice", pricePerCarat);
                                dealIntent.putExtra("dealDiscount", discount);
                                dealIntent.putExtra("dealPrice", dealPrice);
                                dealIntent.putExtra("stockId", stockIds);
                                UserDataPreferences.setRequestCode(activity, 2);
                                activity.startActivityForResult(dealIntent, 2);
                            } else {
                                // Only reached when a direct deal isn't allowed. OfferActivity
                                // gets the full JSON of the selection instead of the summary
                                // figures.
                                if (canBargain) {
                                    Intent offerIntent = new Intent(activity, OfferActivity.class);
                                    offerIntent.putExtra("data", selectedStones.toString());
                                    UserDataPreferences.setRequestCode(activity, 1);
                                    activity.startActivityForResult(offerIntent, 1);
                                } else {
                                    messageView.show("Some of the selected stone(s) those are on Under offer/In show, so please select only available stone(s).", "Message", 6000, 1);
                                }
                            }
                        }
                    } else {
                        messageView.show("Please select Diamond", "Message", 3000, 1);
                    }
                } else {
                    messageView.show("Please Login to use this feature", "Message", 3000, 1);
                }
                break;
            case R.id.backLin6:
                if (UserDataPreferences.isLoggedIn(activity)) {
                    if (selectedStones != null) {
                        if (AppConstant.isNetworkAvailable(activity)) {
                            // Builds its own comma list from selectedPositions rather than reusing
                            // the stockIds field.
                            String stockIds = "";
                            for (int i = 0; i < selectedPositions.size(); i++) {
                                try {
                                    JSONObject jsonObject = new JSONObject(stoneData.get(Integer.parseInt(selectedPositions.get(i))));
                                    stockIds = stockIds.equals("") ? jsonObject.getString("ID") : stockIds + "," + jsonObject.getString("ID");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            showMailDialog(stockIds);
                        } else {
                            AppConstant.showNoInternetMessage(activity);
                        }
                    } else {
                        messageView.show("Please select Diamond", "Message", 3000, 1);
                    }
                } else {
                    messageView.show("Please Login to use this feature", "Message", 3000, 1);
                }
                break;
            // Login is checked first. A null or empty selection stops here with a prompt.
            case R.id.backLin7:
                if (UserDataPreferences.isLoggedIn(activity)) {
                    if (selectedPositions == null || selectedPositions.size() == 0) {
                        messageView.show("Please select Diamond", "Message", 3000, 1);
                        break;
                    }
                    String body = "";
                    for (int i = 0; i < selectedPositions.size(); i++) {
                        try {
                            JSONObject jsonObject = new JSONObject(stoneData.get(Integer.parseInt(selectedPositions.get(i))));
                            // Each stone becomes labelled lines. Html.fromHtml turns the br tags
                            // into line breaks, and appending the result keeps plain text only.
                            // Shape, cut, polish and symmetry are encoded to ISO-8859-1 bytes and
                            // decoded as UTF-8, so text whose UTF-8 bytes were read as Latin-1
                            // characters comes out as the intended characters.
                            body += Html.fromHtml("Shape : " + new String((JSONData.getString(jsonObject, "shape")).getBytes("ISO-8859-1"), "utf-8") + "<br/>" +
                                    "stoneid : " + jsonObject.getString("stoneid") + "<br/>" +
                                    "Parameter : " + jsonObject.getString("clarity") + "-" + jsonObject.getString("color") + "<br/>" +
                                    "Carat : " + (JSONData.getValue(jsonObject, "size")) + "<br/>" +
                                    "Cut : " + new String((JSONData.getString(jsonObject, "cut")).getBytes("ISO-8859-1"), "utf-8") + "-" +
                                    new String((JSONData.getString(jsonObject, "polish")).getBytes("ISO-8859-1"), "utf-8") + "-" +
                                    new String((JSONData.getString(jsonObject, "symmetry")).getBytes("ISO-8859-1"), "utf-8") + "<br/>" +
                                    "Fluorescence : " + (JSONData.getString(jsonObject, "fluorescence")) + "<br/>" +
                                    "Lab : " + jsonObject.getString("lab") + "<br/>" +
                                    "Discount : " + (AppConstant.formatDiscount(JSONData.getValue(jsonObject, "C_rapnetdiscount")))+"<br/><br/>");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    Log.e("Body", "" + body);

                    PackageManager packageManager = activity.getPackageManager();
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    Intent chooserIntent = new Intent();
                    // Lists every activity that accepts ACTION_SEND with plain text, and keeps
                    // only those whose package name contains one of the two listed package
                    // strings.
                    List<ResolveInfo> resInfo = packageManager.queryIntentActivities(sendIntent, 0);
                    List<LabeledIntent> intentList = new ArrayList<>();
                    for (int j = 0; j < resInfo.size(); j++) {
                        ResolveInfo ri = resInfo.get(j);
                        String packageName = ri.activityInfo.packageName;
                        // chooserIntent is reset for each match, so after the loop it targets the
                        // last matching app. Each LabeledIntent is built from it at that point in
                        // the loop.
                        if (packageName.contains("com.tencent.mm") || packageName.contains("com.tencent.mobileqq")) {
                            chooserIntent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                            chooserIntent.setAction(Intent.ACTION_SEND);
                            chooserIntent.setType("text/plain");
                            chooserIntent.putExtra(Intent.EXTRA_TEXT, body);
                            intentList.add(new LabeledIntent(chooserIntent, packageName, ri.loadLabel(packageManager), ri.icon));
                        }
                    }
                    LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);
                    // The chooser uses the last match as its main target and adds the collected
                    // intents as extra initial entries. With no match it asks the user to install
                    // the apps.
                    if (extraIntents.length > 0) {
                        Intent chooser = Intent.createChooser(chooserIntent, "Share via");
                        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
                        startActivity(chooser);
                    }else{
                        messageView.show("Please Install QQ Chat & WeChat Application.", "Message", 3000, 1);
                    }
                } else {
                    messageView.show("Please Login to use this feature", "Message", 3000, 1);
                }
                break;
            // Same customer check as cart and track, and it also runs before login is checked.
            case R.id.backLin8:
                if (clientSpinner.getVisibility() == View.VISIBLE && customerId.equalsIgnoreCase(UserDataPreferences.getUserId(getActivity()))) {
                    Toast.makeText(activity, "Select Customer", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (UserDataPreferences.isLoggedIn(activity)) {
                    if (AppConstant.isNetworkAvailable(activity)) {
                        if (selectedPositions == null || selectedPositions.size() == 0) {
                            messageView.show("Please select Diamond", "Message", 3000, 1);
                            break;
                        }

                        String stoneIds = "";
                        String stockIds = "";
                        // No InCart check here, so stones already in the cart can still be sent to
                        // AddToHold.
                        for (int i = 0; i < selectedPositions.size(); i++) {
                            try {
                                JSONObject jsonObject = new JSONObject(stoneData.get(Integer.parseInt(selectedPositions.get(i))));
                                jsonObject.getString("stoneid");
                                jsonObject.getString("ID");


                                stoneIds = stoneIds.equals("") ? jsonObject.getString("stoneid") : stoneIds + "," + jsonObject.getString("stoneid");
                                stockIds = stockIds.equals("") ? jsonObject.getString("ID") : stockIds + "," + jsonObject.getString("ID");

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        new AddToHold(activity, stoneIds, stockIds, customerId,SearchDiamondFragment.this).execute();

                    } else {
                        AppConstant.showNoInternetMessage(activity);
                    }
                } else {
                    messageView.show("Please Login to use this feature", "Message", 3000, 1);
                }
                break;

        }
    }

    /**
     * Called once, from onCreateView, for K.A.M and admin. Retrofit's enqueue runs the request in
     * the background and calls back on the main thread.
     */
    public void loadCustomers(){
        String userId = UserDataPreferences.getUserId(getActivity());

        Retro.createService().fetchKamUsers(userId)
                .enqueue(new Callback<List<KamUsersCustomers>>() {
                    @Override
                    public void onFailure(Call<List<KamUsersCustomers>> call, Throwable t) {
                        // On failure the spinner gets no adapter. customerId stays the user's own
                        // ID, so cart, track and hold keep asking for a customer.
                        Toast.makeText(activity , t.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Call<List<KamUsersCustomers>> call, Response<List<KamUsersCustomers>> response) {
                        // Putting the placeholder at index 0, ahead of the names, gives position p
                        // the customer at p − 1. A second call would add another placeholder and
                        // duplicate entries.
                        customerNames.add(0,"Select Customer");
                        if(response.body() !=null){
                            customers.addAll(response.body());
                            for(int i=0; i< response.body().size();i++){
                                // customers is empty before the addAll above, so index i here is
                                // the same element as response.body().get(i).
                                customerNames.add(customers.get(i).getValue());
                            }
                            ArrayAdapter<String> customerAdapter = new ArrayAdapter<>(activity,android.R.layout.simple_spinner_dropdown_item,customerNames);
                            clientSpinner.setAdapter(customerAdapter);
                        }
                    }
                });
    }
}
