/*
 * Draws a light gray line under each visible row of a RecyclerView. getItemOffsets reserves height
 * pixels below every item, and onDraw paints a rectangle into exactly that gap, spanning the
 * list's width inside its left and right padding. The constructor is private, so instances come
 * only through Builder, which passes on the Context whose screen density sets the line's
 * thickness.
 */
package com.lemon.xydiamonds.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A thin line between the rows of a list. */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int height;

    private HorizontalDividerItemDecoration(Context context) {
        paint.setColor(Color.LTGRAY);
        // One dp rounded down to whole pixels, never less than 1: density 2.75 gives 2, and
        // density 0.75 gives 1.
        height = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only a bottom offset, so the gap sits directly under each child, where onDraw paints;
        // without it the line would cover the top of the next row.
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Starts at child.getBottom() and is height pixels tall, matching the offset.
            // getChildCount covers only the children attached now, so rows scrolled out of view
            // get no line.
            canvas.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                    child.getBottom() + height, paint);
        }
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(context);
        }
    }
}
