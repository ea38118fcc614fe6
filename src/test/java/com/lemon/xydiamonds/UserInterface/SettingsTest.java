/*
 * Checks the settings screen opened from MainActivity's drawer, plus the password change and
 * language screens. Each test sets preferences or service data, clicks through a screen, and then
 * asserts on UserDataPreferences, alert messages, started activities or what the service received.
 * openSettings selects drawer item 13 and waits for the currency group. alertMessage reads the
 * latest dialog only when it is an appcompat AlertDialog. Fingerprint and keyguard state come from
 * Robolectric shadows.
 */
package com.lemon.xydiamonds.UserInterface;

import android.app.KeyguardManager;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lemon.xydiamonds.AppTestBase;
import com.lemon.xydiamonds.AsynkTask.GetParameterTask;
import com.lemon.xydiamonds.MainActivity;
import com.lemon.xydiamonds.R;
import com.lemon.xydiamonds.Util.AppConstant;
import com.lemon.xydiamonds.Util.UserDataPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestBase {
    /** Where the showcase library notes the tours already shown. */
    private static final String TOURS = "material_showcaseview_prefs";

    private static ShadowFingerprintManager fingerprints() {
        // The Robolectric shadow of the fingerprint service, through which tests set how many
        // fingerprints are enrolled.
        return Shadow.extract(context().getSystemService(Context.FINGERPRINT_SERVICE));
    }

    private MainActivity openSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectDrawerItem(13);
        // The currency radio group appearing shows that the settings screen is up.
        waitFor(() -> main.findViewById(R.id.radioGrpCurrency) != null);
        return main;
    }

    private static String alertMessage() {
        // An empty string when the latest dialog is no AlertDialog, so "no alert" can be asserted
        // as "".
        if (!(ShadowDialog.getLatestDialog() instanceof AlertDialog)) {
            return "";
        }
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void eachSettingIsStoredAndShownAgain() {
        // At a rate of 80, 10 dollars show as ₹800.00 once INR is chosen.
        UserDataPreferences.setConversionRate(context(), 80);
        TextView price = new TextView(context());
        MainActivity main = openSettings();
        main.findViewById(R.id.radioINRCurrency).performClick();
        main.findViewById(R.id.linWishlist).performClick();
        // A secure keyguard and one enrolled fingerprint let the fingerprint check box turn on.
        shadowOf((KeyguardManager) context().getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        fingerprints().setDefaultFingerprints(1);
        main.findViewById(R.id.checkLoginFinger).performClick();

        assertTrue(UserDataPreferences.isInrCurrency(context()));
        assertFalse(UserDataPreferences.isWishlistEnabled(context()));
        assertTrue(UserDataPreferences.isFingerprintLoginEnabled(context()));
        // prices follow the currency at the stored rate
        AppConstant.setPriceText(context(), price, 10);
        // 10 times 80 gives 800, shown with the rupee sign and two decimals.
        assertEquals("\u20b9800.00", price.getText().toString());

        // A second settings screen reads the stored values back.
        MainActivity again = openSettings();
        assertTrue(((RadioButton) again.findViewById(R.id.radioINRCurrency)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.checkWishlist)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.checkLoginFinger)).isChecked());
        again.findViewById(R.id.radioUSDCurrency).performClick();
        AppConstant.setPriceText(context(), price, 10);
        // USD shows the amount unconverted.
        assertEquals("$10.00", price.getText().toString());
    }

    @Test
    public void fingerprintLoginNeedsAnEnrolledFingerprint() {
        // No fingerprint is enrolled, while the preference starts on.
        fingerprints().setDefaultFingerprints(0);
        UserDataPreferences.setFingerprintLoginEnabled(context(), true);
        MainActivity main = openSettings();
        // turning it off needs no fingerprint
        main.findViewById(R.id.checkLoginFinger).performClick();
        assertFalse(UserDataPreferences.isFingerprintLoginEnabled(context()));
        assertEquals("", alertMessage());
        // Turning it back on with nothing enrolled leaves both the box and the preference off and
        // shows the alert below.
        main.findViewById(R.id.checkLoginFinger).performClick();
        assertFalse(((CheckBox) main.findViewById(R.id.checkLoginFinger)).isChecked());
        assertFalse(UserDataPreferences.isFingerprintLoginEnabled(context()));
        assertEquals("Register at least one fingerprint in Settings.", alertMessage());
    }

    @Test
    public void theTourIsShownAgainFromTheDiamondScreen() {
        // Marks the diamond tour as seen. After Take Tour the store is empty, so the tours show
        // again.
        context().getSharedPreferences(TOURS, 0)
                .edit().putBoolean("diamond", true).commit();
        MainActivity main = openSettings();
        main.findViewById(R.id.btnTakeTour).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.nav_contentframe) instanceof DiamondFragment);
        assertTrue(context().getSharedPreferences(TOURS, 0).getAll().isEmpty());
    }

    /**
     * Types the current password and the same new one into both new boxes, then submits. The
     * screen is returned so callers can check whether it finished.
     */
    private ChangePasswordActivity changePassword(String current, String fresh) {
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.etPasswordCurrent)).setText(current);
        ((EditText) screen.findViewById(R.id.etPasswordNew)).setText(fresh);
        ((EditText) screen.findViewById(R.id.etPasswordReNew)).setText(fresh);
        screen.findViewById(R.id.btnChngPassword).performClick();
        return screen;
    }

    @Test
    public void aPasswordChangeNeedsTheCurrentPasswordAndSignsOut() {
        // Signs demo in by writing the xydiamonds preferences directly.
        context().getSharedPreferences("xydiamonds", 0).edit().putString("UserName", "demo").putBoolean("LoggedIn", true).commit();
        changePassword("demo123", "abc");
        // A three-character new password is refused on the phone with the length message.
        assertEquals("Please Enter New Password.\nPassword must be 6 Character Long", alertMessage());

        ChangePasswordActivity wrong = changePassword("wrong99", "secret99");
        waitFor(() -> alertMessage().equals("The current password is wrong."));
        assertFalse(wrong.isFinishing());
        // The wrong current password keeps the screen open and the stored password unchanged.
        assertEquals("demo123", server.query("SELECT password FROM users WHERE username = ?", "demo").get(0).get("PASSWORD"));

        ChangePasswordActivity right = changePassword("demo123", "secret99");
        waitFor(right::isFinishing);
        // No parameter named newPassword reached the service.
        assertNull(server.lastParam("ChangePassword", "newPassword"));
        // Success opens LogInActivity and clears the stored user name.
        assertEquals(LogInActivity.class.getName(), shadowOf(right).getNextStartedActivity().getComponent().getClassName());
        assertNull(UserDataPreferences.getUserName(context()));
        // the new password signs in
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etUserName)).setText("demo");
        ((EditText) login.findViewById(R.id.etPassword)).setText("secret99");
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // No parameter named password reached the service on login.
        assertNull(server.lastParam("ValidateUser", "password"));
    }

    @Test
    public void choosingChineseIsStoredAppliedAndSentToTheService() throws Exception {
        ChangelanguageActivity screen = Robolectric.buildActivity(ChangelanguageActivity.class).setup().get();
        screen.findViewById(R.id.radioChinese).performClick();
        assertEquals("zh", UserDataPreferences.getLanguage(context()));
        // The language is applied to the screen's resources at once, and MainActivity is started
        // anew.
        assertEquals("zh", screen.getResources().getConfiguration().locale.getLanguage());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // A parameter fetch run afterwards sends p_Lang as "1" once Chinese is chosen.
        new GetParameterTask(context(), false, null).execute().get();
        assertEquals("1", server.lastParam("GetParameters", "p_Lang"));
    }
}
