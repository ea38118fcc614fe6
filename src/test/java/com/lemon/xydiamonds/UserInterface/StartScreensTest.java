/*
 * Drives the splash, sign-in, fingerprint and main screens under Robolectric and checks where each
 * one routes and what it leaves in UserDataPreferences. Screens are built with
 * Robolectric.buildActivity and driven by clicks or shadow callbacks. Their outcomes are read back
 * from the shadow activity's started intents, the latest toast or dialog, and the server's tables
 * through server.query. Network replies and timers finish later, so the tests either idle the main
 * looper or poll with waitFor before asserting; nextScreen does both. The one test that changes a
 * server setting restores it in a finally block, so the other tests see the seeded value.
 */
package com.lemon.xydiamonds.UserInterface;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lemon.xydiamonds.AppTestBase;
import com.lemon.xydiamonds.FingerprintActivity;
import com.lemon.xydiamonds.MainActivity;
import com.lemon.xydiamonds.R;
import com.lemon.xydiamonds.Util.UserDataPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartScreensTest extends AppTestBase {

    /** Runs the screen's tasks and timers until it starts another screen. */
    private static Intent nextScreen(Activity from) {
        // Each poll moves the main looper's clock on by 100 ms, so posts with a delay can fire.
        // peekNextStartedActivity leaves the started intent queued, so getNextStartedActivity
        // below still consumes and returns it.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(from).peekNextStartedActivity() != null;
        });
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Builds a fresh, fully set-up LogInActivity and signs in on it.
     */
    private static LogInActivity signIn(String user, String password) {
        return signIn(Robolectric.buildActivity(LogInActivity.class).setup().get(), user, password);
    }

    /**
     * Fills both fields, then clicks sign-in. Nothing is awaited here, so callers idle the looper
     * or poll for the toast or the next screen.
     */
    private static LogInActivity signIn(LogInActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.etUserName)).setText(user);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        ((Button) login.findViewById(R.id.btnLogin)).performClick();
        return login;
    }

    @Test
    public void launchRoutesToSignInWhenSignedOutAndToTheMainScreenWhenSignedIn() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Signed out at first, so the splash must open LogInActivity and finish itself.
        assertEquals(LogInActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // the reference data came along
        assertTrue(UserDataPreferences.hasParameters(context()));
        assertNotNull(UserDataPreferences.getLocation(context()));

        // With the flag set, a second splash built on the same preferences routes to MainActivity
        // instead.
        UserDataPreferences.setLoggedIn(context(), true);
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
    }

    @Test
    public void anOldVersionShowsTheUpdateDialogWhoseCancelRoutesOn() {
        // A LatestVersion of 9.0 makes the splash show the update dialog, as the assertions below
        // check. The finally block puts 1.0 back so later launches show no dialog.
        server.update("UPDATE settings SET val = ? WHERE name = 'LatestVersion'", "9.0");
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("A New Update is Available",
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            // The negative button dismisses the prompt, and routing then goes on as in a
            // signed-out launch, to LogInActivity.
            dialog.getButton(Dialog.BUTTON_NEGATIVE).performClick();
            assertEquals(LogInActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
        } finally {
            server.update("UPDATE settings SET val = ? WHERE name = 'LatestVersion'", "1.0");
        }
    }

    @Test
    public void signingInWithTheSeededAccountOpensTheMainScreenAndKeepsTheRoleAndDiscounts() {
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        // Choosing Chinese stores "zh" at once, before sign-in, so the later parameter request is
        // made in that language.
        login.radioChinese.performClick();
        assertEquals("zh", UserDataPreferences.getLanguage(context()));
        assertEquals(MainActivity.class.getName(), nextScreen(signIn(login, "demo", "demo123")).getComponent().getClassName());
        // the parameters were asked for in the chosen language
        assertEquals("1", server.query("SELECT lang FROM requests_log WHERE method = 'GetParameters' ORDER BY id DESC").get(0).get("LANG"));
        assertTrue(UserDataPreferences.isLoggedIn(context()));
        // Query results are maps keyed by upper-case column names. The stored role must equal the
        // role in demo's users row.
        assertEquals(server.query("SELECT role FROM users WHERE username = ?", "demo").get(0).get("ROLE"),
                UserDataPreferences.getUserRole(context()));
        // the user's discounts are there for the prices of this session
        assertEquals(((Number) server.query("SELECT online_disc FROM users WHERE username = ?", "demo").get(0).get("ONLINE_DISC"))
                .doubleValue(), UserDataPreferences.getOnlineDiscount(context()), 0.001);
        assertTrue(UserDataPreferences.hasParameters(context()));
        assertNotNull(UserDataPreferences.getLocation(context()));
    }

    @Test
    public void aWrongPasswordStaysOnSignInWithTheServiceMessage() {
        LogInActivity login = signIn("demo", "wrong");
        // The refusal comes back from the server asynchronously, so the test polls for the toast
        // instead of idling once.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid user name or password", ShadowToast.getTextOfLatestToast());
        // A null here means no screen was started.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(UserDataPreferences.isLoggedIn(context()));
    }

    @Test
    public void anEmptyPasswordIsRefusedBeforeAnyCall() {
        // Counting the ValidateUser rows before and after shows whether a request reached the
        // server.
        String calls = "SELECT * FROM requests_log WHERE method = 'ValidateUser'";
        int before = server.query(calls).size();
        signIn("demo", "");
        // A single idle is enough, because the empty-field check shows its toast without a server
        // round trip.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context().getString(R.string.login_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.query(calls).size());
    }

    @Test
    public void aFingerprintOpensTheMainScreenAfterAFailedRead() {
        FingerprintActivity activity = Robolectric.buildActivity(FingerprintActivity.class).setup().get();
        // The shadow behind the system FingerprintManager lets the test fire the authentication
        // results that the activity listens for.
        ShadowFingerprintManager sensor = Shadow.extract(context().getSystemService(FingerprintManager.class));
        sensor.authenticationFails();
        assertEquals(context().getString(R.string.fingerprint_failed),
                ((TextView) activity.findViewById(R.id.txtFingerprintStatus)).getText().toString());
        // A failed read only updates the status text; no screen starts.
        assertNull(shadowOf(activity).getNextStartedActivity());
        sensor.authenticationSucceeds();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signingOutClearsTheUserAndReturnsToSignIn() throws Exception {
        // A stored user and the logged-in flag give sign-out something to clear.
        UserDataPreferences.saveUserInfo(context(), new JSONObject().put("UserName", "demo").put("Role", "Customer"));
        UserDataPreferences.setLoggedIn(context(), true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drawer position 16 is the entry this test drives. Afterwards sign-in must be started,
        // the flag cleared and the stored user name gone.
        main.selectDrawerItem(16);
        assertEquals(LogInActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(UserDataPreferences.isLoggedIn(context()));
        assertNull(UserDataPreferences.getUserName(context()));
    }

    @Test
    public void backFromATilesScreenLeavesTheDashboardsTilesWorking() throws Exception {
        UserDataPreferences.saveUserInfo(context(), new JSONObject().put("UserName", "demo").put("Role", "Customer"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each click or back press is followed by an idle, so the fragment change it queues is
        // committed before the next step.
        main.findViewById(R.id.ll_One).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.ll_One).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the back navigation, the second tile click still puts DiamondFragment in the
        // content frame.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.nav_contentframe) instanceof DiamondFragment);
    }

    @Test
    public void theKamDashboardListsTheStandInsCustomers() throws Exception {
        UserDataPreferences.saveUserInfo(context(), new JSONObject().put("UserName", "kam").put("UserId", "2").put("Role", "K.A.M"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Spinner customers = main.findViewById(R.id.spClient);
        waitFor(() -> customers.getAdapter() != null);
        // The customers assigned to kam in the users table; the assertion below needs at least
        // one.
        int count = server.query("SELECT * FROM users WHERE kam_username = ?", "kam").size();
        assertTrue(count > 0);
        // The adapter has one extra entry, the "Select Customer" prompt at position 0. With 3 such
        // customers the spinner would hold 4 items.
        assertEquals(count + 1, customers.getAdapter().getCount());
        assertEquals("Select Customer", customers.getAdapter().getItem(0));
        // no customer chosen yet: the wish-list tile asks for one
        main.findViewById(R.id.ll_Three).performClick();
        assertEquals("Select Customer", ShadowToast.getTextOfLatestToast());
        // a dashboard left for Deals before its customers come stops nothing
        main.selectDrawerItem(0);
        main.selectDrawerItem(9);
        shadowOf(Looper.getMainLooper()).idle();
        main.selectDrawerItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        Spinner again = main.findViewById(R.id.spClient);
        // The rebuilt dashboard's spinner still receives an adapter once the customers arrive.
        waitFor(() -> again.getAdapter() != null);
    }
}
