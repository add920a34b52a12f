package com.prisanex.hai.mapledroplets;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * The wallpaper's settings screen: background, tilt, rain and drops, with a banner below the
 * list. A change reaches the running wallpaper on its next frame.
 */
public class WallpaperSettings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

		AdView adView = new AdView(this);
		adView.setAdListener(new ToastAdListener(this));
		getListView().addFooterView(adView);
		adView.loadAd(new AdRequest.Builder().build());
	}

	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		MyGdxGame.setOpenSetting(true);
	}
}
