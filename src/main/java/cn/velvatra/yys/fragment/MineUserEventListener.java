/*
 * Keeps MineFragment's header in step with account events. A home login re-reads the user and
 * redraws the list adapter. A logout shows the sign-in prompt in green, clears the intro, and
 * fills the counts and avatar from whatever user UserManager then returns. Either user-info
 * setting event only re-reads the user, and onPreEvent does nothing.
 */
package cn.velvatra.yys.fragment;

import cn.velvatra.account.event.UserEvent;
import cn.velvatra.account.model.UserModel;
import cn.velvatra.framework.manager.EventManager;
import cn.velvatra.yys.R;
import cn.velvatra.yys.main.YYSApplication;
import cn.velvatra.yys.manager.UserManager;

class MineUserEventListener implements EventManager.Listener<UserEvent, UserModel>{
	final MineFragment owner;
	MineUserEventListener(MineFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onPreEvent(UserEvent event, UserModel model) {}

	@Override
	public void onEvent(UserEvent event, UserModel model) {
		UserModel user;
		switch (event) {
		case HOME_LOGIN:
			owner.refreshUser();
			owner.adapter.notifyDataSetChanged();
			break;
		case LOGGED_OUT:
			user = UserManager.getInstance().getUser();
			owner.nameText.setText("登录优优说");
			owner.introText.setText("");
			owner.nameText.setTextColor(YYSApplication.getInstance().getResources().getColor(
					R.color.yys_green));
			// Each count is shown as a label with the number in parentheses, so a follow count of
			// 3 displays as 关注(3).
			owner.followText.setText("关注(" + user.getFollownum() + ")");
			owner.followersText.setText("粉丝(" + user.getFansnum() + ")");
			owner.productText.setText("声音(" + user.getAudionum() + ")");
			owner.imageLoader.display(user.getAvatar(), owner.avatar);
			break;
		case USER_INFO_SETTING:
			owner.refreshUser();
			break;
		case USER_INFO_SETTING_SAVE:
			owner.refreshUser();
			break;
		default:
			break;
		}
	}
}
