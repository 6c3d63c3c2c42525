/*
 * Negative action of the resume prompt: it deletes the pending recording first and then finishes
 * the activity, the reverse order of ConfirmDiscardListener.
 */
package cn.velvatra.yys.fragment;

import android.view.View;

import cn.velvatra.media.AudioEngine;

class DiscardRecordingListener implements View.OnClickListener {
	final RecordAudioFragment fragment;

	DiscardRecordingListener(RecordAudioFragment f) {
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		AudioEngine.deleteRecording();

		fragment.getActivity().finish();
	}
}
