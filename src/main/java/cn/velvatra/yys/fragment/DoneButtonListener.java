/*
 * Handles the done button: recordings under a minute only trigger the too-short hint, while longer
 * ones are saved as a product and opened in the product editor.
 */
package cn.velvatra.yys.fragment;

import android.content.Intent;
import android.view.View;

import cn.velvatra.yys.activity.FragmentContainerActionBarSolidActivity;
import cn.velvatra.yys.manager.ProductManager;
import cn.velvatra.yys.model.ProductModel;

class DoneButtonListener implements View.OnClickListener {
	final RecordAudioFragment fragment;

	DoneButtonListener(RecordAudioFragment f) {
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		// The limit is strict, so exactly 60.0 seconds passes and 59.9 shows the hint.
		if (fragment.audioEngine.getRecordedSeconds() < 60.0) {
			fragment.showTooShortHint();
		} else {
			ProductModel model = new ProductModel();
			model.setUploadState(10);
			// The saved product points at the engine's file path, which is why the engine is told
			// to keep the file below.
			model.setAudioPath(fragment.audioEngine.getFilePath());
			String id = ProductManager.getInstance().saveProduct(model);

			fragment.getActivity().finish();

			Intent intent = new Intent(fragment.getActivity(),
					FragmentContainerActionBarSolidActivity.class);
			intent.putExtra("key.fragmentClass", ProductEditFragment.class);
			intent.putExtra("key.ModelID", id);

			fragment.audioEngine.keepFile();
			cn.velvatra.media.AudioEngine.clearPendingRecording();

			fragment.startActivity(intent);
		}
	}
}
