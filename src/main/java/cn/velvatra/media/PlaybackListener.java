/*
 * Registered by PlaybackThread as the track's position listener; both callbacks do nothing.
 */
package cn.velvatra.media;

import android.media.AudioTrack;

class PlaybackListener implements AudioTrack.OnPlaybackPositionUpdateListener {

	final PlaybackThread thread;

	PlaybackListener(PlaybackThread thread) {
		this.thread = thread;
	}

	@Override
	public void onPeriodicNotification(AudioTrack track) {
	}

	@Override
	public void onMarkerReached(AudioTrack track) {

	}
}
