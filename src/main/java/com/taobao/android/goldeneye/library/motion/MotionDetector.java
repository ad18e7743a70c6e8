/*
 * Defines per-listener motion monitoring on one axis: the Axis enum, a pooled MotionDegree value
 * and the listener callback. Callers start a listener, may pause and resume it, and stop it alone
 * or release all listeners at once.
 */
package com.taobao.android.goldeneye.library.motion;

import android.content.Context;

public interface MotionDetector {

    enum Axis {
        YAW("YAW"),
        PITCH("PITCH"),
        ROLL("ROLL"),
        ALL("ALL");

        private String mName;

        Axis(String name) {
            mName = name;
        }

        @Override
        public String toString() {
            return mName;
        }
    }

    /**
     * The pool is a singly linked free list through next, holding at most five objects. obtain
     * pops the head or allocates a new object, and recycle pushes this object back.
     */
    class MotionDegree {
        private static final float ROUND_DEGREE = 360;
        private static final int MAX_POOL_SIZE = 5;
        private static MotionDegree sPool;
        private static int sPoolSize;
        MotionDegree next;
        float yaw;
        float pitch;
        float roll;

        public static MotionDegree obtain() {
            if (sPool != null) {
                MotionDegree result = sPool;
                sPool = result.next;
                // Unlinked so that the returned object no longer points into the pool.
                result.next = null;
                sPoolSize--;
                return result;
            }

            return new MotionDegree();
        }

        public static MotionDegree obtain(float yaw, float pitch, float roll) {
            MotionDegree result = obtain();
            result.yaw = yaw;
            result.pitch = pitch;
            result.roll = roll;
            return result;
        }

        public void recycle() {
            // Once five objects are pooled, further recycled ones are simply dropped.
            if (sPoolSize < MAX_POOL_SIZE) {

                next = sPool;
                sPool = this;
                sPoolSize++;
            }
        }

        /**
         * Axis.ALL falls through the switch and gives 0.
         */
        public float getDegree(Axis axis) {

            float degree = 0;
            switch (axis) {
                case YAW:
                    degree = yaw;
                    break;
                case PITCH:
                    degree = pitch;
                    break;
                case ROLL:
                    degree = roll;
                    break;
            }
            return degree;
        }
    }

    interface MotionDetectorListener {

        /**
         * Called from MotionDetectSetting with the current angle in degrees.
         */
        void onMotionDetected(MotionDegree degree, Axis axis);
    }

    /**
     * 开始监听sensor运动，通知
     *
     * @param context        context
     * @param listener       还原动作的listener
     * @param axis           转换的坐标系，目前支持YAW，ROLL，PITCH三种
     * @param degreeThreshold 阈值,单位为角度.
     * @return 是否监听成功
     */

    boolean startMonitor(Context context, MotionDetectorListener listener, Axis axis, float degreeThreshold);


    void stopMonitor(Context context, MotionDetectorListener listener);


    void pause(MotionDetectorListener listener);


    void resume(MotionDetectorListener listener);

    /**
     * Clears every listener at once and unregisters the sensor if any listener was present.
     */
    void releaseAllListeners(Context context);
}
