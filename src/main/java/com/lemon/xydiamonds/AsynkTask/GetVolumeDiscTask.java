/*
 * Downloads the volume discount table and caches it in preferences as a JSON array string for
 * later reads. It runs with no dialog and no callback, and a failure only prints a stack trace.
 */
package com.lemon.xydiamonds.AsynkTask;

import android.content.Context;
import android.os.AsyncTask;

import com.lemon.xydiamonds.Util.JSONParser;
import com.lemon.xydiamonds.Util.UserDataPreferences;

import org.json.JSONArray;

public class GetVolumeDiscTask extends AsyncTask<Void, Void, Void> {


    private Context context;

    public GetVolumeDiscTask(Context context) {
        this.context = context;

    }

    @Override
    protected Void doInBackground(Void... voids) {

        JSONParser jsonParser = new JSONParser(context);

        String url = "https://api.example/services/generelservice.svc/GetVolumeDisc";
        try {
            String[] response = jsonParser.makeGetRequest(url);
            int statusCode = Integer.valueOf(response[0]);
            switch (statusCode) {
                case 200:
                    if (response[1] != null) {
                        // Parsing into a JSONArray first means a body that is not a JSON array
                        // throws and is never saved. toString then re-serializes the parsed array
                        // before storage.
                        JSONArray jsonArray = new JSONArray(response[1]);
                        UserDataPreferences.saveVolumeDiscount(context, jsonArray.toString());

                    }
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

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
