package cn.velvatra.yys.fragment;

import cn.velvatra.account.event.UserEvent;
import cn.velvatra.account.model.UserModel;
import cn.velvatra.framework.manager.EventManager;

/**
 * Signing in or out changes the viewer's flags (liked, collected, bought): the detail reloads.
 */
class UserEventListener implements EventManager.Listener<UserEvent, UserModel> {
	final AudioDetailFragment owner;

	UserEventListener(AudioDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onEvent(UserEvent event, UserModel data) {
		if (event == UserEvent.HOME_LOGIN || event == UserEvent.LOGGED_OUT) {
			owner.loadProductDetail();
		}
	}
}
