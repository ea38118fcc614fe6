/*
 * Removes a cart entry for the stored user on a background thread and reports the server's answer
 * to the cart fragment. onPreExecute shows a progress dialog. doInBackground calls the remove
 * endpoint with cartId and records the status, the Key flag and the Value message. onPostExecute
 * dismisses the dialog and forwards all three values.
 */
package com.lemon.xydiamonds.AsynkTask;

import android.content.Context;
import android.os.AsyncTask;

import com.lemon.xydiamonds.UserInterface.CartFragment;
import com.lemon.xydiamonds.Util.CustomProgressDialog;
import com.lemon.xydiamonds.Util.JSONParser;
import com.lemon.xydiamonds.Util.UserDataPreferences;

import org.json.JSONObject;

public class RemoveFromCart extends AsyncTask<Void, Void, Void> {


    private Context context;
    /**
     * Sent unchanged as the lstID query value.
     */
    private String cartId;
    private final CustomProgressDialog progressDialog;
    private int resultCode;
    private boolean success = false;
    private String message = "";
    private CartFragment cartFragment;

    public RemoveFromCart(Context context, String cartId, CartFragment fragment) {
        this.context = context;
        this.cartId = cartId;
        this.cartFragment = fragment;
        this.progressDialog = CustomProgressDialog.newInstance(context);
    }

    @Override
    protected Void doInBackground(Void... voids) {

        JSONParser jsonParser = new JSONParser(context);


        try {
            // The user comes from preferences rather than from a constructor argument.
            String url = "https://api.example/services/generelservice.svc/RemoveFromCart?userName=" + UserDataPreferences.getUserName(context) + "&lstID=" + cartId;
            String[] response = jsonParser.makeGetRequest(url);
            // Stays 0 if the request throws. Only a 200 reply is parsed, and other codes leave
            // success false and message empty.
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
        // An exception while dismissing is caught, so the fragment still receives the result.
        try {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a fragment the result is dropped, but the dialog above is still dismissed.
        if (cartFragment != null)
            cartFragment.onRemoveFromCartResult(resultCode, success, message);


    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog.show();
    }

}
