/*
 * Turns a view about the vertical axis through its centre, with perspective from
 * android.graphics.Camera. initialize records the centre and creates the Camera. Each frame,
 * applyTransformation interpolates the angle, builds the rotation matrix and shifts it so the turn
 * happens about the centre rather than the left edge. reverse negates the angle.
 */
package com.cyrarex.mobile.common.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view about its vertical centre line in depth, from one angle to another, over the
 * given time; reverse turns it the other way round.
 */
public class Rotation3DAnimation extends Animation {

    private final float fromDegrees;
    private final float toDegrees;
    private final boolean reverse;
    private Camera camera;
    private float centerX;
    private float centerY;

    public Rotation3DAnimation(int duration, float fromDegrees, float toDegrees, boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.reverse = reverse;
        setDuration(duration);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The Camera is created here, so applyTransformation depends on initialize having run
        // first, as the framework does before an animation plays.
        camera = new Camera();
        centerX = width / 2f;
        centerY = height / 2f;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // For example, from 0 to 90 degrees at interpolatedTime 0.5 gives 45, or -45 when reverse
        // is set.
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        if (reverse) {
            degrees = -degrees;
        }
        Matrix matrix = t.getMatrix();
        // save and restore stop rotateY from accumulating across frames, so each frame starts from
        // an unrotated camera.
        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // Moves the centre to the origin before the rotation and back after it; for a 200 px wide
        // view, that is -100 before and +100 after.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
