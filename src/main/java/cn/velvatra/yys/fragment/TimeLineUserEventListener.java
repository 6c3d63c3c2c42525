/*
 * Reloads TimeLineFragment when the user logs in or logs out. In both cases it clears the shared
 * items, redraws the empty list, and refreshes the paging listener. Every other event is ignored.
 */
package cn.velvatra.yys.fragment;

import cn.velvatra.account.event.UserEvent;
import cn.velvatra.account.model.UserModel;
import cn.velvatra.framework.manager.EventManager;

class TimeLineUserEventListener implements EventManager.Listener<UserEvent, UserModel>{
	final TimeLineFragment owner;
	TimeLineUserEventListener(TimeLineFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onPreEvent(UserEvent event, UserModel model) {

	}

	@Override
	public void onEvent(UserEvent event, UserModel model) {
		switch (event) {
		case HOME_LOGIN:
			owner.items.clear();
			owner.adapter.notifyDataSetChanged();
			owner.loadMoreListener.refresh();
			break;
		case LOGGED_OUT:
			owner.items.clear();
			owner.adapter.notifyDataSetChanged();
			owner.loadMoreListener.refresh();
			break;
		default:
			break;
		}
	}
}
