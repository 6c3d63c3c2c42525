/*
 * Runs on the worker thread that BlurPreDrawListener starts, and only hands a BlurRunnable to the
 * activity's UI thread.
 */
package cn.velvatra.yys.fragment;

class BlurThreadRunnable implements Runnable {
	final BlurPreDrawListener preDrawListener;

	BlurThreadRunnable(BlurPreDrawListener preDrawListener) {
		this.preDrawListener = preDrawListener;
	}

	@Override
	public void run() {
		preDrawListener.fragment.getActivity().runOnUiThread(
				new BlurRunnable(this));
	}
}
