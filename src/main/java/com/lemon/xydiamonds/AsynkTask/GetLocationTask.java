/*
 * Downloads the country list, caches it in UserDataPreferences and then tells the login screen so
 * it can read the saved list. The optional progress dialog covers the request. onCountriesLoaded
 * runs after the dialog is dismissed, whether or not the download worked.
 */
package com.lemon.xydiamonds.AsynkTask;

import android.content.Context;
import android.os.AsyncTask;

import com.lemon.xydiamonds.UserInterface.LogInActivity;
import com.lemon.xydiamonds.Util.CustomProgressDialog;
import com.lemon.xydiamonds.Util.JSONParser;
import com.lemon.xydiamonds.Util.UserDataPreferences;

import org.json.JSONArray;
import org.json.JSONException;

public class GetLocationTask extends AsyncTask<Void, Void, Void> {
    private Context context;
    private final CustomProgressDialog progressDialog;
    boolean showDialog;
    private LogInActivity logInActivity;

    public GetLocationTask(Context context, boolean showDialog, LogInActivity logInActivity) {
        super();
        this.context = context;
        this.showDialog = showDialog;
        this.logInActivity = logInActivity;
        progressDialog = CustomProgressDialog.newInstance(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (showDialog) {
            progressDialog.show();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        JSONParser jsonParser = new JSONParser(context);
        try {
            String[] resultArray = jsonParser.makeGetRequest("https://dia.gemtrade.example/services/generelservice.svc/"
                    + "GetCountries");

            // The body is stored only if it parses as a JSON array. Otherwise the exception is
            // logged and the countries saved earlier are left unchanged.
            JSONArray jArray = new JSONArray(resultArray[1]);

            UserDataPreferences.setCountries(context, jArray.toString());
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
        } catch (Exception e) {
            e.printStackTrace();
        }
        // onCountriesLoaded declares JSONException. It is caught here, so a bad cached list is
        // only logged.
        if (logInActivity != null) {
            try {
                logInActivity.onCountriesLoaded();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
