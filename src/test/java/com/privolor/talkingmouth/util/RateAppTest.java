/*
 * Checks RateApp's rating dialog. Each test builds the activity through press(), presses one
 * button, and then reads the "rate_app" preference and the intent RateApp started. The negative
 * button finishes and leaves the flag false, while positive and neutral set it. Once the flag is
 * set, a new RateApp finishes at once without showing another dialog.
 */
package com.privolor.talkingmouth.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.privolor.talkingmouth.Started;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RateAppTest {

	/**
	 * These are the test application's default preferences, the store RateApp writes "rate_app"
	 * to; Robolectric resets them for each test.
	 */
	private final SharedPreferences prefs = PreferenceManager
			.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	/** Starts RateApp, and presses the given button of the dialog it shows. */
	private static RateApp press(int button) {
		RateApp rate = Robolectric.buildActivity(RateApp.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(button).performClick();
		// Idling lets work posted by the click, such as the dismissal, run before the dialog is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		return rate;
	}

	@Test
	public void laterAsksAgainAndLoveItOpensStorePageAndNeverAsksAgain() {
		assertTrue(press(AlertDialog.BUTTON_NEGATIVE).isFinishing());
		assertFalse(prefs.getBoolean("rate_app", false));

		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(prefs.getBoolean("rate_app", false));
		Intent store = Started.nextIntent();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.talkingmouth.free", store.getDataString());

		// The last dialog is kept so that the next build can be shown to open none: the latest
		// dialog must still be this one.
		AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(Robolectric.buildActivity(RateApp.class).setup().get().isFinishing());
		assertEquals(last, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void loveItWithNoStoreAppStillSavesTheChoice() {
		// checkActivities(true) makes startActivity throw when no activity resolves the intent, as
		// when no store app is installed; the choice must still be saved.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(prefs.getBoolean("rate_app", false));
	}

	@Test
	public void needsWorkSavesTheChoiceAndOffersAFeedbackMail() {
		assertTrue(press(AlertDialog.BUTTON_NEUTRAL).isFinishing());
		assertTrue(prefs.getBoolean("rate_app", false));
		Intent chooser = Started.nextIntent();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
	}
}
