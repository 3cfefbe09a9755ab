/*
 * Detects shakes from the accelerometer and reports each one to an OnShakeListener. register looks
 * up the sensor service and the default accelerometer lazily, then subscribes this object at game
 * rate; unregister removes it. Each accepted reading is compared with the previous accepted one to
 * estimate how fast acceleration changed.
 */
package com.dranoto.smartlife.sdk.context;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Description: 震动检测器
 */
@SuppressWarnings("all")
public final class ShakeDetector implements SensorEventListener {
    private static final int SPEED_SHRESHOLD = 3000;  //这个阈值具体设计根据需求斟酌
    private static final int UPTATE_INTERVAL_TIME = 70;  //两次检测时间间隔

    public SensorManager sensorManager;
    public Sensor accelerometer;
    public OnShakeListener listener;
    public Context context;

    public float lastX;// 上一次 x坐标值
    public float lastY;//上一次y坐标值
    public float lastZ;//上一次z坐标值
    public long lastTime;//上一次检测时间

    public ShakeDetector(Context context) {
        this.context = context;
    }

    public void register() {
        if (sensorManager == null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }

        // On a device without an accelerometer getDefaultSensor returns null, and register then
        // subscribes nothing.
        if (accelerometer == null && sensorManager != null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }

        if (accelerometer != null && sensorManager != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    /**
     * 取消目标方向传感器事件监听
     */
    public void unregister() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    public interface OnShakeListener {
        /**
         * 传感器晃动时触发
         */
        void onShake();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentTime = System.currentTimeMillis();
        long timeInterval = currentTime - lastTime;

        // lastTime moves only on accepted readings, so the interval is always measured from the
        // last accepted one. The first event, with lastTime 0, gets a huge interval and a speed
        // near zero.
        if (timeInterval < UPTATE_INTERVAL_TIME) return;

        lastTime = currentTime;

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;

        lastX = x;
        lastY = y;
        lastZ = z;

        // Example: a change of (3, 4, 0) is a magnitude of 5, and over 100 ms it gives 5 / 100 *
        // 10000 = 500, which is no shake. A magnitude of 21 over 70 ms reaches exactly 3000.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY
                + deltaZ * deltaZ) / timeInterval * 10000;

        // 达到速度阈值时，判定为一次摇晃
        if (speed >= SPEED_SHRESHOLD) {
            // listener must be assigned before shakes can occur, since it is called directly here.
            listener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
