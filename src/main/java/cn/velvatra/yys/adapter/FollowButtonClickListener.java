package cn.velvatra.yys.adapter;

import android.view.View;

/**
 * The frame around a follow row's icon: it takes the tap so the row itself is not clicked
 * (the same widget MixedListAdapter wires to NoopClickListener).
 */
class FollowButtonClickListener implements View.OnClickListener {
	final FollowAdapter adapter;

	FollowButtonClickListener(FollowAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
	}
}
