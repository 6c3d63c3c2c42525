/*
 * Toggles the like on the loaded product through the detail fragment. Nothing happens before the
 * detail loads, and signed-out users are asked to log in.
 */
package cn.velvatra.yys.fragment;

import android.view.View;

import cn.velvatra.yys.manager.UserManager;

class LikeClickListener implements View.OnClickListener {
	final AudioDetailFragment owner;

	LikeClickListener(AudioDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.timeLineItem == null) {
			return;
		}
		if (!UserManager.getInstance().isLoggedIn()) {
			owner.requireLogin();
			return;
		}
		owner.toggleLike();
	}
}
