/*
 * Works in three steps: show a progress dialog, POST the body to url with the signed-in user name
 * added as a query parameter on a background thread, then dismiss the dialog and show the reply on
 * the UI thread. A 200 reply is read as an object whose "Key" boolean says whether the request was
 * taken and whose "Value" text is shown as a toast. Any other status shows the server error
 * instead. Only a taken request sets the result code and closes the activity.
 */
package com.lemon.xydiamonds.AsynkTask;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.lemon.xydiamonds.Util.AppConstant;
import com.lemon.xydiamonds.Util.CustomProgressDialog;
import com.lemon.xydiamonds.Util.JSONParser;
import com.lemon.xydiamonds.Util.UserDataPreferences;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * this class sends the offer or deal request of a screen for the signed-in user, shows the
 * service's answer and, when it is taken, ends the screen with the given result code.
 */
public class SendRequestTask extends AsyncTask<Void, Void, Void> {
    private final Activity activity;
    private final CustomProgressDialog progressDialog;
    private final String url, body;
    private final int resultCode;
    /**
     * Stays 0 when the request or the parsing throws, and onPostExecute treats that as a server
     * error.
     */
    private int statusCode;
    private boolean success;
    private String message = "";

    public SendRequestTask(Activity activity, String url, String body, int resultCode) {
        this.activity = activity;
        this.progressDialog = CustomProgressDialog.newInstance(activity);
        this.url = url;
        this.body = body;
        this.resultCode = resultCode;
    }

    @Override
    protected void onPreExecute() {
        progressDialog.show();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            String[] result = new JSONParser(activity).makePostRequest(url + "?userName="
                    + URLEncoder.encode(String.valueOf(UserDataPreferences.getUserName(activity)), "UTF-8"), body);
            statusCode = Integer.parseInt(result[0]);
            if (statusCode == 200) {
                JSONObject reply = new JSONObject(result[1]);
                success = reply.getBoolean("Key");
                message = reply.getString("Value");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
        // Dismisses the dialog only if it is still showing.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (statusCode != 200) {
            AppConstant.showServerError(activity);
            return;
        }
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        if (success) {
            // Setting the result code lets the screen that opened this activity react in its
            // onActivityResult.
            activity.setResult(resultCode);
            activity.finish();
        }
    }
}
