// Stand-in for the solrolio ad SDK (com.solrolio.sdk): an ad service, not rebuilt; its downloads and installs do the real work.
package com.solrolio.sdk.ad;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/** Keeps the last gyroscope reading. */
public class SensorListener implements SensorEventListener {
    public final float[] last = new float[3];

    @Override
    public void onSensorChanged(SensorEvent event) {
        System.arraycopy(event.values, 0, last, 0, Math.min(3, event.values.length));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
