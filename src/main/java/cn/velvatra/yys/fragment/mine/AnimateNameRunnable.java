package cn.velvatra.yys.fragment.mine;

import android.view.animation.AccelerateDecelerateInterpolator;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.b_2;

/**
 * 播放头像旋转动画
 */
class AnimateNameRunnable implements Runnable {
	final MineFragment fragment;

	AnimateNameRunnable(MineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// The handle is stored in fragment.avatarAnimation. Every run creates a new
		// AvatarAnimationListener.
		fragment.avatarAnimation = b_2
			.a(Techniques.RotateInUpMiddleAndDown).a(600L)
			.a(new AccelerateDecelerateInterpolator())
			.a(fragment.new AvatarAnimationListener()).a(fragment.avatarView);
	}
}
