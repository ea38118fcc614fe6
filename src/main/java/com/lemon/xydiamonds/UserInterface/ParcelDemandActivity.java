/*
 * Lists the signed-in user's parcel orders. onCreate sets up the list and the filter box, then
 * GetOrderDetail fetches the orders in the background. It parses the JSON body into ViewOrder
 * objects with Gson and installs a new adapter. Each change of text in the filter box goes to that
 * adapter's filter. Without a network the fetch is skipped and only a message is shown.
 */
package com.lemon.xydiamonds.UserInterface;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lemon.xydiamonds.Adapter.ParcelDiamondViewOrderAdapter;
import com.lemon.xydiamonds.Model.ViewOrder;
import com.lemon.xydiamonds.R;
import com.lemon.xydiamonds.Util.AppConstant;
import com.lemon.xydiamonds.Util.JSONParser;
import com.lemon.xydiamonds.Util.UserDataPreferences;

import java.io.IOException;
import java.util.ArrayList;

/** "View Order": the parcel orders of the signed-in user, filtered by the text typed above them. */
public class ParcelDemandActivity extends AppCompatActivity {
    RecyclerView orderRecyclerView;
    ProgressBar progressBar;
    TextView noResultText;
    /**
     * Null until the orders arrive; the filter listener checks for that.
     */
    ParcelDiamondViewOrderAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parcel_demand);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(AppConstant.getStyledTitle(getString(R.string.ViewOrder), this));
        orderRecyclerView = findViewById(R.id.orderRecyclerView);
        orderRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        progressBar = findViewById(R.id.progressBar);
        noResultText = findViewById(R.id.txtNoResult);
        ((EditText) findViewById(R.id.etFilterOrder)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing before the orders load does nothing, since there is no adapter yet.
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        if (AppConstant.isNetworkAvailable(this)) {
            new GetOrderDetail().execute();
        } else {
            AppConstant.showNoInternetMessage(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public class GetOrderDetail extends AsyncTask<Void, Void, ArrayList<ViewOrder>> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<ViewOrder> doInBackground(Void... voids) {
            try {
                // The user parameters stored in preferences form the query string.
                String[] response = new JSONParser(ParcelDemandActivity.this).makeGetRequest(
                        "http://203.0.113.14:8082/api/Sgi/GetOrderDetail?" + UserDataPreferences.getUserParams(ParcelDemandActivity.this));
                // Only a 200 status is parsed; any other status falls through to null.
                if (Integer.parseInt(response[0]) == 200) {
                    return new Gson().fromJson(response[1], new TypeToken<ArrayList<ViewOrder>>() {
                    }.getType());
                }
            } catch (IOException | RuntimeException e) {
                // Covers a failed request, a status that is not a number and Gson's syntax errors,
                // which are runtime exceptions; each yields null.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<ViewOrder> orders) {
            progressBar.setVisibility(View.GONE);
            // Null stands for any failure, so a successful answer with no orders is told apart: it
            // shows the no-result text instead of an error.
            if (orders == null) {
                AppConstant.showServerError(ParcelDemandActivity.this);
            } else {
                // Each successful load replaces the adapter, so filtering afterwards works on the
                // new orders.
                adapter = new ParcelDiamondViewOrderAdapter(orders, ParcelDemandActivity.this);
                orderRecyclerView.setAdapter(adapter);
                noResultText.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }
    }
}
