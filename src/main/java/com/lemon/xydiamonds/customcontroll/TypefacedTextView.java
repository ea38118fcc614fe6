package com.lemon.xydiamonds.customcontroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView in the app's type face; no font is named, so it keeps the system one. */
public class TypefacedTextView extends TextView {

    public TypefacedTextView(Context context) {
        super(context);
    }

    public TypefacedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
