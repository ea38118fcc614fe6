/*
 * Turns a view about its vertical centre line over 500 ms, with easing. From the halfway point it
 * hides one view and shows the other, and the angle starts again from edge-on, so the second view
 * turns in to flat.
 */
package com.lemon.xydiamonds.Util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * A card flip between two views of one frame: the first half turns the shown view away, the
 * second half turns the other one in. reverse() flips from the second view back to the first.
 */
public class FlipAnimation extends Animation {
    private final Camera camera = new Camera();
    private View fromView;
    private View toView;
    private float centerX;
    private float centerY;
    /**
     * reverse() sets this to false, which mirrors the direction of the turn.
     */
    private boolean forward = true;

    public FlipAnimation(View fromView, View toView) {
        this.fromView = fromView;
        this.toView = toView;
        setDuration(500);
        setFillAfter(false);
        setInterpolator(new AccelerateDecelerateInterpolator());
    }

    /**
     * Call this before the animation starts. A second call keeps the backward direction but swaps
     * the views back.
     */
    public void reverse() {
        forward = false;
        View swap = toView;
        toView = fromView;
        fromView = swap;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The view's size is only known here, so the pivot is set at initialisation.
        centerX = width / 2f;
        centerY = height / 2f;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float degrees = (float) (180.0 * interpolatedTime);
        // Example: at 0.75 the angle 135 becomes -45, turning back to 0 by the end. The views'
        // visibility is set again on every frame after the halfway point.
        if (interpolatedTime >= 0.5f) {
            degrees -= 180.f;
            fromView.setVisibility(View.GONE);
            toView.setVisibility(View.VISIBLE);
        }
        if (forward) {
            degrees = -degrees;
        }
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // Moves the centre to the origin before the camera rotation and back after it. Without
        // this the view would turn about its left edge.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
