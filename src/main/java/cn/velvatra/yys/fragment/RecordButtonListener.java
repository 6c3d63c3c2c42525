/*
 * Toggles recording from the record button. A running recording is stopped; otherwise recording
 * starts, and any active playback is paused first.
 */
package cn.velvatra.yys.fragment;

import android.view.View;

import cn.velvatra.framework.log.Logger;
import cn.velvatra.media.AudioEngine;

class RecordButtonListener implements View.OnClickListener {
	final RecordAudioFragment fragment;

	RecordButtonListener(RecordAudioFragment f) {
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		Logger.debug("xx", "onClick");
		if (fragment.audioEngine.isRecording()) {
			Logger.debug("xx", "recording");
			fragment.audioEngine.stopRecording();
		} else {
			Logger.debug("xx", "not recording");
			// Only the PLAYING state is paused; a paused playback goes straight to startRecording.
			if (fragment.audioEngine.getState() == AudioEngine.EngineState.PLAYING) {
				fragment.audioEngine.pausePlayback();
				Logger.debug("xx", "playing");
			}
			fragment.audioEngine.startRecording();
		}
	}
}
