/*
 * Each test commits its preferences before start, so the wallpaper finds them as it starts. It
 * then waits on frames and checks the stage's images, the emitters or the sensor listeners from
 * the test thread.
 */
package com.prisanex.hai.mapledroplets;

import static com.prisanex.hai.mapledroplets.WallpaperHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 1 to 6, 8 and 9, each through the wallpaper as the host starts it. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

	/**
	 * Edits the app's default shared preferences, the same ones the PreferenceActivity screen
	 * writes; commit saves them synchronously.
	 */
	static SharedPreferences.Editor prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
	}

	@Test
	public void startsAndDrawsFrames() throws Exception {
		start(720, 1280);
		assertNotNull(Wallpaper.pref);
		assertNotNull(Wallpaper.mC);
		assertEquals("com.prisanex.hai.mapledroplets", Wallpaper.pkName);
		frames(20);
		assertTrue(((SpriteBatch) group(0).getStage().getBatch()).totalRenderCalls > 0);
		assertTrue(particles(game().temYanHua1) > 0);
	}

	@Test
	public void backgroundAndOverlayFitThePortraitScreen() throws Exception {
		prefs().putString("bg", "3").commit();
		start(720, 1280);
		// bg3.jpg is 700x600 and bg0.png 400x600: both fit 1.1 screen heights.
		assertEquals("data/bg3.jpg", file(image(0)));
		// The image is 700 × 1280/600 × 1.1 ≈ 1642.7 wide and 600 × 1280/600 × 1.1 = 1408 high.
		assertEquals(1280 / 600f * 700 * 1.1f, image(0).getWidth(), 0.5f);
		assertEquals(1408, image(0).getHeight(), 0.5f);
		assertEquals("data/bg0.png", file(image(1)));
		assertEquals(1280 / 600f * 400 * 1.1f, image(1).getWidth(), 0.5f);
		// The overlay is about 938.7 wide, so centring puts it at x ≈ -109.3, and (1280 - 1408) /
		// 2 = -64 centres it vertically.
		assertEquals(360 - image(1).getWidth() / 2, group(1).getX(), 0.5f);
		assertEquals(-64, group(1).getY(), 0.5f);
	}

	@Test
	public void launcherScrollPansAcrossTheSurplus() throws Exception {
		start(720, 1280);
		// An x offset of 0.5 moves the group by half the surplus width: (1642.7 - 720) / 2 ≈ 461.3
		// to the left.
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, -360, 0);
		frames(5);
		assertEquals(-0.5f * (image(0).getWidth() - 720), group(0).getX(), 0.5f);
	}

	@Test
	public void tiltEasesTheImageToTheClampedTarget() throws Exception {
		prefs().putBoolean("Gravity", true).commit();
		start(720, 1280);
		tilt(5, -1, 9.8f);
		// A reading of 5 is stored as 3, the clamped value.
		assertEquals(3, Wallpaper.x, 0);
		frames(60);
		float width = image(0).getWidth();
		// After 60 frames the ease has finished: x sits 3 steps of 1.25% of the width (about 61.6)
		// left of centre, and y is 1.25% of the height (16) above the centred -64, giving -48.
		assertEquals(360 - width / 2 - 3 * 0.0125f * width, group(0).getX(), 0.5f);
		assertEquals(640 - 704 + 0.0125f * 1280, group(0).getY(), 0.5f);
	}

	@Test
	public void onlyTheLayersThatAreOnDraw() throws Exception {
		// Rain is on and drops are off; temYanHua2 is expected to run either way.
		prefs().putBoolean("Rain", true).putBoolean("Drop", false).commit();
		start(720, 1280);
		frames(30);
		assertTrue(particles(game().temYanHua2) > 0);
		assertTrue(particles(game().temRain) > 0);
		assertEquals(0, particles(game().temDrop));
	}

	@Test
	public void eachTapStartsOneBurstWhereItTouches() throws Exception {
		start(720, 1280);
		touch(100, 300, MotionEvent.ACTION_DOWN);
		frames(3);
		// A move after the down must not start a second burst.
		touch(110, 310, MotionEvent.ACTION_MOVE);
		frames(3);
		assertEquals(1, game().particlelistHuo.size());
		ParticleEmitter burst = game().temHuo.getEmitters().get(0);
		assertEquals(100, burst.getX(), 0);
		// libGDX counts y from the bottom, so a touch at y 300 maps to 1280 - 300 = 980.
		assertEquals(1280 - 300, burst.getY(), 0);
	}

	@Test
	public void rotationRefitsImagesAndSpawnAreas() throws Exception {
		start(720, 1280);
		Configuration landscape = new Configuration(service.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		service.onConfigurationChanged(landscape);
		int shaders = ShaderProgram.getNumManagedShaderPrograms();
		// The shader count is taken between the configuration change and the resize, so only the
		// resize's effect is measured.
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBX_8888, 1280, 720);
		frames(5);
		// bg1.jpg is 600x600: it fits 1.1 screen widths.
		assertEquals(1408, image(0).getWidth(), 0.5f);
		assertEquals(1408, image(0).getHeight(), 0.5f);
		// The resize releases the old stage's batch, so no shader program is left behind.
		assertEquals(shaders, ShaderProgram.getNumManagedShaderPrograms());
		ParticleEmitter rain = game().temRain.getEmitters().get(0);
		// Rain is centred at 1280 / 2 = 640 and spread over 1.5 screen widths, 1920; drops span
		// the screen height, 720.
		assertEquals(640, rain.getX(), 0);
		assertEquals(1920, rain.getSpawnWidth().getHighMax(), 0);
		assertEquals(720, game().temDrop.getEmitters().get(0).getSpawnHeight().getHighMax(), 0);
		// In landscape the axes swap: x is the reading's -y.
		tilt(1, 5, 9.8f);
		assertEquals(-3, Wallpaper.x, 0);
		assertEquals(1, Wallpaper.y, 0);
	}

	@Test
	public void tiltListensOnlyWhileShown() throws Exception {
		start(720, 1280);
		// The listener is registered while the wallpaper is shown and removed as soon as the
		// engine is hidden.
		assertTrue(shadowOf(sensors()).hasListener(Wallpaper.lsn));
		show(false);
		assertFalse(shadowOf(sensors()).hasListener(Wallpaper.lsn));
		show(true);
		// Resume runs on the render thread's next frame.
		frames(2);
		assertTrue(shadowOf(sensors()).hasListener(Wallpaper.lsn));
	}
}
