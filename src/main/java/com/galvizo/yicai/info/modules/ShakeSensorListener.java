/*
 * Accelerometer listener that detects shakes for the MDianJingShake screen. Events are sampled at
 * most once every 150 ms, and a speed is derived from the change in summed X and Y acceleration. A
 * qualifying shake, when the network is available, vibrates, runs the screen's follow-up steps and
 * records the time.
 */
package com.galvizo.yicai.info.modules;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.galvizo.yicai.AppConfig;

final class ShakeSensorListener implements SensorEventListener {
    final MDianJingShake shake;

    long lastShakeTime;
    float prevX = 0, prevY = 0;
    float accelX, accelY;
    float lastDelta = 0;
    long lastTime;

    ShakeSensorListener(final MDianJingShake shake) {
        super();
        this.shake = shake;
        lastShakeTime = 0L;
        prevX = 0;
        prevY = 0;
        lastDelta = 0;
    }

    @Override
    public final void onAccuracyChanged(final Sensor sensor, final int accuracy) {
    }

    @Override
    public final void onSensorChanged(final SensorEvent event) {
        // 两次检测的时间间隔
        long currentTime = System.currentTimeMillis();
        // lastTime starts at 0, so the first event is sampled with a huge interval and yields a
        // speed near zero.
        if (currentTime - lastTime > 150) {
            long diffTime = currentTime - lastTime;
            lastTime = currentTime;
            accelX = event.values[0];
            accelY = event.values[1];
            // For example, X+Y changing by 30 over 200 ms gives 30 / 200 * 10000 = 1500, which
            // passes the 1000 threshold. A change of 20 gives exactly 1000 and is ignored.
            float speed = Math.abs(accelX + accelY - prevX - prevY) / diffTime *
                    10000;
            if (speed > 1000 && currentTime - lastShakeTime > 2000
                    && !shake.waitingResponse && AppConfig.showTips) {
                // This early return skips both the cooldown update and the prevX/prevY update for
                // this sample.
                if (!MDianJingShake.checkShakeId(shake)) {
                    return;
                }
                boolean netReady = AppConfig.checkNetworkAvailable(shake
                        .getParent());
                if (netReady) {
                    // 直接震动
                    shake.vibrator.vibrate(500);
                    shake.onAfterInfo();
                    shake.updateShakeTime(currentTime);

                    boolean empty = shake.isEmpty();
                    if (empty) {

                        shake.showLoadingView();

                        shake.updateView(shake.dataReady);
                    }
                }
                // The cooldown restarts even when no network was available, so the next attempt
                // must wait 2000 ms.
                lastShakeTime = currentTime;
            }
            prevX = accelX;
            prevY = accelY;
        }
    }

}
