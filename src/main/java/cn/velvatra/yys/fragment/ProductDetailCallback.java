package cn.velvatra.yys.fragment;

import android.text.TextUtils;
import android.view.View;

import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.framework.util.TimeUtil;
import cn.velvatra.framework.util.ToastUtil;
import cn.velvatra.yys.R;
import cn.velvatra.yys.manager.PlayerManager;
import cn.velvatra.yys.model.ProductItem;
import cn.velvatra.yys.model.TimeLineItem;

/**
 * Fills the header from product/detail. The first load also starts the listener avatars and the
 * comment pages; later loads (after login, logout or a purchase) only refresh the viewer's state.
 */
class ProductDetailCallback implements HttpRequest.Callback<TimeLineItem> {
	final AudioDetailFragment owner;

	ProductDetailCallback(AudioDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(HttpRequest<TimeLineItem> request, TimeLineItem item) {
		if (item == null || item.product == null || item.user == null) {
			ToastUtil.show(owner.getActivity(), "未知错误");
			return;
		}
		if (owner.getView() == null) {
			return;
		}
		boolean first = owner.timeLineItem == null;
		owner.timeLineItem = item;
		ProductItem product = item.product;
		owner.userNameText.setText(item.user.nickName);
		owner.followersNumText.setText("粉丝 " + item.user.fansnum);
		owner.audioNumText.setText("声音 " + item.user.audionum);
		owner.updateTime.setText(TimeUtil.formatDate(product.createTime * 1000L));
		owner.duration.setText(TimeUtil.formatDuration(product.duration));
		owner.loadAvatar(item.user.avatar);
		owner.likeButton.setBackgroundResource(product.isLike ? R.drawable.icon_like_selected
				: R.drawable.like_button_selector);
		if (owner.collectMenuItem != null) {
			owner.collectMenuItem.setTitle(product.iscollect ? "已收藏" : "收藏");
			owner.collectMenuItem.setIcon(product.iscollect ? R.drawable.icon_collect_selected
					: R.drawable.icon_collect_normal);
		}
		// Only a charged product the viewer has not bought offers the buy button.
		owner.buyButton.setVisibility(product.isCharge() && !product.isBought ? View.VISIBLE : View.GONE);
		owner.commitCommentButton.setEnabled(!TextUtils.isEmpty(owner.commentEditText.getText()));
		// The server's word that the viewer owns it ends a running trial of this product.
		if (product.isBought && owner.isCurrentProduct()) {
			PlayerManager.getInstance().unlockCurrentItem();
		}
		owner.updatePlayerState();
		if (first) {
			owner.loadListenerAvatars();
			owner.loadListener.refresh();
		}
	}

	@Override
	public void onFailure(HttpRequest<TimeLineItem> request, int code, String msg) {
		ToastUtil.show(owner.getActivity(), msg);
	}
}
