package cn.velvatra.account.event;

/**
 * Events of the session, posted through UserManager: signed in (or started without a session),
 * signed out, profile changed or saved, balance recharged.
 */
public enum UserEvent {
	HOME_LOGIN, LOGGED_OUT, USER_INFO_SETTING, USER_INFO_SETTING_SAVE, YYS_PAY_RECHARGE
}
