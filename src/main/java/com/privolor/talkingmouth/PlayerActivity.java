/*
 * Shows the mouth_view layout with a banner ad, and stores the display size in static fields that
 * other code reads through getScreenWidth and getScreenHeight. Pause, resume and back events are
 * passed on to the banner and to the StartApp interstitial helper. Backing out also opens RateApp,
 * and destroying the activity releases the shared microphone recorder in MicVolumeMonitor.
 */
package com.privolor.talkingmouth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.StartAppAd;
import com.talkingmouth.free.R;
import com.privolor.talkingmouth.util.MicVolumeMonitor;
import com.privolor.talkingmouth.util.RateApp;

public class PlayerActivity extends Activity {


	private WindowManager windowManager;
	private Display display;
	private AdView adView;

	DisplayMetrics metrics = new DisplayMetrics();
	/**
	 * These are static, so they read zero until the first onCreate and then hold the last measured
	 * size in pixels.
	 */
	private static int screenHeight;
	private static int screenWidth;
	private StartAppAd startAppAd = new StartAppAd(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mouth_view);

		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();

		display.getMetrics(metrics);
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;

		adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

	}

	@Override
	public void onBackPressed() {
		// The StartApp helper gets the back press first; RateApp is then started before this
		// activity closes.
		startAppAd.onBackPressed();
		Intent intent = new Intent(getApplicationContext(),
				RateApp.class);
		startActivity(intent);
		super.onBackPressed();
	}

	public static int getScreenWidth() {
		return screenWidth;
	}

	public static int getScreenHeight() {
		return screenHeight;
	}

	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		startAppAd.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		startAppAd.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	public void onDestroy() {
		// releaseRecorder acts on the single static AudioRecord that all MicVolumeMonitor
		// instances share.
		MicVolumeMonitor.releaseRecorder();
		if (adView != null) {

			adView.destroy();
		}
		super.onDestroy();
	}
}
