/*
 * Positive button of the logout confirmation: shows progress on the settings fragment, closes the
 * dialog, logs out through UserManager, then broadcasts LOGGED_OUT to its listeners.
 */
package cn.velvatra.yys.fragment.mine;

import android.view.View;

import cn.velvatra.account.event.UserEvent;
import cn.velvatra.framework.dialog.ConfirmDialog;
import cn.velvatra.yys.manager.UserManager;

class LogoutClickListener implements View.OnClickListener {
	final MenuItemClickListener owner;
	private final ConfirmDialog dialog;

	LogoutClickListener(MenuItemClickListener owner,ConfirmDialog dialog){
		this.owner=owner;
		this.dialog=dialog;
	}

	@Override
	public void onClick(View view) {
		owner.fragment.showProgress("正在退出登录,请稍候...");

		dialog.dismiss();

		// The event is sent only after logout() returns.
		UserManager.getInstance().logout();
		UserManager.getInstance().notifyListeners(UserEvent.LOGGED_OUT);
	}
}
