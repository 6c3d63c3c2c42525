package cn.velvatra.yys.fragment.mine;

import cn.velvatra.account.event.UserEvent;
import cn.velvatra.account.model.UserModel;
import cn.velvatra.framework.manager.EventManager;
import cn.velvatra.framework.util.TimeUtil;
import cn.velvatra.yys.manager.UserManager;

/**
 * Keeps the account screen's time labels in step with user updates.
 */
class AccountUserEventListener implements EventManager.Listener<UserEvent, UserModel> {
	final MineAccountFragment fragment;

	AccountUserEventListener(MineAccountFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPreEvent(UserEvent event, UserModel model) {

	}

	@Override
	public void onEvent(UserEvent event, UserModel model) {
		// A recharge or a reloaded user (USER_INFO_SETTING) refreshes the labels, and every other
		// event is ignored. Values are re-read from UserManager, not taken from the passed model.
		switch (event) {
			case USER_INFO_SETTING:
			case YYS_PAY_RECHARGE://支付购买充值
				fragment.surplusTimeView.setText(TimeUtil.format(UserManager.getInstance().getUser().getBalanceTime()));
				fragment.totalsTimeView.setText(TimeUtil.format(UserManager.getInstance().getUser().getWithdrawable()));
				break;
		}
	}
}
