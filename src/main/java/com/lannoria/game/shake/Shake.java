/*
 * Registers itself as the accelerometer listener on start and unregisters on stop; each sample
 * between those calls is checked against the threshold and the one-second gap, with lastShake the
 * only state kept between samples.
 */
package com.lannoria.game.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.lannoria.www.utils.ZGJsonBuilder;

/**
 * Listens to the accelerometer and reports a shake (more than 1.5 g beside gravity, at most once a
 * second) as {"ret":1,"msg":"shake"}.
 */
public class Shake implements SensorEventListener {

    private static final float THRESHOLD = 1.5f * SensorManager.GRAVITY_EARTH;

    private final SensorManager sensorManager;
    private final IOpenShakeCallback callback;
    private long lastShake;

    public Shake(Context context, IOpenShakeCallback callback) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.callback = callback;
    }

    public void start() {
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Without an accelerometer the callback hears ret 0 once and no listener is registered.
        if (sensor == null) {
            callback.callback(new ZGJsonBuilder().addRet(0).addMsg("no accelerometer").build().toString());
            return;
        }
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // Distance of the total acceleration from 1 g: a sample of (0, 0, 25) gives |25 - 9.81| =
        // 15.19, above the threshold of 14.71, so it counts as a shake.
        double force = Math.abs(Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH);
        long now = System.currentTimeMillis();
        // lastShake starts at 0, so the first strong sample always passes; later ones within 1000
        // ms of the last reported shake are dropped.
        if (force > THRESHOLD && now - lastShake > 1000) {
            lastShake = now;
            callback.callback(new ZGJsonBuilder().addRet(1).addMsg("shake").build().toString());
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
