package cn.velvatra.yys.event;

/**
 * A profile field was edited; the data is its new value (sex "1"/"2").
 */
public enum UserInfoSettingEvent {
	NAME, SEX, INTRO
}
