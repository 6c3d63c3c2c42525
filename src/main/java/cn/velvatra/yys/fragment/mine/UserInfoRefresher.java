/*
 * Redraws the profile header of MineFragment (name, intro, follow and fan counts, and avatar) when
 * a USER_INFO_SETTING user event arrives; other events are ignored.
 */
package cn.velvatra.yys.fragment.mine;

import cn.velvatra.account.event.UserEvent;
import cn.velvatra.account.model.UserModel;
import cn.velvatra.framework.manager.EventManager;
import cn.velvatra.yys.fragment.MineFragment;
import cn.velvatra.yys.manager.UserManager;

/**
 * 用户信息变更: 更新基本信息
 */
class UserInfoRefresher implements EventManager.Listener<UserEvent, UserModel> {
	final MineFragment fragment;

	UserInfoRefresher(MineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPreEvent(UserEvent event, UserModel source) {
	}

	@Override
	public void onEvent(UserEvent event, UserModel source) {
		switch (event) {
		case USER_INFO_SETTING:
			// The event's source argument is not used; the current user is read again from
			// UserManager.
			UserModel userModel = UserManager.getInstance().getUser();
			fragment.nameText.setText(userModel.getNickname() + "");
			fragment.introText.setText(userModel.getIntro() + "");
			fragment.followText.setText("关注(" + userModel.getFollownum() + ")");
			fragment.followersText.setText("粉丝(" + userModel.getFansnum() + ")");
			// No placeholder drawable is passed here, unlike the display call in
			// MineInfoSettingFragment.
			fragment.imageLoader.display(userModel.getAvatar(), fragment.avatar);
			break;
		}
	}
}
