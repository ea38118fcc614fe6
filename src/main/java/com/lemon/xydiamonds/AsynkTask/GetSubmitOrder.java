/*
 * Submits an order payload to the multiple-order endpoint on a background thread and reports the
 * outcome in an alert. onPreExecute shows a progress dialog. doInBackground stores the HTTP status
 * and, on 200, the reply body in fields. onPostExecute then reads those fields on the UI thread to
 * dismiss the dialog and choose the alert.
 */
package com.lemon.xydiamonds.AsynkTask;

import android.content.Context;
import android.os.AsyncTask;

import com.lemon.xydiamonds.Util.AppConstant;
import com.lemon.xydiamonds.Util.CustomProgressDialog;
import com.lemon.xydiamonds.Util.JSONParser;

import java.io.IOException;

public class GetSubmitOrder extends AsyncTask<Void, Void, Void> {


    Context context;
    CustomProgressDialog progressDialog;
    /**
     * HTTP status of the request. It stays 0 if the request throws an IOException, and
     * onPostExecute treats that as failure.
     */
    private int statusCode;


    String orderData;
    /**
     * Server reply shown as the alert message. It stays empty unless the status is 200.
     */
    String response="";

    public GetSubmitOrder(Context context, String orderData) {
        this.progressDialog= new CustomProgressDialog(context);
        this.context = context;
        this.orderData = orderData;
    }

    @Override

    protected Void doInBackground(Void...voids){
        try{
            JSONParser jsonParser=new JSONParser(context);
            String url="http://203.0.113.10:8082/api/Sgi/SubmitMultipleOrder?";
            // Slot 0 holds the status code as text and slot 1 holds the body, so the code is
            // parsed before the body is used.
            String[] result=jsonParser.makePostRequest(url,orderData);
            statusCode=Integer.parseInt(result[0]);
            if(statusCode==200){
                response=result[1];
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
        super.onPostExecute(unused);
        try{
            progressDialog.dismiss();
            // Any status other than 200, including 0 after a caught IOException, gives the generic
            // error alert.
            if (statusCode == 200) {

                AppConstant.showAlert(context, "Message", response);
            } else {
                AppConstant.showAlert(context, "Error", "Order not placed. Please try again.");
            }

        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (progressDialog != null){
            progressDialog.show();
        }
    }
}
