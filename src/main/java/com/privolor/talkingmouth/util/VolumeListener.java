/*
 * Callback that receives each average microphone level that MicVolumeMonitor measures.
 */
package com.privolor.talkingmouth.util;

public interface VolumeListener {
	public void onVolumeChanged(long volume);
}
