/*
 * On pull to refresh, empties the shared item list, redraws the now-empty list, and asks the
 * load-more listener to reload.
 */
package cn.velvatra.yys.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

class TimeLineRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final TimeLineFragment owner;
	
	TimeLineRefreshListener(TimeLineFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onRefresh() {
		owner.items.clear();
		owner.adapter.notifyDataSetChanged();
		owner.loadMoreListener.refresh();
	}
}
