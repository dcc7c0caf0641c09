/*
 * Runs MenuView against a local ListingServer whose listing file each test rewrites, and publishes
 * its URL in the talkingmouth.listing_url system property for the version check. launchWithListed
 * writes one line for com.talkingmouth.free and builds a fresh MenuView. Because the check answers
 * off the main thread, awaitDialog keeps idling the looper until a dialog shows or time runs out.
 */
package com.privolor.talkingmouth.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.privolor.talkingmouth.Started;
import com.privolor.talkingmouth.util.MouthSelector;
import com.privolor.talkingmouth.util.RateApp;
import com.sun.net.httpserver.HttpServer;
import com.talkingmouth.free.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import storelisting.ListingServer;

@RunWith(RobolectricTestRunner.class)
public class MenuViewTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private File listing;
	private HttpServer server;

	@Before
	public void startListing() throws Exception {
		listing = folder.newFile();
		// Port 0 takes a free port, which is read back from the server's address to build the URL.
		server = ListingServer.start(0, listing);
		System.setProperty("talkingmouth.listing_url",
				"http://127.0.0.1:" + server.getAddress().getPort() + "/api/market");
	}

	@After
	public void stopListing() {
		// Clearing the property keeps one test's server address from leaking into the next test in
		// the same JVM.
		System.clearProperty("talkingmouth.listing_url");
		server.stop(0);
	}

	private MenuView launchWithListed(String version) throws Exception {
		// Rewriting the file is enough between launches, since the server reads it afresh on every
		// request.
		Files.writeString(listing.toPath(), "com.talkingmouth.free=" + version + "\n");
		return Robolectric.buildActivity(MenuView.class).setup().get();
	}

	/** Runs the main looper until the listing's answer shows a dialog, or the time is up. */
	private static AlertDialog awaitDialog(long millis) throws InterruptedException {
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != null && dialog.isShowing()) {
				return dialog;
			}
		}
		return null;
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void buttonsOpenMouthGridRatingPromptAndStorePage() throws Exception {
		MenuView menu = launchWithListed("1.0");
		menu.findViewById(R.id.startmouth).performClick();
		assertEquals(MouthSelector.class.getName(), Started.next());
		menu.findViewById(R.id.RatethisApp).performClick();
		assertEquals(RateApp.class.getName(), Started.next());
		menu.findViewById(R.id.AppMore).performClick();
		Intent store = Started.nextIntent();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/developer?id=example_developer", store.getDataString());
	}

	@Test
	public void newerListedVersionOffersUpdateThatOpensStorePage() throws Exception {
		launchWithListed("1.1");
		// This allows up to 10 s for the answer to come back over HTTP and returns as soon as the
		// dialog shows.
		AlertDialog dialog = awaitDialog(10000);
		assertEquals("Update Available", shadowOf(dialog).getTitle().toString());
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		Intent store = Started.nextIntent();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.talkingmouth.free", store.getDataString());
	}

	@Test
	public void sameOrOlderListedVersionOffersNothing() throws Exception {
		launchWithListed("1.0");
		// 1.5 s without a dialog is taken as no offer, because a negative result shows nothing to
		// wait for.
		assertNull(awaitDialog(1500));
		launchWithListed("0.12"); // older than 1.0, though its digits make a larger number
		assertNull(awaitDialog(1500));
	}

	@Test
	public void notYetSkipsThreeLaunchesAndTheFourthChecks() throws Exception {
		MenuView menu = launchWithListed("1.1");
		click(awaitDialog(10000), AlertDialog.BUTTON_NEGATIVE);
		SharedPreferences prefs = menu.getSharedPreferences("main", MenuView.MODE_PRIVATE);
		assertTrue(prefs.getBoolean("NotYetPressed", false));
		// Pressing the negative button sets NotYetPressed and leaves launch_count at 0.
		assertEquals(0, prefs.getInt("launch_count", -1));

		for (int launch = 1; launch <= 3; launch++) {
			launchWithListed("1.1");
			// Each launch after the negative button adds one to launch_count, and after the third
			// no dialog may appear.
			assertEquals(launch, prefs.getInt("launch_count", -1));
		}
		assertNull(awaitDialog(1500));
		// The fourth launch checks again and, with 1.1 still listed, shows the dialog.
		launchWithListed("1.1");
		assertFalse(awaitDialog(10000) == null);
	}
}
