/*
 * Broadcasts purchase events to its listeners; the one-argument notifyListeners always passes a
 * single space as payload, so the event alone carries the meaning.
 */
package cn.velvatra.yys.manager;

import cn.velvatra.framework.manager.EventManager;
import cn.velvatra.framework.util.InstanceCache;
import cn.velvatra.yys.event.ProductBuyEvent;

public class ProductBuyManager extends EventManager<ProductBuyEvent, String> {

	public static ProductBuyManager getInstance() {
		return InstanceCache.getInstance(ProductBuyManager.class);
	}

	public void notifyListeners(ProductBuyEvent event) {
		for (Listener<ProductBuyEvent, String> listener : listeners) {
			listener.onEvent(event, " ");
		}
	}
}
