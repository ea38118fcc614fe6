/*
 * Loads the first stone row from the "data" extra and builds a plain-text summary that both the
 * details view and Share use. It shows the price per carat and the amount, then hides buttons by
 * user role and by where the screen was opened from. onClick splits the buttons in two: share,
 * certificate and images work for anyone, while every other button needs a logged-in user and a
 * network before it starts its task. The tasks call back into the public result methods, and all
 * of them except the mail result go through showResult.
 */
package com.lemon.xydiamonds.UserInterface;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lemon.xydiamonds.AsynkTask.AddToCart;
import com.lemon.xydiamonds.AsynkTask.AddToHold;
import com.lemon.xydiamonds.AsynkTask.AddToTrack;
import com.lemon.xydiamonds.AsynkTask.MailToOther;
import com.lemon.xydiamonds.AsynkTask.PurchaseFromResultTask;
import com.lemon.xydiamonds.AsynkTask.RemoveFromHold;
import com.lemon.xydiamonds.R;
import com.lemon.xydiamonds.Util.AppConstant;
import com.lemon.xydiamonds.Util.JSONData;
import com.lemon.xydiamonds.Util.UserDataPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.regex.Pattern;

/**
 * One stone's details (row 0 of the "data" reply of GetStones or GetSOD) and its actions: confirm,
 * cart, track, hold (K.A.M, admin, Supplier), release hold (when opened from the holds), e-mail,
 * share, certificate and images. A change sets the result to the "value" extra (3), on which the
 * list that opened the screen reloads.
 */
