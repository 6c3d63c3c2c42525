/*
 * Footer click after a failed load: asks the fragment's endless-scroll listener to fetch the next
 * page again.
 */
package cn.velvatra.yys.fragment.mine;

import android.view.View;

class NoticeRetryListener implements View.OnClickListener {
	final NoticeListCallback owner;

	NoticeRetryListener(NoticeListCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.fragment.endlessScrollListener.loadNextPage();
	}
}
