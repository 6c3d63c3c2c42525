package cn.velvatra.yys.fragment.mine;

import android.view.animation.AccelerateDecelerateInterpolator;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import cn.velvatra.yys.fragment.MineFragment;

/**
 * 播放头像旋转动画
 */
class AnimateAvatarRunnable implements Runnable {
	final MineFragment fragment;

	AnimateAvatarRunnable(MineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Plays on the header avatar of MineFragment; nothing listens to the animation.
		YoYo
			.with(Techniques.RotateInUpMiddleAndDown).duration(600L)
			.interpolate(new AccelerateDecelerateInterpolator())
			.playOn(fragment.avatar);
	}
}
