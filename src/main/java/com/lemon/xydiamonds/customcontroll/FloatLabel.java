/*
 * A vertical layout built in code, with a TextView label above an EditText for decimal numbers.
 * Both show the hint read from the view's XML attributes.
 */
package com.lemon.xydiamonds.customcontroll;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A number field with its label (android:hint) shown above it. */
public class FloatLabel extends LinearLayout {
    private final EditText editText;

    public FloatLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TextView label = new TextView(context);
        // Null when the view is made without attributes, which leaves the label and the hint
        // empty.
        CharSequence hint = attrs == null ? null
                : context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint}).getText(0);
        label.setText(hint);
        addView(label);
        editText = new EditText(context);
        editText.setHint(hint);
        // Accepts digits and a decimal point only. There is no signed flag, so a minus sign cannot
        // be typed.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        addView(editText);
    }

    /**
     * Callers read and set the number through this field.
     */
    public EditText getEditText() {
        return editText;
    }
}
