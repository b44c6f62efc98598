/*
 * Detects shakes from the accelerometer: the constructor registers the listener at once, and
 * events are sampled at most every 70 ms. The change in acceleration since the last sample,
 * divided by the elapsed time, is compared to a threshold before OnShakeListener is called.
 * lastX/Y/Z and lastUpdateTime carry state between events.
 */
package com.briritra.project.listener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/** Reports a shake of the phone from the accelerometer; it listens from construction until stop(). */
public class ShakeListener implements SensorEventListener {
    /** Summed change of acceleration per interval that counts as a shake. */
    private static final int SPEED_SHRESHOLD = 3000;
    /**
     * Minimum milliseconds between processed events; closer events are dropped without updating
     * any state.
     */
    private static final int UPTATE_INTERVAL_TIME = 70;

    private final SensorManager sensorManager;
    private OnShakeListener onShakeListener;
    private float lastX, lastY, lastZ;
    private long lastUpdateTime;

    public interface OnShakeListener {
        void onShake();
    }

    public ShakeListener(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        start();
    }

    public void start() {
        // With no sensor service or no accelerometer, nothing is registered and onShake never
        // fires.
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long now = System.currentTimeMillis();
        long interval = now - lastUpdateTime;
        // The first event sees lastUpdateTime 0, so its interval is huge and its speed near zero;
        // it only seeds lastX/Y/Z.
        if (interval < UPTATE_INTERVAL_TIME) {
            return;
        }
        lastUpdateTime = now;
        float x = event.values[0], y = event.values[1], z = event.values[2];
        float dx = x - lastX, dy = y - lastY, dz = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;
        // Example: dz = 21 with no x or y change over 70 ms gives 21 / 70 * 10000 = 3000, exactly
        // the threshold, so onShake fires.
        double speed = Math.sqrt(dx * dx + dy * dy + dz * dz) / interval * 10000;
        if (speed >= SPEED_SHRESHOLD && onShakeListener != null) {
            onShakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
