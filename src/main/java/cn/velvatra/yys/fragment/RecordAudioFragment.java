/*
 * Runs the recording screen, built around one AudioEngine that the package's listener classes
 * reach through package-private fields. onCreateView looks up the views, wires the record, play
 * and done listeners and the engine listener, and shows a one-time hint. It then offers to resume
 * a pending recording and schedules the blurred avatar background. Back and home go through a
 * discard confirmation whenever a file is set, and hiding the action bar stops and releases the
 * engine.
 */
package cn.velvatra.yys.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velvatra.framework.activity.SwipeBackActivity;
import cn.velvatra.framework.dialog.ConfirmDialog;
import cn.velvatra.framework.fragment.BaseFragment;
import cn.velvatra.framework.util.PreferenceUtil;
import cn.velvatra.framework.view.CircleImageView;
import cn.velvatra.media.AudioEngine;
import cn.velvatra.yys.R;
import cn.velvatra.yys.image.ImageLoader;
import cn.velvatra.yys.manager.UserManager;
import cn.velvatra.yys.widget.RecordView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class RecordAudioFragment extends BaseFragment {
	/**
	 * These views are package-private because the listener classes in this package read and change
	 * them.
	 */
	ImageView recordButton;
	ImageView playButton;
	ImageView doneButton;
	TextView timerText;
	ImageView backgroundImage;
	CircleImageView avatarView;
	File blurredImageFile;

	// duration shown in timer
	SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
	final TimeZone utcZone = TimeZone.getTimeZone("UTC");
	Handler handler = new Handler();
	private ImageView tooShortImage;

	private YoYo.YoYoString bounceAnimator;
	/**
	 * One engine per fragment, shared by every listener the fragment creates.
	 */
	AudioEngine audioEngine = new AudioEngine();

	@Override
	public void setupActionBar(FragmentActivity activity) {
		super.setupActionBar(activity);
		actionBarHelper.setNavigationIcon(R.drawable.ic_action_bar_close,
				activity);
	}

	/**
	 * When a pending recording path exists, this restores the file and timer and asks whether to
	 * continue. The dialog cannot be cancelled, so the user must choose.
	 */
	private void promptResumeRecording() {
		String path = AudioEngine.getLastPendingRecording();
		if (!TextUtils.isEmpty(path)) {
			audioEngine.setFileName(path);
			timeFormat.setTimeZone(utcZone);
			// Seconds become whole milliseconds by truncation, so 75.4 s gives 75400 ms and the
			// timer shows 01:15.
			long recordTime = (long) (audioEngine.getRecordedSeconds() * 1000);

			playButton.setVisibility(View.VISIBLE);
			doneButton.setVisibility(View.VISIBLE);
			timerText.setText(timeFormat.format(new Date(recordTime)));
			audioEngine.setFileName(path);

			ConfirmDialog dialog = new ConfirmDialog();
			dialog.setMessage("你上次有录制内容没有保存\n要继续录制吗");
			dialog.setPositiveText("继续");
			dialog.setCancelable(false);
			dialog.setNegativeText("放弃");
			// Only the negative choice gets a listener here, and that listener deletes the
			// recording and closes the screen.
			dialog.setNegativeListener(new DiscardRecordingListener(this));
			dialog.show(getChildFragmentManager(), "ss");
		}
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_record_audio, null);
		recordButton = (ImageView) view.findViewById(R.id.record_button);
		tooShortImage = (ImageView) view.findViewById(R.id.record_too_short);
		// This first bounce targets tooShortImage; showTooShortHint later replaces the animator.
		bounceAnimator = YoYo.with(Techniques.Bounce)
				.duration(100L).playOn(tooShortImage);
		setRightText("重录");
		recordButton.setOnClickListener(new RecordButtonListener(this));
		playButton = (ImageView) view.findViewById(R.id.play_button);
		doneButton = (ImageView) view.findViewById(R.id.done_button);
		RecordView recordView = (RecordView) view
				.findViewById(R.id.record_view);
		playButton.setOnClickListener(new PlayButtonListener(this));
		timerText = (TextView) view.findViewById(R.id.display_text);
		// The engine listener is attached only after every view it writes, namely recordButton,
		// playButton, doneButton and timerText, has been looked up.
		audioEngine.setListener(new AudioEngineListener(this,
				recordView));

		doneButton.setOnClickListener(new DoneButtonListener(this));
		backgroundImage = (ImageView) view.findViewById(R.id.bg_image_view);
		avatarView = (CircleImageView) view.findViewById(R.id.avatar);

		String url = UserManager.getInstance().getUser().getAvatar();
		ImageLoader imageLoader = new ImageLoader(getActivity());
		imageLoader.display(url, backgroundImage);
		imageLoader.display(url, avatarView,
				R.drawable.bg_default_avatar);

		// display hint
		if (PreferenceUtil.getBoolean(getActivity(), "isFirstRecord", true)) {
			// The flag is cleared as soon as it is read, so the hint dialog appears on the first
			// record screen only.
			PreferenceUtil.putBoolean(getActivity(), "isFirstRecord", false);
			recordView
					.getViewTreeObserver()
					.addOnGlobalLayoutListener(
							new RecordHintLayoutListener(this, recordView, view));
		}

		// check if there is a recording left from last time
		promptResumeRecording();

		// This file must be set before setupBlurBackground, since the pre-draw listener saves the
		// drawing cache into it.
		blurredImageFile = new File(getActivity().getFilesDir()
				+ "blurred_image.png");
		handler.postDelayed(new EmptyRunnable(this), 600L);
		// load background image
		setupBlurBackground();

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// The analytics page start here pairs with the page end in onPause.
		MobclickAgent.onPageStart("RecordAudioFragment");
	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd("RecordAudioFragment");
	}

	/**
	 * The pre-draw listener fires once, because it removes itself. It then saves backgroundImage
	 * and starts the blur thread.
	 */
	private void setupBlurBackground() {
		avatarView.getViewTreeObserver().addOnPreDrawListener(
				new BlurPreDrawListener(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		audioEngine.stopRecording();
		audioEngine.pausePlayback();
	}

	@Override
	protected void onReset() {
		super.onReset();
		// Playback is paused only while it is playing; recording is stopped and the file cleared
		// in every case.
		if (audioEngine.getState() == AudioEngine.EngineState.PLAYING) {
			audioEngine.pausePlayback();
		}
		audioEngine.stopRecording();
		audioEngine.clearFile();
		timeFormat.setTimeZone(utcZone);
		// Date(0) formatted in UTC resets the timer to 00:00.
		timerText.setText(timeFormat.format(new Date(0L)));
		recordButton.setBackgroundResource(R.drawable.icon_record);

		recordButton.setEnabled(true);
		playButton.setVisibility(View.INVISIBLE);
		doneButton.setVisibility(View.INVISIBLE);
	}

	final void showTooShortHint() {
		tooShortImage.setVisibility(View.VISIBLE);
		// All of the animation listener's callbacks are empty, so nothing runs when the fade ends.
		bounceAnimator = YoYo
				.with(Techniques.BounceAlphaOut)
				.duration(3000L)
				.interpolate(new AccelerateDecelerateInterpolator())
				.withListener(new TooShortHintAnimationListener(this))
				.playOn(tooShortImage);
	}

	@Override
	public void onActionBarShown(FragmentActivity activity) {
		super.onActionBarShown(activity);
		((SwipeBackActivity) activity).setSwipeBackEnable(false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Returns true only when a recording file is set. Otherwise it returns false without
			// calling super.
			return confirmDiscardRecording();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onActionBarBackPressed(FragmentActivity activity) {
		return confirmDiscardRecording();
	}

	/**
	 * With a file set, this shows the discard dialog and returns true, which consumes the back or
	 * home press. It returns true even if show throws, because that exception is swallowed.
	 * Without a file it returns false.
	 */
	private boolean confirmDiscardRecording() {
		if (audioEngine.isFileSet()) {
			ConfirmDialog dialog = new ConfirmDialog();
			dialog.setMessage("确认放弃录制内容吗?");
			dialog.setNegativeListener(new ConfirmDiscardListener(this));
			dialog.setNegativeText("放弃");
			try {
				dialog.show(getChildFragmentManager(), "dialog");
			} catch (Exception e) {

			}
			return true;
		}
		return false;
	}

	@Override
	public void onActionBarHidden(FragmentActivity activity) {
		super.onActionBarHidden(activity);
		audioEngine.stopRecording();
		audioEngine.pausePlayback();
		// The engine is stopped, paused and then released in that order.
		audioEngine.release();
	}

}
