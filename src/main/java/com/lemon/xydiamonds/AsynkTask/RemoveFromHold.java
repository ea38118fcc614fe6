/*
 * Releases held items on the server and reports the outcome to either the hold fragment or the
 * detail activity. There are two constructors, one per caller. Unlike the other removal tasks
 * here, this one sends the user name passed in, not the one in preferences, and uses the UserName
 * parameter spelling. The flow is the same: show a dialog, make a GET request, parse Key and Value
 * on 200, then dismiss the dialog and notify the caller.
 */
package com.lemon.xydiamonds.AsynkTask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lemon.xydiamonds.UserInterface.DiamondDetailActivity;
import com.lemon.xydiamonds.UserInterface.HoldFragment;
import com.lemon.xydiamonds.Util.CustomProgressDialog;
import com.lemon.xydiamonds.Util.JSONParser;

import org.json.JSONObject;

public class RemoveFromHold extends AsyncTask<Void, Void, Void> {


    private Context context;

    private final CustomProgressDialog progressDialog;
    /**
     * userName starts empty, but both constructors overwrite it with their argument.
     */
    private String holdId, userName = "";
    private int resultCode;
    private boolean success = false;
    private String message = "";
    private HoldFragment holdFragment;

    public RemoveFromHold(Context context, String holdId, String userName, HoldFragment fragment) {
        this.context = context;
        this.holdId = holdId;
        this.userName = userName;
        this.holdFragment = fragment;
        this.progressDialog = CustomProgressDialog.newInstance(context);
    }

    /**
     * Set only by the second constructor. The first constructor leaves it null.
     */
    DiamondDetailActivity detailActivity;
    public RemoveFromHold(Context context, String holdId, String userName, DiamondDetailActivity detailActivity) {
        this.context = context;
        this.holdId = holdId;
        this.userName = userName;
        this.detailActivity = detailActivity;
        this.progressDialog = CustomProgressDialog.newInstance(context);
    }

    @Override
    protected Void doInBackground(Void... voids) {

        JSONParser jsonParser = new JSONParser(context);


        try {
            // holdId is sent as lstID and userName as UserName, both appended as given.
            String url = "https://api.example/services/generelservice.svc/RemoveFromHold?UserName=" + userName + "&lstID=" + holdId;
            String[] response = jsonParser.makeGetRequest(url);
            // Logged at error level under the tag unhold, only after the request returns. If
            // makeGetRequest throws, nothing is logged.
            Log.e("unhold",url);
            // Stays 0 if the request throws. Non-200 codes leave success false and message empty.
            resultCode = Integer.valueOf(response[0]);
            if (resultCode == 200) {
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
        try {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These two checks are independent ifs, not an else chain, so every non-null caller is
        // notified. Each constructor sets just one of them.
        if (holdFragment != null)
            holdFragment.onRemoveFromHoldResult(resultCode, success, message);
        if (detailActivity != null)
            detailActivity.onRemoveFromHoldResult(resultCode, success, message);


    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog.show();
    }

}
