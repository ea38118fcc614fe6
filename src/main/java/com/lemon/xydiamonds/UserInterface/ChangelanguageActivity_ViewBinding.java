/*
 * Fills a ChangelanguageActivity's toolbar, one text view, two custom radio buttons and their
 * radio group from a root view by id. Each lookup checks the type and fails with a message naming
 * the field when the view is missing or of another type. unbind nulls the binding's target and
 * then those five fields.
 */
package com.lemon.xydiamonds.UserInterface;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lemon.xydiamonds.R;
import com.lemon.xydiamonds.customcontroll.TypefacedRadioButton;

public class ChangelanguageActivity_ViewBinding implements Unbinder {
    private ChangelanguageActivity target;

    public ChangelanguageActivity_ViewBinding(ChangelanguageActivity target, View source) {
        this.target = target;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.txtTranslate = Utils.findRequiredViewAsType(source, R.id.txtTranslate, "field 'txtTranslate'", TextView.class);
        target.radioEng = Utils.findRequiredViewAsType(source, R.id.radioEng, "field 'radioEng'", TypefacedRadioButton.class);
        target.radioChinese = Utils.findRequiredViewAsType(source, R.id.radioChinese, "field 'radioChinese'", TypefacedRadioButton.class);
        target.radioGrpTranslate = Utils.findRequiredViewAsType(source, R.id.radioGrpTranslate, "field 'radioGrpTranslate'", RadioGroup.class);
    }

    @Override
    public void unbind() {
        // Keeps target in a local so the binding's own field can be cleared first while the five
        // views are still released through the local.
        ChangelanguageActivity target = this.target;
        this.target = null;
        target.toolbar = null;
        target.txtTranslate = null;
        target.radioEng = null;
        target.radioChinese = null;
        target.radioGrpTranslate = null;
    }
}
