/*
 * Supplies one grid cell per FollowModel in the list it is given and loads each avatar through its
 * own ImageLoader, with the default avatar drawable passed as the fallback. The list is held by
 * reference, so new entries appear only after notifyDataSetChanged is called.
 */
package cn.velvatra.yys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.velvatra.yys.R;
import cn.velvatra.yys.image.ImageLoader;
import cn.velvatra.yys.model.FollowModel;

import java.util.ArrayList;

/**
 * Grid of the avatars of a product's listeners on the detail header. Cells are not clickable.
 */
public class ListenerAvatarAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<FollowModel> follows;
	private final ImageLoader imageLoader;

	public ListenerAvatarAdapter(Context context, ArrayList<FollowModel> follows) {
		this.context = context;
		this.follows = follows;
		this.imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells instead of failing.
		return follows != null ? follows.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return follows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// A new cell is inflated only when none is recycled; a reused cell keeps its layout,
			// and only the avatar is bound again below.
			view = LayoutInflater.from(context).inflate(R.layout.item_follow_avatar, parent, false);
		}
		ImageView avatar = (ImageView) view.findViewById(R.id.avatar_image_view);
		imageLoader.display(follows.get(position).getAvatar(), avatar, R.drawable.bg_default_avatar);
		return view;
	}
}
