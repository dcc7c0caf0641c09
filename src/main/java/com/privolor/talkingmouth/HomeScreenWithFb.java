/*
 * Splash screen that starts the StartApp SDK and then picks the next screen. On the first launch,
 * tracked by a boolean in the default shared preferences, it opens Walkthrough at once; on later
 * launches it opens MenuView after two seconds. Either way the splash activity finishes itself.
 */
package com.privolor.talkingmouth;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.startapp.android.publish.StartAppSDK;
import com.talkingmouth.free.R;
import com.privolor.talkingmouth.view.MenuView;

public class HomeScreenWithFb extends Activity {

	private SharedPreferences preferences;
	private Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		StartAppSDK.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID", true);

		setContentView(R.layout.activity_first);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The flag is committed before the walkthrough opens, so a walkthrough that is left early
		// is still not shown again.
		if (!preferences.getBoolean("walktrough", false)) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("walktrough", true);
			editor.commit();
			Intent intent = new Intent(getApplicationContext(),
					Walkthrough.class);
			startActivity(intent);
			finish();

		} else {

			// Posted on the handler field so that onBackPressed can cancel it by clearing that
			// handler's queue; the delay is 2000 ms.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {

					Intent intent = new Intent(HomeScreenWithFb.this,
							MenuView.class);
					startActivity(intent);
					finish();
				}
			}, 2000);
		}
	}
	@Override
	public void onBackPressed() {
		// Back skips the splash wait and opens the menu at once, in place of the delayed open.
		handler.removeCallbacksAndMessages(null);
		Intent intent = new Intent(this,MenuView.class);
		startActivity(intent);
		finish();
		super.onBackPressed();
	}

}
