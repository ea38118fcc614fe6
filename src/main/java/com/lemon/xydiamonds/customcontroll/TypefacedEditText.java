package com.lemon.xydiamonds.customcontroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** The app's EditText in its text style; no font of its own is named, so it keeps the system one. */
public class TypefacedEditText extends EditText {

    public TypefacedEditText(Context context) {
        super(context);
    }

    public TypefacedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
