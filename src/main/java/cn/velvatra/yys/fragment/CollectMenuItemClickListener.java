/*
 * Toggles the collected state of the loaded product through the detail fragment. Signed-out users
 * are sent to log in, and taps before the detail loads do nothing.
 */
package cn.velvatra.yys.fragment;

import android.view.MenuItem;

import cn.velvatra.yys.manager.UserManager;

class CollectMenuItemClickListener implements MenuItem.OnMenuItemClickListener {
	final AudioDetailFragment owner;

	CollectMenuItemClickListener(AudioDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		if (owner.timeLineItem != null) {
			if (!UserManager.getInstance().isLoggedIn()) {
				owner.requireLogin();
			} else {
				owner.toggleCollect();
			}
		}
		// The click counts as handled in every case, even when nothing was done.
		return true;
	}
}
