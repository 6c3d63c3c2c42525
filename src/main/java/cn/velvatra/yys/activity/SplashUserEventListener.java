/*
 * Listens for user events on the splash screen. When a HOME_LOGIN event arrives, it opens
 * HomeMainActivity and closes the splash activity; onPreEvent ignores every event.
 */
package cn.velvatra.yys.activity;

import android.content.Intent;

import cn.velvatra.account.event.UserEvent;
import cn.velvatra.account.model.UserModel;
import cn.velvatra.framework.manager.EventManager;

/**
 * 启动页监听用户事件，登录后进入首页
 */
class SplashUserEventListener implements EventManager.Listener<UserEvent, UserModel> {
	final SplashActivity activity;

	SplashUserEventListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPreEvent(UserEvent event, UserModel data) {
	}

	@Override
	public void onEvent(UserEvent event, UserModel data) {
		switch (event) {
			case HOME_LOGIN:
				// 登录
				activity.startActivity(new Intent(activity,HomeMainActivity.class));
				// Calling finish() after startActivity takes the splash screen off the back stack,
				// so pressing back from home does not return to it.
				activity.finish();
			default:
				break;
		}
	}
}
