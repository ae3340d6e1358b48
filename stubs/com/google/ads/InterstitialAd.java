// Stand-in for the ad SDK: an ad service is not rebuilt here. Loading reports the ad received at
// once; showing only logs.
package com.google.ads;

import android.app.Activity;
import android.util.Log;

public class InterstitialAd implements Ad {
	private AdListener listener;

	public InterstitialAd(Activity activity, String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		listener.onReceiveAd(this);
	}

	public void show() {
		Log.i("InterstitialAd", "show");
	}
}
