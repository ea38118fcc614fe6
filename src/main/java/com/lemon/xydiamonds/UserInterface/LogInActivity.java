/*
 * Checks a user name and password against the service and then starts a series of loads before
 * opening MainActivity. The login button checks the fields and the network before ValidateUser
 * posts the name in the query and the password in a JSON body. When "Key" is true, the name is
 * stored and GetUserInfoTask is started; onUserInfoLoaded, onParametersLoaded and
 * onCountriesLoaded then start the next loads in turn. One progress dialog covers the whole
 * series: it is shown before validation, dismissed on any failure, and otherwise stays up until
 * onCountriesLoaded sets the logged-in flag and replaces this screen. The radio group saves and
 * applies the chosen language at once.
 */
package com.lemon.xydiamonds.UserInterface;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lemon.xydiamonds.AsynkTask.GetDiscountTask;
import com.lemon.xydiamonds.AsynkTask.GetLocationTask;
import com.lemon.xydiamonds.AsynkTask.GetParameterTask;
import com.lemon.xydiamonds.AsynkTask.GetUserInfoTask;
import com.lemon.xydiamonds.MainActivity;
import com.lemon.xydiamonds.R;
import com.lemon.xydiamonds.Util.AppConstant;
import com.lemon.xydiamonds.Util.CustomProgressDialog;
import com.lemon.xydiamonds.Util.JSONParser;
import com.lemon.xydiamonds.Util.UserDataPreferences;
import com.lemon.xydiamonds.customcontroll.TypefacedRadioButton;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;

import butterknife.ButterKnife;

/**
 * Sign-in: the service checks the name and password, then the user's info, discounts, the
 * parameters and the countries are loaded one after the other, and the main screen opens.
 */
public class LogInActivity extends AppCompatActivity {
    TypefacedRadioButton radioEng;
    TypefacedRadioButton radioChinese;
    RadioGroup radioGrpTranslate;
    private EditText etUserName, etPassword;
    private CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        etUserName = findViewById(R.id.etUserName);
        etPassword = findViewById(R.id.etPassword);
        progressDialog = new CustomProgressDialog(this);
        // Any stored language other than "zh" (case ignored) starts with English picked.
        if (UserDataPreferences.getLanguage(this).equalsIgnoreCase("zh")) {
            radioChinese.setChecked(true);
        } else {
            radioEng.setChecked(true);
        }
        radioGrpTranslate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the Chinese button maps to "zh"; any other checked id stores "en", and the
                // locale is applied at once as well as saved.
                String language = checkedId == R.id.radioChinese ? "zh" : "en";
                UserDataPreferences.setLanguage(LogInActivity.this, language);
                AppConstant.setLocale(LogInActivity.this, language);
            }
        });
        Button btnLogin = findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed but the password is sent exactly as typed, so spaces in it
                // count.
                String userName = etUserName.getText().toString().trim();
                String password = etPassword.getText().toString();
                AppConstant.hideKeyboard(LogInActivity.this, v);
                // Blank fields are caught before the network check, so no request is made for
                // them.
                if (userName.isEmpty() || password.isEmpty()) {
                    Toast.makeText(LogInActivity.this, R.string.login_empty, Toast.LENGTH_SHORT).show();
                } else if (!AppConstant.isNetworkAvailable(LogInActivity.this)) {
                    AppConstant.showNoInternetMessage(LogInActivity.this);
                } else {
                    new ValidateUser(userName, password).execute();
                }
            }
        });
    }

    /** Asks the service whether the name and password match: {"Key": bool, "Value": message}. */
    private class ValidateUser extends AsyncTask<Void, Void, String[]> {
        /**
         * Kept so onPostExecute stores the name that was actually validated, even if the field has
         * changed since.
         */
        private final String userName, password;

        ValidateUser(String userName, String password) {
            this.userName = userName;
            this.password = password;
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected String[] doInBackground(Void... voids) {
            try {
                // The name is URL-encoded into the query and the password travels only in the POST
                // body; any failure, including the encoding or the JSON put, turns into a null
                // result.
                return new JSONParser(LogInActivity.this).makePostRequest(
                        "https://api.example/services/generelservice.svc/ValidateUser?userName="
                                + URLEncoder.encode(userName, "UTF-8"), new JSONObject().put("password", password).toString());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String[] result) {
            try {
                // result[0] is the HTTP status as text and result[1] the body; null covers a
                // request that threw.
                if (result == null || !result[0].equals("200")) {
                    progressDialog.dismiss();
                    AppConstant.showServerError(LogInActivity.this);
                    return;
                }
                JSONObject reply = new JSONObject(result[1]);
                // Example: a body of {"Key":false,"Value":"..."} ends here with the Value text
                // shown as a toast; a missing key throws and reaches the catch below.
                if (!reply.getBoolean("Key")) {
                    progressDialog.dismiss();
                    Toast.makeText(LogInActivity.this, reply.getString("Value"), Toast.LENGTH_LONG).show();
                    return;
                }
                // The dialog is not dismissed on this path; it stays up until onCountriesLoaded.
                UserDataPreferences.setUserName(LogInActivity.this, userName);
                new GetUserInfoTask(LogInActivity.this, LogInActivity.this).execute();
            } catch (Exception e) {
                progressDialog.dismiss();
                AppConstant.showServerError(LogInActivity.this);
            }
        }
    }

    /**
     * Starts the discount and parameter loads side by side; only the parameter task is given this
     * activity, and the series goes on from onParametersLoaded.
     */
    public void onUserInfoLoaded() {
        new GetDiscountTask(this).execute();
        new GetParameterTask(this, false, this).execute();
    }

    public void onParametersLoaded() throws JSONException {
        new GetLocationTask(this, false, this).execute();
    }

    /**
     * Last step of the sign-in series: the logged-in flag is set only here, after the countries
     * are loaded, and finish() takes the login screen off the back stack.
     */
    public void onCountriesLoaded() throws JSONException {
        progressDialog.dismiss();
        UserDataPreferences.setLoggedIn(this, true);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
