/*
 * Looks up the eight paragraph text views and the location card of a ContactLocationFragment by id
 * in the inflated layout and assigns them to its fields. Each view's type is checked, and the
 * lookup fails with the field name in the message if a view is missing or has the wrong type.
 * unbind clears the binding's target first and then sets all nine fields back to null, so the
 * fragment stops referencing the views.
 */
package com.lemon.xydiamonds.UserInterface;

import android.view.View;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lemon.xydiamonds.R;
import com.lemon.xydiamonds.customcontroll.TypefacedTextView;

public class ContactLocationFragment_ViewBinding implements Unbinder {
    private ContactLocationFragment target;

    public ContactLocationFragment_ViewBinding(ContactLocationFragment target, View source) {
        this.target = target;
        // The third argument only describes the field in the exception thrown for a missing or
        // wrongly typed view.
        target.txtParaMumbai = Utils.findRequiredViewAsType(source, R.id.txtParaMumbai, "field 'txtParaMumbai'", TypefacedTextView.class);
        target.txtPara1Mumbai = Utils.findRequiredViewAsType(source, R.id.txtPara1Mumbai, "field 'txtPara1Mumbai'", TypefacedTextView.class);
        target.txtPara2Mumbai = Utils.findRequiredViewAsType(source, R.id.txtPara2Mumbai, "field 'txtPara2Mumbai'", TypefacedTextView.class);
        target.txtPara3Mumbai = Utils.findRequiredViewAsType(source, R.id.txtPara3Mumbai, "field 'txtPara3Mumbai'", TypefacedTextView.class);
        target.txtPara4Mumbai = Utils.findRequiredViewAsType(source, R.id.txtPara4Mumbai, "field 'txtPara4Mumbai'", TypefacedTextView.class);
        target.txtPara5Mumbai = Utils.findRequiredViewAsType(source, R.id.txtPara5Mumbai, "field 'txtPara5Mumbai'", TypefacedTextView.class);
        target.txtPara6Mumbai = Utils.findRequiredViewAsType(source, R.id.txtPara6Mumbai, "field 'txtPara6Mumbai'", TypefacedTextView.class);
        target.txtPara7Mumbai = Utils.findRequiredViewAsType(source, R.id.txtPara7Mumbai, "field 'txtPara7Mumbai'", TypefacedTextView.class);
        target.cardLocMumbai = Utils.findRequiredViewAsType(source, R.id.cardLocMumbai, "field 'cardLocMumbai'", CardView.class);
    }

    @Override
    public void unbind() {
        // Copies target into a local so the binding's field can be cleared before the nine views
        // are released through the local.
        ContactLocationFragment target = this.target;
        this.target = null;
        target.txtParaMumbai = null;
        target.txtPara1Mumbai = null;
        target.txtPara2Mumbai = null;
        target.txtPara3Mumbai = null;
        target.txtPara4Mumbai = null;
        target.txtPara5Mumbai = null;
        target.txtPara6Mumbai = null;
        target.txtPara7Mumbai = null;
        target.cardLocMumbai = null;
    }
}
