/*
 * Asks the server to email a list of stock IDs to a recipient and reports the result to the screen
 * that started it. Each of the three constructors records one caller: a diamond list fragment, a
 * search fragment or the detail activity. The task shows a progress dialog, posts a JSON body
 * built from the four strings, and stores the status and the reply's boolean Key in fields. On the
 * UI thread it then dismisses the dialog and hands both values to the caller.
 */
package com.lemon.xydiamonds.AsynkTask;

import android.content.Context;
import android.os.AsyncTask;

import com.lemon.xydiamonds.UserInterface.DiamondDetailActivity;
import com.lemon.xydiamonds.UserInterface.DiamondFragment;
import com.lemon.xydiamonds.UserInterface.SearchDiamondFragment;
import com.lemon.xydiamonds.Util.CustomProgressDialog;
import com.lemon.xydiamonds.Util.JSONParser;
import com.lemon.xydiamonds.Util.UserDataPreferences;

import org.json.JSONObject;
import org.json.JSONStringer;

public class MailToOther extends AsyncTask<Void, Void, Void> {


    private Context context;
    private String bodyMessage, stockIdList, subject, toEmailId;
    private final CustomProgressDialog progressDialog;
    /**
     * Stays false unless the status is 200 and the reply's Key is true.
     */
    private boolean success = false;
    /**
     * HTTP status. It stays 0 when the request throws before the assignment.
     */
    private int resultCode;
    private SearchDiamondFragment searchFragment;
    private DiamondFragment diamondFragment;

    public MailToOther(Context context, DiamondFragment diamondFragment, String bodyMessage, String stockIdList, String subject, String toEmailId) {
        this.context = context;
        this.bodyMessage = bodyMessage;
        this.stockIdList = stockIdList;
        this.subject = subject;
        this.toEmailId = toEmailId;
        this.diamondFragment = diamondFragment;
        this.progressDialog = CustomProgressDialog.newInstance(context);
    }

    public MailToOther(Context context, SearchDiamondFragment searchFragment, String bodyMessage, String stockIdList, String subject, String toEmailId) {
        this.context = context;
        this.bodyMessage = bodyMessage;
        this.stockIdList = stockIdList;
        this.subject = subject;
        this.toEmailId = toEmailId;
        this.searchFragment = searchFragment;
        this.progressDialog = CustomProgressDialog.newInstance(context);
    }
    /**
     * Set only by the third constructor. The other two leave it null, so the callback chain skips
     * it.
     */
    DiamondDetailActivity detailActivity;
    public MailToOther(Context context, DiamondDetailActivity detailActivity, String bodyMessage, String stockIdList, String subject, String toEmailId) {
        this.context = context;
        this.bodyMessage = bodyMessage;
        this.stockIdList = stockIdList;
        this.subject = subject;
        this.toEmailId = toEmailId;
        this.detailActivity = detailActivity;
        this.progressDialog = CustomProgressDialog.newInstance(context);
    }

    @Override
    protected Void doInBackground(Void... voids) {

        JSONParser jsonParser = new JSONParser(context);

        try {
            // The key names BodyMessage, StockIdList, Subject and ToEmailId form the request body,
            // so they must match what the endpoint reads.
            JSONStringer mailRequest = new JSONStringer()
                    .object()
                    .key("BodyMessage")
                    .value(bodyMessage)
                    .key("StockIdList")
                    .value(stockIdList)
                    .key("Subject")
                    .value(subject)
                    .key("ToEmailId")
                    .value(toEmailId)
                    .endObject();
            // The user name goes in the query string while the mail fields travel in the POST
            // body.
            String url = "https://api.example/services/generelservice.svc/MailToOther?userName=" + UserDataPreferences.getUserName(context);
            String[] response = jsonParser.makePostRequest(url, mailRequest.toString());
            resultCode = Integer.valueOf(response[0]);
            if (resultCode == 200) {
                JSONObject object = new JSONObject(response[1]);
                // A reply without a boolean Key throws. resultCode stays 200 but success stays
                // false, so the caller sees a 200 failure.
                success = object.getBoolean("Key");

            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
        super.onPostExecute(unused);
        // The dismiss is wrapped so that an exception from the dialog does not skip the result
        // callback below.
        try {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Callers are checked in this order and only the first non-null one is notified.
        if (diamondFragment != null)
            diamondFragment.showEmailResult(resultCode, success);
        else if (detailActivity != null){
            detailActivity.onMailResult(resultCode, success);
        }
        else if (searchFragment != null) {
            searchFragment.handleMailResult(resultCode, success);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog.show();
    }

}
