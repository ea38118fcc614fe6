/*
 * Fetches the discounts for the stored user name in the background and caches them in
 * UserDataPreferences as JSON text. It shows no dialog and notifies nobody, so code reading that
 * preference sees the new value only once the task has completed.
 */
package com.lemon.xydiamonds.AsynkTask;

import android.content.Context;
import android.os.AsyncTask;

import com.lemon.xydiamonds.Util.JSONParser;
import com.lemon.xydiamonds.Util.UserDataPreferences;

import org.json.JSONArray;

import java.net.URLEncoder;

/**
 * this class downloads the user's discounts and stores them in the preferences.
 *
 */
public class GetDiscountTask extends AsyncTask<Void, Void, Void> {
    private Context context;

    public GetDiscountTask(Context context) {

        super();
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {

        JSONParser jsonParser = new JSONParser(context);
        try {
            String[] resultArray = jsonParser.makeGetRequest("https://dia.gemtrade.example/services/generelservice.svc/"
                    + "GetDiscounts?userName="
                    + URLEncoder.encode(String.valueOf(UserDataPreferences.getUserName(context)), "UTF-8"));

            int responseCode = Integer.valueOf(resultArray[0]);

            // Only a 200 reply whose body parses as a JSON array is stored. Otherwise the
            // discounts saved earlier stay as they were.
            if (responseCode == 200) {
                JSONArray jArray = new JSONArray(resultArray[1]);
                UserDataPreferences.setDiscounts(context, jArray.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
    }
}
