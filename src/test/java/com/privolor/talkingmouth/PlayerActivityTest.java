/*
 * Drives PlayerActivity with a microphone whose every sample equals the amplitude field, and
 * checks which rabbit frame MouthView draws for each level. It also checks that Back starts
 * RateApp and that destroying the activity ends the MicVolumeMonitor thread. openRabbit sets
 * MouthSelector.selectedIndex to 3 before building the activity, so the rabit mouth is the one
 * drawn. assertFrame polls by idling the main looper and drawing the view onto a 320 x 470 canvas
 * until the shadow canvas reports the expected drawable.
 */
package com.privolor.talkingmouth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.privolor.talkingmouth.util.MouthSelector;
import com.privolor.talkingmouth.util.RateApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

	/** Every sample the microphone hands over; the mean amplitude is its size. */
	private volatile short amplitude;
	private ActivityController<PlayerActivity> controller;
	private View mouthView;

	@Before
	public void openRabbit() {
		// A microphone that paces itself at 8000 Hz.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				try {
					// Sleeping size / 8 ms makes each read last as long as that many samples take
					// at 8000 a second; for example, 1024 samples sleep 128 ms, so the reading
					// thread does not spin.
					Thread.sleep(size / 8);
				} catch (InterruptedException e) {
					return 0;
				}
				Arrays.fill(data, offset, offset + size, amplitude);
				return size;
			}
		});
		MouthSelector.selectedIndex = 3;
		controller = Robolectric.buildActivity(PlayerActivity.class).setup();
		ViewGroup content = controller.get().findViewById(android.R.id.content);
		// The first child of the layout's root is taken as the MouthView; if the layout reorders
		// its children, every draw here would miss.
		mouthView = ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	@After
	public void leave() {
		if (!controller.get().isDestroyed()) {
			controller.pause().stop().destroy();
		}
	}

	/** Feeds amplitude until MouthView draws the given frame of the rabbit over the whole screen. */
	private void assertFrame(int amplitude, String frame) throws InterruptedException {
		this.amplitude = (short) amplitude;
		String drawn = null;
		// Polls for up to 3 s, every 10 ms, because a new amplitude shows only after the reading
		// thread has sampled it and the main looper has run.
		for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idle();
			Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
			mouthView.draw(canvas);
			drawn = shadowOf(canvas).getDescription();
			// The shadow canvas lists its draw calls as text, and a frame counts only when it is
			// drawn scaled to the full 320 x 470 canvas.
			if (drawn.contains("drawable/" + frame + " scaled to 320 x 470")) {
				return;
			}
		}
		fail("amplitude " + amplitude + " drew " + drawn);
	}

	@Test
	public void microphoneMovesTheMouthBackRatesAndLeavingReleasesTheMicrophone() throws Exception {
		assertFrame(20, "rabit0001");
		assertFrame(3000, "rabit0008");

		controller.get().onBackPressed();
		assertEquals(RateApp.class.getName(), Started.next());

		// The monitor is found by a MicVolumeMonitor frame in its stack, which is only there while
		// it runs, so this lookup must come before destroy.
		Thread monitor = Thread.getAllStackTraces().keySet().stream()
				.filter(t -> Arrays.stream(t.getStackTrace())
						.anyMatch(f -> f.getClassName().endsWith("MicVolumeMonitor")))
				.findFirst().get();
		controller.pause().stop().destroy();
		monitor.join(2000);
		assertFalse(monitor.isAlive());
	}

	@Test
	public void eachVolumeBoundPicksItsFrame() throws Exception {
		// Each bound must still give frame i+1, and one above it frame i+2: 100 gives rabit0001
		// and 101 gives rabit0002; 1050 gives rabit0007 and 1051 gives rabit0008.
		int[] bounds = { 100, 200, 350, 500, 700, 800, 1050 };
		for (int i = 0; i < bounds.length; i++) {
			assertFrame(bounds[i], "rabit000" + (i + 1));
			assertFrame(bounds[i] + 1, "rabit000" + (i + 2));
		}
	}
}
