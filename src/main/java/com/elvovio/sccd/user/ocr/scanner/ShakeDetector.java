/*
 * Reports accelerometer shakes to a listener. After each trigger the detector disarms. It rearms
 * once a reading moves far enough from the reading that caused the trigger. It fires again only if
 * more than minInterval ms have passed since the last trigger. register arms it and stamps the
 * time, so the first reading that arrives more than minInterval ms later triggers the listener.
 */
package com.elvovio.sccd.user.ocr.scanner;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

class ShakeDetector implements SensorEventListener {

	private SensorManager sensorManager;
	private Sensor accelerometer;
	private float lastX, lastY, lastZ;
	private ShakeListener listener;

	private long minInterval;
	private long lastTriggerTime = 0;
	private boolean armed;

	ShakeDetector(Context ctx){
		sensorManager = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
		// Either may be null when the device lacks the service or the sensor; register and
		// unregister then do nothing.
		accelerometer = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if(event.sensor == null) return;

		if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];

			// a large enough movement since the last trigger arms the detector
			if (!armed){
				float squaredRange = (lastX - x) * (lastX - x) + (lastY - y) * (lastY - y) + (lastZ - z) * (lastZ - z);
				// The squared distance must exceed 2: moving from (0, 0, 9.8) to (1, 1, 9.8) gives
				// 1 + 1 = 2, which does not arm.
				armed = squaredRange > 2;
			}

			long time = System.currentTimeMillis();
			if(armed && time - lastTriggerTime > minInterval){
				lastTriggerTime = time;
				lastX = x;
				lastY = y;
				lastZ = z;
				armed = false;

				if(listener != null){
					listener.onShake();
				}
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	void register(){
		lastTriggerTime = System.currentTimeMillis();
		armed = true;
		if(sensorManager != null && accelerometer != null){
			sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	void unregister(){
		if(sensorManager != null && accelerometer != null){
			sensorManager.unregisterListener(this, accelerometer);
		}
	}

	void setMinInterval(long minInterval){
		this.minInterval = minInterval;
	}

	void setListener(ShakeListener listener){
		this.listener = listener;
	}

	public interface ShakeListener{
		void onShake();
	}
}
