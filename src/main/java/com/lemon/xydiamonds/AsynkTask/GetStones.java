/*
 * Looks up one stone by its stone id and opens its detail screen. doInBackground queries GetStones
 * for the first page of up to ten rows, filtered by stoneid, as the stored user (or GUEST when
 * none is stored). onPostExecute parses the rows, writes a text summary of the first stone into
 * the shared AppConstant.stoneDetails and starts DiamondDetailActivity with the raw JSON. The
 * isFromSearch and isFromHold flags, set only by the second constructor, decide whether a result
 * is expected back. Cancelling the dialog cancels the task.
 */
package com.lemon.xydiamonds.AsynkTask;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.lemon.xydiamonds.UserInterface.DiamondDetailActivity;
import com.lemon.xydiamonds.Util.AppConstant;
import com.lemon.xydiamonds.Util.CustomProgressDialog;
import com.lemon.xydiamonds.Util.JSONData;
import com.lemon.xydiamonds.Util.JSONParser;
import com.lemon.xydiamonds.Util.UserDataPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * this class downloads a single stone by its id and opens its detail screen.
 *
 */
public class GetStones extends AsyncTask<Void, Void, Void> {
    private Context context;
    private String stoneId, result = "";
    private int responseCode;
    private final CustomProgressDialog progressDialog;
    /**
     * Both flags are false with the two-argument constructor, which starts the detail screen with
     * plain startActivity.
     */
    private boolean isFromSearch, isFromHold;

    public GetStones(Context context, String stoneId) {
        super();
        this.context = context;
        this.stoneId = stoneId;
        progressDialog = CustomProgressDialog.newInstance(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog.setCancelable(true);
        progressDialog.show();
        // Backing out of the dialog calls cancel(true). This interrupts the worker, and because
        // the task is then cancelled, onPostExecute is skipped, so no screen or alert appears.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {

                cancel(true);
            }
        });
    }

    @Override
    protected Void doInBackground(Void... params) {

        try {

            String userName = UserDataPreferences.getUserName(context);
            String language = UserDataPreferences
                    .getLanguage(context);
            Log.e("P_Lang", language);
            String lang;
            // "zh" in any letter case selects 1; any other language selects 0.
            if (language.equalsIgnoreCase("zh")) {
                lang = String.valueOf(1);
            } else {
                lang = String.valueOf(0);
            }

            // A missing stored name becomes GUEST before encoding, because URLEncoder.encode would
            // fail on null.
            userName = userName == null ? "GUEST" : userName;

            JSONParser jsonParser = new JSONParser(context);

            // quotes are doubled so the stone id cannot break out of the where clause
            String[] resultArray = jsonParser
                    .makeGetRequest("https://dia.gemtrade.example/services/generelservice.svc/"
                            + "GetStones?page=1&rows=10&forUserName="
                            + URLEncoder.encode(userName, "UTF-8") + "&p_Lang=" + lang + "&strWhere=1=1%20and%20stoneid=%27"
                            + URLEncoder.encode(String.valueOf(stoneId).replace("'", "''"), "UTF-8")
                            + "%27");

            // If parseInt fails or the request throws, responseCode stays 0, and onPostExecute
            // then shows the connection error alert.
            responseCode = Integer.parseInt(resultArray[0]);

            if (responseCode == 200) {
                result = resultArray[1];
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
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (responseCode == 200) {
            try {
                JSONArray dataArray = new JSONObject(this.result)
                        .getJSONArray("rows");

                try {
                    // With an empty rows array this call throws before stoneDetails is reset, so
                    // stoneDetails keeps whatever an earlier lookup stored. The length check below
                    // then shows the not-found alert.
                    JSONObject jsonObject = dataArray.getJSONObject(0);
                    // The summary is reset before appending so it describes only this stone. It
                    // ends up as twelve labelled lines, from "Stock Id :…" to "Certificate No.
                    // :…", with no newline after the last.
                    AppConstant.stoneDetails = "";
                    AppConstant.stoneDetails += "Stock Id :"
                            + JSONData.getString(jsonObject, "stoneid") + "\n";
                    AppConstant.stoneDetails += "Location :" + JSONData.getString(jsonObject, "country")
                            + "\n";
                    AppConstant.stoneDetails += "Shape :"
                            + JSONData.getString(jsonObject, "shape") + "\n";
                    AppConstant.stoneDetails += "Carat :" + JSONData.getString(jsonObject, "size")
                            + "\n";
                    AppConstant.stoneDetails += "Color :"
                            + JSONData.getString(jsonObject, "color") + "\n";
                    AppConstant.stoneDetails += "Clarity :"
                            + JSONData.getString(jsonObject, "clarity") + "\n";
                    AppConstant.stoneDetails += "Cut :" + JSONData.getString(jsonObject, "cut")
                            + "\n";

                    AppConstant.stoneDetails += "Polish :"
                            + JSONData.getString(jsonObject, "polish") + "\n";
                    AppConstant.stoneDetails += "Symm :"
                            + JSONData.getString(jsonObject, "symmetry") + "\n";
                    AppConstant.stoneDetails += "Fluor :"
                            + JSONData.getString(jsonObject, "fluorescence") + "\n";

                    AppConstant.stoneDetails += "Lab :" + JSONData.getString(jsonObject, "lab") + "\n";
                    AppConstant.stoneDetails += "Certificate No. :" + JSONData.getString(jsonObject, "CertificateNo");


                } catch (JSONException e) {

                    e.printStackTrace();
                }


                // The detail screen gets the whole response body as data, not just the first row,
                // along with value 3.
                if (dataArray.length() > 0) {
                    Intent detailIntent = new Intent(context, DiamondDetailActivity.class);
                    detailIntent.putExtra("data", this.result);
                    detailIntent.putExtra("value", 3);
                    detailIntent.putExtra("isFromSearch", isFromSearch);
                    detailIntent.putExtra("isFromHold", isFromHold);
                    // Coming from search or hold, the screen is started for a result with request
                    // code 3, which requires the context to be an Activity. Otherwise it is
                    // started plainly.
                    if (isFromSearch || isFromHold) {
                        ((Activity) context).startActivityForResult(detailIntent, 3);
                    } else {
                        context.startActivity(detailIntent);
                    }


                } else {
                    AppConstant.showAlert(context, "Message", "No such Stone found.");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {
            try {
                AppConstant.showAlert(context, "Error", "Unable to connect Server.Please try again.");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Use this constructor when the caller needs the detail screen's result back. If either flag
     * is true, onPostExecute uses startActivityForResult.
     */
    public GetStones(Context context, String stoneId, boolean isFromSearch,
                     boolean isFromHold) {
        super();
        this.context = context;
        this.stoneId = stoneId;
        this.isFromSearch = isFromSearch;
        this.isFromHold = isFromHold;
        progressDialog = CustomProgressDialog.newInstance(context);

    }

}
