/*
 * Handles the reply to a like or unlike request for AudioDetailFragment's product and toasts the
 * outcome. When the server reports success, it also updates the product's isLike flag and the like
 * button's background.
 */
package cn.velvatra.yys.fragment;

import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.framework.http.HttpRequest.Callback;
import cn.velvatra.framework.util.ToastUtil;
import cn.velvatra.yys.R;
import cn.velvatra.yys.main.YYSApplication;
import cn.velvatra.yys.model.GenericMsg;

class LikeResultCallback implements Callback<GenericMsg> {
	final AudioDetailFragment owner;

	LikeResultCallback(AudioDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(
			HttpRequest<GenericMsg> request,
			GenericMsg msg) {
		// Used only when the reply is null.
		String message = "未知错误";
		if (msg != null) {
			if (msg.isSuccess()) {
				// Tag "1" marks a like request. Any other tag is treated as an unlike: it restores
				// the selector background and toasts the server's message.
				if (request.getTag().equals("1")) {
					message = "已赞";
					owner.timeLineItem.product.isLike = true;
					owner.likeButton.setBackgroundDrawable(YYSApplication
							.getInstance()
							.getResources()
							.getDrawable(
									R.drawable.icon_like_selected));
				} else {
					message = msg.getMsg();
					owner.timeLineItem.product.isLike = false;
					owner.likeButton.setBackgroundDrawable(YYSApplication
							.getInstance()
							.getResources()
							.getDrawable(
									R.drawable.like_button_selector));
				}
			} else {
				message = msg.getMsg();
			}
		}
		ToastUtil.show(owner.getActivity(), message);
	}

	@Override
	public void onFailure(
			HttpRequest<GenericMsg> request,
			int statusCode, String strResult) {
		ToastUtil.show(owner.getActivity(), strResult);
	}
}
