package cn.velvatra.yys.fragment;

import android.view.ViewTreeObserver;

import cn.velvatra.yys.image.BitmapWriter;

/*
 * 生成模糊效果的背景图片
 */
class BlurPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final RecordAudioFragment fragment;

	BlurPreDrawListener(RecordAudioFragment f) {
		fragment = f;
	}

	@Override
	public boolean onPreDraw() {
		// Removed at once so the snapshot is written only before the first draw; returning true
		// lets that draw go ahead.
		fragment.avatarView.getViewTreeObserver().removeOnPreDrawListener(this);

		// write the image view to a file, for a loader
		// to be picked up
		fragment.backgroundImage.buildDrawingCache();
		BitmapWriter.save(fragment.backgroundImage.getDrawingCache(),
				fragment.blurredImageFile);

		// another thread posts the blur back to the UI thread
		Thread thread = new Thread(new BlurThreadRunnable(this));
		thread.start();
		return true;
	}
}
