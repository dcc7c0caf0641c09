/*
 * Measures microphone loudness on a background thread. The constructor builds the shared static
 * AudioRecord (8000 Hz, mono, 16-bit) if none exists and starts the thread. The thread reads a
 * short buffer, averages the absolute sample values and passes that number to the VolumeListener
 * once one is set. The recorder is static, so releaseRecorder, which PlayerActivity.onDestroy
 * calls, stops and frees the recorder that every instance uses.
 */
package com.privolor.talkingmouth.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder.AudioSource;
import android.util.Log;

public class MicVolumeMonitor implements Runnable {

	private Thread thread = new Thread(this);

	private long lastVolume = 0L;
	public boolean running = true;

	short[] buffer;
	private static AudioRecord audioRecord;
	private int bufferSize;

	private volatile VolumeListener listener;

	private boolean keepRunning = true;

	public MicVolumeMonitor() {

		initRecorder();
		// The thread starts before setListener can be called; readings taken while listener is
		// still null are dropped.
		thread.start();
	}

	/**
	 * Adds up absolute sample values, for example samples 100, -300 and 200 give 600.
	 */
	private long sumOfAmplitudes(short[] buffer) {
		long sum = 0;
		for (int i = 0; i < buffer.length; i++) {
			sum += Math.abs(buffer[i]);
		}
		return sum;
	}

	@Override
	public void run() {
		while (keepRunning) {
			// retries until one reading has been delivered
			while (true) {
				boolean idle;
				try {
					synchronized (thread) {
						// The thread counts as idle only when running is false and no recorder
						// exists; in every other case it tries to record and read.
						idle = !running && audioRecord == null;
					}
				} catch (Exception e) {
					Log.v("MicVolumeMonitor", "InterruptedException ", e);
					idle = true;
				}

				if (!idle) {
					try {
						int recordState = audioRecord.getRecordingState();

						if (recordState != AudioRecord.RECORDSTATE_RECORDING) {
							audioRecord.startRecording();
						}
					} catch (Exception e) {
						releaseRecorder();
					}

					try {
						audioRecord.read(buffer, 0, bufferSize);

						// Gives the average absolute amplitude per sample, so a sum of 12800 over
						// 128 samples yields 100.
						long volume = sumOfAmplitudes(buffer) / bufferSize;

						lastVolume = volume;

						if (listener == null)
							continue;

						listener.onVolumeChanged(volume);
						break;
					} catch (Throwable e) {
						return;
					}
				}

				try {
					thread.wait();
				} catch (InterruptedException e) {

					e.printStackTrace();
				}
			}
		}
	}

	public void setListener(VolumeListener listener) {
		this.listener = listener;
	}

	public void initRecorder() {

		// If the monitor thread is already running, the shared reference is cleared so that a new
		// recorder is built below.
		if (thread.getState() == Thread.State.RUNNABLE) {

			audioRecord = null;

		}

		try {
			if (audioRecord == null) {
				int sampleRate = 8000;
				int channels = AudioFormat.CHANNEL_CONFIGURATION_MONO;
				int format = AudioFormat.ENCODING_PCM_16BIT;
				int minBufferSize = AudioRecord.getMinBufferSize(sampleRate,
						channels, format);

				// The read buffer holds at most 128 samples, fewer if the platform minimum is
				// smaller; the recorder itself is given the full minimum size.
				bufferSize = Math.min(128, minBufferSize);
				buffer = new short[bufferSize];

				audioRecord = new AudioRecord(
						AudioSource.MIC, sampleRate, channels, format, minBufferSize);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void releaseRecorder() {

		try {
			if (audioRecord != null) {
				// Only an initialized recorder is stopped; any recorder is released and cleared.
				synchronized (audioRecord) {
					if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {

						audioRecord.stop();
					}
					audioRecord.release();
					audioRecord = null;
				}
			}
		} catch (NullPointerException npe) {

		}
	}
}
