/*
 * Handles each page of the recommend timeline. Success updates the scroll listener's paging state,
 * appends items to the fragment's shared list and creates or refreshes the adapter. A null result
 * shows an error toast, and a failure sets the footer to its error state.
 */
package cn.velvatra.yys.fragment;

import android.util.Log;
import android.view.View;

import cn.velvatra.framework.app.AppContextHolder;
import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.framework.util.ToastUtil;
import cn.velvatra.framework.view.LoadingFooter;
import cn.velvatra.yys.adapter.HomeRecommendAdapter;
import cn.velvatra.yys.model.TimeLineItem;
import cn.velvatra.yys.parser.ListResult;

import java.util.ArrayList;

class RecommendTimeLineCallback implements HttpRequest.Callback<ListResult<TimeLineItem>> {
	final RecommendFragment fragment;

	RecommendTimeLineCallback(RecommendFragment f) {
		fragment = f;
	}

	@Override
	public void onSuccess(HttpRequest<ListResult<TimeLineItem>> req,
			ListResult<TimeLineItem> result) {
		if (result != null) {
			if (result.isLoadsEnd()) {
				// The end flag is set before the empty check, so one result can mark the end and
				// also show the empty message.
				fragment.scrollListener.setEndReached(true);
			}
			if (result.isEmptyData()) {
				fragment.scrollListener.showEmpty("你还没有关注");
			} else {
				// Only the non-empty branch records the page and clears the loading flag.
				fragment.scrollListener.setPage(result.getCurrentPage());
				fragment.scrollListener.setLoading(false);

				ArrayList<TimeLineItem> data = result.getItems();
				fragment.timelineItems.addAll(data);

				// The first non-empty page creates the adapter over fragment.timelineItems. Later
				// pages append to that same list and only notify.
				if (fragment.timelineAdapter == null) {
					fragment.timelineAdapter = new HomeRecommendAdapter(
							fragment.getActivity(), fragment.timelineItems);
					fragment.listView.setAdapter(fragment.timelineAdapter);
				} else {
					fragment.timelineAdapter.notifyDataSetChanged();
				}
			}
		} else {
			ToastUtil
					.show(AppContextHolder.getContext(), "未知错误"); //$NON-NLS-1$
		}
	}

	@Override
	public void onFailure(HttpRequest<ListResult<TimeLineItem>> req, int code,
			String message) {
		Log.e("xx", "reeeee errir");
		// A failed page turns the footer into a retry button.
		fragment.footer.setState(LoadingFooter.State.Error);
		// Each failure replaces the footer's click listener, so a tap asks the scroll listener for
		// the next page again.
		fragment.footer.getView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fragment.scrollListener.loadNextPage();
			}
		});
	}
}
