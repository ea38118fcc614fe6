/*
 * The purchases list: rows are fetched with status "PURCHASE" and each is noted with its purchase
 * date. Its single Remove action sends the picked rows' "ID" values to RemovePurchase.
 */
package com.lemon.xydiamonds.UserInterface;

import com.lemon.xydiamonds.AsynkTask.RemovePurchase;
import com.lemon.xydiamonds.R;
import com.lemon.xydiamonds.Util.AppConstant;
import com.lemon.xydiamonds.Util.JSONData;

import org.json.JSONObject;

/** The stones the user bought: remove the picked purchases. */
public class MyDiamondTabFragment extends StoneListFragment {
    @Override
    protected String stoneStatus() {
        return "PURCHASE";
    }

    @Override
    protected String idKey() {
        return "ID";
    }

    @Override
    protected int confirmLabel() {
        // 0 hides the confirm button, so onConfirm below is never reached from the screen.
        return 0;
    }

    @Override
    protected int updateLabel() {
        return R.string.remove;
    }

    @Override
    protected String rowNote(JSONObject row) {
        return getString(R.string.bought_on, AppConstant.formatDate(JSONData.getString(row, "AddedAt")));
    }

    @Override
    protected void onConfirm(String ids) {
    }

    @Override
    protected void onUpdate(String ids) {
        new RemovePurchase(getActivity(), ids, this).execute();
    }

    /**
     * RemovePurchase's answer goes to the shared handler, which reloads the list on success.
     */
    public void onRemovePurchaseResult(int statusCode, boolean success, String message) {
        showResult(statusCode, success, message);
    }
}
