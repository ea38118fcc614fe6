package com.lemon.xydiamonds.UserInterface;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lemon.xydiamonds.R;
import com.lemon.xydiamonds.customcontroll.TypefacedRadioButton;

public class LogInActivity_ViewBinding implements Unbinder{
    public LogInActivity_ViewBinding(LogInActivity target, View source){
        target.radioEng = Utils.c(source,
                R.id.radioEng, "field 'radioEng'", TypefacedRadioButton.class);
        target.radioChinese = Utils.c(source,
                R.id.radioChinese, "field 'radioChinese'", TypefacedRadioButton.class);
        target.radioGrpTranslate = Utils.c(source,
                R.id.radioGrpTranslate, "field 'radioGrpTranslate'", RadioGroup.class);
    }

    @Override
    public void unbind() {

    }
}
