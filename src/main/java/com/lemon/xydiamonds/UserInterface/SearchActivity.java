package com.lemon.xydiamonds.UserInterface;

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

        // requestWindowFeature must be called before setContentView, or the window rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_search);
        initToolbar();
        // The search fragment is shown with the tag "search".
        showFragment(searchFragment = new SearchFragment(), "search");

    }

    @Override
    public void onBackPressed() {
        // The back key and the toolbar home button both go through goBack, so they behave the
        // same.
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

        FragmentTransaction transaction = r().i();
        transaction.h(tag);
        transaction.r(R.id.search_contentframe, fragment);
        transaction.j();
    }

    private void initToolbar() {

        toolbar = findViewById(R.id.toolbar);

        if (toolbar != null) {
            // Use the toolbar as the action bar
            H(toolbar);


            // Get the ActionBar here to configure the way it behaves.
            A().s(true);
            A().t(true);

            A().v(AppConstant.getStyledTitle("Search", this));

        }
    }

    private void goBack() {
        FragmentManager fm = r();
        if (fm.b0() > 1) {
            fm.G0("SearchDiamonds", 1);
        } else {
            // The keyboard is hidden before the activity closes, so it does not stay up over the
            // previous screen.
            AppConstant.hideSoftKeyboard(this, toolbar);
            finish();
            // Called right after finish(), this applies the slide animations to this exit.
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        }
    }
}
