package com.prisanex.hai.mapledroplets;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;

/**
 * These static fields are shared with MyGdxGame: preferences, context, tilt readings and
 * orientation.
 */
public class Wallpaper extends AndroidLiveWallpaperService {
	public static boolean screenStag = true;

	public static float x, y,z;
	public static Context mC;
	public static String pkName;
	public static SharedPreferences pref;

	public static SensorManager mSensorManager = null;
	public static Sensor mSensor = null;
	public static SensorEventListener lsn = null;

	public void onCreateApplication() {
		super.onCreateApplication();

		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		// Needed so that justTouched in MyGdxGame sees taps on the wallpaper.
		cfg.getTouchEventsForLiveWallpaper = true;
		// The backend's accelerometer stays off because lsn is registered here at the start, and
		// MyGdxGame registers it again in resume and removes it in pause.
		cfg.useAccelerometer = false;
		cfg.useCompass = false;
		cfg.useRotationVectorSensor = false;
		cfg.useGyroscope = false;
		cfg.useWakelock = false;
		cfg.disableAudio = true;

		// These must be set before initialize, because create reads pref, mC and pkName through
		// updateTex.
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		mC = getApplicationContext();
		pkName = getPackageName();

		mSensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		lsn = new SensorEventListener() {
			// Tilt from the accelerometer, clamped to [-3, 3] and swapped for landscape
			public void onSensorChanged(SensorEvent e) {
				// Clamped in these locals first, so the render thread never reads a raw reading.
				float x, y;
				if (screenStag) {
					x = e.values[0];
					y = e.values[1];
					if (x > 3)
						x = 3;
					if (x < -3)
						x = -3;
					if (y > 3)
						y = 3;
					if (y < -3)
						y = -3;
				} else {
					x = -e.values[1];
					y = e.values[0];
					if (x > 3)
						x = 3;
					if (x < -3)
						x = -3;
					if (y > 3)
						y = 3;
					if (y < -3)
						y = -3;
				}
				Wallpaper.x = x;
				Wallpaper.y = y;
			}

			public void onAccuracyChanged(Sensor sensor, int accuracy) {
			}
		};
		mSensorManager.registerListener(lsn, mSensor, SensorManager.SENSOR_DELAY_GAME);

		ApplicationListener listener = new MyGdxGame();
		initialize(listener, cfg);
	}

	public WallpaperService.Engine onCreateEngine() {
		return new AndroidWallpaperEngine() {

			// The backend never calls pause on a live wallpaper, so the hidden wallpaper's tilt
			// listener is removed here.
			public void onPause() {
				super.onPause();
				if (visibleEngines == 0)
					app.getApplicationListener().pause();
			}

			public void onDestroy() {
				super.onDestroy();
			}

			public void onResume() {
				super.onResume();
			}
		};
	}

	public void onConfigurationChanged(Configuration paramConfiguration) {
		// Orientations other than portrait and landscape leave screenStag unchanged.
		if (paramConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT)
			screenStag = true;
		if (paramConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE)
			screenStag = false;
		super.onConfigurationChanged(paramConfiguration);
	}

}
