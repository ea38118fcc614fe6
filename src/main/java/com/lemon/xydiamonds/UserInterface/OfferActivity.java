/*
 * Builds one label and one signed decimal discount field per stone in the "data" extra.
 * discountFields is filled in the same order as stones, so index i of each belongs to the same
 * stone. Sending reads every field, turns each discount into a price per carat from the stone's
 * Rap price, and posts them all as one "Offers" array through SendRequestTask.
 */
package com.lemon.xydiamonds.UserInterface;

import android.os.Bundle;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lemon.xydiamonds.AsynkTask.SendRequestTask;
import com.lemon.xydiamonds.R;
import com.lemon.xydiamonds.Util.AppConstant;
import com.lemon.xydiamonds.Util.JSONData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * An offer on the picked stones (extra "data", a JSON array of stone rows): a discount per stone,
 * sent to the service's SendOffer. A sent offer ends the screen with result 1.
 */
public class OfferActivity extends AppCompatActivity {

    /**
     * Starts empty, so a missing or unreadable extra leaves a screen with no stones instead of a
     * crash.
     */
    private JSONArray stones = new JSONArray();
    private final ArrayList<EditText> discountFields = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.act_make_offer);

        try {
            // A null extra makes the constructor throw, and the catch absorbs it.
            stones = new JSONArray(getIntent().getStringExtra("data"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        LinearLayout container = findViewById(R.id.offerContainer);
        for (int i = 0; i < stones.length(); i++) {
            JSONObject stone = stones.optJSONObject(i);
            TextView text = new TextView(this);
            text.setText(JSONData.getString(stone, "stoneid") + "  " + JSONData.getString(stone, "shape") + "  "
                    + JSONData.getString(stone, "size") + " ct  " + JSONData.getString(stone, "color") + " "
                    + JSONData.getString(stone, "clarity") + "\nRap $" + JSONData.getString(stone, "rapnetcaratprice")
                    + "/ct  Discount " + AppConstant.formatDiscount(JSONData.getValue(stone, "C_rapnetdiscount")));
            container.addView(text);
            EditText discount = new EditText(this);
            discount.setHint(R.string.act_offer_discount);
            // Signed input lets a discount below Rap be typed as a negative number, such as -20.
            discount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
            container.addView(discount);
            discountFields.add(discount);
        }

        findViewById(R.id.btnSendOffer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOffer();
            }
        });
    }

    /** Every stone needs a discount; the price per carat follows from the stone's Rap price. */
    private void sendOffer() {
        try {
            JSONArray offers = new JSONArray();
            for (int i = 0; i < stones.length(); i++) {
                JSONObject stone = stones.getJSONObject(i);
                // An empty or non-numeric field throws NumberFormatException; that skips the rest,
                // including the network check and the request, and shows the toast below.
                double discount = Double.parseDouble(discountFields.get(i).getText().toString().trim());
                // Example: a Rap price of 5000 per carat and a discount of -20 gives 5000 * 80 /
                // 100 = 4000.
                double price = JSONData.getDouble(stone, "rapnetcaratprice") * (100 + discount) / 100;
                // The price is rounded half-up to two decimals through formatDecimal before it is
                // sent, so 4123.456 goes out as 4123.46.
                offers.put(new JSONObject().put("StockId", JSONData.getString(stone, "ID"))
                        .put("Discount", discount).put("Price", Double.valueOf(AppConstant.formatDecimal(price))));
            }
            // The network is checked only after every field has parsed, so an offline user still
            // sees the missing-discount message first.
            if (!AppConstant.isNetworkAvailable(this)) {
                AppConstant.showNoInternetMessage(this);
            } else {
                new SendRequestTask(this, "https://api.example/services/generelservice.svc/SendOffer", new JSONObject().put("Offers", offers).toString(), 1).execute();
            }
        } catch (NumberFormatException e) {
            Toast.makeText(this, "Please enter your offer discount for every stone.", Toast.LENGTH_SHORT).show();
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
