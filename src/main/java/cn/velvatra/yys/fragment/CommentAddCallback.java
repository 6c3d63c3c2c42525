/*
 * Completes a comment submission started from the detail fragment. The progress indicator is
 * dismissed on every outcome, and a toast reports the result.
 */
package cn.velvatra.yys.fragment;

import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.framework.util.ToastUtil;
import cn.velvatra.yys.model.GenericMsg;

/**
 * After comment/add: on success the box is cleared and the comments reload from page 1.
 */
class CommentAddCallback implements HttpRequest.Callback<GenericMsg> {
	final AudioDetailFragment owner;

	CommentAddCallback(AudioDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(HttpRequest<GenericMsg> request, GenericMsg msg) {
		owner.dismissProgress();
		// A null body gets a generic error message.
		if (msg == null) {
			ToastUtil.show(owner.getActivity(), "未知错误");
		} else if (msg.isSuccess()) {
			ToastUtil.show(owner.getActivity(), "评论成功");
			owner.commentEditText.setText("");
			// The old comments are cleared and the adapter is notified before the refresh, so
			// stale rows are not shown while page 1 loads again.
			owner.comments.clear();
			owner.commentAdapter.notifyDataSetChanged();
			owner.loadListener.refresh();
		} else {
			ToastUtil.show(owner.getActivity(), msg.getMsg());
		}
	}

	@Override
	public void onFailure(HttpRequest<GenericMsg> request, int code, String msg) {
		owner.dismissProgress();
		// Transport errors show the message as it was received.
		ToastUtil.show(owner.getActivity(), msg);
	}
}
