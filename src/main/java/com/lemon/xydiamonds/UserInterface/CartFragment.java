/*
 * Configures the shared stone-list screen for the cart: the status "CART", the row id key
 * "CartId", and Buy and Remove as the labels for the two actions on the picked ids. Buying starts
 * PurchaseFromResultTask with the user name, and removing starts RemoveFromCart; each task reports
 * back through one of the result methods below, and both show the outcome the same way.
 */
package com.lemon.xydiamonds.UserInterface;

import com.lemon.xydiamonds.AsynkTask.PurchaseFromResultTask;
import com.lemon.xydiamonds.AsynkTask.RemoveFromCart;
import com.lemon.xydiamonds.R;

/** The stones in the user's cart: buy or remove the picked ones. */
public class CartFragment extends StoneListFragment {
    @Override
    protected String stoneStatus() {
        return "CART";
    }

    @Override
    protected String idKey() {
        return "CartId";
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
        new RemoveFromCart(getActivity(), ids, this).execute();
    }

    public void onPurchaseResult(int statusCode, boolean success, String message) {
        showResult(statusCode, success, message);
    }

    public void onRemoveFromCartResult(int statusCode, boolean success, String message) {
        showResult(statusCode, success, message);
    }
}
