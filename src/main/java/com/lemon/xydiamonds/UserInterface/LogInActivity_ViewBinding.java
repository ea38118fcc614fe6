/*
 * Binds LogInActivity's English and Chinese radio buttons and their group from a layout view,
 * throwing through Utils.findRequiredViewAsType if any id is missing. It keeps the target so
 * unbind can null those three fields and then drop the activity reference.
 */
package com.lemon.xydiamonds.UserInterface;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lemon.xydiamonds.R;
import com.lemon.xydiamonds.customcontroll.TypefacedRadioButton;

public class LogInActivity_ViewBinding implements Unbinder{
    private LogInActivity target;

    public LogInActivity_ViewBinding(LogInActivity target, View source){
        this.target = target;
        target.radioEng = Utils.findRequiredViewAsType(source,
                R.id.radioEng, "field 'radioEng'", TypefacedRadioButton.class);
        target.radioChinese = Utils.findRequiredViewAsType(source,
                R.id.radioChinese, "field 'radioChinese'", TypefacedRadioButton.class);
        target.radioGrpTranslate = Utils.findRequiredViewAsType(source,
                R.id.radioGrpTranslate, "field 'radioGrpTranslate'", RadioGroup.class);
    }

    @Override
    public void unbind() {
        target.radioEng = null;
        target.radioChinese = null;
        target.radioGrpTranslate = null;
        target = null;
    }
}
