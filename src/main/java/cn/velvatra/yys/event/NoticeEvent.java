package cn.velvatra.yys.event;

/**
 * Events of NoticeManager; the data is a count or a comment id.
 */
public enum NoticeEvent {
	DEFAULT_VALUE, MSG, ACCOUNT, FANS, LOGIN_IN, LOGIN_OUT, REFRESH, DELETE_COMMENT_SUCC
}
