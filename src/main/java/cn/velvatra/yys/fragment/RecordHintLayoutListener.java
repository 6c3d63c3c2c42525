/*
 * Shows the first-use hint dialog once the record screen has been laid out, highlighting the
 * record button's bounds so the dialog can point at it.
 */
package cn.velvatra.yys.fragment;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import cn.velvatra.framework.log.Logger;
import cn.velvatra.framework.util.VersionUtil;
import cn.velvatra.yys.R;
import cn.velvatra.yys.dialog.RecordHintDialog;
import cn.velvatra.yys.widget.RecordView;

class RecordHintLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final RecordAudioFragment fragment;

	private final RecordView recordView;

	private final View rootView;

	RecordHintLayoutListener(RecordAudioFragment f, RecordView v, View root) {
		fragment = f;
		recordView = v;
		rootView = root;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onGlobalLayout() {
		// The listener removes itself at once, using the removal method named for the running API
		// level, so the dialog shows only once.
		if (VersionUtil.isJellyBeanOrAbove()) {
			recordView.getViewTreeObserver()
					.removeOnGlobalLayoutListener(this);
		} else {
			recordView.getViewTreeObserver()
					.removeGlobalOnLayoutListener(this);
		}
		Rect rect = new Rect();
		int containerTop = rootView.findViewById(
				R.id.record_audio_container).getTop();

		rect.left = fragment.recordButton.getLeft();
		// The button's parent-relative top and bottom are shifted down by the container's top, so
		// container top 400 and button 120 to 260 give 520 to 660. Left and right are used
		// unshifted.
		rect.top = fragment.recordButton.getTop() + containerTop;
		rect.right = fragment.recordButton.getRight();
		rect.bottom = containerTop + fragment.recordButton.getBottom();

		Logger.debug("xx", "rect:" + rect);
		RecordHintDialog hintDialog = new RecordHintDialog();
		hintDialog.setHighlightRect(rect);
		hintDialog.setHintResource(R.drawable.record_hint);
		hintDialog.show(fragment.getChildFragmentManager(), "xxx");
	}
}
