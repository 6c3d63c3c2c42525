package cn.velvatra.yys.event;

/**
 * States of the player, posted by PlayerManager with the product concerned.
 */
public enum PlayerEvent {
	PLAYING, PAUSED, STOPPED, PRPAREING, TRIAL_TIME_EXPIRED
}
