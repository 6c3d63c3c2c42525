package cn.velvatra.yys.fragment.mine;

import android.view.View;

/**
 * Footer tap handler set after a failed load. It asks the scroll listener to retry.
 */
class RetryClickListener implements View.OnClickListener {
	final NoticeListCallback owner;

	RetryClickListener(NoticeListCallback item) {
		owner = item;
	}

	@Override
	public void onClick(View v) {
		owner.fragment.endlessScrollListener.loadNextPage();
	}
}
