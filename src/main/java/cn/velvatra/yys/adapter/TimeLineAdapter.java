/*
 * Lists timeline items, each with a cover, creator avatar and name, play count and a play button.
 * Player state reaches the rows through PlayerStateListener, which sets playIconRes and
 * playAnimation and redraws. A tap on a row's button pauses, resumes or replays the current
 * product, or starts another. When the user is logged out, the tap opens login and stores the
 * product; UserLoginListener then requests its detail, and TimeLineLoadCallback plays it.
 */
package cn.velvatra.yys.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.velvatra.account.event.UserEvent;
import cn.velvatra.account.model.UserModel;
import cn.velvatra.framework.app.AppContextHolder;
import cn.velvatra.framework.http.HttpListRequest;
import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.framework.http.parsers.ModelParser;
import cn.velvatra.framework.manager.EventManager;
import cn.velvatra.framework.view.CircleImageView;
import cn.velvatra.yys.R;
import cn.velvatra.yys.activity.LoginActivity;
import cn.velvatra.yys.event.PlayerEvent;
import cn.velvatra.yys.image.ImageLoader;
import cn.velvatra.yys.manager.PlayerManager;
import cn.velvatra.yys.manager.UserManager;
import cn.velvatra.yys.model.ProductItem;
import cn.velvatra.yys.model.TimeLineItem;
import cn.velvatra.yys.view.RoundedImageView;

import java.util.ArrayList;

public class TimeLineAdapter extends BaseAdapter {
	ArrayList<TimeLineItem> timeLineItems;
	private Activity activity;
	/**
	 * Shared with PlayerStateListener; only the current product's row shows it.
	 */
	int playIconRes = R.drawable.ic_play;
	/**
	 * Null until the first preparing event; it is set in the same step that sets playIconRes to
	 * the animation, and getView reads it only then.
	 */
	AnimationDrawable playAnimation=null;
	private EventManager.Listener<PlayerEvent, ProductItem> playerListener = new PlayerStateListener(
			this);
	/**
	 * The product tapped while logged out; onClick sets it and UserLoginListener reads and clears
	 * it.
	 */
	ProductItem pendingProduct;
	Bitmap defaultCover = BitmapFactory.decodeResource(
			AppContextHolder.getContext().getResources(), R.drawable.bg_default_cover);
	private EventManager.Listener<UserEvent, UserModel> loginListener = new UserLoginListener(
			this);
	private HttpRequest.Callback<TimeLineItem> loadCallback = new TimeLineLoadCallback(this);

	@Override
	public Object getItem(int position) {
		return getTimeLineItem(position);
	}

	public void registerPlayerListener() {
		PlayerManager.getInstance().addListener(playerListener);

		// Registering syncs the icon right away; a player that is not playing shows the play icon
		// until the next event.
		if (PlayerManager.getInstance().isPlaying()) {
			playIconRes = R.drawable.ic_pause;
		} else {
			playIconRes = R.drawable.ic_play;
		}
		notifyDataSetChanged();
	}

	public Activity getActivity() {
		return activity;
	}

	public void unregisterPlayerListener() {
		PlayerManager.getInstance().removeListener(playerListener);
	}

	public TimeLineAdapter(Activity activity,
			ArrayList<TimeLineItem> timeLineItems) {
		this.activity = activity;
		this.timeLineItems = timeLineItems;
	}

	@Override
	public int getCount() {
		return timeLineItems != null ? timeLineItems.size() : 0;
	}

	public TimeLineItem getTimeLineItem(int position) {
		// A null list, or a position at or past the end, gives null.
		return timeLineItems != null && position < timeLineItems.size() ? timeLineItems
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		TimeLineViewHolder holder;
		// Unlike the other adapters, this one reuses convertView; its holder comes from the tag
		// set in the holder constructor.
		if (convertView == null) {
			view = LayoutInflater.from(AppContextHolder.getContext()).inflate(
					R.layout.item_time_line, null);
			holder = new TimeLineViewHolder(view);
		} else {
			view = convertView;
			holder = (TimeLineViewHolder) convertView.getTag();
		}
		// The position is updated on every bind, because a reused holder's click listener must act
		// on the row it now shows.
		holder.position = position;
		TimeLineItem item = timeLineItems.get(position);
		// Only the row whose product equals the current item shows playIconRes; every other row is
		// reset to play, so a reused row does not keep a stale pause icon.
		if (item.product.equals(PlayerManager.getInstance().getCurrentItem())) {
			holder.playButton.setImageResource(playIconRes);
			// While preparing, the resource is replaced by the shared animation drawable, which is
			// then started.
			if(playIconRes==R.drawable.play_prepare_animation){
				holder.playButton.setImageDrawable(playAnimation);
				playAnimation.start();
			}else{
			    holder.playButton.setImageResource(playIconRes);
			}
		} else {
			holder.playButton.setImageResource(R.drawable.ic_play);
		}
		holder.titleText.setText(item.product.title);
		holder.nameText.setText(item.user.nickName);
		// For example, a watchnum of 12 shows "12次播放".
		holder.playTimesText.setText(item.product.watchnum + "次播放");
		ImageLoader loader = new ImageLoader(activity);
		loader.display(item.product.coverUrl, holder.coverImage);
		// Only the avatar has a fallback resource; the cover call passes none.
		loader.display(item.user.avatar, holder.avatarImage,
				R.drawable.bg_default_avatar);
		return view;
	}

