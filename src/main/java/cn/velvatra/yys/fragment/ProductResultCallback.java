/*
 * Shows product search results in SearchFragment. A non-null reply swaps the hot words for the
 * result list with the type tabs visible. It also gives the items to the result adapter as its
 * watch list and writes a count header. Results arrive as one page, so both the success and
 * failure paths mark the scroll listener idle and at its end.
 */
package cn.velvatra.yys.fragment;

import android.view.View;

import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.framework.http.HttpRequest.Callback;
import cn.velvatra.yys.model.TimeLineItem;
import cn.velvatra.yys.parser.ListResult;

class ProductResultCallback implements
		Callback<ListResult<TimeLineItem>> {
	final SearchFragment owner;

	ProductResultCallback(SearchFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(
			HttpRequest<ListResult<TimeLineItem>> request,
			ListResult<TimeLineItem> result) {
		if (result == null) {
			return;
		}
		owner.resultContainer
				.setVisibility(View.VISIBLE);
		owner.hotWordsContainer
				.setVisibility(View.GONE);
		owner.segmentGroup
				.setVisibility(View.VISIBLE);
		owner.searchNumText
				.setVisibility(View.VISIBLE);
		owner.resultAdapter
				.setWatchList(result.getItems());
		owner.scrollListener
				.setLoading(false);
		owner.scrollListener
				.setEndReached(true);
		owner.searchNumText.setText("搜索到的内容"
				+ " ("
				+ result.getItems()
						.size() + ")");
		// An empty reply swaps the list for the empty view, which also hides the count text just
		// set.
		if (result.isEmptyData()) {
			owner.showEmptyView();
		} else {
			owner.showResultView();
		}
	}

	@Override
	public void onFailure(
			HttpRequest<ListResult<TimeLineItem>> request,
			int statusCode, String strResult) {
		owner.scrollListener
				.setLoading(false);
		owner.scrollListener
				.setEndReached(true);
	}
}
