/*
 * Shows watch-log entries with a cover image, title, nickname and listened time. getView inflates
 * a row, fills it through a tag-cached holder and loads the cover; removeLogById edits the
 * caller's list in place and refreshes. The adapter holds the caller's list, not a copy.
 */
package cn.velvatra.yys.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velvatra.framework.util.TimeUtil;
import cn.velvatra.yys.R;
import cn.velvatra.yys.image.ImageLoader;
import cn.velvatra.yys.model.WatchLogModel;

import java.util.ArrayList;
import java.util.Iterator;

public class WatchLogAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<WatchLogModel> logs;
	private Context context;

	public WatchLogAdapter(Context context, ArrayList<WatchLogModel> models) {
		// The context must be an Activity for this cast to succeed.
		inflater = ((Activity) context).getLayoutInflater();
		this.logs = models;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return logs != null ? logs.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// A position at or past the end gives null; a negative position is not checked.
		if (logs != null && position < logs.size()) {
			return logs.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Counts entries until one's id equals the argument, then removes that index, so only the
	 * first match goes. Each getId() must be non-null, and the id must be present: with no match,
	 * index ends at the list size and remove throws IndexOutOfBoundsException.
	 */
	public void removeLogById(String id) {
		int index = 0;
		Iterator<WatchLogModel> it = logs.iterator();
		while (it.hasNext()) {
			if (it.next().getId().equals(id)) {
				break;
			}
			index++;
		}
		logs.remove(index);
		notifyDataSetChanged();
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a new row without reusing convertView, so a new holder is built each
		// time.
		View item = inflater.inflate(R.layout.item_mine_collect, null, false);

		WatchLogViewHolder holder = getViewHolder(item);
		WatchLogModel model = logs.get(position);
		ImageLoader loader = new ImageLoader(context);
		loader.display(model.getImage(), holder.cover);
		holder.title.setText(model.getTitle());
		holder.nickname.setText(model.getNickname());
		// The formatted duration is shown after the prefix "已听".
		holder.playtime.setText("已听" + TimeUtil.formatDuration(model.getPlaytime()));
		return item;
	}

	private class WatchLogViewHolder {
		public ImageView cover;
		public TextView title;
		public TextView nickname;
		public TextView playtime;

		public WatchLogViewHolder(View item) {
			cover = (ImageView) item.findViewById(R.id.image);
			title = (TextView) item.findViewById(R.id.title);
			nickname = (TextView) item.findViewById(R.id.ctime);
			playtime = (TextView) item.findViewById(R.id.playtime);
		}

	}

	/**
	 * Reuses the holder in the view's tag, or creates and stores one, so the lookups run once per
	 * view.
	 */
	private WatchLogViewHolder getViewHolder(View item) {
		WatchLogViewHolder holder = (WatchLogViewHolder) item.getTag();
		if (holder == null) {
			holder = new WatchLogViewHolder(item);
			item.setTag(holder);
		}
		return holder;
	}
}
