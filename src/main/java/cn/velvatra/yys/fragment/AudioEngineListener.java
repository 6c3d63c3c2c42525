/*
 * Mirrors audio engine callbacks onto the record screen. State changes swap the record button icon
 * and show or hide the play and done buttons, position updates rewrite the mm:ss timer, and volume
 * samples feed the wave view. It writes the fragment's package-private views directly, so they
 * must be assigned before the engine can call back.
 */
package cn.velvatra.yys.fragment;

import android.view.View;

import cn.velvatra.media.AudioEngine;
import cn.velvatra.yys.R;
import cn.velvatra.yys.widget.RecordView;

import java.util.Date;

/*
 * Audio engine listener, updates UI as the audio engine
 * changes state, time and volume
 */
class AudioEngineListener implements AudioEngine.RecordingListener {
	final RecordAudioFragment fragment;
	private final RecordView recordView;

	AudioEngineListener(RecordAudioFragment f, RecordView v) {
		fragment = f;
		recordView = v;
	}

	@Override
	public void onStateChanged(AudioEngine.EngineState newState) {
		switch (newState) {
		case IDLE:
			fragment.recordButton.setBackgroundResource(R.drawable.icon_record);
			fragment.recordButton.setEnabled(true);
			fragment.playButton.setVisibility(View.VISIBLE);
			fragment.doneButton.setVisibility(View.VISIBLE);
			// The screen is kept on only while recording.
			fragment.recordButton.setKeepScreenOn(false);
			break;
		case RECORDING:
			fragment.recordButton.setBackgroundResource(R.drawable.icon_stop);
			fragment.playButton.setVisibility(View.INVISIBLE);
			fragment.doneButton.setVisibility(View.INVISIBLE);
			fragment.recordButton.setKeepScreenOn(true);
			break;
		// Paused only re-enables the record button; any other state leaves the views as they are.
		case PAUSED:
			fragment.recordButton.setEnabled(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPosition(int milliSecond) {
		// UTC keeps the epoch-based Date from shifting by the local offset, so 75000 ms prints
		// 01:15.
		fragment.timeFormat.setTimeZone(fragment.utcZone);
		fragment.timerText.setText(fragment.timeFormat.format(new Date(milliSecond)));
	}

	@Override
	public void onVolume(int newVolume) {
		// Volume is scaled by 50 for the wave, so 3 becomes 150.
		recordView.addWave(newVolume * 50);
	}

}
