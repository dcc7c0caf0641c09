package com.startapp.android.publish;

import android.content.Context;

/**
 * Stand-in for the StartApp interstitial ad: it shows and fetches nothing, so Back passes on to
 * the activity.
 */
public class StartAppAd {

	public StartAppAd(Context context) {
	}

	public void onBackPressed() {
	}

	public void onPause() {
	}

	public void onResume() {
	}
}
