/*
 * Runs the app from its launch screen against a local server and prints each screen it reaches.
 * open runs the main looper until the current activity starts another, shows a dialog or shows a
 * toast, then builds the next activity and prints its visible views. When the user and password
 * system properties are both set and the screen has a login button, it fills both fields, presses
 * the button and prints what follows. The server URL is set as a system property before any
 * activity starts, and in finally it is cleared and the server is stopped.
 */
package com.lemon.xydiamonds;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lemon.xydiamonds.UserInterface.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README: mvn -B test -Dtest=StartApp): the stand-in service on its own port, the app's
 * launcher under Robolectric, and each screen that opens printed; with -Duser and -Dpassword it
 * signs in and prints the main screen. Its name keeps it out of the test command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // The port comes from the port system property, or 8765 when it is absent.
        StandInServer server = StandInServer.start(Integer.getInteger("port", 8765));
        System.setProperty("xydiamonds.server", server.url());
        System.out.println("stand-in service at " + server.url());
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Activity screen = open(splash);
            String user = System.getProperty("user"), password = System.getProperty("password");
            // The presence of btnLogin is what tells a sign-in screen apart from one that has
            // already moved past it.
            if (user != null && password != null && screen.findViewById(R.id.btnLogin) != null) {
                ((EditText) screen.findViewById(R.id.etUserName)).setText(user);
                ((EditText) screen.findViewById(R.id.etPassword)).setText(password);
                System.out.println("signing in as " + user);
                screen.findViewById(R.id.btnLogin).performClick();
                // The returned screen is not kept; open prints whatever follows the sign-in.
                open(screen);
            }
        } finally {
            System.clearProperty("xydiamonds.server");
            server.stop();
        }
    }

    /** Lets the screen's tasks run until it opens the next one, then starts that and prints it. */
    private static Activity open(Activity from) {
        // A dialog or a toast also ends the wait, so a refused sign-in does not run the full 20
        // seconds. peek leaves the intent queued, and getNextStartedActivity then takes it. It
        // gives null when the wait timed out, or when only a dialog or toast appeared.
        Intent next = waitFor(() -> shadowOf(from).peekNextStartedActivity() != null || dialogShown()
                || ShadowToast.getTextOfLatestToast() != null,
                20000) ? shadowOf(from).getNextStartedActivity() : null;
        // No activity was started: the current screen is printed with any dialog and toast text,
        // and returned so the caller goes on with it.
        if (next == null) {
            System.out.println("== " + from.getClass().getSimpleName() + " stays");
            if (dialogShown()) {
                print(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "  dialog: ");
            }
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("  message: " + ShadowToast.getTextOfLatestToast());
            }
            print(from.getWindow().getDecorView(), "  ");
            return from;
        }
        // Under Robolectric, startActivity only records the intent, so the next activity is built
        // here from that intent.
        Activity screen = Robolectric.buildActivity(classOf(next), next).setup().get();
        // the screen's own requests (the dashboard's customer list) settle within a few seconds
        waitFor(() -> allListsFilled(screen.getWindow().getDecorView()), 5000);
        // Prints names relative to the app package: com.lemon.xydiamonds.MainActivity prints as
        // MainActivity.
        System.out.println("== " + screen.getClass().getName().replace("com.lemon.xydiamonds.", ""));
        print(screen.getWindow().getDecorView(), "  ");
        return screen;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // Loads the class named by the intent's component; the unchecked cast treats it as an
            // Activity.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean dialogShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The app's progress dialog is left out because it shows while a request runs; counting it
        // would end the wait before the outcome is known.
        return dialog != null && dialog.isShowing() && !(dialog instanceof com.lemon.xydiamonds.Util.CustomProgressDialog);
    }

    /**
     * Unlike AppTestBase.waitFor, it returns false on timeout instead of failing. After the
     * condition holds, one more idle processes anything the last step posted.
     */
    private static boolean waitFor(BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // idleFor moves the paused looper's clock forward 100 ms, so runnables posted with a
            // delay come due. The sleep gives background threads time to post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    private static boolean allListsFilled(View view) {
        // Hidden views count as filled, so a hidden list without an adapter does not hold up the
        // wait.
        if (view.getVisibility() != View.VISIBLE) {
            return true;
        }
        if (view instanceof AdapterView) {
            // A list counts as filled as soon as it has an adapter, even an empty one, and its
            // children are not searched.
            return ((AdapterView<?>) view).getAdapter() != null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (!allListsFilled(((ViewGroup) view).getChildAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The visible texts, fields, lists and the toolbar title, in layout order. */
    private static void print(View view, String indent) {
        // Skips hidden views together with all of their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String kind = view.getClass().getSimpleName();
        if (view instanceof Toolbar) {
            // A toolbar prints only its title; its child views are not visited.
            System.out.println(indent + "title: " + ((Toolbar) view).getTitle());
            return;
        } else if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            // Each item prints through its toString, with count 0 when no adapter is set.
            int count = list.getAdapter() == null ? 0 : list.getAdapter().getCount();
            System.out.println(indent + kind + " (" + count + " items)");
            for (int i = 0; i < count; i++) {
                System.out.println(indent + "  - " + list.getAdapter().getItem(i));
            }
            return;
        } else if (view instanceof EditText) {
            EditText field = (EditText) view;
            // Password fields print one asterisk per character, so 'abc' prints as [***]; the hint
            // follows the brackets.
            boolean secret = field.getTransformationMethod() instanceof PasswordTransformationMethod;
            System.out.println(indent + kind + ": [" + (secret ? field.getText().toString().replaceAll(".", "*")
                    : field.getText()) + "] " + field.getHint());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + kind + ": " + ((TextView) view).getText());
        }
        // After a group prints itself, its children print with the same indent, so the output is a
        // flat list in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
