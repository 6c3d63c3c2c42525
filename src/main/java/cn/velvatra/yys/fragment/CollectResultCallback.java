/*
 * Handles the reply to a collect or uncollect request for the product in AudioDetailFragment. A
 * reply with success set updates the product and the menu item. Any other outcome only toasts a
 * message.
 */
package cn.velvatra.yys.fragment;

import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.framework.http.HttpRequest.Callback;
import cn.velvatra.framework.util.ToastUtil;
import cn.velvatra.yys.R;
import cn.velvatra.yys.model.GenericMsg;

class CollectResultCallback implements Callback<GenericMsg> {
	final AudioDetailFragment owner;

	CollectResultCallback(AudioDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(HttpRequest<GenericMsg> request,
			GenericMsg msg) {
		// Shown only when the reply is null.
		String message = "未知错误";
		if (msg != null) {
			if (msg.isSuccess()) {
				// Tag "1" marks a collect request; any other tag is handled as an uncollect, and
				// the product's iscollect flag, the menu title and the icon are all flipped to
				// match.
				if (request.getTag().equals(
						"1")) {
					message = "收藏成功！";
					owner.timeLineItem.product.iscollect = true;
					owner.collectMenuItem.setTitle("已收藏");
					owner.collectMenuItem
							.setIcon(R.drawable.icon_collect_selected);
				} else {
					message = "取消收藏成功！";
					owner.timeLineItem.product.iscollect = false;
					owner.collectMenuItem
							.setTitle("收藏");
					owner.collectMenuItem
							.setIcon(R.drawable.icon_collect_normal);
				}
			} else {
				// The server's own message is shown when it reports no success.
				message = msg.getMsg();
			}
		}
		ToastUtil.show(owner.getActivity(),
				message);
	}

	@Override
	public void onFailure(HttpRequest<GenericMsg> request,
			int statusCode, String strResult) {
		ToastUtil.show(owner.getActivity(),
				strResult);
	}
}
