/*
 * Shows users with avatar, nickname, intro and a follow icon whose image tracks the model's
 * canfollow flag. toggleFollow posts a follow or unfollow request with the model attached;
 * FollowCallback then updates that model, redraws the list and shows a toast. The
 * hideFollowButtons option hides both follow controls in every row.
 */
package cn.velvatra.yys.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velvatra.framework.http.HttpPostRequest;
import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.framework.http.parsers.GsonParser;
import cn.velvatra.yys.R;
import cn.velvatra.yys.main.YYSApplication;
import cn.velvatra.yys.model.FollowModel;
import cn.velvatra.yys.model.ResultMsg;
import cn.velvatra.yys.image.ImageLoader;

import java.util.ArrayList;

public class FollowAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<FollowModel> follows;
	FragmentActivity fragmentActivity;
	private boolean hideFollowButtons;
	/**
	 * One callback, created at construction, serves every request this adapter sends; it reads the
	 * model back from each request's extras rather than from adapter state.
	 */
	private HttpRequest.Callback<ResultMsg> callback = new FollowCallback(this);

	/**
	 * Leaves the inflater, list and activity null: getCount returns 0, but getView cannot run.
	 */
	public FollowAdapter() {
		super();
	}

	public FollowAdapter(Context context, ArrayList<FollowModel> models) {
		// The context must be a FragmentActivity, because it is cast both to Activity and to
		// FragmentActivity.
		inflater = ((Activity) context).getLayoutInflater();
		this.follows = models;
		this.fragmentActivity = (FragmentActivity) context;
	}

	/**
	 * The flag must be set before any row is bound, because each holder reads it once in its
	 * constructor.
	 */
	public FollowAdapter(Context context, ArrayList<FollowModel> models,
			boolean hideFollowButtons) {
		inflater = ((Activity) context).getLayoutInflater();
		this.follows = models;
		this.hideFollowButtons = hideFollowButtons;
		this.fragmentActivity = (FragmentActivity) context;
	}

	@Override
	public int getCount() {
		return follows != null ? follows.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		if (follows != null && position < follows.size()) {
			return follows.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Every call inflates a new row and ignores convertView, so each row's holder is built
		// fresh.
		View item = inflater.inflate(R.layout.item_mine_follow, null, false);
		// currentHolder always points to the holder of the row bound most recently; earlier rows'
		// holders are not kept here.
		currentHolder = getViewHolder(item);
		final FollowModel follow = this.follows.get(position);
		ImageLoader loader = new ImageLoader(fragmentActivity);
		loader.display(follow.getAvatar(), currentHolder.avatar);
		currentHolder.nickname.setText(follow.getNickname());
		currentHolder.intro.setText(follow.getIntro());
		// canfollow true shows the follow icon. A successful follow makes the callback set it to
		// false, and the next redraw then shows the followed icon.
		if (follow.isCanfollow()) {
			currentHolder.followIcon.setBackgroundDrawable(YYSApplication.getInstance()
					.getResources()
					.getDrawable(R.drawable.icon_info_follow));
			
		}else{
			currentHolder.followIcon.setBackgroundDrawable(YYSApplication.getInstance()
					.getResources()
					.getDrawable(R.drawable.icon_info_followed));
		}
		
		// New listeners are attached on each bind; the icon's listener is given this row's model.
		currentHolder.followIcon.setOnClickListener(new FollowClickListener(this, follow));
		currentHolder.followButton.setOnClickListener(new FollowButtonClickListener(this));
		return item;
	}

	private FollowViewHolder currentHolder;

	private FollowViewHolder getViewHolder(View item) {
		FollowViewHolder holder = (FollowViewHolder) item.getTag();
		if (holder == null) {
			holder = new FollowViewHolder(item);
			item.setTag(holder);
		}
		return holder;
	}

	private class FollowViewHolder {
		public FrameLayout followButton;
		public ImageView avatar;
		public TextView nickname;
		public TextView intro;
		public ImageView followIcon;

		public FollowViewHolder(View item) {
			avatar = (ImageView) item.findViewById(R.id.avatar);
			nickname = (TextView) item.findViewById(R.id.nickname);
			intro = (TextView) item.findViewById(R.id.intro);
			followIcon = (ImageView) item.findViewById(R.id.add_follow);
			followButton = (FrameLayout) item
					.findViewById(R.id.add_follow_button);
			// Hiding happens only when the holder is built.
			if (hideFollowButtons) {
				followButton.setVisibility(View.GONE);
				followIcon.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Example: canfollow true gives status "1"; false gives "2". The status goes out as a request
	 * parameter and is also set as the request tag, which FollowCallback compares with "1" to
	 * decide which way to flip the flag.
	 */
	void toggleFollow(FollowModel follow) {
		String status;
		if (follow.isCanfollow()) {
			status = "1";
		} else {
			status = "2";
		}
		HttpPostRequest request = new HttpPostRequest("http://api.example/follow/add", GsonParser.class,
				ResultMsg.class, callback);
		// the model travels with the request so the callback can update it
		Bundle bundle = new Bundle();
		bundle.putSerializable("beans", follow);
		request.setExtras(bundle);
		request.setTag(status);
		request.addParam("followuid", follow.getUid());
		request.addParam("status", status);
		request.execute();
	}
}
