/*
 * Finishes a track that played to its end: it marks the player stopped, announces STOPPED for the
 * current item, halts trial timing and reports the played length as the watch log.
 */
package cn.velvatra.yys.manager;

import android.media.MediaPlayer;

import cn.velvatra.yys.event.PlayerEvent;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

	final PlayerManager manager;

	PlaybackCompletionListener(PlayerManager playerManager)
	{
		super();
		manager = playerManager;
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer)
	{
		// 时长需在清除播放状态前读取，否则为0
		String playTime = (manager.getDuration() / 1000) + "";
		manager.playing.set(false);
		manager.dispatchEvent(PlayerEvent.STOPPED, manager.currentItem);
		manager.stopTrialCheck();
		// playTime is in whole seconds; for example, a 95400 ms track reports "95".
		manager.reportWatchLog(manager.currentItem.id, playTime);
		
	}

}
