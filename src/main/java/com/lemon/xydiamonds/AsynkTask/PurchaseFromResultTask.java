/*
 * Sends a purchase request for the given IDs to one of four endpoints, chosen by which caller
 * field is set, and passes the outcome back to that caller. Each constructor stores the IDs and a
 * caller reference. The first constructor takes every caller type at once and is the only one that
 * can set the deal fragment. A progress dialog spans the request. doInBackground fills resultCode,
 * success and message from the reply's Key and Value, and onPostExecute dismisses the dialog and
 * notifies callers in a fixed priority order.
 */
package com.lemon.xydiamonds.AsynkTask;

import android.content.Context;
import android.os.AsyncTask;

import com.lemon.xydiamonds.UserInterface.CartFragment;
import com.lemon.xydiamonds.UserInterface.DiamondDetailActivity;
import com.lemon.xydiamonds.UserInterface.DiamondFragment;
import com.lemon.xydiamonds.UserInterface.KGDealFragment;
import com.lemon.xydiamonds.UserInterface.KGOfferFragment;
import com.lemon.xydiamonds.UserInterface.SearchDiamondFragment;
import com.lemon.xydiamonds.UserInterface.TrackFragment;
import com.lemon.xydiamonds.Util.CustomProgressDialog;
import com.lemon.xydiamonds.Util.JSONParser;
import com.lemon.xydiamonds.Util.UserDataPreferences;

import org.json.JSONObject;

public class PurchaseFromResultTask extends AsyncTask<Void, Void, Void> {


    private Context context;
    private DiamondFragment diamondFragment;
    /**
     * Appended to the query string as given, so its format is whatever the chosen endpoint
     * expects.
     */
    private String ids;
    private CartFragment cartFragment;
    private TrackFragment trackFragment;
    private DiamondDetailActivity detailActivity;
    private KGOfferFragment kgOfferFragment;
    private KGDealFragment kgDealFragment;
    private final CustomProgressDialog progressDialog;
    /**
     * Stays 0 when the request throws. The caller then receives 0, false and an empty message.
     */
    private int resultCode;
    private boolean success = false;
    private String message = "";
    /**
     * Set by every constructor except the first. The deal endpoint reads the user name from
     * preferences instead.
     */
    private String userName;
    private SearchDiamondFragment searchFragment;

    /**
     * Accepts all caller types at once. doInBackground and onPostExecute each pick the first
     * non-null caller in their own order, and the two orders differ.
     */
    public PurchaseFromResultTask(Context context, String ids, DiamondFragment diamondFragment, CartFragment cartFragment, TrackFragment trackFragment, KGOfferFragment kgOfferFragment, KGDealFragment kgDealFragment, DiamondDetailActivity detailActivity) {
        this.context = context;
        this.ids = ids;
        this.diamondFragment = diamondFragment;
        this.cartFragment = cartFragment;
        this.trackFragment = trackFragment;
        this.kgOfferFragment = kgOfferFragment;
        this.kgDealFragment = kgDealFragment;
        this.detailActivity = detailActivity;
        this.progressDialog = CustomProgressDialog.newInstance(context);
    }

    /**
     * Offer caller. doInBackground sends ids as lstOfferID to the offer purchase endpoint.
     */
    public PurchaseFromResultTask(Context context, String ids, String userName, KGOfferFragment kgOfferFragment) {
        this.context = context;
        this.ids = ids;
        this.kgOfferFragment = kgOfferFragment;
        this.userName = userName;
        this.progressDialog = CustomProgressDialog.newInstance(context);
    }

    /**
     * Diamond list caller. It matches none of the URL branches, so ids go as lstStockId to the
     * result purchase endpoint.
     */
    public PurchaseFromResultTask(Context context, String ids, String userName, DiamondFragment diamondFragment) {
        this.context = context;
        this.ids = ids;
        this.diamondFragment = diamondFragment;
        this.userName = userName;
        this.progressDialog = CustomProgressDialog.newInstance(context);
    }

