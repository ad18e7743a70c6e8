/*
 * Turns magnetic-field and accelerometer readings into a compass heading in whole degrees and
 * delivers it to a callback. onCreate must run first: it stores the context and reads the interval
 * and sampling settings from config. register then stores the callback and subscribes one listener
 * to both sensors, and unregister removes that subscription. The listener caches the latest array
 * from each sensor and, once both are present and the throttle window has passed, calls
 * sendSensorResult, which subclasses may override to report other data.
 */
package com.alibaba.ariver.commonability.core.service.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.alibaba.ariver.commonability.core.adapter.Callback;
import com.alibaba.ariver.commonability.core.util.CommonUtils;
import com.alibaba.ariver.commonability.core.util.ConfigService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 电子罗盘服务
 *
 */
public class CompassSensorService extends SensorService {
    public static transient volatile IpChange $ipChange;

    private static final String TAG = "CommonAbility#CompassSensorService";

    private SensorEventListener mSensorEventListener;

    /**
     * Minimum milliseconds between handled events. It is set by onCreate and may be replaced by
     * register.
     */
    public volatile float mInterval;

    public float[] mMagneticValues;
    public float[] mAccelerateValues;
    public Callback mCallback;

    /**
     * Starts at construction time, so events arriving within the first interval after construction
     * are dropped.
     */
    public Long mLastSendTime = System.currentTimeMillis();
    private String mSamplingPeriodUsStr;

    private Context mContext;

    private boolean hasRegistered;

    public CompassSensorService() {
        mSensorEventListener = new SensorEventListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onSensorChanged(SensorEvent event) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onSensorChanged.(Landroid/hardware/SensorEvent;)V", new Object[]{this, event});
                    return;
                }

                // Incomplete events are ignored before any shared state is touched.
                if (event == null || event.values == null || event.sensor == null) {
                    return;
                }

                int eventType = event.sensor.getType();
                if (eventType != Sensor.TYPE_MAGNETIC_FIELD && eventType != Sensor.TYPE_ACCELEROMETER) {
                    return;
                }
                // One throttle is shared by both sensors, so an event of either type arriving
                // within mInterval ms of the last handled one is discarded. For example, with
                // mInterval 500, an event 300 ms after the last one is dropped.
                boolean throttle = (System.currentTimeMillis() - mLastSendTime) > mInterval;
                if (!throttle) {
                    return;
                }
                mLastSendTime = System.currentTimeMillis();

                try {
                    if (eventType == Sensor.TYPE_MAGNETIC_FIELD) {
                        mMagneticValues = event.values;
                    }

                    if (eventType == Sensor.TYPE_ACCELEROMETER) {
                        mAccelerateValues = event.values;
                    }

                    // Nothing is sent until each sensor has delivered at least one reading and a
                    // callback is set.
                    if (mCallback != null && mMagneticValues != null && mAccelerateValues != null) {
                        sendSensorResult(mCallback, mMagneticValues, mAccelerateValues);
                    }
                } catch (Exception e) {
                    //ignore
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onAccuracyChanged.(Landroid/hardware/Sensor;I)V", new Object[]{this, sensor, new Integer(accuracy)});
                    return;
                }

            }
        };
    }

    @Override
    public void onCreate(Context context, JSONObject config) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Landroid/content/Context;Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, context, config});
            return;
        }

        mContext = context;

        // When this flag is on (the default is true), interval is read as seconds, defaulting to
        // 0.5, and scaled to 500 ms. Otherwise it is read as an integer number of milliseconds,
        // defaulting to 100.
        boolean isIntervalAbTest = ConfigService.getBoolean("ta_sensor_compass_interval", true);

        if (isIntervalAbTest) {
            mInterval = config.containsKey("interval") ? config.getFloatValue("interval") : 0.5f;
            // 单位是秒
            mInterval = mInterval * 1000;
        } else {
            mInterval = CommonUtils.getInt(config, "interval", 100);
        }

        // An empty value leaves register at the normal sensor delay with the configured interval.
        mSamplingPeriodUsStr = CommonUtils.getString(config, "samplingPeriodUs", "");
        RVLogger.d(TAG, "interval:" + mInterval + ",samplingPeriodUs:" + mSamplingPeriodUsStr);
    }

    @Override
    public void register(Callback callback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("register.(Lcom/alibaba/ariver/commonability/core/adapter/Callback;)V", new Object[]{this, callback});
            return;
        }

        // Repeated calls are ignored, so the first callback stays in place until unregister.
        if (hasRegistered) {
            return;
        }
        hasRegistered = true;

        mCallback = callback;

        //sampling_period_us 的优先级大于interval,interval 指定了时间分片
        int samplingPeriodUs = SensorManager.SENSOR_DELAY_NORMAL;
        // A recognised samplingPeriodUs value picks the delay constant and overrides the
        // configured interval: ui gives 60 ms, game 20 ms and normal 200 ms. Any other value keeps
        // both settings.
        switch (mSamplingPeriodUsStr) {
            case "ui":
                samplingPeriodUs = SensorManager.SENSOR_DELAY_UI;
                mInterval = 60f;
                break;
            case "game":
                samplingPeriodUs = SensorManager.SENSOR_DELAY_GAME;
                mInterval = 20f;
                break;
            case "normal":
                samplingPeriodUs = SensorManager.SENSOR_DELAY_NORMAL;
                mInterval = 200f;
                break;
            default:
                break;
        }

        // Relies on the context stored by onCreate.
        SensorManager sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        Sensor magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        Sensor accelerateSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        //register
        sensorManager.registerListener(mSensorEventListener, magneticSensor, samplingPeriodUs);
        sensorManager.registerListener(mSensorEventListener, accelerateSensor, samplingPeriodUs);
    }

    @Override
    public void unregister() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unregister.()V", new Object[]{this});
            return;
        }

        // A second unregister call returns early.
        if (!hasRegistered) {
            return;
        }
        hasRegistered = false;

        SensorManager sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        //unregister
        sensorManager.unregisterListener(mSensorEventListener);
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }

        // Clears the listener, callback and context references; the sensor subscription is removed
        // only through unregister.
        mSensorEventListener = null;
        mCallback = null;
        mContext = null;
    }

    public void sendSensorResult(Callback callback, float[] magneticValues, float[] accelerateValues) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("sendSensorResult.(Lcom/alibaba/ariver/commonability/core/adapter/Callback;[F[F)V", new Object[]{this, callback, magneticValues, accelerateValues});
            return;
        }

        JSONObject result = new JSONObject();
        float[] values = new float[3];
        float[] R = new float[9];
        // Builds the rotation matrix from the gravity and geomagnetic vectors without an
        // inclination matrix. getOrientation then fills azimuth, pitch and roll in radians, and
        // only the azimuth is used.
        SensorManager.getRotationMatrix(R, null, accelerateValues, magneticValues);
        SensorManager.getOrientation(R, values);
        // 经过SensorManager.getOrientation(R, values);得到的values值为弧度
        values[0] = (float) Math.toDegrees(values[0]);
        // Azimuth in degrees lies between -180 and 180. Adding 360 and taking the remainder maps
        // it to 0 up to but not including 360, so -90 becomes 270, and the cast truncates the
        // result to an int.
        result.put("direction", (int) ((values[0] + 360) % 360));
        callback.onTrigger(result, 2);
    }

    /**
     * Always throws InstantReloadException carrying the name and its hash code, since no name is
     * matched.
     */
    public static Object ipc$super(CompassSensorService service, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/alibaba/ariver/commonability/core/service/sensor/CompassSensorService"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The unchecked generic cast lets any throwable, checked or not, leave callers that declare no
     * throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
