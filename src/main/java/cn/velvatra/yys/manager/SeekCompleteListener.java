/*
 * Reports PLAYING for the current item once the MediaPlayer finishes a seek, following the
 * PRPAREING event that PlayerManager.seekTo dispatched when the seek began.
 */
package cn.velvatra.yys.manager;

import android.media.MediaPlayer;

import cn.velvatra.yys.event.PlayerEvent;

class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener{

	final PlayerManager manager;

	SeekCompleteListener(PlayerManager playerManager)
	{
		super();
		manager = playerManager;
	}

	@Override
	public void onSeekComplete(MediaPlayer mediaPlayer)
	{
		manager.dispatchEvent(PlayerEvent.PLAYING, manager.currentItem);
	}
}
