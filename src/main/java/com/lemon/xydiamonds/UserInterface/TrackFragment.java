/*
 * The watch list: rows are fetched with status "TRACK". Buy sends the picked "TrackId" values with
 * the user name, or "GUEST", to PurchaseFromResultTask, and Remove sends them to
 * RemoveFromFromTrack. Both answers go to showResult, which reloads the list on success.
 */
package com.lemon.xydiamonds.UserInterface;

import com.lemon.xydiamonds.AsynkTask.PurchaseFromResultTask;
import com.lemon.xydiamonds.AsynkTask.RemoveFromFromTrack;
import com.lemon.xydiamonds.R;

/** The user's watch list: buy or remove the picked stones. */
public class TrackFragment extends StoneListFragment {
    @Override
    protected String stoneStatus() {
        return "TRACK";
    }

    @Override
    protected String idKey() {
        return "TrackId";
    }

    @Override
    protected int confirmLabel() {
        return R.string.buy;
    }

    @Override
    protected int updateLabel() {
        return R.string.remove;
    }

    @Override
    protected void onConfirm(String ids) {
        new PurchaseFromResultTask(getActivity(), ids, userName(), this).execute();
    }

    @Override
    protected void onUpdate(String ids) {
        new RemoveFromFromTrack(getActivity(), ids, this).execute();
    }

    public void onPurchaseResult(int statusCode, boolean success, String message) {
        showResult(statusCode, success, message);
    }

    public void onRemoveFromTrackResult(int statusCode, boolean success, String message) {
        showResult(statusCode, success, message);
    }
}
