/*
 * Dismisses RecordHintDialog on any tap; RecordHintDialog sets it on its whole root view.
 */
package cn.velvatra.yys.dialog;

import android.view.View;

class RecordHintClickListener implements View.OnClickListener {

	private final RecordHintDialog dialog;

	RecordHintClickListener(RecordHintDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
