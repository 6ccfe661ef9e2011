/*
 * Registers this listener with the system sensor service for the default accelerometer at game
 * rate, then copies each reading's three axes into static fields that other code reads without
 * holding an instance. No reading arrives until Init has run.
 */
package selberel.android.hop;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Keeps the latest tilt of the device for the game.
 */
public class Accelerometer implements SensorEventListener
{
	// Static, so the engine reads them as it reads Hop_Main.shutdown
	public static float x, y, z;

	public void Init(Context context)
	{
		SensorManager sensors = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
		sensors.registerListener(this, sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
	}

	public void onSensorChanged(SensorEvent event)
	{
		// The fields keep the last reading until the next event; before the first one they read 0.
		x = event.values[0];
		y = event.values[1];
		z = event.values[2];
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}
}
