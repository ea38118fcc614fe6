/*
 * Launch screen. onCreate applies the stored language. When a network is available it starts
 * background fetches for dollar price, parameters, volume discount, discount and location. It then
 * asks the server for the latest version. A reply of exactly "true", after quotes are stripped,
 * opens an update dialog. Any other reply waits 500 ms and then opens FingerprintActivity,
 * MainActivity or LogInActivity based on the login preferences, and finishes this activity. The
 * update dialog's Cancel button takes the same route. The progress dialog is created in onCreate
 * before checkAppVersion, because the version task shows and cancels it.
 */
package com.lemon.xydiamonds.UserInterface;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lemon.xydiamonds.AsynkTask.GetDiscountTask;
import com.lemon.xydiamonds.AsynkTask.GetDollarPrice;
import com.lemon.xydiamonds.AsynkTask.GetLocationTask;
import com.lemon.xydiamonds.AsynkTask.GetParameterTask;
import com.lemon.xydiamonds.AsynkTask.GetVolumeDiscTask;
import com.lemon.xydiamonds.FingerprintActivity;
import com.lemon.xydiamonds.MainActivity;
import com.lemon.xydiamonds.R;
import com.lemon.xydiamonds.Util.AppConstant;
import com.lemon.xydiamonds.Util.CustomProgressDialog;
import com.lemon.xydiamonds.Util.JSONParser;
import com.lemon.xydiamonds.Util.UserDataPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SplashActivity extends AppCompatActivity {
    /**
     * Static, so other classes can read it. It is reset to false on each onCreate.
     */
    public static boolean isActive = false;
    CustomProgressDialog progressDialog;
    /**
     * Set in onCreate to the most recently created splash screen.
     */
    public static SplashActivity instance;
    /**
     * latestVersion starts as "", so a failed request returns "" rather than null and the app
     * continues instead of offering an update.
     */
    String latestVersion = "", versionName;

    /**
     * Returns true when the list of needed permissions is empty. Otherwise it requests them with
     * request code 1 and returns false.
     */
    private boolean checkPermissions() {
        ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION");
        ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        ContextCompat.checkSelfPermission(this, "android.permission.CAMERA");
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
            return false;
        }
        return true;
    }

    private class GetAndroidLatestVersion extends AsyncTask<Void, String, String> {

        @Override
        protected String doInBackground(Void... voids) {
            JSONParser parser = new JSONParser(SplashActivity.this);

            try {

                // The installed versionName is sent as the query argument.
                String url = "https://api.gemstore.example/services/generelservice.svc/GetAndroidLatestVersion?arg=" + versionName;
                String[] response = parser.makeGetRequest(url);

                int statusCode = Integer.valueOf(response[0]);
                if (statusCode == 200) {
                    latestVersion = response[1];
                    // A body of "true" with its surrounding quotes becomes true, which is the only
                    // value that leads to the update dialog.
                    latestVersion = latestVersion.replace("\"", "");
                    Log.e("new", "" + latestVersion);
                } else {
                    Toast.makeText(SplashActivity.this, "Please try again", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return latestVersion;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String reply) {
            super.onPostExecute(reply);
            try {
                // reply is never null here, because doInBackground always returns latestVersion.
                Log.e("onlineVersion", reply);
                // compareTo returns 0 only for an exact match, so "", "false" or any other text
                // continues to the next screen.
                if (reply.compareTo("true") != 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // When logged in, fingerprint login opens FingerprintActivity and
                            // otherwise MainActivity opens. When logged out, LogInActivity opens.
                            if (UserDataPreferences.isLoggedIn(SplashActivity.this)) {
                                if (UserDataPreferences.isFingerprintLoginEnabled(SplashActivity.this)) {
                                    Intent i = new Intent(SplashActivity.this, FingerprintActivity.class);
                                    startActivity(i);

                                } else {
                                    Intent i = new Intent(SplashActivity.this, MainActivity.class);
                                    startActivity(i);
                                }
                            } else {
                                Intent i = new Intent(SplashActivity.this, LogInActivity.class);
                                startActivity(i);
                            }
                            finish();
                        }
                    }, 500);
                } else {
                    showUpdateDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The progress dialog is cancelled on both branches, and also after an exception.
            progressDialog.cancel();
        }
    }

    private void checkAppVersion() {
        try {
            progressDialog.cancel();

            PackageManager packageManager = this.getPackageManager();
            PackageInfo packageInfo = null;
            try {
                packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // versionName must be set before the task starts, because doInBackground reads it for
            // the URL.
            versionName = packageInfo.versionName;
            new GetAndroidLatestVersion().execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showUpdateDialog() {
        try {
            progressDialog.cancel();
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(SplashActivity.this);
            alertDialog.setTitle("Update");
            alertDialog.setMessage("A New Update is Available");
            // Update opens the store link and dismisses the dialog, but does not finish this
            // activity or route elsewhere.
            alertDialog.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                            .setData(Uri.parse("market://details?id=YOUR_APP_PACKAGE_ID"));
                    startActivity(goToMarket);
                    dialog.dismiss();
                }
            });
            // Cancel takes the same 500 ms route as a non-"true" reply, then calls
            // checkPermissions.
            alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    progressDialog.cancel();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (UserDataPreferences.isLoggedIn(SplashActivity.this)) {
                                if (UserDataPreferences.isFingerprintLoginEnabled(SplashActivity.this)) {
                                    Intent i = new Intent(SplashActivity.this, FingerprintActivity.class);
                                    startActivity(i);

                                } else {
                                    Intent i = new Intent(SplashActivity.this, MainActivity.class);
                                    startActivity(i);
                                }

                            } else {
                                Intent i = new Intent(SplashActivity.this, LogInActivity.class);
                                startActivity(i);
                            }
                            finish();
                        }
                    }, 500);
                    checkPermissions();

                }
            });
            // Not cancelable, so back or an outside tap cannot dismiss it; the user must press
            // Update or Cancel.
            alertDialog.setCancelable(false);
            alertDialog.show();
            progressDialog.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        instance = this;
        isActive = false;
        // The match ignores case, so a stored "EN" is rewritten as "en". Values other than en and
        // zh leave the locale unchanged.
        if (UserDataPreferences.getLanguage(this).equalsIgnoreCase("en")) {
            UserDataPreferences.setLanguage(this, "en");
            setLocale("en");
        } else if (UserDataPreferences.getLanguage(this).equalsIgnoreCase("zh")) {
            UserDataPreferences.setLanguage(this, "zh");
            setLocale("zh");
        }

        // Created before checkAppVersion, whose task shows and cancels this dialog.
        progressDialog = new CustomProgressDialog(SplashActivity.this);
        UserDataPreferences.init(this);
        // Without a network none of these fetches start, but the version check below still runs.
        if (AppConstant.isNetworkAvailable(SplashActivity.this)) {
            new GetDollarPrice(SplashActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // When no parameters are stored, the fetch runs in parallel on the thread pool.
            // Otherwise execute() queues it on AsyncTask's serial executor, where the version
            // task, also started with execute(), waits behind it.
            if (!UserDataPreferences.hasParameters(this)) {
                new GetParameterTask(this, false, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new GetParameterTask(this, false, null).execute();
            }

            new GetVolumeDiscTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // The discount fetch runs only when a user name is stored.
            if (UserDataPreferences.getUserName(this) != null) {
                new GetDiscountTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            // Location is fetched only when none is stored.
            if (UserDataPreferences.getLocation(this) == null) {
                new GetLocationTask(this, false, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
        checkAppVersion();
    }

    /**
     * Updates the locale in this activity's resource configuration, so resources loaded afterwards
     * use the language. The JVM default Locale is not changed.
     */
    public void setLocale(String lang) {
        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }
}
