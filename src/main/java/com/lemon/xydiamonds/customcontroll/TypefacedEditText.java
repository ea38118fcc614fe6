package com.lemon.xydiamonds.customcontroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** A EditText in the app's type face; no font is named, so it keeps the system one. */
public class TypefacedEditText extends EditText {

    public TypefacedEditText(Context context) {
        super(context);
    }

    public TypefacedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
