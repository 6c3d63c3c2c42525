package cn.velvatra.yys.fragment;

import android.view.View;

import cn.velvatra.framework.util.ToastUtil;
import cn.velvatra.yys.manager.PlayerManager;
import cn.velvatra.yys.manager.UserManager;

/**
 * Detail play button: pauses or resumes this product when it is the player's current one,
 * otherwise plays it. Logged out users are sent to login first.
 */
class PlayClickListener implements View.OnClickListener {
	final AudioDetailFragment owner;

	PlayClickListener(AudioDetailFragment owner) {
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
		PlayerManager player = PlayerManager.getInstance();
		if (owner.isCurrentProduct() && player.isStarted()) {
			if (player.isPlaying()) {
				player.pause();
			} else if (player.isTrialExpired()) {
				ToastUtil.show(owner.getActivity(), "购买完整版，才能继续听哦！");
			} else {
				player.resume();
			}
		} else {
			player.play(owner.timeLineItem.product);
		}
	}
}
