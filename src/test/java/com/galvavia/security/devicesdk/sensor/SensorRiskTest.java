/*
 * Checks SensorRisk against Robolectric's SensorManager. setUp registers the application's manager
 * under the name SensorRisk asks for, and tests add sensors with chosen vendors through its
 * shadow. readWhileSending lets a background thread wait until getOrientation has registered a
 * listener, then feeds it one accelerometer and one magnetic reading. The expected angles come
 * from SensorManager's own rotation and orientation math, converted to degrees.
 */
package com.galvavia.security.devicesdk.sensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * SensorRisk is one instance per process and keeps the first manager it got; the sensors and
 * listeners of Robolectric's SensorManager are shared and cleared after each test.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorRiskTest {

    private SensorRisk risk;
    private ShadowSensorManager sensors;

    /** The stand-in's result for the call SensorRisk makes for its service name and its separator. */
    private static String standInText() {
        // Each call returns its second argument, so this nesting yields the innermost text and
        // matches what SensorRisk receives from the same calls.
        return u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{}, "")));
    }

    @Before
    public void setUp() {
        Application application = RuntimeEnvironment.getApplication();
        SensorManager manager = (SensorManager) application.getSystemService(Context.SENSOR_SERVICE);
        // The manager is registered under that name so that SensorRisk's lookup returns the same
        // manager whose shadow the tests fill.
        shadowOf(application).setSystemService(standInText(), manager);
        sensors = shadowOf(manager);
        // Sensors and listeners live on the shared shadow, so a reused instance still sees the
        // sensors each test adds.
        risk = SensorRisk.getInstance(application);
    }

    private Sensor addSensor(int type, String vendor) {
        Sensor sensor = ShadowSensor.newInstance(type);
        // Sensor.getVendor reads mVendor, so each sensor gets a distinct vendor to tell the
        // entries apart.
        ReflectionHelpers.setField(sensor, "mVendor", vendor);
        sensors.addSensor(sensor);
        return sensor;
    }

    @Test
    public void getSensorsGivesOneEntryPerSensorTypeFirst() {
        addSensor(Sensor.TYPE_ACCELEROMETER, "Alpha");
        addSensor(Sensor.TYPE_GYROSCOPE, "Beta");
        addSensor(Sensor.TYPE_LIGHT, "Gamma");
        String separator = standInText();

        // Entries are the type number, the separator and the vendor, in the order the sensors were
        // added; for example, the accelerometer's type 1 gives 1, then the separator, then Alpha.
        assertEquals(Arrays.asList(Sensor.TYPE_ACCELEROMETER + separator + "Alpha",
                        Sensor.TYPE_GYROSCOPE + separator + "Beta",
                        Sensor.TYPE_LIGHT + separator + "Gamma"),
                risk.getSensors());
    }

    /** Calls getOrientation while another thread, standing for the device, sends one reading. */
    private float[] readWhileSending(Sensor accelerometer, float[] gravity, Sensor magnetic, float[] field)
            throws InterruptedException {
        Thread device = new Thread(() -> {
            // A reading sent before getOrientation registers would reach no listener and be lost.
            while (sensors.getListeners().isEmpty()) {
                Thread.yield();
            }
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, gravity).build());
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetic, field).build());
        });
        // Daemon, so a thread still spinning because no listener ever appeared cannot keep the JVM
        // alive.
        device.setDaemon(true);
        device.start();
        float[] orientation = risk.sensorRiskImp.getOrientation();
        // The bounded join keeps a stuck sender from hanging the test.
        device.join(1000);
        // getOrientation must have unregistered its listeners before returning.
        assertTrue(sensors.getListeners().isEmpty());
        return orientation;
    }

    private static void assertAnglesOf(float[] gravity, float[] field, float[] orientation) {
        float[] rotation = new float[9];
        float[] expected = new float[3];
        // The inclination matrix is not needed, so null is passed.
        SensorManager.getRotationMatrix(rotation, null, gravity, field);
        SensorManager.getOrientation(rotation, expected);
        for (int i = 0; i < 3; i++) {
            assertEquals((float) Math.toDegrees(expected[i]), orientation[i], 1e-4f);
        }
    }

    /** The cases in one test: the tracker keeps its state, so the one without a reading comes first. */
    @Test
    public void getOrientationGivesZerosWithoutAReadingThenTheAnglesOfEachNewOne() throws Exception {
        Sensor accelerometer = addSensor(Sensor.TYPE_ACCELEROMETER, "Alpha");

        // With no magnetic sensor present, the result is all zeros and no listener is left behind.
        assertTrue(Arrays.equals(new float[3], risk.sensorRiskImp.getOrientation()));
        assertTrue(sensors.getListeners().isEmpty());

        Sensor magnetic = addSensor(Sensor.TYPE_MAGNETIC_FIELD, "Beta");
        float[] field = {0f, 30f, -20f};
        // Gravity is split 4.9 on y and 8.5 on z, about 9.81 in all; the pitch is asin(-4.9/9.81),
        // about -30 degrees.
        float[] tilted = {0f, 4.9f, 8.5f};
        float[] orientation = readWhileSending(accelerometer, tilted, magnetic, field);
        assertAnglesOf(tilted, field, orientation);
        // This coarse check holds even if both computations share an error.
        assertEquals(-30f, orientation[1], 1f);

        // Swapping y and z gives asin(-8.5/9.81), about -60 degrees, so a stale first reading
        // would fail here.
        float[] steeper = {0f, 8.5f, 4.9f};
        orientation = readWhileSending(accelerometer, steeper, magnetic, field);
        assertAnglesOf(steeper, field, orientation);
        assertEquals(-60f, orientation[1], 1f);
    }
}
