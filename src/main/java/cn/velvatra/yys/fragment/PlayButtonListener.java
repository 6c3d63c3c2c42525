/*
 * Toggles playback from the single play button based on the engine's current state: IDLE starts
 * playback, PLAYING pauses it, and any other state, recording included, calls resume.
 */
package cn.velvatra.yys.fragment;

import android.view.View;

import cn.velvatra.media.AudioEngine;

class PlayButtonListener implements View.OnClickListener {
	final RecordAudioFragment fragment;

	PlayButtonListener(RecordAudioFragment f) {
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		if (fragment.audioEngine.getState() == AudioEngine.EngineState.IDLE) {
			fragment.audioEngine.startPlayback();
		} else if (fragment.audioEngine.getState() == AudioEngine.EngineState.PLAYING) {
			fragment.audioEngine.pausePlayback();
		} else {
			fragment.audioEngine.resumePlayback();
		}
	}
}
