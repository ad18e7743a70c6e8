/*
 * Reports accelerometer readings instead of a compass heading. It reuses the parent's sensor
 * registration, throttling and value caching, and replaces only the result step. The parent's
 * listener calls that step once both the magnetic and acceleration arrays are cached.
 */
package com.alibaba.ariver.commonability.core.service.sensor;

import com.alibaba.ariver.commonability.core.adapter.Callback;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * service of accelerometer
 *
 */
public class AccelerometerSensorService extends CompassSensorService {
    public static transient volatile IpChange $ipChange;

    @Override
    public void sendSensorResult(Callback callback, float[] magneticValues, float[] accelerateValues) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("sendSensorResult.(Lcom/alibaba/ariver/commonability/core/adapter/Callback;[F[F)V", new Object[]{this, callback, magneticValues, accelerateValues});
            return;
        }

        // Each axis is negated and divided by 10, so a z reading of 9.8 is sent as -0.98; the
        // magnetic values are ignored here.
        float x = accelerateValues[0];
        float y = accelerateValues[1];
        float z = accelerateValues[2];
        JSONObject result = new JSONObject();
        result.put("x", -x/10);
        result.put("y", -y/10);
        result.put("z", -z/10);
        // Passes 1 as the second argument, where the parent's compass result passes 2.
        callback.onTrigger(result, 1);
    }

    /**
     * Always throws, whatever method name is given, because no names are matched.
     */
    public static Object ipc$super(AccelerometerSensorService service, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/alibaba/ariver/commonability/core/service/sensor/AccelerometerSensorService"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
