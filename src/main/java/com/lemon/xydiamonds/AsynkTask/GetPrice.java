/*
 * POSTs a pricing request built by the caller and writes the returned price into the given
 * TextView. The JSON body comes ready-made through the constructor. The worker thread reads the
 * Price field of the first object in the returned array. onPostExecute shows either that text or a
 * short error toast, then closes the progress dialog.
 */
package com.lemon.xydiamonds.AsynkTask;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.lemon.xydiamonds.Util.CustomProgressDialog;
import com.lemon.xydiamonds.Util.JSONParser;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONStringer;

/**
 * this class requests the pricing for a diamond and shows the result in a text view.
 *
 */
public class GetPrice extends AsyncTask<Void, Void, Void> {
    CustomProgressDialog progressDialog;
    Context context;
    JSONStringer jStringer;
    private int responseCode;
    /**
     * This stays empty unless the reply is an array whose first object has a Price. So a 200 reply
     * with any other body still sets the TextView to empty text.
     */
    String result = "";
    TextView textViewPrice;

    public GetPrice(Context context, TextView textViewPrice, JSONStringer jStringer) {
        super();
        progressDialog = new CustomProgressDialog(context);
        this.context = context;
        this.jStringer = jStringer;
        this.textViewPrice = textViewPrice;
    }

    @Override
    protected Void doInBackground(Void... params) {
        JSONParser jParser = new JSONParser(context);
        try {

            String[] resultArray = jParser
                    .makePostRequest("http://203.0.113.14:8082/api/Sgi/GetPricing?", jStringer.toString());

            responseCode = Integer.parseInt(resultArray[0]);

            if (responseCode == 200) {
                String res = resultArray[1];
                try {
                    result = new JSONArray(res).getJSONObject(0).getString("Price");
                } catch (JSONException e) {

                    e.printStackTrace();
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        try {

            // Any status other than 200, including the 0 left by a failed request, shows the toast
            // and leaves the TextView alone. The dialog is dismissed in both branches.
            if (responseCode == 200) {
                textViewPrice.setText(this.result);

            } else {
                Toast.makeText(context, "Error while getting price", Toast.LENGTH_SHORT).show();
            }
            progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (progressDialog != null) {
            progressDialog.show();
        }
    }
}
