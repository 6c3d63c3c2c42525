/*
 * Carries one player event and its item to every PlayerManager listener.
 * PlayerManager.dispatchEvent posts it to the main-thread handler, so listeners run on the main
 * thread after lastEvent is already set, even when the event was raised on another thread.
 */
package cn.velvatra.yys.manager;

import cn.velvatra.framework.manager.EventManager;
import cn.velvatra.yys.event.PlayerEvent;
import cn.velvatra.yys.model.ProductItem;

import java.util.Iterator;

class PlayerEventDispatchTask implements Runnable{

	final PlayerManager manager;
	private final PlayerEvent event;
	private final ProductItem item;

	PlayerEventDispatchTask(PlayerManager playerManager, PlayerEvent playerEvent, ProductItem productItem)
	{
		super();
		manager = playerManager;
		event = playerEvent;
		item = productItem;
	}

	@Override
	public void run()
	{
		for (Iterator<EventManager.Listener<PlayerEvent, ProductItem>> iterator = manager.listeners.iterator(); iterator.hasNext();) {
			EventManager.Listener<PlayerEvent, ProductItem> listener = iterator.next();
			listener.onEvent(event, item);
		}
	}

}
