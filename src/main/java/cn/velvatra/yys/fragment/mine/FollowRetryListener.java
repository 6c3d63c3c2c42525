/*
 * Retries paging for the follow list: a tap on the failed footer asks the owner fragment's
 * pageLoader for the next page.
 */
package cn.velvatra.yys.fragment.mine;

import android.view.View;

class FollowRetryListener implements View.OnClickListener {
	final FollowListCallback owner;

	FollowRetryListener(FollowListCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.fragment.pageLoader.loadNextPage();
	}
}
