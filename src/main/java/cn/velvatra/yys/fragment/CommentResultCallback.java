/*
 * Receives one page of comments for AudioDetailFragment and feeds the paged list. It updates the
 * load listener's page and end state, appends the items to the fragment's shared comments list,
 * and creates the adapter only for the first non-empty page. On failure the loading footer shows
 * an error and becomes a retry button.
 */
package cn.velvatra.yys.fragment;

import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.framework.http.HttpRequest.Callback;
import cn.velvatra.framework.view.LoadingFooter;
import cn.velvatra.yys.adapter.CommentAdapter;
import cn.velvatra.yys.model.CommentItem;
import cn.velvatra.yys.parser.ListResult;

import java.util.ArrayList;

class CommentResultCallback implements
		Callback<ListResult<CommentItem>> {

	final AudioDetailFragment owner;

	CommentResultCallback(AudioDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(
			HttpRequest<ListResult<CommentItem>> request,
			ListResult<CommentItem> resultList) {
		if (resultList != null) {
			// End of data is flagged before the empty check, so an empty last page also stops
			// further loads.
			if (resultList.isLoadsEnd()) {
				owner.loadListener
						.setEndReached(true);
			}
			if (resultList.isEmptyData()) {
				owner.loadListener.showEmpty("还没有评论，成为第一个吧！");
			} else {
				owner.loadListener
						.setPage(resultList
								.getCurrentPage());
				owner.loadListener
						.setLoading(false);
				ArrayList<CommentItem> items = resultList
						.getItems();
				owner.comments.addAll(items);
				// The adapter wraps owner.comments itself, so later pages only need
				// notifyDataSetChanged after addAll.
				if (owner.commentAdapter == null) {
					owner.commentAdapter = new CommentAdapter(
							owner.getActivity(), owner.comments);
					owner.listView
							.setAdapter(owner.commentAdapter);
				} else {
					owner.commentAdapter
							.notifyDataSetChanged();
				}
				// The count in the header comes from getRows, not from the size of the list loaded
				// so far.
				owner.commentTextView
						.setText("用户评论(" + resultList.getRows() + ")");
			}
		}
	}

	@Override
	public void onFailure(
			HttpRequest<ListResult<CommentItem>> request,
			int statusCode, String strResult) {
		owner.loadingFooter.setState(LoadingFooter.State.Error);
		owner.loadingFooter.getView().setOnClickListener(
				new CommentRetryClickListener(this));
	}
}
