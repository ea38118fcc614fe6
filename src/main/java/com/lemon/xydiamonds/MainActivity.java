/*
 * Builds the toolbar and drawer, then maps each drawer position to an entry of the drawer_screens
 * array. A logout entry clears the user data and goes to login, and a daily entry runs
 * GetKgDailyTask. Any other entry names a class, which is started as an activity or created and
 * shown as a fragment. selectedDrawerPosition and the static drawerAdapter are shared state:
 * fragment screens set the position and notify the adapter so the highlight and the toolbar title
 * follow. Results with request codes 1 to 3 are passed on to the fragment in the content frame.
 */
package com.lemon.xydiamonds;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lemon.xydiamonds.AsynkTask.GetKgDailyTask;
import com.lemon.xydiamonds.UserInterface.DashBoardFragment;
import com.lemon.xydiamonds.UserInterface.DiamondDetailActivity;
import com.lemon.xydiamonds.UserInterface.LogInActivity;
import com.lemon.xydiamonds.Util.UserDataPreferences;

/**
 * The main screen: a toolbar, the navigation drawer to every screen, and the content frame the
 * screens are shown in.
 */
public class MainActivity extends AppCompatActivity {
    /** The drawer entry that is showing; the screens set it when they switch to another one. */
    public static int selectedDrawerPosition = 0;
    /**
     * Static so other screens can notify it after they change selectedDrawerPosition; it is
     * replaced each time this activity is created.
     */
    public static ArrayAdapter<String> drawerAdapter;
    /** How many fancy colours the diamond filters have chosen. */
    public int currentPosition;
    /**
     * The fragment last passed to displayFragment; back navigation doesn't update it.
     */
    public Fragment currentFragment;
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    /**
     * Runs parallel to the drawer_titles array, so the same index names the same entry in both.
     */
    private String[] screens;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.open_drawer, R.string.close_drawer);
        drawerLayout.addDrawerListener(toggle);
        // syncState sets the toggle icon to match the drawer's current open or closed state.
        toggle.syncState();

        screens = getResources().getStringArray(R.array.drawer_screens);
        drawerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.drawer_titles)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                // The highlight is computed from the static position on every draw, so a
                // notifyDataSetChanged call is enough to move it.
                view.setSelected(position == selectedDrawerPosition);
                view.setBackgroundColor(getResources().getColor(position == selectedDrawerPosition
                        ? R.color.colorAccent : android.R.color.transparent));
                return view;
            }
        };
        ListView drawerList = findViewById(R.id.drawer_list);
        drawerList.setAdapter(drawerAdapter);
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerLayout.closeDrawer(GravityCompat.START);
                selectDrawerItem(position);
            }
        });
        // On recreation the fragment manager restores the screen that was shown, so the first
        // screen and the daily check run only on a fresh start.
        if (savedInstanceState == null) {
            selectDrawerItem(0);
            // the stone of the day opens by itself once a day
            if (!UserDataPreferences.isDailySeen(this)) {
                new GetKgDailyTask(this, false).execute();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /** Opens the screen of a drawer entry. */
    public void selectDrawerItem(int position) {
        String screen = screens[position];
        if (screen.equals("logout")) {
            UserDataPreferences.clearUserData(this);
            startActivity(new Intent(this, LogInActivity.class));
            finish();
            return;
        }
        if (screen.equals("daily")) {
            new GetKgDailyTask(this, true).execute();
            return;
        }
        // As an example, an entry "A.B#c#d" loads the class named by the package name plus ".A.B"
        // and gives the fragment the boolean arguments c and d, both set to true.
        String[] parts = screen.split("#");
        try {
            // An unknown class name ends in the IllegalStateException thrown below.
            Class<?> type = Class.forName(getPackageName() + "." + parts[0]);
            if (Activity.class.isAssignableFrom(type)) {
                // Activity entries open on top of this screen and leave the drawer selection and
                // the title unchanged.
                startActivity(new Intent(this, type));
                return;
            }
            // The class needs a public no-argument constructor for this call.
            Fragment fragment = (Fragment) type.newInstance();
            Bundle arguments = new Bundle();
            for (int i = 1; i < parts.length; i++) {
                arguments.putBoolean(parts[i], true);
            }
            fragment.setArguments(arguments);
            selectedDrawerPosition = position;
            String title = drawerAdapter.getItem(position);
            displayFragment(fragment, title);
            setToolbarTitle(title);
            drawerAdapter.notifyDataSetChanged();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No screen " + screen, e);
        }
    }

    /** Shows the fragment in the content frame, in place of the screens before it. */
    public void displayFragment(Fragment fragment, String tag) {
        FragmentManager manager = getSupportFragmentManager();
        // Pops every back-stack entry first, so back from the new screen doesn't return to earlier
        // ones.
        manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        currentFragment = fragment;
        // The title doubles as the fragment tag. commit is scheduled rather than immediate, so the
        // fragment attaches after this method returns.
        manager.beginTransaction().replace(R.id.nav_contentframe, fragment, tag).commit();
    }

    /** Opens the detail screen of the stones in a GetSOD/GetStones reply (an object with "rows"). */
    public void openDiamondDetail(String json) {
        // The reply's JSON text travels to the detail screen as the "data" extra.
        startActivity(new Intent(this, DiamondDetailActivity.class).putExtra("data", json));
    }

    public void setToolbarTitle(String title) {
        // The action bar here is the toolbar that onCreate set.
        getSupportActionBar().setTitle(title);
    }

    /** Back from a dashboard tile's screen shows the dashboard again: its drawer entry is the chosen one. */
    @Override
    public void onBackPressed() {
        // super runs first, so the check below sees the screen that is left after back was
        // handled.
        super.onBackPressed();
        // Only a return to the dashboard resets the drawer selection; for other screens the
        // highlight stays as it was.
        if (getSupportFragmentManager().findFragmentById(R.id.nav_contentframe) instanceof DashBoardFragment) {
            selectedDrawerPosition = 0;
            setToolbarTitle(drawerAdapter.getItem(0));
            drawerAdapter.notifyDataSetChanged();
        }
    }

    /** The offer (1), deal (2) and stone detail (3) screens answer the screen that opened them. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.nav_contentframe);
        // Other request codes stop at super, and shown is null when the content frame holds no
        // fragment.
        if (shown != null && requestCode >= 1 && requestCode <= 3) {
            shown.onActivityResult(requestCode, resultCode, data);
        }
    }
}
