/*
 * Decodes the saved background image, blurs it and puts it back into the background view.
 * BlurThreadRunnable posts it to the UI thread, so the decode, blur and setImageBitmap all run
 * there.
 */
package cn.velvatra.yys.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.velvatra.framework.app.AppContextHolder;
import cn.velvatra.yys.view.FastBlur;

class BlurRunnable implements Runnable {
	final BlurThreadRunnable workerRunnable;

	BlurRunnable(BlurThreadRunnable workerRunnable) {
		this.workerRunnable = workerRunnable;
	}

	@Override
	public void run() {
		// The same files-dir plus name string is used to build blurredImageFile, which
		// BlurPreDrawListener writes to.
		Bitmap bm = BitmapFactory.decodeFile(workerRunnable.preDrawListener.fragment
				.getActivity().getFilesDir() + "blurred_image.png");
		Bitmap newBitmap = FastBlur.fastblur(AppContextHolder.getContext(), bm, 22);
		workerRunnable.preDrawListener.fragment.backgroundImage
				.setImageBitmap(newBitmap);
	}
}
