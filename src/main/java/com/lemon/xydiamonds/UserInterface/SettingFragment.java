/*
 * Builds the settings screen and saves each choice to UserDataPreferences as it changes: currency
 * (INR or USD), wishlist on or off, and fingerprint login. The screen also has buttons for the
 * tour, password change and language change. ButterKnife binds the views in onCreateView before
 * any listener is attached. The stored currency and wishlist values are applied after their
 * listeners are attached, so those setChecked calls fire the listeners and write the same values
 * back. mainActivity is captured in onAttach and used for preferences and navigation, so this
 * fragment expects a MainActivity host.
 */
package com.lemon.xydiamonds.UserInterface;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lemon.xydiamonds.MainActivity;
import com.lemon.xydiamonds.R;
import com.lemon.xydiamonds.Util.AppConstant;
import com.lemon.xydiamonds.Util.UserDataPreferences;
import com.lemon.xydiamonds.customcontroll.TypedfacedButton;
import com.lemon.xydiamonds.customcontroll.TypefacedCheckBox;
import com.lemon.xydiamonds.customcontroll.TypefacedRadioButton;

import recycler.MaterialShowcaseView;

public class SettingFragment extends Fragment implements RadioGroup.OnCheckedChangeListener,
        CompoundButton.OnCheckedChangeListener {
    /**
     * Set only when the host is a MainActivity; otherwise it stays null.
     */
    private MainActivity mainActivity;
    @BindView(R.id.txtCurrency)
    TextView txtCurrency;
    @BindView(R.id.radioUSDCurrency)
            TypefacedRadioButton radioUSDCurrency;
    @BindView(R.id.radioINRCurrency)
            TypefacedRadioButton radioINRCurrency;
    @BindView(R.id.radioGrpCurrency)
            RadioGroup radioGrpCurrency;
    @BindView(R.id.txtWishlist)
             TextView txtWishlist;
    @BindView(R.id.checkWishlist)
            TypefacedCheckBox checkWishlist;
    @BindView(R.id.linWishlist)
            LinearLayout linWishlist;
    @BindView(R.id.btnChangePassword)
            TypedfacedButton btnChangePassword;
    @BindView(R.id.btnTakeTour)
            TypedfacedButton btnTakeTour;
    @BindView(R.id.btnChangelanguage)
            TypedfacedButton btnChangelanguage;
    @BindView(R.id.layoutLoginFinger)
            CardView layoutLoginFinger;
    @BindView(R.id.checkLoginFinger)
            TypefacedCheckBox checkLoginFinger;
    KeyguardManager keyguardManager;
    FingerprintManager fingerprintManager;
    /**
     * These four toolbar items are hidden while this fragment's menu is in effect. The callback
     * runs only because onCreateView calls setHasOptionsMenu(true).
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.findItem(R.id.action_filter).setVisible(false);
        menu.findItem(R.id.itemRemove).setVisible(false);
        menu.findItem(R.id.itemDelete).setVisible(false);
        menu.findItem(R.id.itemSearch).setVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.setting_fragment, container, false);
        keyguardManager = (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);
        fingerprintManager = (FingerprintManager) getActivity().getSystemService(Context.FINGERPRINT_SERVICE);
        // Must run after inflation and before any @BindView field is used, because those fields
        // are null until bound.
        ButterKnife.bind(this, view);
        radioGrpCurrency.setOnCheckedChangeListener(this);
        checkWishlist.setOnCheckedChangeListener(this);
        // With no fingerprint service, the whole fingerprint card is hidden, so the checkbox whose
        // listener calls fingerprintManager cannot be reached.
        if (fingerprintManager == null) {
            layoutLoginFinger.setVisibility(View.GONE);
        }
        // The stored state is restored before the listener is attached, so restoring a true value
        // does not re-run the checks or re-save the preference.
        if (UserDataPreferences.isFingerprintLoginEnabled(requireContext())){
            checkLoginFinger.setChecked(true);
        }
        checkLoginFinger.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking it tests fingerprints first, then lock screen security. The preference
                // is written when both pass, or when the box is unchecked. On a failure the box
                // reverts to unchecked, which stores the preference as off.
                if (isChecked && !fingerprintManager.hasEnrolledFingerprints()) {

                    AppConstant.showAlert(requireContext(), "Message", "Register at least one fingerprint in Settings.");
                    buttonView.setChecked(false);

                } else if (isChecked && !keyguardManager.isKeyguardSecure()) {
                    buttonView.setChecked(false);
                    AppConstant.showAlert(requireContext(), "Message", "Lock screen security not enabled in Settings.");

                } else {
                    UserDataPreferences.setFingerprintLoginEnabled(requireContext(),isChecked);

                }
            }
        });
        btnTakeTour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets MaterialShowcaseView state, then switches to DiamondFragment.
                MaterialShowcaseView.resetAll(getActivity());
                // currentFragment is assigned before displayFragment, so MainActivity records the
                // new fragment as current.
                mainActivity.currentFragment = new DiamondFragment();
                mainActivity.displayFragment(mainActivity.currentFragment, getResources().getString(R.string.Diamond));
                mainActivity.setToolbarTitle(getResources().getString(R.string.Diamond));
            }
        });
        btnChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openChangePassword();
            }
        });
        btnChangelanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLanguageSettings();

            }
        });
        // A tap anywhere on the row flips the checkbox. That fires onCheckedChanged, which saves
        // the new wishlist value.
        linWishlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(checkWishlist.isChecked()) {
                    checkWishlist.setChecked(false);
                } else {
                    checkWishlist.setChecked(true);
                }
            }
        });
        // Checking a radio button fires the group listener, so the stored currency is saved again
        // unchanged. One of the two buttons is always checked, USD when INR is not stored.
        if (UserDataPreferences.isInrCurrency(mainActivity)) {
            radioINRCurrency.setChecked(true);
        } else {
            radioUSDCurrency.setChecked(true);
        }
        if (UserDataPreferences.isWishlistEnabled(mainActivity)){
            checkWishlist.setChecked(true);
        }
        else {
            checkWishlist.setChecked(false);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void openLanguageSettings() {
        Intent changeLanguage = new Intent(mainActivity, ChangelanguageActivity.class);
        startActivity(changeLanguage);
        // MainActivity is finished after the language screen starts, so the back key does not
        // return to it.
        mainActivity.finish();
    }

    /**
     * The instanceof guard leaves mainActivity unchanged for any other host.
     */
    protected void setMainActivity(Context context) {
        if (context instanceof MainActivity) {
            this.mainActivity = (MainActivity) context;
        }
    }
    /**
     * Only below API 23 does this overload set mainActivity. The Context overload below sets it on
     * every API level.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            setMainActivity(activity);

        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setMainActivity(context);
    }

    /**
     * Unlike the language change, this leaves MainActivity running underneath.
     */
    private void openChangePassword() {
        Intent changePassword = new Intent(mainActivity, ChangePasswordActivity.class);
        startActivity(changePassword);

    }

    /**
     * Maps the checked button id to the INR flag. Any other id, such as -1 when the group is
     * cleared, saves nothing.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radioINRCurrency:
                UserDataPreferences.setInrCurrency(mainActivity, true);
                break;
            case R.id.radioUSDCurrency:
                UserDataPreferences.setInrCurrency(mainActivity, false);
                break;
        }
    }

    /**
     * This fragment is registered as the CompoundButton listener only on checkWishlist
     * (checkLoginFinger has its own listener), so this saves only the wishlist setting.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        UserDataPreferences.setWishlistEnabled(mainActivity, isChecked);
    }
}
