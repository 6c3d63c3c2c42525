/*
 * Reacts to the sign-out broadcast on the settings screen. It shows a toast, closes the progress
 * dialog, tells notice listeners of LOGIN_OUT, then opens the login screen and finishes the
 * current activity. Other user events are ignored, and onPreEvent does nothing.
 */
package cn.velvatra.yys.fragment.mine;

import android.content.Intent;

import cn.velvatra.account.event.UserEvent;
import cn.velvatra.account.model.UserModel;
import cn.velvatra.framework.manager.EventManager;
import cn.velvatra.framework.util.ToastUtil;
import cn.velvatra.yys.activity.LoginActivity;
import cn.velvatra.yys.event.NoticeEvent;
import cn.velvatra.yys.manager.NoticeManager;

class SettingUserEventListener implements EventManager.Listener<UserEvent,UserModel>{
	final SettingFragment fragment;

	SettingUserEventListener(SettingFragment fragment){
		this.fragment=fragment;
	}

	@Override
	public void onPreEvent(UserEvent type, UserModel userModel) {

	}

	@Override
	public void onEvent(UserEvent type, UserModel userModel) {
		switch (type){
			case LOGGED_OUT:
				ToastUtil.show(fragment.getActivity(), "账号已退出");
				fragment.dismissProgressDialog();

				NoticeManager.getInstance().notifyListeners(NoticeEvent.LOGIN_OUT);

				fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
				// getActivity() is used directly, so the fragment must still be attached when the
				// event arrives.
				fragment.getActivity().finish();
				break;
		}
	}
}
