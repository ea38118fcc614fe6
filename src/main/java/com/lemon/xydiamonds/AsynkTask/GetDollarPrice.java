/*
 * Fetches the rate on a background thread and stores its "Rate" value through UserDataPreferences
 * only when the status is 200. Any other status, or a network or parse failure, leaves the stored
 * rate as it was. The task returns nothing, so callers see the new rate only by reading the
 * preferences afterwards.
 */
package com.lemon.xydiamonds.AsynkTask;

import android.content.Context;
import android.os.AsyncTask;

import com.lemon.xydiamonds.Util.JSONParser;
import com.lemon.xydiamonds.Util.UserDataPreferences;

import org.json.JSONObject;

/**
 * this class downloads the USD to INR rate and stores it for the rupee prices.
 */
public class GetDollarPrice extends AsyncTask<Void, Void, Void> {
    private Context context;

    public GetDollarPrice(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        JSONParser jsonParser = new JSONParser(context);
        try {
            String[] resultArray = jsonParser.makeGetRequest("https://api.example/services/generelservice.svc/GetDollarPrice");
            // The result array holds the status code as text at index 0 and the response body at
            // index 1.
            if (Integer.valueOf(resultArray[0]) == 200) {
                UserDataPreferences.setConversionRate(context, new JSONObject(resultArray[1]).getDouble("Rate"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
