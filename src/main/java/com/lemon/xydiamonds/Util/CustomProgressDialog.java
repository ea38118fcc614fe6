/*
 * Builds a dialog in code that cannot be cancelled, with a spinner and the loading text side by
 * side in one vertically centred row.
 */
package com.lemon.xydiamonds.Util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lemon.xydiamonds.R;

/** Modal "loading" dialog shown while a request runs. */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp in pixels. At density 2.0 it gives 32 px, used around the row and between the
        // spinner and the text.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(R.string.loading);
        text.setPadding(padding, 0, 0, 0);
        layout.addView(text);
        setContentView(layout);
        // Neither Back nor a tap outside closes it, so the caller must dismiss it.
        setCancelable(false);
    }

    public static CustomProgressDialog newInstance(Context context) {
        return new CustomProgressDialog(context);
    }
}
