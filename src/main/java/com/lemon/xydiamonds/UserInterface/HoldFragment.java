/*
 * Configures the shared stone-list screen for held stones: the status "HOLD", the row id key
 * "HoldId", and a note on each row naming HoldFor and HoldBy. A swipe on a row opens that stone's
 * detail. Release runs RemoveFromHold with the picked ids and the user name, and a detail screen
 * that returns result 3 makes the list reload.
 */
package com.lemon.xydiamonds.UserInterface;

import android.content.Intent;
import android.view.View;

import com.lemon.xydiamonds.Adapter.DiamondSwipeAdapter;
import com.lemon.xydiamonds.AsynkTask.RemoveFromHold;
import com.lemon.xydiamonds.R;
import com.lemon.xydiamonds.Util.JSONData;

import org.json.JSONObject;

/** The stones on hold for the user (or held by the K.A.M): release the picked ones, or a swiped row's on its detail. */
public class HoldFragment extends StoneListFragment {
    @Override
    protected String stoneStatus() {
        return "HOLD";
    }

    @Override
    protected String idKey() {
        return "HoldId";
    }

    @Override
    protected int confirmLabel() {
        // There is no label resource, and onConfirm below does nothing, so release is this list's
        // only action.
        return 0;
    }

    @Override
    protected int updateLabel() {
        return R.string.release;
    }

    @Override
    protected String rowNote(JSONObject row) {
        return getString(R.string.hold_for, JSONData.getString(row, "HoldFor"), JSONData.getString(row, "HoldBy"));
    }

    @Override
    protected void bindRow(View view, JSONObject row) {
        DiamondSwipeAdapter.openDetailOnSwipe(view, getActivity(), JSONData.getString(row, "stoneid"), false, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3 matches the result that DiamondDetailActivity sets after a successful action when no
        // other "value" extra is passed.
        if (resultCode == 3) {
            loadList();
        }
    }

    @Override
    protected void onConfirm(String ids) {
    }

    @Override
    protected void onUpdate(String ids) {
        new RemoveFromHold(getActivity(), ids, userName(), this).execute();
    }

    public void onRemoveFromHoldResult(int statusCode, boolean success, String message) {
        showResult(statusCode, success, message);
    }
}
