/*
 * Updates the name, sex and intro rows of MineInfoSettingFragment as each UserInfoSettingEvent
 * arrives, using the event's string content as the new text.
 */
package cn.velvatra.yys.fragment.mine;

import cn.velvatra.framework.manager.EventManager;
import cn.velvatra.yys.event.UserInfoSettingEvent;

class UserInfoSettingListener implements EventManager.Listener<UserInfoSettingEvent, String> {
	final MineInfoSettingFragment fragment;

	UserInfoSettingListener(MineInfoSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPreEvent(UserInfoSettingEvent event, String content) {
	}

	@Override
	public void onEvent(UserInfoSettingEvent event, String content) {
		switch (event) {
		case NAME:
			fragment.nameView.setText(content);
			break;
		case SEX:
			// Sex arrives as a code string: "1" shows 女, "2" shows 男, and any other value, null
			// included, shows 未设置.
			if ("1".equals(content)) {
				fragment.sexView.setText("女");
			} else if ("2".equals(content)) {
				fragment.sexView.setText("男");
			} else {
				fragment.sexView.setText("未设置");
			}
			break;
		case INTRO:
			fragment.introView.setText(content);
			break;
		}
	}
}
