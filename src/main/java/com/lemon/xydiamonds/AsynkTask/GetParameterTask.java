/*
 * Requests the search parameter lists from the server and caches the reply for the login screen.
 * doInBackground chooses a language code and builds a JSON object naming each parameter group. It
 * POSTs that object to GetParameters and saves a 200 reply as JSON text in UserDataPreferences.
 * onPostExecute dismisses the optional dialog and then calls onParametersLoaded, even when the
 * request failed.
 */
package com.lemon.xydiamonds.AsynkTask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lemon.xydiamonds.UserInterface.LogInActivity;
import com.lemon.xydiamonds.Util.CustomProgressDialog;
import com.lemon.xydiamonds.Util.JSONParser;
import com.lemon.xydiamonds.Util.UserDataPreferences;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class GetParameterTask extends AsyncTask<Void, Void, Void> {
    private Context context;
    private final CustomProgressDialog progressDialog;
    /**
     * This flag controls only whether the progress dialog is shown and later dismissed.
     */
    boolean showDialog;
    LogInActivity logInActivity;
    private int responseCode;


    public GetParameterTask(Context context, boolean showDialog, LogInActivity logInActivity) {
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

        try {

            String language = UserDataPreferences
                    .getLanguage(context);
            Log.e("P_Lang", language);
            String lang;
            // "zh" in any letter case sends 1; every other stored language sends 0.
            if (language.equalsIgnoreCase("zh")) {
                lang = String.valueOf(1);
            } else {
                lang = String.valueOf(0);
            }

            JSONParser jsonParser = new JSONParser(context);
            // The request body is a flat object of booleans, such as {"FancyOvertone":true, …,
            // "KeyPerson":true}, with one key per parameter group.
            JSONStringer jStringer = new JSONStringer().object()
                    .key("FancyOvertone").value(true).key("FancyIntencity")
                    .value(true)
                    .key("Size").value(true)
                    .key("FancyColor").value(true)
                    .key("CuletCondition").value(true)
                    .key("GirdleCondition").value(true)
                    .key("GirdleThick").value(true)
                    .key("Milky").value(true).key("Tinge")
                    .value(true).key("SysConfig").value(true)
                    .key("KeyPerson").value(true)
                    .endObject();

            String[] resultArray = jsonParser.makePostRequest("https://dia.gemtrade.example/services/generelservice.svc/"
                    + "GetParameters?p_Lang=" + lang, jStringer.toString());


            responseCode = Integer.parseInt(resultArray[0]);

            // The body is parsed and serialised again before saving, so only text that is a valid
            // JSON object replaces the cached parameters. A null or invalid body keeps the old
            // value.
            if (responseCode == 200) {
                try {
                    if (resultArray[1] != null) {
                        JSONObject json = new JSONObject(resultArray[1]);
                        UserDataPreferences.setParameters(context,
                                json.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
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
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs after the dialog is gone. A JSONException thrown by the login screen is only
        // logged.
        if (logInActivity != null) {
            try {
                logInActivity.onParametersLoaded();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
