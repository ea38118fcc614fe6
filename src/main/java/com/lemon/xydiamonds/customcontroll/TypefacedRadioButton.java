package com.lemon.xydiamonds.customcontroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/** The app's RadioButton in its text style; no font of its own is named, so it keeps the system one. */
public class TypefacedRadioButton extends RadioButton {

    public TypefacedRadioButton(Context context) {
        super(context);
    }

    public TypefacedRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
