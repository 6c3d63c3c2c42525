/*
 * Shows user search results in SearchFragment the way ProductResultCallback shows products, but
 * fills the adapter's follow list and writes a user count header. A null reply or a failure leaves
 * the screen as it was, and the scroll listener is not touched here.
 */
package cn.velvatra.yys.fragment;

import android.view.View;

import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.framework.http.HttpRequest.Callback;
import cn.velvatra.yys.model.TimeLineItem;
import cn.velvatra.yys.parser.ListResult;

class UserResultCallback implements
		Callback<ListResult<TimeLineItem>> {
	final SearchFragment owner;

	UserResultCallback(SearchFragment owner) {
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
				.setFollowList(result.getItems());
		owner.searchNumText.setText("搜索到的用户"
				+ " ("
				+ result.getItems()
						.size() + ")");
		// An empty reply shows the empty view, which hides the count text just set.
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

	}
}