public class DiamondDetailActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Starts as an empty object, so reads through JSONData still have an object to work on if the
     * extra fails to parse.
     */
    private JSONObject stone = new JSONObject();
    /**
     * Passed to setResult only by showResult, and only after a 200 reply that reports success.
     */
    private int resultValue;
    /**
     * Built once in onCreate and reused unchanged as the text for Share.
     */
    private String details = "";
    /**
     * Kept so that onMailResult can dismiss the dialog after a mail is sent; it is null until the
     * mail button is first used.
     */
    private Dialog mailDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diamond_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.act_stone_detail);

        Intent intent = getIntent();
        resultValue = intent.getIntExtra("value", 3);
        try {
            // Only row 0 of the "rows" array is read; a missing extra or an empty array throws,
            // the exception is printed, and the empty stone is kept.
            stone = new JSONObject(intent.getStringExtra("data")).getJSONArray("rows").getJSONObject(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        details = "Stock Id : " + JSONData.getString(stone, "stoneid") + "\n"
                + "Location : " + JSONData.getString(stone, "country") + "\n"
                + "Shape : " + JSONData.getString(stone, "shape") + "\n"
                + "Carat : " + JSONData.getString(stone, "size") + "\n"
                + "Color : " + JSONData.getString(stone, "color") + "\n"
                + "Clarity : " + JSONData.getString(stone, "clarity") + "\n"
                + "Cut : " + JSONData.getString(stone, "cut") + "\n"
                + "Polish : " + JSONData.getString(stone, "polish") + "\n"
                + "Symm : " + JSONData.getString(stone, "symmetry") + "\n"
                + "Fluor : " + JSONData.getString(stone, "fluorescence") + "\n"
                + "Lab : " + JSONData.getString(stone, "lab") + "\n"
                + "Certificate No. : " + JSONData.getString(stone, "CertificateNo") + "\n"
                + "Measurements : " + JSONData.getString(stone, "measurements") + "\n"
                + "Status : " + JSONData.getString(stone, "availablestatus") + "\n"
                + "Discount : " + AppConstant.formatDiscount(JSONData.getValue(stone, "C_rapnetdiscount"));
        ((TextView) findViewById(R.id.txtStoneDetails)).setText(details);
        TextView price = findViewById(R.id.txtPrice);
        // C_rapnetprice is shown as the price per carat, and the amount below multiplies it by
        // size, the carat weight: 4000 × 1.25 gives 5000.
        AppConstant.setPriceText(this, price, JSONData.getDouble(stone, "C_rapnetprice"));
        price.setText("Price/Ct : " + price.getText());
        TextView amount = findViewById(R.id.txtAmount);
        AppConstant.setPriceText(this, amount, JSONData.getDouble(stone, "C_rapnetprice") * JSONData.getDouble(stone, "size"));
        amount.setText("Amount : " + amount.getText());

        int[] buttons = {R.id.btnConfirm, R.id.btnCart, R.id.btnTrack, R.id.btnHold, R.id.btnReleaseHold,
                R.id.btnMail, R.id.btnShare, R.id.btnCertificate, R.id.btnImages};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
        // the same roles as the diamond list: hold for K.A.M and admin, a Supplier only holds
        String role = UserDataPreferences.getUserRole(this);
        // Roles are compared without case; a role outside these three names loses the Hold button.
        if (!role.equalsIgnoreCase("K.A.M") && !role.equalsIgnoreCase("admin") && !role.equalsIgnoreCase("Supplier")) {
            findViewById(R.id.btnHold).setVisibility(View.GONE);
        }
        if (role.equalsIgnoreCase("Supplier")) {
            findViewById(R.id.btnConfirm).setVisibility(View.GONE);
            findViewById(R.id.btnCart).setVisibility(View.GONE);
            findViewById(R.id.btnTrack).setVisibility(View.GONE);
        }
        // Release Hold is shown only when the opener passed isFromHold as true; when the extra is
        // absent, it reads false.
        if (!intent.getBooleanExtra("isFromHold", false)) {
            findViewById(R.id.btnReleaseHold).setVisibility(View.GONE);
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

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The first three branches need neither a login nor a network, so they are tested before
        // those checks.
        if (id == R.id.btnShare) {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, details);
            startActivity(Intent.createChooser(send, "Share via"));
        } else if (id == R.id.btnCertificate) {
            Intent intent = new Intent(this, KgWebView.class);
            intent.putExtra("url", JSONData.getString(stone, "CertificateUrl"));
            startActivity(intent);
        } else if (id == R.id.btnImages) {
            Intent intent = new Intent(this, ViewImage.class);
            // ViewImage takes its images as a JSON array string, here holding the single ImageUrl.
            intent.putExtra("imageurl", new JSONArray().put(JSONData.getString(stone, "ImageUrl")).toString());
            startActivity(intent);
        } else if (!UserDataPreferences.isLoggedIn(this)) {
            Toast.makeText(this, "Please Login to use this feature", Toast.LENGTH_SHORT).show();
        } else if (!AppConstant.isNetworkAvailable(this)) {
            AppConstant.showNoInternetMessage(this);
        } else {
            // stoneid and ID are different keys: the cart, track and hold tasks get both, while
            // confirm, release and mail get only ID.
            String stoneId = JSONData.getString(stone, "stoneid");
            String stockId = JSONData.getString(stone, "ID");
            String customerId = UserDataPreferences.getUserId(this);
            if (id == R.id.btnConfirm) {
                confirm(stockId, customerId);
            } else if (id == R.id.btnCart) {
                // An InCart value above 0 refuses a second add without a service call;
                // handleCartResponse sets it to 1 after a successful add.
                if (JSONData.getDouble(stone, "InCart") > 0) {
                    Toast.makeText(this, "This stone is already in your Cart", Toast.LENGTH_LONG).show();
                } else {
                    new AddToCart(this, stoneId, stockId, customerId, null, this).execute();
                }
            } else if (id == R.id.btnTrack) {
                new AddToTrack(this, stoneId, stockId, customerId, null, this).execute();
            } else if (id == R.id.btnHold) {
                new AddToHold(this, stoneId, stockId, customerId, this).execute();
            } else if (id == R.id.btnReleaseHold) {
                // Release passes the stored user name, not the user id that the other tasks get.
                new RemoveFromHold(this, stockId, UserDataPreferences.getUserName(this), this).execute();
            } else if (id == R.id.btnMail) {
                showMailDialog(stockId);
            }
        }
    }

    /** Buys the stone after the user agrees; a stone in show is refused. */
    private void confirm(final String stockId, final String customerId) {
        // The availablestatus check runs inside the OK handler, so the dialog always appears and a
        // stone in show is refused only after the user agrees.
        new AlertDialog.Builder(this).setTitle("Confirm").setMessage("Are You Sure, You Want To Confirm This stone(s)?")
                .setNegativeButton("Cancel", null)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Compared without case against the exact text "In show"; any other status
                        // goes on to the purchase.
                        if (JSONData.getString(stone, "availablestatus").equalsIgnoreCase("In show")) {
                            Toast.makeText(DiamondDetailActivity.this, "This stone is In show, so it can not be confirmed.", Toast.LENGTH_LONG).show();
                        } else {
                            new PurchaseFromResultTask(DiamondDetailActivity.this, stockId, customerId, DiamondDetailActivity.this).execute();
                        }
                    }
                }).show();
    }

    /** The mail dialog: address, subject and message all filled and a valid address. */
    private void showMailDialog(final String stockId) {
        // A new dialog is created on each tap and stored in mailDialog, replacing the earlier
        // reference.
        mailDialog = new Dialog(this);
        mailDialog.setContentView(R.layout.mail_dialog);
        mailDialog.show();
        final EditText address = mailDialog.findViewById(R.id.etMailAddress);
        final EditText subject = mailDialog.findViewById(R.id.etMailSubject);
        final EditText message = mailDialog.findViewById(R.id.etMailMessage);
        Button ok = mailDialog.findViewById(R.id.btnMailOk);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // EditText.length() counts characters, so a field holding only spaces passes this
                // check.
                if (address.length() == 0 || subject.length() == 0 || message.length() == 0) {
                    Toast.makeText(DiamondDetailActivity.this, "Please fill all the necessary fields.", Toast.LENGTH_SHORT).show();
                } else if (!Pattern.matches("^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$", address.getText().toString())) {
                    Toast.makeText(DiamondDetailActivity.this, "Please enter valid Email Address.", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog stays open while the mail task runs; onMailResult closes it only
                    // on success.
                    new MailToOther(DiamondDetailActivity.this, DiamondDetailActivity.this, message.getText().toString(),
                            stockId, subject.getText().toString(), address.getText().toString()).execute();
                }
            }
        });
    }

    /**
     * Only a 200 reply that reports success marks the stone as in the cart; the checked exception
     * from the JSON put is caught and printed.
     */
    public void handleCartResponse(int responseCode, boolean success, String message) {
        if (showResult(responseCode, success, message)) {
            try {
                stone.put("InCart", 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** The result of track and hold. */
    public void showSaveResult(int responseCode, boolean success, String message) {
        showResult(responseCode, success, message);
    }

    /**
     * This result does not go through showResult, so a sent mail never sets the activity result.
     */
    public void onMailResult(int resultCode, boolean success) {
        if (resultCode != 200) {
            AppConstant.showServerError(this);
        } else if (success) {
            Toast.makeText(this, "Mail sent successfully.", Toast.LENGTH_LONG).show();
            mailDialog.dismiss();
        } else {
            Toast.makeText(this, "Mail could not be sent.", Toast.LENGTH_LONG).show();
        }
    }

    public void onPurchaseResult(int resultCode, boolean success, String message) {
        if (showResult(resultCode, success, message)) {
            // A confirmed purchase ends the screen after showResult has already set resultValue as
            // the result.
            finish();
        }
    }

    public void onRemoveFromHoldResult(int resultCode, boolean success, String message) {
        if (showResult(resultCode, success, message)) {
            finish();
        }
    }

    /** Shows the service's message; a success sets the result. True when it succeeded. */
    private boolean showResult(int responseCode, boolean success, String message) {
        // A non-200 reply shows the generic server error and skips both the service's message and
        // the result.
        if (responseCode != 200) {
            AppConstant.showServerError(this);
            return false;
        }
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        // A 200 reply that reports failure still shows its message but leaves the result unset.
        if (success) {
            setResult(resultValue);
        }
        return success;
    }
}
