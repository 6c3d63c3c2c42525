/*
 * Receives the too-short hint animation's callbacks and does nothing in any of them.
 */
package cn.velvatra.yys.fragment;

import com.raltaria.Animator;

class TooShortHintAnimationListener implements Animator.AnimatorListener {
	TooShortHintAnimationListener(RecordAudioFragment recordAudioFragment) {
		fragment = recordAudioFragment;
	}

	final RecordAudioFragment fragment;

	@Override
	public void onAnimationRepeat(Animator animator) {
	}

	@Override
	public void onAnimationCancel(Animator animator) {
	}

	@Override
	public void onAnimationEnd(Animator animator) {
	}

	@Override
	public void onAnimationStart(Animator animator) {
	}

}
