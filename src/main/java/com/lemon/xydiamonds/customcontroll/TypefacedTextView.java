package com.lemon.xydiamonds.customcontroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The app's TextView in its text style; no font of its own is named, so it keeps the system one. */
public class TypefacedTextView extends TextView {

    public TypefacedTextView(Context context) {
        super(context);
    }

    public TypefacedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
