/*
 * A single shared detector keeps one MotionDetectSetting per listener and registers itself with
 * the gyroscope while that list is non-empty. Each sensor event is split per setting. The signed
 * rate on the setting's axis is multiplied by the time since that setting's last event and by
 * ROTATE_RATIO. The result is added to the setting, which wraps or clamps the angle and calls its
 * listener once the change passes the threshold. Starting a listener records its first timestamp
 * before any angle is added, and pause and resume gate updates per listener.
 */
package com.taobao.android.goldeneye.library.motion;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import java.util.ArrayList;

/**
 * GyroMotionDetector
 * 监听陀螺仪sensor，按轴把转动角度通知给注册的listener。
 * 更新角度的时候，采用增量的方式，支持loop模式。
 */
public class GyroMotionDetector implements SensorEventListener, MotionDetector {

    private static final String TAG = "ge_GyroMotionDetector";
    /**
     * Gyroscope rates with magnitude at or below 0.1 rad/s are read as zero by getAxisValue, so
     * slow drift does not build up.
     */
    private static final float GYROSCOPE_EPSILON = 0.1f;
    private static final float EPSILON = 0.0001f;
    private static final float NANO_SECONDS_PER_SECONDS = 1e9f;
    /**
     * Scales the integrated angle, so 1 rad of device rotation moves the tracked angle by 0.3 rad.
     */
    private static final float ROTATE_RATIO = 0.3f;
    private static final float CIRCLE_RADIUS = (float) (2 * Math.PI);
    /**
     * 默认的阈值
     */
    public static final int DEFAULT_THRESHOLD_DEGREE = 1;

    private boolean mUseAccelermeter = false;
    /**
     * Listeners are matched by identity. A non-empty list means this object is registered with
     * SensorManager.
     */
    private ArrayList<MotionDetectSetting> mListenerList = new ArrayList<MotionDetectSetting>(5);

    private GyroMotionDetector() {

    }

    /**
     * The holder class is initialized on first call, so the instance is created lazily and only
     * once.
     */
    public static GyroMotionDetector getSharedGyroMotionDetector() {
        return GyroMotionDetectorHolder.INSTANCE;
    }

    @Override
    public boolean startMonitor(Context context, MotionDetectorListener listener, MotionDetector.Axis axis, float degreeThreshold) {
        // The defaults give a range of 0 to 360 degrees with wrapping enabled.
        return startMonitor(context, listener, axis, degreeThreshold, 0, 360, true);
    }

    /**
     * 开始监听sensor运动，通知
     *
     * @param context        context
     * @param listener       还原动作的listener
     * @param axis           转换的坐标系，目前支持YAW，ROLL，PITCH三种
     * @param degreeThreshold 阈值
     * @param minDegree     允许旋转的开始数值
     * @param maxDegree     允许旋转的最大数值
     * @param allowLoop     旋转到最大值之后是否循环
     * @return 是否监听成功
     */

    public boolean startMonitor(Context context, MotionDetectorListener listener, MotionDetector.Axis axis, float degreeThreshold, float minDegree, float maxDegree, boolean allowLoop) {
        if (listener == null) {
            return false;
        }
        // A threshold of zero or less becomes 1 degree, and the min and max degrees are stored as
        // radians.
        MotionDetectSetting setting = new MotionDetectSetting.Builder()
                .degreeThreshold(degreeThreshold > 0 ? degreeThreshold : DEFAULT_THRESHOLD_DEGREE)
                .axis(axis)
                .minRadius((float) Math.toRadians(minDegree))
                .maxRadius((float) Math.toRadians(maxDegree))
                .allowLoop(allowLoop)
                .listener(listener).build();

        // Starting an already known listener replaces its setting, which resets its angle and
        // timestamp to 0.
        int index = -1;
        for (int i = 0; i < mListenerList.size(); i++) {
            if (mListenerList.get(i).listener == listener) {

                index = i;
                break;
            }
        }
        if (index != -1) {
            mListenerList.remove(index);
        }
        mListenerList.add(setting);
        Log.i(TAG, "startMonitor, listener size: " + mListenerList.size());
        // An earlier listener already registered the sensor, so SensorManager is not touched
        // again.
        if (mListenerList.size() > 1) {
            return true;
        }

        // This is reached only for the first listener, and context must be non-null here.
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        final Sensor gyroSensor = sm.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        if(gyroSensor == null){
            // The new setting is removed again so the list stays empty while no sensor is
            // registered.
            mListenerList.remove(setting);
            Log.e(TAG, "[startMonitor] no gyro sensor, abort...");
            return false;
        }
        boolean isEnable = sm.registerListener(this,
                gyroSensor,
                SensorManager.SENSOR_DELAY_UI);
        Log.i(TAG, "[startMonitor] registerListener, is sensor enable: " + isEnable);
        if (!isEnable) {
            mListenerList.remove(setting);
        }
        return isEnable;
    }

    /**
     * Applies only to a listener that is already monitored; an unknown listener is ignored.
     */
    public void setAllowLoop(MotionDetector.MotionDetectorListener listener, boolean allowLoop) {
        for (int i = 0; i < mListenerList.size(); i++) {
            if (mListenerList.get(i).listener == listener) {
                mListenerList.get(i).setAllowLoop(allowLoop);
                break;

            }
        }
    }

