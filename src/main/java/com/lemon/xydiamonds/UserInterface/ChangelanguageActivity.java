/*
 * Shows two radio buttons for the app language, checked from the stored language code, and reacts
 * to a new choice by saving the code, applying the locale and reopening the main screen. Every way
 * out of the screen goes through openMainScreen: a changed radio button, the toolbar up arrow and
 * the back key. openMainScreen starts MainActivity and finishes this screen.
 */
package com.lemon.xydiamonds.UserInterface;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lemon.xydiamonds.MainActivity;
import com.lemon.xydiamonds.R;
import com.lemon.xydiamonds.Util.AppConstant;
import com.lemon.xydiamonds.Util.UserDataPreferences;
import com.lemon.xydiamonds.customcontroll.TypefacedRadioButton;


/**
 * English or Chinese. The choice is stored and applied at once, then the main screen (which the
 * settings screen finished) comes back.
 */
public class ChangelanguageActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txtTranslate)
    TextView txtTranslate;
    @BindView(R.id.radioEng)
    TypefacedRadioButton radioEng;
    @BindView(R.id.radioChinese)
    TypefacedRadioButton radioChinese;
    @BindView(R.id.radioGrpTranslate)
    RadioGroup radioGrpTranslate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changelanguage);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(AppConstant.getStyledTitle(getString(R.string.ChangeLanguage), this));
        // Any stored code other than "zh", compared without case, checks English.
        if (UserDataPreferences.getLanguage(this).equalsIgnoreCase("zh")) {
            radioChinese.setChecked(true);
        } else {
            radioEng.setChecked(true);
        }
        // The listener is attached only after the initial check, so marking the stored language on
        // open does not save it again or restart the main screen.
        radioGrpTranslate.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the Chinese button maps to "zh"; any other checked id, radioEng included, gives
        // "en".
        String language = checkedId == R.id.radioChinese ? "zh" : "en";
        UserDataPreferences.setLanguage(this, language);
        AppConstant.setLocale(this, language);
        openMainScreen();
    }

    private void openMainScreen() {
        // A new MainActivity is started instead of returning to one, and finishing here keeps this
        // screen from coming back on a later back press.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            openMainScreen();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        openMainScreen();
    }
}
