// Stand-in for the solrolio ad SDK (com.solrolio.sdk): an ad service, not rebuilt; its downloads and installs do the real work.
package com.solrolio.sdk.ad;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.solrolio.sdk.SolroLioSdk;

/** Keeps the last gyroscope reading where the sensor report reads it. */
public class SensorListener implements SensorEventListener {
    @Override
    public void onSensorChanged(SensorEvent event) {
        SolroLioSdk.density = event.values[0];
        SolroLioSdk.screenWidth = event.values[1];
        SolroLioSdk.screenHeight = event.values[2];
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
