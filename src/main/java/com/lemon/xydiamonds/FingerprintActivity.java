/*
 * Starts fingerprint authentication as soon as the screen is created and reports progress in one
 * status text. A match opens MainActivity and closes this screen. A finger that doesn't match
 * shows the failed message, and an error shows the system's own text. The cancellation signal is
 * kept so onDestroy can stop the sensor request when the screen goes away.
 */
package com.lemon.xydiamonds;

import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** Unlocks a signed-in user with a fingerprint, then opens the main screen. */
public class FingerprintActivity extends AppCompatActivity {
    private CancellationSignal cancellationSignal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingerprint);
        final TextView txtStatus = findViewById(R.id.txtFingerprintStatus);
        FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
        cancellationSignal = new CancellationSignal();
        // No crypto object and flags of 0 mean only a finger match is checked; no key is unlocked.
        fingerprintManager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                startActivity(new Intent(FingerprintActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void onAuthenticationFailed() {
                // Called for a finger that doesn't match; the scan continues, so the user can try
                // again.
                txtStatus.setText(R.string.fingerprint_failed);
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // An error ends the authentication, so this message stays until the user leaves
                // the screen.
                txtStatus.setText(errString);
            }
        }, null);
    }

    @Override
    protected void onDestroy() {
        // Stops an authentication that is still running, so it doesn't outlive the screen.
        cancellationSignal.cancel();
        super.onDestroy();
    }
}
