/*
 * Adds stones to the user's watch list on the server and reports the outcome to the screen that
 * launched the task. A progress dialog covers the request. The GET request to AddToWatchList
 * carries the encoded user name, stone ids and stock ids. For a 200 reply, its Key/Value pair
 * becomes the success flag and message passed on. onPostExecute picks the callback from whichever
 * screen reference was set.
 */
package com.lemon.xydiamonds.AsynkTask;

import android.content.Context;
import android.os.AsyncTask;

import com.lemon.xydiamonds.UserInterface.DiamondDetailActivity;
import com.lemon.xydiamonds.UserInterface.DiamondFragment;
import com.lemon.xydiamonds.UserInterface.SearchDiamondFragment;
import com.lemon.xydiamonds.Util.CustomProgressDialog;
import com.lemon.xydiamonds.Util.JSONParser;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * this class provides task to add item to track
 *
 */
public class AddToTrack extends AsyncTask<Void, Void, Void> {

    private Context context;
    private String stoneIds, stockIds, userName;
    private final CustomProgressDialog progressDialog;
    private int responseCode;
    private DiamondFragment dFragment;
    private DiamondDetailActivity dActivity;
    /**
     * These defaults, with responseCode 0, are reported if the request throws or returns a status
     * other than 200.
     */
    private boolean success = false;
    private String message = "";
    private SearchDiamondFragment searchFragment;

    /**
     * dFragment or dActivity may be null. When both are set, only the fragment receives the
     * result.
     */
    public AddToTrack(Context context, String stoneIds, String stockIds,
                      String userName, DiamondFragment dFragment,
                      DiamondDetailActivity dActivity) {
        this.context = context;

        this.stoneIds = stoneIds;
        this.stockIds = stockIds;
        this.dFragment = dFragment;
        this.userName = userName;
        progressDialog = CustomProgressDialog.newInstance(context);
        this.dActivity = dActivity;
    }

    public AddToTrack(Context context, String stoneIds, String stockIds,
                      String userName, SearchDiamondFragment searchFragment) {
        this.context = context;

        this.stoneIds = stoneIds;
        this.stockIds = stockIds;
        this.userName = userName;
        this.searchFragment = searchFragment;
        progressDialog = CustomProgressDialog.newInstance(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog.show();
    }

    @Override
    protected Void doInBackground(Void... params) {

        JSONParser jsonParser = new JSONParser(context);
        try {
            // String.valueOf turns a null argument into the text "null", so URLEncoder.encode is
            // never handed null.
            String[] resultArray = jsonParser
                    .makeGetRequest("https://dia.gemtrade.example/services/generelservice.svc/AddToWatchList?userName="
                            + URLEncoder.encode(String.valueOf(userName), "UTF-8")
                            + "&lstStoneID=" + URLEncoder.encode(String.valueOf(stoneIds), "UTF-8")
                            + "&lstStockId=" + URLEncoder.encode(String.valueOf(stockIds), "UTF-8"));

            // A non-numeric status throws into the catch, which leaves responseCode at 0 and the
            // defaults unchanged.
            responseCode = Integer.valueOf(resultArray[0]);

            if (responseCode == 200) {
                JSONObject jObj = new JSONObject(resultArray[1]);
                success = jObj.getBoolean("Key");
                message = jObj.getString("Value");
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
            // A failure while dismissing is only logged, so the screen callback still runs.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With the second constructor only searchFragment is set, so the first two checks fail and
        // handleTrackResult is called.
        if (dFragment != null) {
            dFragment.showSaveResult(responseCode, success, message);
        } else if (dActivity != null) {
            dActivity.showSaveResult(responseCode, success, message);
        } else if (searchFragment != null) {
            searchFragment.handleTrackResult(responseCode, success, message);
        }
    }
}
