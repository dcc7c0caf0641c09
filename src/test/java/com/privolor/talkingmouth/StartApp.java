/*
 * Follows the chain of started activities. It builds each intent's target with setup(), advances
 * the main looper three seconds of fake time with real pauses in between, and then takes the next
 * started intent from Started until none is left.
 */
package com.privolor.talkingmouth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * The app's start, with Robolectric as the Android host: launches the app twice from the manifest's
 * launcher intent, as a user would, and starts each activity that the app asks for next, printing
 * each screen and dialog that opens. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		for (int launch = 1; launch <= 2; launch++) {
			System.out.println("Launch " + launch);
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			// The loop ends when the screen just shown started no other activity.
			while (intent != null) {
				Activity screen = Robolectric.buildActivity(
						Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
						.setup().get();
				System.out.println("  screen: " + screen.getClass().getSimpleName());
				// Past the splash's 2 s, and long enough for the update check's answer to arrive.
				for (int i = 0; i < 30; i++) {
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
					// Thirty rounds of 100 ms fake time and 50 ms real sleep give 3 s on the
					// looper clock and about 1.5 s of wall time for work done off the main thread.
					Thread.sleep(50);
				}
				// Only the newest dialog is printed, and only if it is still showing, so a dialog
				// dismissed during the wait is skipped.
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				if (dialog != null && dialog.isShowing()) {
					System.out.println("  dialog: " + shadowOf(dialog).getTitle());
				}
				intent = Started.nextIntent();
			}
		}
	}
}
