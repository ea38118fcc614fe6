/*
 * Removes an item from the stored user's watch list through the server and reports the result to
 * the track fragment. A progress dialog is shown before the request. doInBackground calls the
 * watch-list removal endpoint with trackId and parses Key and Value from a 200 reply.
 * onPostExecute dismisses the dialog and forwards the status, flag and message.
 */
package com.lemon.xydiamonds.AsynkTask;

import android.content.Context;
import android.os.AsyncTask;

import com.lemon.xydiamonds.UserInterface.TrackFragment;
import com.lemon.xydiamonds.Util.CustomProgressDialog;
import com.lemon.xydiamonds.Util.JSONParser;
import com.lemon.xydiamonds.Util.UserDataPreferences;

import org.json.JSONObject;

public class RemoveFromFromTrack extends AsyncTask<Void, Void, Void> {


    private Context context;
    private final CustomProgressDialog progressDialog;
    /**
     * Passed unchanged as lstID to the watch-list removal endpoint.
     */
    private String trackId;
    private int resultCode;
    private boolean success = false;
    private String message = "";
    private TrackFragment trackFragment;

    public RemoveFromFromTrack(Context context, String trackId, TrackFragment fragment) {
        this.context = context;
        this.trackId = trackId;
        this.trackFragment = fragment;
        this.progressDialog = CustomProgressDialog.newInstance(context);
    }

    @Override
    protected Void doInBackground(Void... voids) {

        JSONParser jsonParser = new JSONParser(context);


        try {
            String url = "https://api.example/services/generelservice.svc/RemoveFromWatchList?userName=" + UserDataPreferences.getUserName(context) + "&lstID=" + trackId;
            String[] response = jsonParser.makeGetRequest(url);
            // Stays 0 if makeGetRequest throws. The fragment then sees 0, false and an empty
            // message.
            resultCode = Integer.valueOf(response[0]);
            if (resultCode == 200) {
                // A reply missing Key or Value throws here. Any field already set keeps its value
                // and the rest keep their defaults.
                JSONObject object = new JSONObject(response[1]);
                success = object.getBoolean("Key");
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
        // The dismiss is guarded so that an exception from the dialog cannot stop the callback.
        try {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no fragment the result is discarded, though the dialog is still dismissed.
        if (trackFragment != null)
            trackFragment.onRemoveFromTrackResult(resultCode, success, message);


    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog.show();
    }

}
