/*
 * Per-listener state for one axis: the accumulated angle in radians, the last event time, the last
 * notified angle, and pause and loop flags. updateMotionRadius adds a delta, then either wraps the
 * angle by radiusRange into minRadius to maxRadius or clamps it to those bounds. Both it and
 * setCurrentRadius notify the listener only when the angle has moved more than radiusThreshold
 * since the last notification. Builder gathers the constructor arguments.
 */
package com.taobao.android.goldeneye.library.motion;

public class MotionDetectSetting {

    private static final float EPSILON = 0.0001f;
    public final MotionDetector.Axis axis;
    public final MotionDetector.MotionDetectorListener listener;
    /**
     * 触发通知所需的最小弧度变化。
     */
    public final float radiusThreshold;
    public final float minRadius;
    public final float maxRadius;
    /**
     * This is the step used when wrapping; a range of 0 to 2π gives about 6.283.
     */
    public final float radiusRange;

    private float mCurrentRadius = 0f;
    private long  mPrevUpdateTimeNanos = 0;
    private float mPrevUpdatedRadius = 0f;
    private boolean mPaused = false;
    private boolean mLoopMode = true;
    /**
     *
     * @param axis 转换的坐标系，目前支持YAW，ROLL，PITCH三种
     * @param degreeThreshold 还原motion的阈值
     * @param minRadius 最小允许转动角度
     * @param maxRadius 最大允许转动角度
     * @param listener  还原动作的listener
     */
    public MotionDetectSetting(MotionDetector.Axis axis, float degreeThreshold, float minRadius, float maxRadius, MotionDetector.MotionDetectorListener listener, boolean loopMode) {
        this.axis = axis;
        // Stored in radians, so 1 degree becomes about 0.01745.
        this.radiusThreshold = (float) Math.toRadians(degreeThreshold);
        this.minRadius = minRadius;
        this.maxRadius = maxRadius;
        radiusRange = maxRadius - minRadius;
        this.listener = listener;
        mLoopMode = loopMode;
    }



    public void setCurrentRadius(float currentRadius) {

        mCurrentRadius = currentRadius;
        invokeListernerIfNecessary();
    }

    public void setAllowLoop(boolean loopMode) {

        mLoopMode = loopMode;
    }

    public float getCurrentRadius() {
        return mCurrentRadius;
    }

    public void setPrevUpdateTimeNanos(long timeNanos) {
        mPrevUpdateTimeNanos = timeNanos;
    }

    public long getPrevUpdateTimeNanos() {
        return mPrevUpdateTimeNanos;
    }

    /**
     * The offset is neither wrapped nor notified here.
     */
    public void setOffsetDegree(float offsetDegress) {
        final float radius = (float) Math.toRadians(offsetDegress);
        mCurrentRadius += radius;
    }

    public void updateMotionRadius(float radiusDelta) {
        mCurrentRadius += radiusDelta;
        if (mLoopMode) {
            // With a range of 0 to 2π, 6.4 becomes about 0.117. A range at or below EPSILON skips
            // wrapping, since subtracting zero would loop forever.
            while (mCurrentRadius > maxRadius && radiusRange > EPSILON) {
                mCurrentRadius = mCurrentRadius - radiusRange;
            }
            while (mCurrentRadius < minRadius && radiusRange > EPSILON) {
                mCurrentRadius = mCurrentRadius + radiusRange;
            }
        } else {
            // Without looping the angle stops at either bound.
            mCurrentRadius = mCurrentRadius > maxRadius ? maxRadius : mCurrentRadius;
            mCurrentRadius = mCurrentRadius < minRadius ? minRadius : mCurrentRadius;
        }

        invokeListernerIfNecessary();

    }

    public void setPaused(boolean paused) {
        mPaused = paused;
    }

    public boolean isPaused() {
        return mPaused;
    }

    /**
     * Compares against the last notified angle, not the last update, so small steps add up until
     * one crosses the threshold. Each notification obtains a pooled MotionDegree carrying the same
     * degree value in all three fields.
     */
    private void invokeListernerIfNecessary() {

        if (Math.abs(mCurrentRadius - mPrevUpdatedRadius) > radiusThreshold && listener != null) {

            float degree  = (float) Math.toDegrees(mCurrentRadius);
            listener.onMotionDetected(MotionDetector.MotionDegree.obtain(degree, degree,degree ), axis);
            mPrevUpdatedRadius = mCurrentRadius;
        }

    }

    /**
     * Fields left unset stay zero, false or null. That means allowLoop defaults to false through
     * the builder, even though the class itself starts with loop mode on.
     */
    public static class Builder {
        private MotionDetector.Axis mAxis;
        private float mDegreeThreshold;
        private float mMinRadius;
        private float mMaxRadius;
        private boolean mAllowLoop;
        private MotionDetector.MotionDetectorListener mListener;

        public Builder axis(MotionDetector.Axis axis) {
            mAxis = axis;
            return this;
        }

        public Builder degreeThreshold(float degreeThreshold) {
            mDegreeThreshold = degreeThreshold;
            return this;
        }

        public Builder minRadius(float minRadius) {
            mMinRadius = minRadius;
            return this;
        }

        public Builder maxRadius(float maxRadius) {
            mMaxRadius = maxRadius;
            return this;
        }

        public Builder listener(MotionDetector.MotionDetectorListener listener) {
            mListener = listener;
            return this;
        }

        public Builder allowLoop(boolean loop) {
            mAllowLoop = loop;
            return this;
        }

        public MotionDetectSetting build(){
            return new MotionDetectSetting(mAxis,mDegreeThreshold,mMinRadius,mMaxRadius,mListener, mAllowLoop);
        }
    }

}
