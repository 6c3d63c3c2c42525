package cn.velvatra.yys.manager;

import cn.velvatra.framework.manager.EventManager;
import cn.velvatra.framework.util.InstanceCache;
import cn.velvatra.yys.event.UserInfoSettingEvent;

/**
 * Carries an edited profile field (its new value) from the edit screens back to the profile.
 */
public class UserInfoSettingManager extends EventManager<UserInfoSettingEvent, String> {

	public static UserInfoSettingManager getInstance() {
		return InstanceCache.getInstance(UserInfoSettingManager.class);
	}
}
