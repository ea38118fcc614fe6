/*
 * Fetches the signed-in user's profile by the stored user name and saves the first record of the
 * returned array into preferences. No dialog is shown. When the task is started from the login
 * screen, onPostExecute calls onUserInfoLoaded after the save attempt, whether it worked or not,
 * so that screen can move on.
 */
package com.lemon.xydiamonds.AsynkTask;

import android.content.Context;
import android.os.AsyncTask;

import com.lemon.xydiamonds.RegistrationActivity;
import com.lemon.xydiamonds.UserInterface.LogInActivity;
import com.lemon.xydiamonds.Util.JSONParser;
import com.lemon.xydiamonds.Util.UserDataPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetUserInfoTask extends AsyncTask<Void, Void, Void> {


    private Context context;
    /**
     * Only the login constructor sets this. Tasks built by the other two constructors finish
     * without any callback.
     */
    LogInActivity activity;

    /**
     * The registration activity argument is not stored, so this caller gets the saved data but no
     * notification.
     */
    public GetUserInfoTask(Context context, RegistrationActivity registrationActivity) {
        this.context = context;

    }

    public GetUserInfoTask(Context context, LogInActivity logInActivity) {
        this.context = context;
        this.activity = logInActivity;

    }

    public GetUserInfoTask(Context context) {
        this.context = context;

    }

    @Override
    protected Void doInBackground(Void... voids) {

        JSONParser jsonParser = new JSONParser(context);

        try {
            String url = "https://api.example/services/generelservice.svc/GetUserInfo?userName=" + UserDataPreferences.getUserName(context);
            String[] response = jsonParser.makeGetRequest(url);
            // Codes other than 200 match no case and fall through the switch, so nothing is saved.
            int statusCode = Integer.valueOf(response[0]);
            switch (statusCode) {
                case 200:
                    JSONArray jsonArray = new JSONArray(response[1]);
                    // Only the first element is used. An empty array throws a JSONException, which
                    // is caught below and leaves the stored user info unchanged.
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    UserDataPreferences.saveUserInfo(context, jsonObject);



                    break;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
        super.onPostExecute(unused);
        if (activity != null)
            activity.onUserInfoLoaded();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
