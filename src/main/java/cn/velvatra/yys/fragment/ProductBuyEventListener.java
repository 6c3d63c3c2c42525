package cn.velvatra.yys.fragment;

import cn.velvatra.framework.manager.EventManager;
import cn.velvatra.yys.event.ProductBuyEvent;

/**
 * After a purchase the detail is loaded again; ProductDetailCallback then shows the product
 * bought and, if the server says so, unlocks it in the player.
 */
class ProductBuyEventListener implements EventManager.Listener<ProductBuyEvent, String> {
	final AudioDetailFragment owner;

	ProductBuyEventListener(AudioDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onEvent(ProductBuyEvent event, String data) {
		if (event == ProductBuyEvent.SUCC) {
			owner.loadProductDetail();
		}
	}
}
