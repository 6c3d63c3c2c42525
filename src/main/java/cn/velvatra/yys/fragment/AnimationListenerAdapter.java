package cn.velvatra.yys.fragment;

import com.raltaria.a;

/**
 * All callbacks are empty, so the too-short animation triggers no further action.
 */
class AnimationListenerAdapter implements a.a_2 {
	AnimationListenerAdapter(RecordAudioFragment recordAudioFragment) {
		fragment = recordAudioFragment;
	}

	final RecordAudioFragment fragment;

	@Override
	public void d(a animator) {
	}

	@Override
	public void c(a animator) {
	}

	@Override
	public void b(a animator) {
	}

	@Override
	public void a(a animator) {
	}

}
