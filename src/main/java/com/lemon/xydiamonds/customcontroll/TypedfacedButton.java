package com.lemon.xydiamonds.customcontroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** The app's Button in its text style; no font of its own is named, so it keeps the system one. */
public class TypedfacedButton extends Button {

    public TypedfacedButton(Context context) {
        super(context);
    }

    public TypedfacedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
