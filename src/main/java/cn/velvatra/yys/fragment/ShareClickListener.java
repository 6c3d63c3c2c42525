/*
 * Builds a share link from the product id and passes ShareHelper the title, the launcher icon, the
 * cover URL and a text made of the title followed by the link.
 */
package cn.velvatra.yys.fragment;

import android.view.View;

import cn.velvatra.share.ShareHelper;
import cn.velvatra.yys.R;
import cn.velvatra.yys.model.ProductItem;

/**
 * Shares the product's title, cover and page link.
 */
class ShareClickListener implements View.OnClickListener {
	final AudioDetailFragment owner;

	ShareClickListener(AudioDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// There is nothing to share until ProductDetailCallback has stored the detail.
		if (owner.timeLineItem == null) {
			return;
		}
		ProductItem product = owner.timeLineItem.product;
		String url = "http://t.example/product/shareapp?id=" + product.id;
		ShareHelper.share(owner.getActivity(), product.title, R.drawable.ic_launcher, product.title, url,
				product.coverUrl, product.title + " " + url + " ");
	}
}
