package com.lemon.xydiamonds.customcontroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/** The app's CheckBox in its text style; no font of its own is named, so it keeps the system one. */
public class TypefacedCheckBox extends CheckBox {

    public TypefacedCheckBox(Context context) {
        super(context);
    }

    public TypefacedCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
