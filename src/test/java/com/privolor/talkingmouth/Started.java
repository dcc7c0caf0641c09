/*
 * Both methods consume the intent they return, so each started activity is seen once, and a
 * further call gives the next one or null.
 */
package com.privolor.talkingmouth;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

/** Reads back the next activity that the app asked Android to start. */
public class Started {

	public static Intent nextIntent() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	public static String next() {
		Intent intent = nextIntent();
		return intent == null ? null : intent.getComponent().getClassName();
	}
}
