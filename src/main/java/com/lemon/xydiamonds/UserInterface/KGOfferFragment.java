/*
 * Configures the shared stone-list screen for offers, with its own layout and recycler view, the
 * status "OFFER" and the row id key "OfferId". Each row gets a note giving the offered discount,
 * the price and the offer status. Confirm buys the picked stones through PurchaseFromResultTask.
 * Update stores request code 1 and opens OfferActivity with the picked rows as a JSON array.
 */
package com.lemon.xydiamonds.UserInterface;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lemon.xydiamonds.AsynkTask.PurchaseFromResultTask;
import com.lemon.xydiamonds.R;
import com.lemon.xydiamonds.Util.AppConstant;
import com.lemon.xydiamonds.Util.JSONData;
import com.lemon.xydiamonds.Util.UserDataPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import butterknife.ButterKnife;

/**
 * The offers made on the user's behalf: confirm (buy at the offered price) or update (the offer
 * screen, request code 1) the picked ones.
 */
public class KGOfferFragment extends StoneListFragment {
    RecyclerView recKGOfferRecyclerView;

    @Override
    protected int layoutId() {
        return R.layout.kgoffer_fragment;
    }

    @Override
    protected void bindViews(View root) {
        // The base class's recyclerView is taken from recKGOfferRecyclerView after
        // ButterKnife.bind runs on the inflated root.
        ButterKnife.bind(this, root);
        recyclerView = recKGOfferRecyclerView;
    }

    @Override
    protected String stoneStatus() {
        return "OFFER";
    }

    @Override
    protected String idKey() {
        return "OfferId";
    }

    @Override
    protected int confirmLabel() {
        return R.string.confirm;
    }

    @Override
    protected int updateLabel() {
        return R.string.update;
    }

    @Override
    protected String rowNote(JSONObject row) {
        // OfferDiscount goes through formatDiscount, while OfferPrice and OfferStatus are shown as
        // stored.
        return getString(R.string.offer_note, AppConstant.formatDiscount(JSONData.getValue(row, "OfferDiscount")),
                JSONData.getString(row, "OfferPrice"), JSONData.getString(row, "OfferStatus"));
    }

    @Override
    protected void onConfirm(String ids) {
        new PurchaseFromResultTask(getActivity(), ids, userName(), this).execute();
    }

    @Override
    protected void onUpdate(String ids) {
        UserDataPreferences.setRequestCode(getActivity(), 1);
        // The offer screen is started from the activity, not the fragment, with request code 1,
        // the same value stored just above.
        getActivity().startActivityForResult(new Intent(getActivity(), OfferActivity.class)
                .putExtra("data", new JSONArray(selectedRows()).toString()), 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from 1 to 3 reloads the list; other codes, such as a cancelled offer screen,
        // leave it as it is.
        if (resultCode >= 1 && resultCode <= 3) {
            loadList();
        }
    }

    public void onPurchaseResult(int statusCode, boolean success, String message) {
        showResult(statusCode, success, message);
    }
}
