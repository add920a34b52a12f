/*
 * Static helpers that the other test classes import. start fills the shared service and engine
 * fields and must run first, because every other helper reads them or the Gdx globals set by the
 * started game. touch and tilt go straight to the engine and to the sensor manager's listeners.
 * frames holds the test thread until the render thread catches up, and the remaining helpers read
 * the stage back through the input processor, cast to Stage.
 */
package com.prisanex.hai.mapledroplets;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

/**
 * Plays the system's part: binds the wallpaper service, gives the device an accelerometer, makes
 * and attaches the engine, hands it a surface and shows it. libGDX then runs MyGdxGame on
 * GLSurfaceView's own thread. The test here prints a few seconds of what it draws.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperHost {

	/**
	 * Set by start and read by every helper; they are static, so each start replaces the previous
	 * test's pair.
	 */
	static Wallpaper service;
	static WallpaperService.Engine engine;

	static void start(int width, int height) throws Exception {
		// A new process starts with these fresh.
		Wallpaper.screenStag = true;
		Wallpaper.x = Wallpaper.y = 0;
		MyGdxGame.scrollOffset = 0;

		service = Robolectric.setupService(Wallpaper.class);
		// The accelerometer is registered before onCreateEngine, so it is already present when any
		// engine callback looks for it.
		shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		engine = service.onCreateEngine();
		// The system attaches the engine to its wrapper, which says whether it is a preview.
		Field unsafe = Unsafe.class.getDeclaredField("theUnsafe");
		unsafe.setAccessible(true);
		Class<?> wrapper = Class.forName(WallpaperService.class.getName() + "$IWallpaperEngineWrapper");
		// allocateInstance builds the wrapper without running any constructor, so all its fields
		// keep their default values.
		ReflectionHelpers.setField(engine, "mIWallpaperEngine", ((Unsafe) unsafe.get(null)).allocateInstance(wrapper));
		engine.onCreate(engine.getSurfaceHolder());
		engine.onSurfaceCreated(engine.getSurfaceHolder());
		// The width and height passed here become the screen size the game lays out for, for
		// example 720x1280 in portrait.
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBX_8888, width, height);
		show(true);
		frames(5);
	}

	static void show(boolean visible) {
		// Engine.isVisible reads mReportedVisible, which the system sets around this callback, so
		// setting it first keeps the two in agreement.
		ReflectionHelpers.setField(engine, "mReportedVisible", visible);
		engine.onVisibilityChanged(visible);
	}

	static void touch(float x, float y, int action) {
		long now = SystemClock.uptimeMillis();
		engine.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	static void frames(int count) throws InterruptedException {
		// Waits until the frame id passes the current id plus count; for example, from frame 12,
		// frames(30) returns at 42. It polls every 5 ms and gives up silently after 2000 tries,
		// about ten seconds.
		long last = Gdx.graphics.getFrameId() + count;
		for (int i = 0; i < 2000 && Gdx.graphics.getFrameId() < last; i++)
			Thread.sleep(5);
	}

	static void tilt(float... values) {
		shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder(Wallpaper.mSensor, values).build());
	}

	static SensorManager sensors() {
		return (SensorManager) service.getSystemService(Context.SENSOR_SERVICE);
	}

	static MyGdxGame game() {
		return (MyGdxGame) Gdx.app.getApplicationListener();
	}

	/** The background group (0) or the overlay group (1) of the current stage. */
	static Group group(int index) {
		return (Group) ((Stage) Gdx.input.getInputProcessor()).getActors().get(index);
	}

	static Image image(int index) {
		return (Image) group(index).getChildren().get(0);
	}

	static String file(Image image) {
		// Follows drawable, region, texture and texture data to the file handle, so the casts hold
		// only for images loaded from a file; the result is a path such as data/bg3.jpg.
		return ((FileTextureData) ((TextureRegionDrawable) image.getDrawable()).getRegion().getTexture().getTextureData()).getFileHandle().path();
	}

	static int particles(ParticleEffect effect) {
		// Counts the live particles of the first emitter only.
		return effect.getEmitters().get(0).getActiveCount();
	}

	static String describe(Actor group, Image image) {
		return String.format("%s %.0fx%.0f at (%.0f, %.0f)", file(image), image.getWidth(), image.getHeight(), group.getX(), group.getY());
	}

	@Test
	public void run() throws Exception {
		// Prints six samples 30 frames apart after one tap at (360, 400), and asserts nothing.
		start(720, 1280);
		touch(360, 400, MotionEvent.ACTION_DOWN);
		for (int i = 0; i < 6; i++) {
			frames(30);
			MyGdxGame game = game();
			System.out.printf("frame %d: background %s, overlay %s; snow %d + %d, rain %s %d, drops %s %d; bursts %d%n",
					Gdx.graphics.getFrameId(), describe(group(0), image(0)), describe(group(1), image(1)),
					particles(game.temYanHua1), particles(game.temYanHua2), MyGdxGame.openRain ? "on" : "off",
					particles(game.temRain), MyGdxGame.openDrop ? "on" : "off", particles(game.temDrop), game.particlelistHuo.size());
		}
	}
}
