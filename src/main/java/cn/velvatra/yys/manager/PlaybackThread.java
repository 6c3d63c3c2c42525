package cn.velvatra.yys.manager;

import android.media.AudioManager;
import android.media.MediaPlayer;

import cn.velvatra.framework.log.Logger;
import cn.velvatra.yys.event.PlayerEvent;
import cn.velvatra.yys.model.ProductItem;

/**
 * Prepares a MediaPlayer for one item off the main thread (the audio is item.contentUrl), then
 * hands it to PlayerManager on the main thread: listeners, playing flag, PLAYING and the trial check.
 */
class PlaybackThread extends Thread {

	final PlayerManager manager;
	private final ProductItem item;

	PlaybackThread(PlayerManager manager, ProductItem item) {
		this.manager = manager;
		this.item = item;
	}

	@Override
	public void run() {
		manager.dispatchEvent(PlayerEvent.PRPAREING, item);
		final MediaPlayer player = new MediaPlayer();
		try {
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setDataSource(item.contentUrl);
			player.prepare();
		} catch (Exception e) {
			Logger.log("xx", "prepare failed: " + e);
			player.release();
			manager.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (manager.currentItem == item && manager.mediaPlayer == null) {
						manager.dispatchEvent(PlayerEvent.STOPPED, item);
					}
				}
			});
			return;
		}
		manager.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// Dropped when another item was chosen, another thread already handed over, or
				// stop() came while preparing.
				if (manager.currentItem != item || manager.mediaPlayer != null
						|| manager.lastEvent == PlayerEvent.STOPPED) {
					player.release();
					return;
				}
				player.setOnCompletionListener(manager.completionListener);
				player.setOnSeekCompleteListener(manager.seekListener);
				manager.mediaPlayer = player;
				player.start();
				manager.playing.set(true);
				manager.dispatchEvent(PlayerEvent.PLAYING, item);
				manager.startTrialCheck();
			}
		});
	}
}
