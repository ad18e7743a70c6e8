/*
 * Feeds readings through the shadow SensorManager into the accelerometer and compass services and
 * checks what reaches the registered callback. setUp adds a magnetic and an accelerometer sensor.
 * The start helper creates a service with a 1 ms interval and records each result and type. Each
 * send waits past that interval first, so no reading is dropped for arriving too soon.
 */
package com.alibaba.ariver.commonability.core.service.sensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.List;

/** The compass and accelerometer abilities: readings from the device's sensors reach the mini app's callback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SensorServiceTest {

    private final List<JSONObject> results = new ArrayList<>();
    private final List<Integer> types = new ArrayList<>();
    private ShadowSensorManager sensors;
    private Sensor magnetic;
    private Sensor accelerometer;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // A shadow over the application's SensorManager; sensors added to it are the ones the
        // services can register for.
        sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(magnetic);
        sensors.addSensor(accelerometer);
    }

    private CompassSensorService start(CompassSensorService service) {
        JSONObject config = new JSONObject();
        // 0.001 stands for the 1 ms interval that send waits past, so the value is read as
        // seconds.
        config.put("interval", 0.001f);
        service.onCreate(RuntimeEnvironment.getApplication(), config);
        // Each callback supplies a result JSON and a type, stored side by side so index i of both
        // lists describes one report.
        service.register((result, type) -> {
            results.add(result);
            types.add(type);
        });
        return service;
    }

    private void send(Sensor sensor, float... values) throws InterruptedException {
        Thread.sleep(3); // past the 1 ms interval
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build());
    }

    @Test
    public void accelerometerReportsAxesOnceBothSensorsHaveRead() throws Exception {
        start(new AccelerometerSensorService());
        send(accelerometer, 1f, 2f, 9.8f);
        // An accelerometer reading alone produces no result; a result appears only once the
        // magnetic sensor has also read.
        assertTrue(results.isEmpty());
        send(magnetic, 0f, 30f, -40f);
        assertEquals(1, results.size());
        assertEquals(1, (int) types.get(0));
        // Each axis is reported as the raw value divided by -10: readings 1, 2 and 9.8 become
        // -0.1, -0.2 and -0.98.
        assertEquals(-0.1f, results.get(0).getFloatValue("x"), 1e-5);
        assertEquals(-0.2f, results.get(0).getFloatValue("y"), 1e-5);
        assertEquals(-0.98f, results.get(0).getFloatValue("z"), 1e-5);
    }

    @Test
    public void compassReportsDirectionInDegreesFromNorth() throws Exception {
        CompassSensorService service = start(new CompassSensorService());
        send(accelerometer, 0f, 0f, 9.8f);
        send(magnetic, 0f, 30f, -40f); // north ahead
        send(magnetic, 30f, 0f, -40f); // north to the right: -90 degrees wraps to 270
        assertEquals(2, results.size());
        // The compass reports type 2 and the accelerometer type 1.
        assertEquals(2, (int) types.get(0));
        assertEquals(0, results.get(0).getIntValue("direction"));
        assertEquals(270, results.get(1).getIntValue("direction"));

        service.unregister();
        // unregister removes every listener from the shadow manager, so the reading sent
        // afterwards adds no result.
        assertFalse(sensors.getListeners().iterator().hasNext());
        send(magnetic, 0f, 30f, -40f);
        assertEquals(2, results.size());
    }
}
