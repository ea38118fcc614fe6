/*
 * Shows text in a coloured strip added to the bottom of the activity's content frame, then removes
 * it after a delay. Each instance makes one TextView and reuses it, and every call replaces its
 * text and colour. The delayed removal goes ahead only if the text is still the one that call set,
 * so an older timer does not cut a newer message short.
 */
package com.lemon.xydiamonds.customcontroll;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lemon.xydiamonds.R;

/**
 * A message laid over the bottom of the screen for a given time. Its type sets the colour:
 * 0 success, 1 error or warning, 2 information.
 */
public class CustomMessageView {
    private static final int[] COLOURS = {Color.rgb(46, 125, 50), Color.rgb(198, 40, 40), Color.rgb(21, 101, 192)};
    private final Context context;
    private TextView messageText;

    public CustomMessageView(Context context) {
        this.context = context;
    }

    /** Shows both texts (callers pass a title and a message in either order) for durationMs. */
    public void show(String first, String second, int durationMs, int type) {
        // The context must be an Activity, or this cast throws ClassCastException.
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        if (messageText == null) {
            messageText = new TextView(context);
            messageText.setId(R.id.custom_message);
            messageText.setTextColor(Color.WHITE);
            messageText.setPadding(24, 24, 24, 24);
        }
        // An earlier timer may have detached the view, so it is added again when it has no parent.
        if (messageText.getParent() == null) {
            content.addView(messageText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{first, second}) {
            if (part != null && !part.isEmpty()) {
                // Null or empty parts are skipped. ("Title", "") gives "Title", and ("A", "B")
                // gives "A" and "B" on two lines.
                text.append(text.length() > 0 ? "\n" : "").append(part);
            }
        }
        messageText.setText(text);
        // The type is clamped to 0..2, so 5 shows blue and -1 shows green.
        messageText.setBackgroundColor(COLOURS[Math.max(0, Math.min(type, 2))]);
        final TextView shown = messageText;
        final CharSequence shownText = messageText.getText();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Compares text objects by reference, so the strip is removed only if no later
                // call has changed its text.
                if (shown.getText() == shownText && shown.getParent() != null) {
                    ((ViewGroup) shown.getParent()).removeView(shown);
                }
            }
        }, durationMs);
    }
}
