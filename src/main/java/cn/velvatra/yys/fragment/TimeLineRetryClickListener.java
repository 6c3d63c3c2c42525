/*
 * Retries the time line after a failed load by asking the fragment's load-more listener for the
 * next page again.
 */
package cn.velvatra.yys.fragment;

import android.view.View;

class TimeLineRetryClickListener implements View.OnClickListener{
	final TimeLineCallback owner;
	TimeLineRetryClickListener(TimeLineCallback owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.owner.loadMoreListener.loadNextPage();
	}
}
