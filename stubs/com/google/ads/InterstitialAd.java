// Stand-in for the ad service's full-screen ad: no ad service is rebuilt here and no network is
// reached. A load makes the ad ready at once; showing it uses it up and dismisses it.
package com.google.ads;

import android.app.Activity;

/**
 * A full-screen ad for one ad unit.
 */
public class InterstitialAd implements Ad {

	private AdListener listener;
	private boolean ready;

	/**
	 * Both arguments are ignored here, whereas the library loads ads for this activity and ad
	 * unit.
	 */
	public InterstitialAd(Activity activity, String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		ready = true;
		if (listener != null)
			listener.onReceiveAd(this);
	}

	public boolean isReady() {
		return ready;
	}

	public void show() {
		if (!ready)
			return;
		ready = false;
		if (listener != null) {
			listener.onPresentScreen(this);
			// no screen is drawn here, so it is dismissed at once
			listener.onDismissScreen(this);
		}
	}
}