    public PurchaseFromResultTask(Context context, String ids, String userName, CartFragment cartFragment) {
        this.context = context;
        this.ids = ids;
        this.cartFragment = cartFragment;
        this.userName = userName;
        this.progressDialog = CustomProgressDialog.newInstance(context);
    }
    public PurchaseFromResultTask(Context context, String ids, String userName, TrackFragment trackFragment) {
        this.context = context;
        this.ids = ids;
        this.trackFragment = trackFragment;
        this.userName = userName;
        this.progressDialog = CustomProgressDialog.newInstance(context);
    }

    public PurchaseFromResultTask(Context context, String ids, String userName, DiamondDetailActivity detailActivity) {
        this.context = context;
        this.ids = ids;
        this.detailActivity = detailActivity;
        this.userName = userName;
        this.progressDialog = CustomProgressDialog.newInstance(context);
    }

    public PurchaseFromResultTask(Context context, String ids, String userName, SearchDiamondFragment searchFragment) {
        this.context = context;
        this.ids = ids;
        this.searchFragment = searchFragment;
        this.userName = userName;
        this.progressDialog = CustomProgressDialog.newInstance(context);
    }
    @Override

    protected Void doInBackground(Void... voids) {
        try {
            JSONParser jsonParser = new JSONParser(context);


            // The URL priority is cart or track first, then offer, then deal. Any other caller,
            // including the diamond, search or detail caller, falls to the stock-ID endpoint. For
            // example, a task built with a TrackFragment sends ids as lstCartID to the cart
            // purchase endpoint.
            String url = "";

            // The endpoint depends on which screen started the purchase.
            if (cartFragment != null || trackFragment != null)
                url = "https://api.example/services/generelservice.svc/PurchaseFromCart?userName=" + userName + "&lstCartID=" + ids;
            else if (kgOfferFragment != null)
                url = "https://api.example/services/generelservice.svc/PurchaseFromOffer?userName=" + userName + "&lstOfferID=" + ids;
            else if (kgDealFragment != null)
                url = "https://api.example/services/generelservice.svc/PurchaseDeal?userName=" + UserDataPreferences.getUserName(context) + "&dealID=" + ids;
            else
                url = "https://api.example/services/generelservice.svc/PurchaseFromResult?userName=" + userName + "&lstStockId=" + ids;


            String[] response = jsonParser.makeGetRequest(url);
            // Only a 200 reply is parsed. Other codes leave success false and message empty.
            resultCode = Integer.valueOf(response[0]);
            if (resultCode == 200) {
                JSONObject object = new JSONObject(response[1]);
                success = object.getBoolean("Key");
                // Key is the success flag and Value is the text for the user. If Key parses but
                // Value is missing, success keeps its new value and message stays empty.
                message = object.getString("Value");

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
        super.onPostExecute(unused);
        try {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The callback order differs from the URL order. The diamond fragment is checked first,
        // and the detail activity receives the result when no other caller is set.
        if (diamondFragment != null) {
            // The diamond list receives the purchase outcome through its wishlist-result handler.
            diamondFragment.showWishListResult(resultCode, success, message);
        } else if (cartFragment != null) {
            cartFragment.onPurchaseResult(resultCode, success, message);
        } else if (trackFragment != null) {
            trackFragment.onPurchaseResult(resultCode, success, message);
        } else if (kgOfferFragment != null) {
            kgOfferFragment.onPurchaseResult(resultCode, success, message);
        } else if (kgDealFragment != null) {
            kgDealFragment.onPurchaseResult(resultCode, success, message);
        } else if (searchFragment != null) {
            // The search fragment gets the result through its order handler, while the request
            // itself went to the stock-ID endpoint.
            searchFragment.handleOrderResult(resultCode, success, message);
        } else{
            detailActivity.onPurchaseResult(resultCode, success, message);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog.show();
    }
}
