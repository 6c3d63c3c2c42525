/*
 * Runs after the user confirms the discard dialog: it finishes the activity, then deletes the
 * recording through the engine's static call.
 */
package cn.velvatra.yys.fragment;

import android.view.View;

import cn.velvatra.media.AudioEngine;

class ConfirmDiscardListener implements View.OnClickListener {
	final RecordAudioFragment fragment;

	ConfirmDiscardListener(RecordAudioFragment f) {
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		fragment.getActivity().finish();
		AudioEngine.deleteRecording();
	}
}
