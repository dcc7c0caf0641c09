/*
 * Launches the app's launcher activity under Robolectric and checks where it sends the user. On a
 * first run it saves the "walktrough" flag and starts Walkthrough at once. On later runs it starts
 * MenuView only after two seconds of main-looper time, and Back skips that wait. launch() is
 * shared by both tests and first asserts that the manifest's launcher intent names
 * HomeScreenWithFb, so every check goes through the entry a user would take.
 */
package com.privolor.talkingmouth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import com.privolor.talkingmouth.view.MenuView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenWithFbTest {

	private HomeScreenWithFb launch() {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(HomeScreenWithFb.class.getName(), intent.getComponent().getClassName());
		// setup() runs create, start and resume, so whatever the activity starts on launch is
		// already recorded when this returns.
		return Robolectric.buildActivity(HomeScreenWithFb.class, intent).setup().get();
	}

	@Test
	public void firstLaunchOpensWalkthroughOnceAndLaterLaunchesOpenMenuAfterTwoSeconds() {
		HomeScreenWithFb first = launch();
		assertEquals(Walkthrough.class.getName(), Started.next());
		assertTrue(first.isFinishing());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(first).getBoolean("walktrough", false));

		// This second launch reads the flag that the first one saved, because preferences persist
		// within one test.
		HomeScreenWithFb later = launch();
		// Idling 1900 ms and then 100 ms brackets the two-second delay: nothing may start before
		// it, and MenuView must start once it has passed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(Started.next());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(MenuView.class.getName(), Started.next());
		assertTrue(later.isFinishing());
	}

	@Test
	public void backOpensMenuAtOnce() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.edit().putBoolean("walktrough", true).commit();
		HomeScreenWithFb home = launch();
		home.onBackPressed();
		assertEquals(MenuView.class.getName(), Started.next());
		assertTrue(home.isFinishing());
	}
}
