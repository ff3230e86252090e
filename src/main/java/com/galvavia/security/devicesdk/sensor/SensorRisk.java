/*
 * Exposes one process-wide SensorRisk that lists the device's sensors as type-and-vendor strings
 * and, through its OrientationTracker, takes a one-shot reading of azimuth, pitch and roll in
 * degrees. getOrientation calls startListening, which registers one shared listener for the
 * accelerometer and magnetometer when the use count is zero, then blocks on that listener until a
 * reading arrives or four 2-second waits pass. SensorEventHandler combines the latest reading of
 * each sensor into a rotation matrix and angles, wakes the waiting thread with notifyAll and
 * passes the angles to any queued callbacks. Each startListening is balanced by a release, which
 * decrements the use count and, at zero, unregisters the listener and zeroes the angles.
 */
package com.galvavia.security.devicesdk.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Singleton that keeps its own SensorManager for listing sensors and one OrientationTracker built
 * from the same Context.
 */
public final class SensorRisk {

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a partly constructed object.
     */
    private static volatile SensorRisk instance = null;
    /**
     * Stays null when the constructor gets a null context; getSensors then hits an exception in
     * its try block and returns an empty list.
     */
    private SensorManager sensorManager = null;
    /**
     * Built exactly once per SensorRisk and shared by every caller, so its use count and listener
     * registration are shared too.
     */
    public final OrientationTracker sensorRiskImp;

