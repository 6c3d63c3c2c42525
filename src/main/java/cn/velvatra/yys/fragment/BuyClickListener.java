/*
 * Sends a signed-in user to the buy dialog for the product shown in the detail fragment; a
 * signed-out user is asked to log in instead. Taps before the detail has loaded do nothing.
 */
package cn.velvatra.yys.fragment;

import android.content.Intent;
import android.view.View;

import cn.velvatra.yys.R;
import cn.velvatra.yys.activity.DialogActivity;
import cn.velvatra.yys.dialog.ProductBuyDialog;
import cn.velvatra.yys.manager.UserManager;

/**
 * Opens the buy dialog for this product, as PlayerManager does when a trial ends.
 */
class BuyClickListener implements View.OnClickListener {
	final AudioDetailFragment owner;

	BuyClickListener(AudioDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.timeLineItem == null) {
			return;
		}
		if (!UserManager.getInstance().isLoggedIn()) {
			owner.requireLogin();
			return;
		}
		Intent intent = new Intent(owner.getActivity(), DialogActivity.class);
		intent.putExtra("key.fragmentClass", ProductBuyDialog.class);
		// The product's duration is passed as the buy time, together with its id, to
		// ProductBuyDialog hosted in DialogActivity.
		intent.putExtra("key.buyTime", owner.timeLineItem.product.duration);
		intent.putExtra("key.productId", owner.timeLineItem.product.id);
		owner.startActivity(intent);
		// Must follow startActivity so that the animation applies to the transition just started.
		owner.getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.hold);
	}
}