    @Override
    public void stopMonitor(Context context, MotionDetectorListener listener) {

        int index = -1;

        for (int i = 0; i < mListenerList.size(); i++) {
            if (mListenerList.get(i).listener == listener) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            mListenerList.remove(index);
        }
        Log.i(TAG, "stopMonitor, listener size: " + mListenerList.size());

        // The sensor is unregistered only when the last listener has gone.
        if (mListenerList.size() > 0) {
            return;
        }
        SensorManager sManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        // mUseAccelermeter is never set to true in this class, so the gyroscope is the sensor
        // unregistered.
        if (mUseAccelermeter) {
            sensor = sManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        if(sensor == null){
            Log.e(TAG, "[stopMonitor] no gyro sensor, abort...");
            return;
        }
        sManager.unregisterListener(this, sensor);
    }

    @Override
    public void pause(MotionDetectorListener listener) {
        for (int i = 0; i < mListenerList.size(); i++) {
            if (mListenerList.get(i).listener == listener) {
                mListenerList.get(i).setPaused(true);
                break;
            }
        }
    }

    @Override
    public void resume(MotionDetectorListener listener) {
        for (int i = 0; i < mListenerList.size(); i++) {
            if (mListenerList.get(i).listener == listener) {
                mListenerList.get(i).setPaused(false);
                // Zeroing the timestamp makes the next event only re-seed it; otherwise the whole
                // paused interval would be multiplied into one large jump.
                mListenerList.get(i).setPrevUpdateTimeNanos(0);
                break;
            }
        }
    }

    @Override
    public void releaseAllListeners(Context context) {

        // Does nothing when no listener is registered.
        if (mListenerList.size() > 0) {
            mListenerList.clear();
            SensorManager sManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            final Sensor sensor = sManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            if(sensor == null){
                Log.e(TAG, "[releaseAllListeners] no gyro sensor, abort...");
                return;
            }
            sManager.unregisterListener(this, sensor);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {


        for (int i = 0; i < mListenerList.size(); i++) {
            MotionDetectSetting setting = mListenerList.get(i);
            // Settings with a null axis or Axis.ALL never receive updates.
            if (setting.axis == null || setting.axis == MotionDetector.Axis.ALL || setting.isPaused()) {
                continue;
            }

            long currentTime = event.timestamp;
            // The first event after start or resume only records its time, because there is no
            // interval yet to integrate.
            if (setting.getPrevUpdateTimeNanos() == 0) {
                setting.setPrevUpdateTimeNanos(currentTime);
                continue;
            }

            float rotation = getAxisValue(event.values, setting.axis);
            // Negated so that the tracked angle turns opposite to the sensor's sign.
            rotation = -rotation;

            // Rates of 2 rad/s or more are dropped without updating the timestamp, so the next
            // accepted event's interval also covers the skipped time.
            if (!mUseAccelermeter && Math.abs(rotation) >= 2.f) {
                Log.e(TAG, "[onSensorChanged] rate :" + rotation + "to fast, skip to invoke callbacks.");
                continue;
            }

            if (mUseAccelermeter) {
                float circleValue = getAxisValueForAccelerometer(event.values, setting.axis);
                // An axis reading of 9.81 maps to maxRadius; for example, 4.905 with a maxRadius
                // of 2π gives π.
                setting.setCurrentRadius(circleValue / 9.81f * setting.maxRadius);
            } else {
                // For example, a rate of 1.0 rad/s over 20 ms (2e7 ns) gives 1.0 × 0.3 × 2e7 / 1e9
                // = 0.006 rad. That is below the default 1-degree threshold of about 0.0175 rad,
                // so several such events must add up before the listener fires.
                setting.updateMotionRadius(rotation * ROTATE_RATIO * (currentTime - setting.getPrevUpdateTimeNanos()) / NANO_SECONDS_PER_SECONDS);
            }
            setting.setPrevUpdateTimeNanos(event.timestamp);

        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * The offset is added in radians with no wrapping or notification; both happen on the next
     * update.
     */
    public void setOffsetDegree(MotionDetectorListener listener, float offsetDegress) {
        for (int i = 0; i < mListenerList.size(); i++) {
            if (mListenerList.get(i).listener == listener) {
                mListenerList.get(i).setOffsetDegree(offsetDegress);
                break;
            }
        }
    }

    private static class GyroMotionDetectorHolder {
        private static final GyroMotionDetector INSTANCE = new GyroMotionDetector();
    }

    /**
     * Maps PITCH to index 0, ROLL to 1 and YAW to 2, then zeroes readings inside
     * GYROSCOPE_EPSILON.
     */
    private float getAxisValue(float[] values, MotionDetector.Axis axis) {
        float value = 0f;
        switch (axis) {
            case PITCH:
                value = values[0];
                break;
            case ROLL:
                value = values[1];
                break;
            case YAW:
                value = values[2];
        }
        return (Math.abs(value) > GYROSCOPE_EPSILON ? value : 0.0f);
    }

    /**
     * The accelerometer mapping swaps the indices for PITCH and ROLL compared with getAxisValue.
     */
    private float getAxisValueForAccelerometer(float[] values, MotionDetector.Axis axis) {
        float value = 0f;
        switch (axis) {
            case PITCH:
                value = values[1];
                break;
            case ROLL:
                value = values[0];
                break;
            case YAW:
                value = values[2];
        }
        return value;

    }

    /**
     * Shifts the angle by whole turns into 0 to 360, so -30 becomes 330 and 725 becomes 5, while
     * exactly 360 stays 360. It returns a pooled MotionDegree with only the chosen axis's field
     * set.
     */
    private MotionDetector.MotionDegree getCurrentMotionDegree(float currentDegree, MotionDetector.Axis axis) {

        while (currentDegree < 0) {
            currentDegree = currentDegree + 360;
        }
        while (currentDegree > 360) {
            currentDegree = currentDegree - 360;
        }
        float x = 0;
        float y = 0;
        float z = 0;
        switch (axis) {
            case YAW:
                z = currentDegree;
                break;
            case PITCH:
                x = currentDegree;
                break;
            case ROLL:
                y = currentDegree;
                break;
        }
        return MotionDegree.obtain(z, x, y);
    }


}