    private SensorRisk(Context context) {
        if (context != null) {
            // Looks up the system service named by the nested ɽ_ɥ́ͯ_2 calls and casts it to
            // SensorManager.
            sensorManager = (SensorManager) context.getSystemService(com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                    com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                    com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{}, ""))));
        }
        // The tracker is created even for a null context; it does its own service lookup and keeps
        // a separate manager reference.
        sensorRiskImp = new OrientationTracker(this,context);
    }


    /**
     * Only the first call's context is used; later calls return the same instance whatever context
     * they pass, including null.
     */
    public static SensorRisk getInstance(Context context) {

        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both passed the outer check from each constructing one.
        if (instance == null) {
            // 同步锁
            synchronized (SensorRisk.class) {
                if (instance == null) {
                    instance = new SensorRisk(context);
                }
            }
        }
        return instance;

    }

    /**
     * Returns one string per sensor the manager reports; on any exception it logs and returns the
     * entries gathered so far, which may be none.
     */
    public List<String> getSensors() {

        List<String> sensorList = new ArrayList<>();
        try {
            // TYPE_ALL asks the manager for every sensor on the device, not one category.
            List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
            for (Sensor s : sensors) {
                // Each entry is the numeric type, the separator from ɽ_ɥ́ͯ_2, then the vendor; an
                // accelerometer (type 1) yields "1", the separator and its vendor string.
                sensorList.add(s.getType() + com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                        com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                        com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{}, "")))
                        + s.getVendor());
            }
        } catch (Exception e) {
            Log.d(com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                    com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                    com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{}, ""))),
                    com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                    com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                    com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{}, ""))), e);
        }
        return sensorList;

    }

    /**
     * Non-static inner class, so every tracker is tied to an outer SensorRisk; its fields are
     * written by the listener and read by callers of getOrientation.
     */
    public class OrientationTracker {
        /**
         * Number of startListening calls not yet matched by a release; the listener is registered
         * as this goes from 0 to 1 and unregistered when it returns to 0.
         */
        int count = 0;
        /**
         * Set by the handler when a reading of that sensor arrives and cleared after each
         * delivered orientation, so the next result needs fresh readings from both sensors.
         */
        boolean accelReady = false;
        boolean magReady = false;
        /**
         * Replaced by the event's own values array reference rather than filled in place.
         */
        float[] accelValues = new float[3];
        float[] magValues = new float[3];
        SensorManager sensorManager = null;
        /**
         * Callbacks are each called at most once and then the list is cleared.
         */
        ArrayList<OrientationCallback> callbacks = new ArrayList<>(2);
        /**
         * True only between computing new angles and delivering them in the handler's synchronized
         * block.
         */
        private boolean orientationReady = false;
        private float azimuth = 0;
        private float pitch = 0;
        private float roll = 0;
        /**
         * The same object is the monitor getOrientation waits on and the one the handler notifies,
         * so both roles must stay on this one instance.
         */
        private final SensorEventListener sensorListener = new SensorEventHandler(this);
        final SensorRisk risk;


        /**
         * Decrements the use count and removes the given callback; release passes null so only the
         * count changes.
         */
        private synchronized void unregisterCallback(OrientationCallback callback) {
            try {

                if (sensorManager != null) {
                    // Runs only when a manager exists, mirroring startListening, which increments
                    // only in that case, so the two stay balanced.
                    count--;
                    Log.d(com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                            com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                            com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{}, ""))),
                            com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                            com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                            com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{}, "")))
                            + count);
                    // unregisterListener with only the listener removes its registrations for both
                    // sensors at once.
                    if (count == 0) {
                        sensorManager.unregisterListener(sensorListener);
                        // Zeroed angles make the next getOrientation wait for a fresh reading,
                        // since its loop tests pitch against 0.
                        azimuth = pitch = roll = 0;
                        Log.d(com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                                com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                                com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{}, ""))),
                                com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                                com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                                com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{}, ""))));
                    }
                }

                // A callback not in the list leaves the list unchanged.
                if (callback != null) {
                    this.callbacks.remove(callback);
                }

            } catch (Exception e) {
                Log.d(com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                        com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                        com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{}, ""))),
                        com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                        com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                        com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{}, "")))
                        + e.getMessage());
            }

        }

        /**
         * Called from the handler while it holds the listener's lock, then takes this tracker's
         * lock; each callback gets the angles followed by one release, so the use count drops once
         * per callback.
         */
        private synchronized void notifyOrientation(float az, float pitch, float roll) {
            Iterator<OrientationCallback> iterator = this.callbacks.iterator();

            while (iterator.hasNext()) {
                OrientationCallback callback = iterator.next();
                Log.d(com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                        com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                        com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{}, ""))),
                        com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                        com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                        com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{}, ""))));
                // If a callback throws, the loop stops here and the handler's catch blocks take
                // over.
                callback.onOrientation(az, pitch, roll);
                this.release();
            }

            // Cleared after the loop instead of per element, so every callback in the list is
            // called before any is dropped.
            this.callbacks.clear();
        }

        /**
         * Registers the listener only on the first active use; the count rises even if
         * registration failed, so the matching release still balances it.
         */
        private synchronized void startListening() {

            try {
                if (sensorManager != null) {

                    // Later concurrent users just share the registration already made.
                    if (count == 0) {
                        Log.d(com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                                com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                                com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{}, ""))),
                                com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                                com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                                com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{}, ""))));

                        // getDefaultSensor returns null on devices without that sensor type.
                        Sensor accelerometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                        Sensor magnetic = this.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                        // The magnetometer is tried only after the accelerometer registers;
                        // SENSOR_DELAY_FASTEST asks for events as often as the hardware allows.
                        if (accelerometer != null && this.sensorManager.registerListener(this.sensorListener, accelerometer, SensorManager.SENSOR_DELAY_FASTEST)) {
                            // If only the accelerometer registers, magReady is never set, no
                            // angles are computed, and getOrientation runs out its waits.
                            if (magnetic == null || !this.sensorManager.registerListener(this.sensorListener, magnetic, SensorManager.SENSOR_DELAY_FASTEST)) {
                                Log.d(com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                                        com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                                        com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                                        ""))),
                                        com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                                        com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                                        com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                                        ""))));
                            }
                        } else {
                            // With no accelerometer nothing is registered, and the count still
                            // increments below.
                            Log.d(com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                                    com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                                    com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                                    ""))),
                                    com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                                    com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                                    com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                                    ""))));
                        }
                    }
                    // Every call with a manager reaches here, whether or not this call did the
                    // registering.
                    count++;
                    Log.d(com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                            com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                            com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{}, ""))),
                            com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                            com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                            com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{}, "")))
                            + count);
                }
            } catch (Exception e) {
                Log.d(com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                        com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                        com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{}, ""))),
                        com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                        com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                        com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{}, "")))
                        + e.getMessage());
            }


        }

        /**
         * A failed service lookup is logged and leaves the manager null, which makes
         * startListening and unregisterCallback do nothing.
         */
        public OrientationTracker(SensorRisk risk,Context context) {
            this.risk = risk;
            try {
                if (context != null) {
                    // Same service lookup as the outer constructor, made independently.
                    this.sensorManager = (SensorManager) context.getSystemService(com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                            com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                            com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{}, ""))));
                }
            } catch (Exception e) {
                Log.d(com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                        com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                        com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{}, ""))),
                        com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                        com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                        com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{}, "")))
                        + e.getMessage());
            }

        }

        /**
         * Receives events from both sensors and turns the most recent pair into orientation
         * angles.
         */
        class SensorEventHandler implements SensorEventListener {
            final OrientationTracker tracker;

            SensorEventHandler(OrientationTracker tracker) {
                this.tracker = tracker;
            }

            /**
             * Every path out of this method, normal or failing, ends by delivering any pending
             * orientation so a waiting getOrientation can be woken.
             */
            @Override
            public void onSensorChanged(SensorEvent event) {
                Log.d(com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                        com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                        com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{}, ""))),
                        com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                        com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                        com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{}, ""))));

                try {
                    // Magnetometer and accelerometer events are told apart only by sensor type;
                    // other types change nothing.
                    if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {//磁场.
                        // Stores the reference to the event's array; the next magnetometer event
                        // replaces it.
                        this.tracker.magValues = event.values;
                        this.tracker.magReady = true;
                    }

                    if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) { //加速度计.
                        this.tracker.accelValues = event.values;
                        this.tracker.accelReady = true;
                    }

                    // Angles are computed only once each sensor has reported since the last
                    // delivery; repeated readings from one sensor just overwrite its array.
                    if (this.tracker.accelReady && this.tracker.magReady) {
                        float[] angles = new float[3];
                        float[] R = new float[9];
                        // Builds the 3×3 rotation matrix, stored row-major in nine floats, from
                        // gravity and magnetic field; null skips the inclination matrix.
                        SensorManager.getRotationMatrix(R, null, this.tracker.accelValues, this.tracker.magValues);
                        // Fills angles in radians: index 0 azimuth, 1 pitch, 2 roll.
                        SensorManager.getOrientation(R, angles);
                        // Converted to degrees, so angles[1] = -π/2 becomes pitch -90.0.
                        this.tracker.azimuth = (float) Math.toDegrees(angles[0]);
                        this.tracker.pitch = (float) Math.toDegrees(angles[1]);
                        this.tracker.roll = (float) Math.toDegrees(angles[2]);
                        // Marks the new angles as pending delivery in the block below.
                        this.tracker.orientationReady = true;
                        Log.d(com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                                com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                                com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{}, ""))),
                                this.tracker.azimuth + " " + this.tracker.pitch + " " + this.tracker.roll);
                    }

                    // Locks the handler itself, which is sensorListener, so notifyAll is legal
                    // here and reaches the thread waiting in getOrientation.
                    synchronized (this) {
                        if (this.tracker.orientationReady) {
                            Log.d(com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                                    com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                                    com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                                    ""))),
                                    com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                                    com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                                    com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                                    ""))));
                            // The woken thread cannot continue until this block ends, so the
                            // callbacks and the flag resets run first.
                            this.notifyAll();
                            this.tracker.notifyOrientation(this.tracker.azimuth, this.tracker.pitch, this.tracker.roll);
                            // Resetting all three flags means the next result needs a new reading
                            // from each sensor.
                            this.tracker.magReady = false;
                            this.tracker.accelReady = false;
                            this.tracker.orientationReady = false;
                        }
                    }


                } catch (Exception e) {
                    // An exception raised after the angles were computed, for example in a
                    // callback, still delivers them below so a waiter is woken; one raised earlier
                    // leaves orientationReady false and nothing is sent.
                    Log.d(com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                            com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                            com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{}, ""))),
                            com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                            com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                            com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{}, "")))
                            + e.getMessage());
                    // Same delivery as the normal path, repeated because the try block may have
                    // stopped before reaching it.
                    synchronized (this) {
                        if (this.tracker.orientationReady) {
                            Log.d(com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                                    com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                                    com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                                    ""))),
                                    com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                                    com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                                    com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                                    ""))));
                            this.notifyAll();
                            this.tracker.notifyOrientation(this.tracker.azimuth, this.tracker.pitch, this.tracker.roll);
                            this.tracker.magReady = false;
                            this.tracker.accelReady = false;
                            this.tracker.orientationReady = false;
                        }
                    }
                } catch (Throwable t) {
                    // Same delivery for Errors that are not Exceptions.
                    synchronized (this) {
                        if (this.tracker.orientationReady) {
                            Log.d(com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                                    com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                                    com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                                    ""))),
                                    com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                                    com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                                    com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                                    ""))));
                            this.notifyAll();
                            this.tracker.notifyOrientation(this.tracker.azimuth, this.tracker.pitch, this.tracker.roll);
                            this.tracker.magReady = false;
                            this.tracker.accelReady = false;
                            this.tracker.orientationReady = false;
                        }
                    }
                }

            }

            /**
             * Accuracy changes are ignored; only value events matter.
             */
            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        }



        /**
         * Returns {azimuth, pitch, roll} in degrees, blocking up to about eight seconds (four
         * waits of 2000 ms) while pitch is exactly 0.
         */
        public float[] getOrientation() {
            float[] orientationValues = new float[3];
            // Must come before the wait so events are flowing; the release calls below balance
            // this increment.
            this.startListening();
            try {
                // wait releases this lock, letting the handler enter its synchronized block and
                // call notifyAll.
                synchronized (sensorListener) {
                    int waits = 0;
                    // Pitch is the readiness test, so a true reading of exactly 0.0 also waits;
                    // timeouts and spurious wakeups each use one of the four tries.
                    while (pitch == 0 && waits < 4) {
                        waits++;
                        Log.d(com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                                com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                                com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{}, ""))),
                                com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                                com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                                com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{}, ""))) + waits);
                        // Wakes early when the handler delivers angles.
                        sensorListener.wait(2000);
                    }

                }


                // Copied before release because release can zero the angles when the count reaches
                // 0.
                orientationValues[0] = azimuth;
                orientationValues[1] = pitch;
                orientationValues[2] = roll;
                // Balances the startListening above.
                this.release();
            } catch (Exception e) {
                // An InterruptedException from wait lands here; the angles as they stand are
                // returned and release still runs so the count stays balanced.
                try {
                    Log.d(com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                            com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                            com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{}, ""))),
                            com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                            com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{},
                            com.u2a8u32eu28du2b9u32a.u2a8u32eu28du2b9u32a.ɽ_ɥ́ͯ_2(new char[]{}, "")))
                            + e.getMessage());
                    orientationValues[0] = azimuth;
                    orientationValues[1] = pitch;
                    orientationValues[2] = roll;
                    this.release();
                } catch (Throwable t) {
                    // Reached if logging or release in the block above throws; the copy and
                    // release are attempted once more.
                    orientationValues[0] = azimuth;
                    orientationValues[1] = pitch;
                    orientationValues[2] = roll;
                    this.release();
                }
            }
            return orientationValues;
        }

        /**
         * Decrement-only path through unregisterCallback with no callback to remove.
         */
        private synchronized void release() {
            this.unregisterCallback(null);
        }

    }

    /**
     * Receives one orientation result, in degrees, when the handler delivers a reading.
     */
    interface OrientationCallback {
        void onOrientation(float azimuth, float pitch, float roll);
    }

}
