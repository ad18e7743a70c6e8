/*
 * Listens to the accelerometer and turns a strong reading into a SENSOR_SHAKE message on the given
 * Handler. Readings arrive only between registerSensorListener and unRegisterSensorListener, which
 * the owner has to pair. onSensorChanged posts at most one message per second, however long the
 * shaking lasts.
 */
package com.cyrarex.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import com.taobao.tao.TaoApplication;

/**
 * 加速度传感器：手机晃动时给handler发一条SENSOR_SHAKE(10)消息，两次之间至少隔一秒
 */
public class SensorHelper implements SensorEventListener {

    public static final int SENSOR_SHAKE = 10;

    /**
     * In m/s² on any single axis. Gravity alone is about 9.8, so a phone lying still in any
     * orientation stays below the threshold.
     */
    private static final float SHAKE_THRESHOLD = 19f;

    private static final long SHAKE_INTERVAL = 1000;

    private final Handler handler;

    private final SensorManager sensorManager;

    /**
     * Time of the last message sent, in ms. It starts at 0, so the first shake always posts.
     */
    private long lastShakeTime;

    public SensorHelper(Handler handler) {
        this.handler = handler;
        sensorManager = (SensorManager) TaoApplication.context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void registerSensorListener() {
        if (sensorManager != null) {
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void unRegisterSensorListener() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        float[] values = event.values;
        // A single axis over the threshold is enough; the axes are not combined into one
        // magnitude.
        if (Math.abs(values[0]) > SHAKE_THRESHOLD || Math.abs(values[1]) > SHAKE_THRESHOLD
                || Math.abs(values[2]) > SHAKE_THRESHOLD) {
            long now = System.currentTimeMillis();
            // A shake within 1000 ms of the last message is dropped without moving lastShakeTime,
            // so continuous shaking posts about once a second.
            if (now - lastShakeTime > SHAKE_INTERVAL) {
                lastShakeTime = now;
                handler.sendEmptyMessage(SENSOR_SHAKE);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
