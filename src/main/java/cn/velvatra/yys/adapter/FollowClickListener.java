package cn.velvatra.yys.adapter;

import android.view.View;

import cn.velvatra.yys.model.FollowModel;
import cn.velvatra.yys.model.TimeLineItem;

/**
 * The follow icon of a user row: follows or unfollows the row's user through the adapter that drew it.
 */
class FollowClickListener implements View.OnClickListener {
	private FollowAdapter followAdapter;
	private FollowModel follow;
	private MixedListAdapter mixedAdapter;
	private TimeLineItem item;

	FollowClickListener(FollowAdapter adapter, FollowModel follow) {
		this.followAdapter = adapter;
		this.follow = follow;
	}

	FollowClickListener(MixedListAdapter adapter, TimeLineItem item) {
		this.mixedAdapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (followAdapter != null) {
			followAdapter.toggleFollow(follow);
		} else {
			mixedAdapter.requestFollow(item.user);
		}
	}
}
