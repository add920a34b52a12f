/*
 * Starts the wallpaper through WallpaperHost, builds the settings activity in the same process,
 * drives it by list clicks and then checks the effect on the running game's stage.
 */
package com.prisanex.hai.mapledroplets;

import static android.os.Looper.getMainLooper;
import static com.prisanex.hai.mapledroplets.WallpaperHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 7 and 10: the settings screen as a user uses it, beside the running wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperSettingsTest {

	@Test
	public void changesApplyToTheRunningWallpaper() throws Exception {
		start(720, 1280);
		ListView list = Robolectric.buildActivity(WallpaperSettings.class).setup().get().getListView();
		list.performItemClick(null, 0, 0);
		// Idling the main looper shows the dialog before its third item is chosen.
		shadowOf(getMainLooper()).idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		shadowOf(getMainLooper()).idle();
		list.performItemClick(null, 2, 0);
		// A change only raises MyGdxGame's setting flag, so the render thread needs frames to
		// apply it.
		frames(30);
		assertEquals("data/bg3.jpg", file(image(0)));
		assertTrue(particles(game().temRain) > 0);
	}

	@Test
	public void bannerReportsToToastAdListener() {
		ListView list = Robolectric.buildActivity(WallpaperSettings.class).setup().get().getListView();
		// The banner was added as the list's footer, so it sits at the last adapter position.
		AdView banner = (AdView) list.getAdapter().getView(list.getCount() - 1, null, list);
		assertTrue(banner.getAdListener() instanceof ToastAdListener);
	}
}
