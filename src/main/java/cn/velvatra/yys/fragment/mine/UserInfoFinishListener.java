/*
 * Closes the activity hosting MineInfoSettingFragment when a USER_INFO_SETTING user event arrives;
 * every other UserEvent value is ignored, and onPreEvent does nothing.
 */
package cn.velvatra.yys.fragment.mine;

import cn.velvatra.account.event.UserEvent;
import cn.velvatra.account.model.UserModel;
import cn.velvatra.framework.manager.EventManager;

class UserInfoFinishListener implements EventManager.Listener<UserEvent, UserModel> {
	final MineInfoSettingFragment fragment;

	UserInfoFinishListener(MineInfoSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPreEvent(UserEvent event, UserModel source) {
	}

	@Override
	public void onEvent(UserEvent event, UserModel source) {
		switch (event) {
			case USER_INFO_SETTING:
				fragment.getActivity().finish();
				break;
		}
	}
}
