/*
 * Deletes one saved wishlist entry for the stored user and reports the outcome to the wishlist
 * fragment. onPreExecute shows a progress dialog. doInBackground calls the delete endpoint with
 * searchId and records the status, the Key flag and the Value message. onPostExecute dismisses the
 * dialog and passes the three values to handleDeleteResponse.
 */
package com.lemon.xydiamonds.AsynkTask;

import android.content.Context;
import android.os.AsyncTask;

import com.lemon.xydiamonds.UserInterface.WishlistFragment;
import com.lemon.xydiamonds.Util.CustomProgressDialog;
import com.lemon.xydiamonds.Util.JSONParser;
import com.lemon.xydiamonds.Util.UserDataPreferences;

import org.json.JSONObject;

public class RemoveFromFromWishList extends AsyncTask<Void, Void, Void> {


    private Context context;
    private WishlistFragment wishlistFragment;
    private final CustomProgressDialog progressDialog;
    /**
     * Wishlist entries are addressed by this ID, which is sent unchanged as the searchID query
     * value.
     */
    private String searchId;
    private int resultCode;
    private boolean success = false;
    private String message = "";

    public RemoveFromFromWishList(Context context, String searchId, WishlistFragment fragment) {
        this.context = context;
        this.searchId = searchId;
        this.wishlistFragment = fragment;
        this.progressDialog = CustomProgressDialog.newInstance(context);
    }

    @Override
    protected Void doInBackground(Void... voids) {

        JSONParser jsonParser = new JSONParser(context);


        try {
            // The user name is read from preferences at request time.
            String url = "https://api.example/services/generelservice.svc/DeleteWishList?userName=" + UserDataPreferences.getUserName(context) + "&searchID=" + searchId;
            String[] response = jsonParser.makeGetRequest(url);
            // Stays 0 if the request throws, and only a 200 reply is parsed.
            resultCode = Integer.valueOf(response[0]);
            if (resultCode == 200) {
                JSONObject object = new JSONObject(response[1]);
                // If Key parses but Value is missing, success keeps its new value while message
                // stays empty.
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
        // The dismiss is wrapped so that an exception from the dialog does not skip the handler
        // call.
        try {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fragment receives the raw status as well, so it can tell a failed request (non-200)
        // from a server refusal (200 with a false flag).
        if (wishlistFragment != null)
            wishlistFragment.handleDeleteResponse(resultCode, success, message);


    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog.show();
    }

}
