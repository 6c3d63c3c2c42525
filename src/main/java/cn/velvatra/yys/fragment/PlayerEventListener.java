package cn.velvatra.yys.fragment;

import cn.velvatra.framework.manager.EventManager;
import cn.velvatra.yys.event.PlayerEvent;
import cn.velvatra.yys.model.ProductItem;

/**
 * Keeps the play icon and seek bar in step with the player while the page is resumed.
 */
class PlayerEventListener implements EventManager.Listener<PlayerEvent, ProductItem> {
	final AudioDetailFragment owner;

	PlayerEventListener(AudioDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onEvent(PlayerEvent event, ProductItem item) {
		if (owner.getView() == null) {
			return;
		}
		if (event == PlayerEvent.PLAYING && owner.isCurrentProduct()) {
			owner.startProgressUpdates();
		} else if (event != PlayerEvent.PRPAREING) {
			owner.stopProgressUpdates();
		}
		owner.updatePlayerState();
	}
}
