/*
 * Full-screen activity that hosts SearchFragment in one container under a toolbar with an up
 * arrow. The fragment is added once, tagged and pushed on the back stack as "search", and is found
 * again by that tag after recreation. The back button and the up arrow both go through goBack, and
 * activity results are passed on to whichever fragment fills the container.
 */
package com.lemon.xydiamonds.UserInterface;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lemon.xydiamonds.R;
import com.lemon.xydiamonds.Util.AppConstant;

public class SearchActivity  extends AppCompatActivity {

    Toolbar toolbar;

    SearchFragment searchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_search);
        initToolbar();
        // The search fragment is shown with the tag "search"; after a recreation the fragment
        // manager has already restored it and its back-stack entry.
        if (savedInstanceState == null) {
            showFragment(searchFragment = new SearchFragment(), "search");
        } else {
            searchFragment = (SearchFragment) getSupportFragmentManager().findFragmentByTag("search");
        }

    }

    @Override
    public void onBackPressed() {
        goBack();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId())
        {

            case android.R.id.home:
                goBack();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    private void showFragment(Fragment fragment, String tag) {

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The back-stack entry takes the tag as its name, so the first fragment alone gives a
        // count of 1, which goBack treats as the last screen.
        transaction.addToBackStack(tag);
        transaction.replace(R.id.search_contentframe, fragment, tag);
        transaction.commit();
    }

    private void initToolbar() {

        toolbar = findViewById(R.id.toolbar);

        if (toolbar != null) {
            // Use the toolbar as the action bar
            setSupportActionBar(toolbar);


            // Get the ActionBar here to configure the way it behaves.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            getSupportActionBar().setTitle(AppConstant.getStyledTitle("Search", this));

        }
    }

    /** The offer (1) and deal (2) screens started from the results answer the fragment shown. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Looks up the fragment now in the container rather than using the saved searchFragment
        // field, so whichever fragment is showing gets the result.
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.search_contentframe);
        if (shown != null) {
            shown.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void goBack() {
        FragmentManager fm = getSupportFragmentManager();
        // More than one entry means a later screen was pushed; entries are popped down to and
        // including the one named "SearchDiamonds". With only the first search entry left, the
        // keyboard is hidden and the activity finishes with a slide animation, rather than popping
        // back to an empty container.
        if (fm.getBackStackEntryCount() > 1) {
            fm.popBackStack("SearchDiamonds", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            AppConstant.hideKeyboard(this, toolbar);
            finish();
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        }
    }
}
