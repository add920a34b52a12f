// Stand-in for Google Mobile Ads, which no registry here serves: a banner view. With no ad service
// here, every load reports no fill to the listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private AdListener mAdListener;

	public AdView(Context context) {
		super(context);
	}

	public AdListener getAdListener() {
		return mAdListener;
	}

	public void setAdListener(AdListener listener) {
		mAdListener = listener;
	}

	public void loadAd(AdRequest request) {
		if (mAdListener != null)
			mAdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
	}
}
