/*
 * Lets the signed-in user change their password. A button click validates the three fields and
 * then starts ChangePasswordTask, which posts the current and new passwords as JSON along with the
 * stored user name in the query string. The passwords are copied from the inputs into activity
 * fields before the task starts, and the background thread reads them from there. When the server
 * reports success, the stored user data is cleared and the login screen opens in place of this
 * activity; otherwise the server's message appears in an alert.
 */
package com.lemon.xydiamonds.UserInterface;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lemon.xydiamonds.R;
import com.lemon.xydiamonds.Util.AppConstant;
import com.lemon.xydiamonds.Util.CustomProgressDialog;
import com.lemon.xydiamonds.Util.JSONParser;
import com.lemon.xydiamonds.Util.UserDataPreferences;
import com.lemon.xydiamonds.customcontroll.TypedfacedButton;
import com.lemon.xydiamonds.customcontroll.TypefacedEditText;

import org.json.JSONObject;

import java.net.URLEncoder;

public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.etPasswordCurrent)
    TypefacedEditText etPasswordCurrent;
    @BindView(R.id.etPasswordNew)
    TypefacedEditText etPasswordNew;
    @BindView(R.id.etPasswordReNew)
    TypefacedEditText etPasswordReNew;
    @BindView(R.id.linChangePassword)
    LinearLayout linChangePassword;
    @BindView(R.id.btnChngPassword)
    TypedfacedButton btnChngPassword;

    /**
     * Written by submitPasswordChange on the UI thread and read by
     * ChangePasswordTask.doInBackground, so they must be set before execute is called.
     */
    private String currentPassword;
    private String newPassword;
    private String confirmPassword;

    /**
     * Checks run in order and stop at the first failure, each with its own alert: current password
     * at least 6 characters, new password at least 6, confirmation not empty, new matching
     * confirmation, then network available. For example, current "abc123", new "secret1" and
     * confirm "secret2" pass the length checks but fail the match.
     */
    private void submitPasswordChange(){
        currentPassword=etPasswordCurrent.getText().toString();
        newPassword=etPasswordNew.getText().toString();
        confirmPassword=etPasswordReNew.getText().toString();

        if (!currentPassword.equals("") && currentPassword.length() >= 6) {
            if (!newPassword.equals("") && newPassword.length() >= 6) {
                if (!confirmPassword.equals("")) {
                    // If the confirmation equals newPassword, it also meets the 6-character
                    // minimum, so it needs no length check of its own.
                    if (newPassword.equals(confirmPassword)) {
                        // The network check comes last, so no request is started while offline.
                        if (AppConstant.isNetworkAvailable(ChangePasswordActivity.this)) {
                            new ChangePasswordTask().execute();
                        } else {
                            AppConstant.showNoInternetMessage(ChangePasswordActivity.this);
                        }
                    } else {
                        AppConstant.showAlert(ChangePasswordActivity.this, "Input Match Error", "Password must be same.");
                    }

                } else {
                    AppConstant.showAlert(ChangePasswordActivity.this, "Input Field Error", "Please Re-Enter Your New Password.");
                }
            } else {
                AppConstant.showAlert(ChangePasswordActivity.this, "Input Field Error", "Please Enter New Password.\nPassword must be 6 Character Long");
            }
        } else {
            AppConstant.showAlert(ChangePasswordActivity.this, "Input Field Error", "Please Enter Current Password.\nPassword must be 6 Character Long");
        }
    }

    // Sets the styled action bar title
    private void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(AppConstant.getStyledTitle(title, this));
    }

    // This method is used to setup the toolbar
    private void setupToolbar() {
        // Looks up the toolbar again by id; if the layout has none, action bar setup is skipped
        // entirely.
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            setActionBarTitle(getResources().getString(R.string.ChangePassword));
        }
    }

    @Override
    public void onClick(View view) {
        // Only btnChngPassword registers this listener, in onCreate; clicks on any other view do
        // nothing.
        switch (view.getId()){
            case R.id.btnChngPassword:
                submitPasswordChange();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this window; this is set before setContentView is called.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_change_password);

        // Binding must come after setContentView so that the view ids can be found.
        ButterKnife.bind(this);

        // Setup the Toolbar for this activity
        setupToolbar();

        btnChngPassword.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {

            // Handle back button arrow
            case android.R.id.home:
                // The up arrow closes this screen and returns to the previous activity on the back
                // stack.
                finish();
                return true;

            // Handle all other menu items
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs the request off the UI thread. The progress dialog is shown in onPreExecute and
     * dismissed on every branch of onPostExecute.
     */
    public class ChangePasswordTask extends AsyncTask<Void, Void, Void> {

        /**
         * Created together with the task, so each password change needs a new task instance; an
         * AsyncTask also runs only once.
         */
        private final CustomProgressDialog progressDialog = CustomProgressDialog.newInstance(ChangePasswordActivity.this);
        private int statusCode;
        /**
         * Stays false unless a 200 response with "Key" set to true is parsed, so any network,
         * status or parse failure leads to the alert branch.
         */
        private boolean success = false;
        String message;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            final JSONParser jsonParser = new JSONParser(ChangePasswordActivity.this);
            try {

                // The user name is URL-encoded as UTF-8, so characters such as spaces or & cannot
                // break the query string.
                String url = "https://app.example/services/generelservice.svc/ChangePassword"
                        + "?userName=" + URLEncoder.encode(String.valueOf(UserDataPreferences.getUserName(ChangePasswordActivity.this)), "UTF-8");
                // response[0] holds the HTTP status as text and response[1] holds the body, as
                // read below.
                String[] response = jsonParser.makePostRequest(url, new JSONObject()
                        .put("currPassword", currentPassword).put("newPassword", newPassword).toString());

                // A status that is not numeric throws NumberFormatException, which is caught below
                // and leaves success false and message null.
                statusCode = Integer.valueOf(response[0]);
                if (statusCode == 200) {
                    // The body is expected to be an object with a boolean "Key" for the outcome
                    // and a string "Value" for the message.
                    JSONObject jsonObject = new JSONObject(response[1]);
                    success = jsonObject.getBoolean("Key");
                    message = jsonObject.getString("Value");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {

                // On success the saved user data is cleared so the user must sign in again.
                // LogInActivity is started before finish, so a screen replaces this one.
                if (success) {
                    progressDialog.dismiss();
                    UserDataPreferences.clearUserData(ChangePasswordActivity.this);
                    Intent signInIntent = new Intent(ChangePasswordActivity.this, LogInActivity.class);
                    startActivity(signInIntent);
                    finish();
                } else {

                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // message is null when no 200 response was parsed, for example after a network
                    // error.
                    AppConstant.showAlert(ChangePasswordActivity.this, "Message", message);
                }

            } catch (Exception e) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                e.printStackTrace();
            }
        }
    }
}
