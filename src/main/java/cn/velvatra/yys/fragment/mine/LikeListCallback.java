/*
 * Loads each page of LikePersonalFragment's list. The end flag and page number go to its
 * pageLoader, and non-empty pages are appended to its items and shown through a FollowAdapter. An
 * empty result shows an empty-list message. A failed request turns the footer into a retry button
 * through LikeRetryListener.
 */
package cn.velvatra.yys.fragment.mine;

import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.framework.view.LoadingFooter;
import cn.velvatra.yys.adapter.FollowAdapter;
import cn.velvatra.yys.model.FollowModel;
import cn.velvatra.yys.parser.ListResult;

import java.util.ArrayList;

class LikeListCallback implements HttpRequest.Callback<ListResult<FollowModel>> {
	final LikePersonalFragment fragment;


	LikeListCallback(LikePersonalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(HttpRequest<ListResult<FollowModel>> request, ListResult<FollowModel> data) {
		if (data != null) {
			// This is checked before emptiness, so an empty final page still ends paging.
			if (data.isLoadsEnd()) {
				fragment.pageLoader.setEndReached(true);
			}
			if (data.isEmptyData()) {
				fragment.pageLoader.showEmpty("你还没有关注");
			} else {
				// The page number and loading flag change only when items arrived.
				fragment.pageLoader.setPage(data.getCurrentPage());
				fragment.pageLoader.setLoading(false);
				ArrayList<FollowModel> followList = data.getItems();
				fragment.items.addAll(followList);
				if (fragment.adapter == null) {
					fragment.adapter = new FollowAdapter(fragment.getActivity(), fragment.items);
					fragment.listView.setAdapter(fragment.adapter);
				} else {
					fragment.adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onFailure(HttpRequest<ListResult<FollowModel>> request, int errorCode, String errorMessage) {
		fragment.footer.setState(LoadingFooter.State.Error);
		// Each failure sets a new listener, which replaces the one set by an earlier failure.
		fragment.footer.getView().setOnClickListener(new LikeRetryListener(this));
	}
}