	private class TimeLineViewHolder implements View.OnClickListener {
		RoundedImageView coverImage;
		CircleImageView avatarImage;
		TextView titleText;
		TextView nameText;
		TextView playTimesText;
		ImageView playButton;
		private int position;

		TimeLineViewHolder(View view) {
			view.setTag(this);
			coverImage = (RoundedImageView) view
					.findViewById(R.id.cover_image_view);
			avatarImage = (CircleImageView) view
					.findViewById(R.id.avatar_image_view);
			titleText = (TextView) view.findViewById(R.id.title_text_view);
			nameText = (TextView) view.findViewById(R.id.name_text_view);
			playTimesText = (TextView) view
					.findViewById(R.id.play_times_text_view);
			playButton = (ImageView) view.findViewById(R.id.play_button);
			playButton.setOnClickListener(this);
			// The cover spans the screen width at a 608:320 ratio. For a width of 1080 px, 1080 *
			// 320 / 608 = 568, because integer division drops the .42.
			screenWidth = getScreenMetrics().widthPixels;
			coverHeight = screenWidth * 320 / 608;
			ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
			layoutParams.width = screenWidth;
			layoutParams.height = coverHeight;
			coverImage.setLayoutParams(layoutParams);
		}

		@Override
		public void onClick(View v) {
			// Uses the position from the latest bind, not from when the holder was created.
			TimeLineItem item = timeLineItems.get(position);
			// A tap on the current product's row pauses a playing item, resumes a paused one
			// unless its trial has expired, pauses one that is still preparing, and otherwise
			// plays it from the start.
			if (item.product
					.equals(PlayerManager.getInstance().getCurrentItem())) {
				// 控制播放器
				if (PlayerManager.getInstance().isPlaying()) {
					PlayerManager.getInstance().pause();
				} else if (PlayerManager.getInstance().isPaused()) {
					// 判断是否是试听结束
					if(PlayerManager.getInstance().isTrialExpired()){
						// When the trial has expired, a short toast appears and resume is not
						// called.
						Toast.makeText(AppContextHolder.getContext(), "购买完整版，才能继续听哦！", Toast.LENGTH_SHORT).show();
					}else{
					    PlayerManager.getInstance().resume();
					}
				} else if (playIconRes == R.drawable.play_prepare_animation) {
					// Still preparing: pause is sent.
					PlayerManager.getInstance().pause();
				} else {
					// Played to its end (or failed to prepare): it plays again.
					PlayerManager.getInstance().play(item.product);
				}
			} else {
				// A tap on any other product starts it once the user is logged in.
				if (item != null) {
					if (!UserManager.getInstance().isLoggedIn()) {
						Intent intent = new Intent(getActivity(),
								LoginActivity.class);
						getActivity().startActivity(intent);
						// The login screen opens, the listener is added, and the product is
						// remembered. Another tap while still logged out overwrites
						// pendingProduct, so the last product tapped is the one played after
						// login.
						UserManager.getInstance().addListener(loginListener);
						pendingProduct = item.product;
					} else {
						// When logged in, the list item's product plays directly, with no detail
						// request.
						PlayerManager.getInstance().play(item.product);

					}
				}
			}
		}
	}

	private int screenWidth;

	private int coverHeight;

	/**
	 * The default display is queried on every call, once for each holder built.
	 */
	public DisplayMetrics getScreenMetrics() {
		Display defaultDisplay = activity.getWindowManager()
				.getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		defaultDisplay.getMetrics(displayMetrics);
		return displayMetrics;
	}

	/**
	 * The response goes to loadCallback, which plays the fetched item's product.
	 */
	void requestTimeLine(String url) {
		new HttpListRequest<TimeLineItem>(url, ModelParser.class,
				TimeLineItem.class, loadCallback).execute();
	}

}
