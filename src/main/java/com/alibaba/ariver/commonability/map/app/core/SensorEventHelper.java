/*
 * Turns device sensor readings into a heading angle and applies it as the rotation of one map
 * marker. The constructor picks either the accelerometer and magnetic-field pair or the single
 * orientation sensor. registerSensorListener and unRegisterSensorListener attach and detach this
 * object for whichever set was picked. onSensorChanged drops events that come too soon after the
 * last handled one, derives an angle folded into about -180 to 180, and keeps it in mAngle when it
 * moved by at least 3 degrees. It then passes the angle to the marker set by setCurrentMarker
 * through updateMarkerRotate.
 */
package com.alibaba.ariver.commonability.map.app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * A helper class contains a SensorEventListener
 */
@SuppressLint("DeprecatedSdkApiDetector")
public class SensorEventHelper implements SensorEventListener {

    /**
     * Fixed at construction; true selects the accelerometer plus magnetometer path and false the
     * orientation sensor path, for sensor lookup, registration, unregistration and event handling
     * alike.
     */
    private final boolean mMultiSensors;

    private Context mContext;

    private SensorManager mSensorManager;
    private Sensor mSensor;
    private Sensor mSensorMagnetic;

    /**
     * Wall-clock time in ms of the last event that reached the end of onSensorChanged; it starts
     * at 0, so the first event always passes the 200 ms throttle.
     */
    private long mLastTime = 0;
    private final int TIME_SENSOR = 200;
    /**
     * Latest readings from each sensor on the multi-sensor path; no angle is computed until both
     * have been filled at least once.
     */
    private float[] mGravityValues;
    private float[] mGeomagneticValues;

    /**
     * Last applied heading in degrees; 0 stands for no reading yet or a NaN result, and new
     * readings within 3 degrees of it are ignored.
     */
    private float mAngle = 0;
    private H5MapMarker mMarker;

    /**
     * Constructor
     *
     * @param multiSensors multiple sensors
     */
    public SensorEventHelper(Context context, boolean multiSensors) {

        this.mContext = context;

        this.mMultiSensors = multiSensors;

        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);

        if (this.mMultiSensors) {
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            mSensorMagnetic = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        } else {
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        }
    }

    /**
     * Registers SensorEventListener
     */
    public void registerSensorListener() {
        if (mSensorManager != null) {
            try {
                if (mMultiSensors) {
                    mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
                    mSensorManager.registerListener(this, mSensorMagnetic, SensorManager.SENSOR_DELAY_NORMAL);
                } else {
                    mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
                }
            } catch (Throwable throwable) {
                RVLogger.e("RVEmbedMapView", throwable);
            }
        }
    }

    /**
     * unregisters SensorEventListener
     */
    public void unRegisterSensorListener() {
        if (mSensorManager != null) {
            if (mMultiSensors) {
                mSensorManager.unregisterListener(this, mSensor);
                mSensorManager.unregisterListener(this, mSensorMagnetic);
            } else {
                mSensorManager.unregisterListener(this, mSensor);
            }
        }
    }

    /**
     * Updates the marker's rotate angle
     */
    public void updateMarkerRotate() {
        // Applies 360 minus the heading, e.g. a heading of 30 gives 330 and a heading of -90 gives
        // 450; nothing happens while no marker is set.
        if (mMarker != null) {
            // a rotate given in the marker data takes precedence over the sensor angle
            if (mMarker.marker == null || mMarker.marker.rotate == null) {
                mMarker.setRotateAngle(360 - mAngle);
            }
        }
    }

    /**
     * Updates the marker
     */
    public void setCurrentMarker(H5MapMarker marker) {
        this.mMarker = marker;
        // A zero angle counts as no heading yet, so a new marker is rotated here only once a
        // heading exists; otherwise the next accepted sensor change rotates it.
        if (mAngle != 0) {
            updateMarkerRotate();
        }
    }

    public H5MapMarker getCurrentMarker() {
        return this.mMarker;
    }

    /**
     * onSensorChanged
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentTime = System.currentTimeMillis();
        long deltaTime = currentTime - mLastTime;
        // Events closer than 200 ms to the last handled one are dropped; the early returns below
        // also leave mLastTime unchanged.
        if (deltaTime < TIME_SENSOR) {
            return;
        }
        float x = 0;
        if (mMultiSensors) {
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER: {
                    mGravityValues = event.values;
                    break;
                }
                case Sensor.TYPE_MAGNETIC_FIELD: {
                    mGeomagneticValues = event.values;
                    break;
                }
            }
            // getRotationMatrix needs both gravity and geomagnetic readings, so nothing is
            // computed until each sensor has reported once.
            if (mGravityValues == null) {
                return;
            }
            if (mGeomagneticValues == null) {
                return;
            }

            float[] values = new float[3];
            float[] r = new float[9];
            SensorManager.getRotationMatrix(r, null, mGravityValues, mGeomagneticValues);
            SensorManager.getOrientation(r, values);
            // values[0] is the azimuth in radians
            x = (float)((values[0] * 180 / Math.PI + 360) % 360);
            // Example: an azimuth of -π/2 gives -90 + 360 = 270, then 270 % 360 = 270, which folds
            // to -90.
            if (x > 180) {
                x -= 360;
            } else if (x < -180) {
                x += 360;
            }
            // Changes under 3 degrees return before mLastTime is set, so the throttle window does
            // not restart for them.
            if (Math.abs(mAngle - x) < 3.0f) {
                return;
            }
            mAngle = Float.isNaN(x)?0:x;

            updateMarkerRotate();
        } else if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            x = event.values[0];

            // 系统发生旋转，需要去除旋转角度
            x += getScreenRotationOnPhone(mContext);
            // Java's % keeps the sign, so 350 + 90 = 440 becomes 80 and 10 - 90 = -80 stays -80
            // before the folding below.
            x %= 360.0F;
            if (x > 180.0F) {
                x -= 360.0F;
            } else if (x < -180.0F) {
                x += 360.0F;
            }
            // Unlike the multi-sensor path, a change under 3 degrees still falls through and
            // updates mLastTime.
            if (!(Math.abs(mAngle - x) < 3.0f)) {
                mAngle = Float.isNaN(x)?0:x;
                updateMarkerRotate();
            }
        }

        mLastTime = currentTime;
    }

    /**
     * Maps the default display's rotation to degrees added to the orientation reading: 0, 90 and
     * 180 for the first three, -90 for 270, and 0 if getRotation throws or gives any other value.
     */
    public static int getScreenRotationOnPhone(Context context) {
        final Display display = ((WindowManager)
                context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        int rotation = 0;
        try {
            rotation = display.getRotation();
        } catch(Throwable te) {
            RVLogger.e("SensorEventHelper", te);
        }
        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return -90;
        }
        return 0;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

}
