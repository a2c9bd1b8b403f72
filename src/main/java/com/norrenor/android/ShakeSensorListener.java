/*
 * Detects a shake from accelerometer readings; on one it vibrates and sends message 10 to the main
 * view's picture handler.
 */
package com.norrenor.android;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class ShakeSensorListener implements SensorEventListener {
	final NfcMainView activity;

	ShakeSensorListener(NfcMainView activity) {
		this.activity = activity;
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
		// do nothing
	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
		int eventType = event.sensor.getType();
		// For the accelerometer, indexes 0, 1 and 2 hold x, y and z in m/s²; they are read before
		// the type is checked.
		float[] accelerations = event.values;
		float currentX = accelerations[0];
		float currentY = accelerations[1];
		float currentZ = accelerations[2];
		// The limit of 19 m/s² on any axis is about twice gravity (9.81).
		if (eventType == Sensor.TYPE_ACCELEROMETER) {
			if (Math.abs(currentX) > 19 || Math.abs(currentY) > 19
					|| Math.abs(currentZ) > 19) {
				activity.mVibrator.vibrate(100);
				// The held message is sent and then replaced with a new one, because a Message
				// already in the queue cannot be sent again.
				activity.pendingMessage.what = 10;
				System.out.println("发送");
				activity.pictureHandler.sendMessage(activity.pendingMessage);
				activity.pendingMessage = activity.pictureHandler
						.obtainMessage();
			}
		}
	}
}
