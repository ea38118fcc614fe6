/*
 * Loads the daily stone listing and, if it has rows, opens it in MainActivity's detail view.
 * doInBackground picks a language code, requests GetSOD for the stored user name (or GUEST when
 * none is stored) and keeps the raw body of a 200 reply. onPostExecute parses the rows array on
 * the UI thread, marks the daily listing as seen and hands the raw JSON to openDiamondDetail. The
 * showDialog flag controls both the cancelable dialog and the empty-result alert, so a silent run
 * stays silent.
 */
package com.lemon.xydiamonds.AsynkTask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lemon.xydiamonds.MainActivity;
import com.lemon.xydiamonds.Util.AppConstant;
import com.lemon.xydiamonds.Util.CustomProgressDialog;
import com.lemon.xydiamonds.Util.JSONParser;
import com.lemon.xydiamonds.Util.UserDataPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;

public class GetKgDailyTask extends AsyncTask<Void, Void, Void> {
    private Context context;
    private String jsonResult = "";
    private int responseCode;
    private final CustomProgressDialog progressDialog;
    /**
     * When false, no dialog is shown or dismissed, and an empty result gives no alert.
     */
    boolean showDialog;
    private MainActivity mainActivity;

    public GetKgDailyTask(MainActivity context, boolean showDialog) {
        super();
        this.context = context;
        this.mainActivity = context;
        this.showDialog = showDialog;
        progressDialog = CustomProgressDialog.newInstance(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (showDialog) {
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {

        try {

            String userName = UserDataPreferences.getUserName(context);
            // If no name is stored, GUEST is used so the request can still be made.
            userName = userName == null ? "GUEST" : userName;
            String language = UserDataPreferences
                    .getLanguage(context);
            Log.e("P_Lang", language);
            String lang;
            // "zh" in any letter case sends 1; any other stored language sends 0.
            if (language.equalsIgnoreCase("zh")) {
                lang = String.valueOf(1);
            } else {
                lang = String.valueOf(0);
            }


            JSONParser jsonParser = new JSONParser(context);

            String[] resultArray = jsonParser.makeGetRequest("https://dia.gemtrade.example/services/generelservice.svc/"
                    + "GetSOD?userName="
                    + URLEncoder.encode(userName, "UTF-8") + "&p_Lang=" + lang + "&isCustomer=true");

            responseCode = Integer.parseInt(resultArray[0]);

            if (responseCode == 200) {

                jsonResult = resultArray[1];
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
            if (showDialog) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            // A failed request leaves responseCode at 0, so nothing opens and no alert appears,
            // even when showDialog is true.
            if (responseCode == 200) {
                if (mainActivity != null) {

                    JSONArray rows = null;
                    try {
                        rows = new JSONObject(jsonResult)
                                .getJSONArray("rows");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // markDailySeen runs only when at least one row arrived, and before the detail
                    // view opens. A body without a rows array leaves rows null and is treated as
                    // empty.
                    if (rows != null && rows.length() > 0) {
                        UserDataPreferences.markDailySeen(context);
                        mainActivity.openDiamondDetail(jsonResult);
                    } else {
                        if (showDialog) {
                            AppConstant.showAlert(context, "Gem Daily", "No Details Found");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
