/*
 * Plays one product's audio at a time through a MediaPlayer, limits charged items that are not yet
 * bought to a 30-second trial, and announces player state to listeners. play releases any old
 * player and starts a PlaybackThread for the new item. State changes go through dispatchEvent,
 * which records lastEvent at once and notifies listeners later on the main thread.
 * TrialTimeChecker polls on the main handler until expireTrial pauses playback and shows a
 * purchase dialog, which waits for the next resumed activity if none is known. Stopping or
 * switching tracks reports the seconds listened.
 */
package cn.velvatra.yys.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;

import cn.velvatra.framework.app.AppContextHolder;
import cn.velvatra.framework.http.HttpPostRequest;
import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.framework.http.parsers.GsonParser;
import cn.velvatra.framework.lifecycle.ActivityLifecycleListener;
import cn.velvatra.framework.lifecycle.ActivityLifecycleMonitor;
import cn.velvatra.framework.log.Logger;
import cn.velvatra.framework.manager.EventManager;
import cn.velvatra.framework.util.InstanceCache;
import cn.velvatra.yys.activity.DialogActivity;
import cn.velvatra.yys.dialog.ProductBuyDialog;
import cn.velvatra.yys.event.PlayerEvent;
import cn.velvatra.yys.model.ProductItem;
import cn.velvatra.yys.model.ResultMsg;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class PlayerManager extends EventManager<PlayerEvent, ProductItem> {

	/**
	 * All listener dispatch and trial polling run on this main-looper handler.
	 */
	Handler mainHandler = new Handler(Looper.getMainLooper());
	MediaPlayer mediaPlayer;
	private boolean trialExpired;

	/**
	 * Set by play before the new player exists; the trial dialog and the watch logs read its id
	 * and duration.
	 */
	ProductItem currentItem;
	PlayerEvent lastEvent;
	/**
	 * Weak, so a finished activity can be collected. ResumedActivityTracker replaces it on every
	 * resume.
	 */
	WeakReference<FragmentActivity> activityRef;
	private ActivityLifecycleListener activityListener = new ResumedActivityTracker(
			this);
	/**
	 * Set when the trial expires with no live activity; ResumedActivityTracker shows the dialog on
	 * the next resume, and showTrialDialog clears the flag.
	 */
	boolean pendingTrialDialog = false;
	Runnable progressChecker = new TrialTimeChecker(this);

	/**
	 * Cleared by play, stop and completion; while it is false, getCurrentPosition and getDuration
	 * return 0.
	 */
	AtomicBoolean playing = new AtomicBoolean(false);// 原子操作boolean

	MediaPlayer.OnCompletionListener completionListener = new PlaybackCompletionListener(
			this);

	protected MediaPlayer.OnSeekCompleteListener seekListener = new SeekCompleteListener(
			this);
	private HttpRequest.Callback<ResultMsg> watchLogListener = new WatchLogListener(
			this);

	private PhoneStateReceiver phoneStateReceiver;

	public PlayerManager() {
		ActivityLifecycleMonitor.getInstance().addListener(activityListener);

		IntentFilter filter = new IntentFilter(
				TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		phoneStateReceiver = new PhoneStateReceiver();
		AppContextHolder.getContext().registerReceiver(phoneStateReceiver,
				filter); // 注册
	}

	/**
	 * 来电话或拨打电话的时监听
	 */
	public class PhoneStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (mediaPlayer != null) {
				String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
				/**
				 * 呼入的电话时--响铃状态 拨出电话时--接听状态
				 */
				if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)
						|| TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
					// 检测播放状态，如果是正在播放的状态，则暂停
					if (mediaPlayer.isPlaying()) {
						pause();
					}
				}
			}
		}
	}

	/**
	 * Passes the product id and duration to ProductBuyDialog hosted in DialogActivity; clearing
	 * the flag keeps the tracker from opening the dialog a second time.
	 */
	void showTrialDialog(FragmentActivity activity) {
		Intent intent = new Intent(activity, DialogActivity.class);
		intent.putExtra("key.fragmentClass",
				ProductBuyDialog.class);
		intent.putExtra("key.buyTime", currentItem.duration);
		intent.putExtra("key.productId", currentItem.id);
		activity.startActivity(intent);
		pendingTrialDialog = false;
	}

	/**
	 * 试听会员的设置
	 */
	private void setPendingTrialDialog() {
		pendingTrialDialog = true;
	}

	final void expireTrial() {
		pause();
		trialExpired = true;

		// With no live activity, the dialog waits in pendingTrialDialog for the next resume.
		if (activityRef != null) {
			FragmentActivity activity = activityRef.get();
			if (activity != null) {
				showTrialDialog(activity);
			} else {
				Logger.log("xx", "a null");
				setPendingTrialDialog();
			}
		} else {
			Logger.log("xx", "last null");
			setPendingTrialDialog();
		}
		// pause already dispatched PAUSED; this later event becomes lastEvent, so isPaused still
		// returns true, and trialExpired keeps resume blocked.
		dispatchEvent(PlayerEvent.TRIAL_TIME_EXPIRED, currentItem);
	}

	/**
	 * 开始试听
	 */
	final void startTrialCheck() {
		// Free or bought items get no checker, so they play without a limit.
		if (currentItem != null && currentItem.isCharge() // 会员作品
				&& !currentItem.isBought) { // 没购买
			trialExpired = false;
			// Posted with no delay; TrialTimeChecker then reposts itself every 400 ms.
			mainHandler.post(progressChecker);
			pendingTrialDialog = false;
		}
	}

	/**
	 * 停止试听
	 */
	final void stopTrialCheck() {
		mainHandler.removeCallbacks(progressChecker);
	}

	public static PlayerManager getInstance() {
		return InstanceCache.getInstance(PlayerManager.class);
	}

	/**
	 * 试听是否过期
	 */
	public boolean isTrialExpired() {
		return trialExpired;
	}

	public ProductItem getCurrentItem() {
		return currentItem;
	}

	void dispatchEvent(PlayerEvent event, ProductItem item) {
		// lastEvent is set on the calling thread, so isPaused reflects the event before any
		// listener is told.
		lastEvent = event;
		mainHandler
				.post(new PlayerEventDispatchTask(this, event, item));
	}

	public boolean isStarted() {
		return playing.get();
	}

	/** True once PlaybackThread has handed over a prepared, started player (duration known). */
	public boolean isPrepared() {
		return mediaPlayer != null && isStarted();
	}

	/** After a confirmed purchase of the current item: no more trial, resume() works again. */
	public void unlockCurrentItem() {
		// Clearing trialExpired lets resume start playback again; the checker does not come back,
		// because isBought now fails startTrialCheck's test.
		if (currentItem != null) {
			currentItem.isBought = true;
		}
		stopTrialCheck();
		trialExpired = false;
	}

	/**
	 * 重新播放另一个音频
	 * 
	 * @param item
	 *            作品
	 */
	public void play(ProductItem item) {
		// The old item's position is read before release, because getCurrentPosition needs a live,
		// started player.
		if (mediaPlayer != null) {
			// 有播放
			if (isStarted()) {
				// 播放了，需要停止
				reportWatchLog(currentItem.id, (getCurrentPosition() / 1000) + "");
			}
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// playing stays false until the new player is handed over, so position and duration read 0
		// in the meantime.
		playing.set(false);
		stopTrialCheck(); // the old item's checker must not time the new one
		trialExpired = false;
		currentItem = item;
		new PlaybackThread(this, item).start();// 异步播放
	}

	public int getCurrentPosition() {
		if (mediaPlayer != null && isStarted()) {
			return mediaPlayer.getCurrentPosition();
		} else {
			return 0;
		}
	}

	public int getDuration() {
		if (mediaPlayer != null && isStarted()) {
			return mediaPlayer.getDuration();
		} else {
			return 0;
		}
	}

	public boolean isPlaying() {
		return mediaPlayer != null && mediaPlayer.isPlaying();
	}

	public boolean isPaused() {
		return lastEvent == PlayerEvent.PAUSED || lastEvent == PlayerEvent.TRIAL_TIME_EXPIRED; // an expired trial is paused too
	}

	public void stop() {
		if (mediaPlayer != null) {
			try {
				// Same order as in play: the position is reported before the player is stopped and
				// released.
				if (isStarted()) {
					// 播放了，需要停止
					reportWatchLog(currentItem.id,
							(getCurrentPosition() / 1000) + "");
				}
				mediaPlayer.stop();
				mediaPlayer.release();
			} catch (Exception ignored) {
			}
			mediaPlayer = null;
		}
		playing.set(false);
		// STOPPED is dispatched even when there was no player.
		dispatchEvent(PlayerEvent.STOPPED, currentItem);
		stopTrialCheck();
	}

	public void pause() {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.pause();
			} catch (Exception ignored) {

			}
			// Dispatched only when a player exists; a pause call that throws still reports PAUSED.
			dispatchEvent(PlayerEvent.PAUSED, currentItem);
		}
	}

	public void resume() {
		// After an expired trial this does nothing until unlockCurrentItem or play clears
		// trialExpired.
		if (!trialExpired && mediaPlayer != null) {// 试听过程中停止了，再继续
			mediaPlayer.start();
			dispatchEvent(PlayerEvent.PLAYING, currentItem);
		}
	}

	public boolean seekTo(int pos) {
		boolean result = false;
		Logger.log("xx", "pos:" + pos);

		if (mediaPlayer != null) {
			// pos is in seconds, matching the 30-second trial. Seeking to 45 on an unbought
			// charged item expires the trial and returns false, while seeking to 20 moves to 20000
			// ms.
			if (pos > 30 && currentItem.isCharge() && !currentItem.isBought)
				expireTrial();
			else {
				mediaPlayer.seekTo(pos * 1000);
				// SeekCompleteListener answers with PLAYING once the seek finishes.
				dispatchEvent(PlayerEvent.PRPAREING, currentItem);

				result = true;
			}
		}

		return result;
	}

	/**
	 * playDuration is in whole seconds, given as a string and sent with the product id.
	 */
	void reportWatchLog(String productId, String playDuration) {
		HttpPostRequest<ResultMsg> request = new HttpPostRequest<ResultMsg>(
				"http://api.example/watchlog/addto", GsonParser.class, ResultMsg.class,
				watchLogListener);
		request.addParam("productid", productId);
		request.addParam("playtime", playDuration);
		request.execute();
	}
}
