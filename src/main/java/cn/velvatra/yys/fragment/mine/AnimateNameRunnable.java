package cn.velvatra.yys.fragment.mine;

import android.view.animation.AccelerateDecelerateInterpolator;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.b_2;

import cn.velvatra.yys.fragment.MineFragment;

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
		// Plays on the header avatar of MineFragment; nothing listens to the animation.
		b_2
			.a(Techniques.RotateInUpMiddleAndDown).a(600L)
			.a(new AccelerateDecelerateInterpolator())
			.a(fragment.avatar);
	}
}
