/*
 * Mirrors player progress on the seek bar in whole seconds. Each run reposts the fragment's own
 * progressUpdateRunnable after 1000 ms, so one post keeps it repeating.
 */
package cn.velvatra.yys.fragment;

import cn.velvatra.framework.log.Logger;
import cn.velvatra.yys.manager.PlayerManager;

class ProgressUpdateRunnable implements Runnable {

	final AudioDetailFragment owner;

	ProgressUpdateRunnable(AudioDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Integer division drops the milliseconds, e.g. 95500 ms becomes 95.
		int duration = PlayerManager.getInstance().getDuration() / 1000;
		int current = PlayerManager.getInstance().getCurrentPosition() / 1000;
		owner.seekBar.setMax(duration);
		owner.seekBar.setProgress(current);
		Logger.log("xx", "current:" + current + " / " + duration);
		owner.mainHandler.postDelayed(owner.progressUpdateRunnable, 1000);
	}

}
