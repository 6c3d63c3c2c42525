/*
 * Handles each page of the time line request for TimeLineFragment. On success it updates the
 * paging state in loadMoreListener, appends the items to the fragment's shared list, and then
 * either redraws the adapter or creates one. On failure it puts the footer in the error state with
 * a tap-to-retry listener. Both paths stop the pull-to-refresh spinner, except when the result is
 * null.
 */
package cn.velvatra.yys.fragment;

import cn.velvatra.framework.app.AppContextHolder;
import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.framework.util.ToastUtil;
import cn.velvatra.framework.view.LoadingFooter;
import cn.velvatra.yys.adapter.TimeLineAdapter;
import cn.velvatra.yys.model.TimeLineItem;
import cn.velvatra.yys.parser.ListResult;

import java.util.ArrayList;

class TimeLineCallback implements HttpRequest.Callback<ListResult<TimeLineItem>> {
	final TimeLineFragment owner;
	TimeLineCallback(TimeLineFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onSuccess(HttpRequest<ListResult<TimeLineItem>> request,
			ListResult<TimeLineItem> result) {
		if (result == null) {
			ToastUtil.show(AppContextHolder.getContext(), "未知错误");
		} else {
			// End of data is flagged before the empty check, so a final page that is also empty
			// still stops further loads.
			if (result.isLoadsEnd()) {
				owner.loadMoreListener.setEndReached(true);
			}
			if (result.isEmptyData()) {
				owner.loadMoreListener.showEmpty("你还没有关注");
			} else {
				owner.loadMoreListener.setPage(result.getCurrentPage());
				owner.loadMoreListener.setLoading(false);

				ArrayList<TimeLineItem> newItems = result.getItems();

				owner.items.addAll(newItems);

				if (owner.adapter == null) {
					owner.adapter = new TimeLineAdapter(
							owner.getActivity(), owner.items);
					owner.listView.setAdapter(owner.adapter);
				} else {
					owner.adapter.notifyDataSetChanged();
				}
			}
			// An empty page ends a pull to refresh too.
			owner.refreshLayout.setRefreshing(false);
		}
	}

	@Override
	public void onFailure(HttpRequest<ListResult<TimeLineItem>> request, int code,
			String message) {
		owner.footer.setState(LoadingFooter.State.Error);
		owner.footer.getView().
		setOnClickListener(new TimeLineRetryClickListener(this));
		owner.refreshLayout.setRefreshing(false);
	}
}
