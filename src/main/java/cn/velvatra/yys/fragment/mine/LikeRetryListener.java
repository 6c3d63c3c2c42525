/*
 * Retries paging for the likes list: a tap on the failed footer asks the owner fragment's
 * pageLoader for the next page.
 */
package cn.velvatra.yys.fragment.mine;

import android.view.View;

class LikeRetryListener implements View.OnClickListener {
	final LikeListCallback owner;

	LikeRetryListener(LikeListCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.fragment.pageLoader.loadNextPage();
	}
}
