/*
 * Reads the deal extras and shows them as labeled text, with money values going through
 * AppConstant.setPriceText. It keeps carats, the Rap price and the stock id in fields for
 * sendDeal. Tapping Send reads the asked discount, derives a new price per carat and amount from
 * it, and builds the JSON body. When the network is up, the body goes to SendRequestTask;
 * otherwise the no-internet message is shown.
 */
package com.lemon.xydiamonds.UserInterface;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lemon.xydiamonds.AsynkTask.SendRequestTask;
import com.lemon.xydiamonds.R;
import com.lemon.xydiamonds.Util.AppConstant;

import org.json.JSONObject;


/**
 * A deal request on the picked stones as one lot: pieces, carats, Rap price per carat, discount and
 * price per carat come as extras; the user asks for a discount and the request goes to the
 * service's SendDeal. A sent request ends the screen with result 2.
 */
public class DealActivity extends AppCompatActivity {

    private double carats, rapPrice;
    private String stockId;
    private EditText discountField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.act_deal_request);

        // A missing extra falls back to 0, so a screen opened without extras shows zeros and
        // computes a zero price.
        int pieces = getIntent().getIntExtra("dealPcs", 0);
        carats = getIntent().getDoubleExtra("dealCts", 0);
        rapPrice = getIntent().getDoubleExtra("dealRapPrice", 0);
        double discount = getIntent().getDoubleExtra("dealDiscount", 0);
        double price = getIntent().getDoubleExtra("dealPrice", 0);
        stockId = getIntent().getStringExtra("stockId");

        ((TextView) findViewById(R.id.txtDealPcs)).setText("Pcs : " + pieces);
        ((TextView) findViewById(R.id.txtDealCts)).setText("Carats : " + AppConstant.formatDecimal(carats));
        showPrice(R.id.txtDealRapPrice, "Rap Price/Ct : ", rapPrice);
        ((TextView) findViewById(R.id.txtDealDiscount)).setText("Discount : " + AppConstant.formatDiscount(discount));
        showPrice(R.id.txtDealPrice, "Price/Ct : ", price);
        // The shown amount uses the incoming price per carat, e.g. 3500 × 1.5 ct = 5250.
        showPrice(R.id.txtDealAmount, "Amount : ", price * carats);
        discountField = findViewById(R.id.etDealDiscount);

        findViewById(R.id.btnSendDeal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendDeal();
            }
        });
    }

    /**
     * setPriceText writes the formatted money into the view first, and the label is then put in
     * front of that text, so the two calls must stay in this order.
     */
    private void showPrice(int id, String label, double dollars) {
        TextView view = findViewById(id);
        AppConstant.setPriceText(this, view, dollars);
        view.setText(label + view.getText());
    }

    /** The asked discount gives the price per carat from the Rap price, and the amount. */
    private void sendDeal() {
        try {
            // An empty or non-numeric entry throws NumberFormatException here, and the catch below
            // turns it into the prompt to enter a discount.
            double discount = Double.parseDouble(discountField.getText().toString().trim());
            // The discount is a percent added to 100, so a negative value lowers the price: a Rap
            // price of 5000 with discount -30 gives 5000 × 70 / 100 = 3500 per carat.
            // formatDecimal rounds that as text, which is then parsed back.
            double price = Double.parseDouble(AppConstant.formatDecimal(rapPrice * (100 + discount) / 100));
            JSONObject body = new JSONObject().put("StockIdList", stockId).put("Discount", discount)
                    .put("Price", price).put("Amount", Double.valueOf(AppConstant.formatDecimal(price * carats)));
            if (!AppConstant.isNetworkAvailable(this)) {
                AppConstant.showNoInternetMessage(this);
            } else {
                new SendRequestTask(this, "https://deals-api.example/appservices/generelservice.svc/SendDeal", body.toString(), 2).execute();
            }
        } catch (NumberFormatException e) {
            Toast.makeText(this, "Please enter the discount you ask for.", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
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
}
