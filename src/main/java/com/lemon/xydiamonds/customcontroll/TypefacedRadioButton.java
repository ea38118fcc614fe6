package com.lemon.xydiamonds.customcontroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/** A RadioButton in the app's type face; no font is named, so it keeps the system one. */
public class TypefacedRadioButton extends RadioButton {

    public TypefacedRadioButton(Context context) {
        super(context);
    }

    public TypefacedRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
