/*
 * Shows collected products, one row per PersonalItem, with cover image, title, upload date and
 * duration. Rows read straight from the list given to the constructor, which is kept by reference,
 * so a caller that changes that list must call notifyDataSetChanged.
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
import cn.velvatra.yys.model.PersonalItem;

import java.util.ArrayList;

public class CollectAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private ArrayList<PersonalItem> items;
	private Context context;
	
	/**
	 * The context must be an Activity, because the inflater is taken from it by a cast; any other
	 * Context throws ClassCastException.
	 */
	public CollectAdapter(Context context, ArrayList<PersonalItem> items){
		this.inflater = ((Activity) context).getLayoutInflater();
		this.items      = items;
		this.context   = context;
	}
	
	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Only the upper bound is checked, so a position at or past the end gives null instead of
		// throwing.
		return items != null && position < items.size() ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not used, so holderOf always
		// finds no tag here and builds a fresh holder.
		View view              = this.inflater.inflate(R.layout.item_mine_collect, null, false);
		CollectViewHolder holder = this.holderOf(view);
		
		PersonalItem item = items.get(position);

		new ImageLoader(context).display(item.product.imageUrl, holder.icon);
		holder.title.setText(item.product.title);
		// createTime is in seconds
		holder.createTime.setText(TimeUtil.formatDate(item.product.createTime * 1000L) + "上传");
		// duration goes to formatDuration unchanged, unlike createTime above, which is scaled from
		// seconds to milliseconds.
		holder.duration.setText(TimeUtil.formatDuration(item.product.duration));
		return view;
	}

	/**
	 * Returns the holder stored in the view's tag, creating and storing one on first use.
	 */
	private CollectViewHolder holderOf(View view) {
		CollectViewHolder holder = (CollectViewHolder) view.getTag();
		if (holder==null) {
			holder = new CollectViewHolder(view);
			view.setTag(holder);
		}
		return holder;
	}
	
	private class CollectViewHolder{
		public ImageView icon;
		public TextView title;
		public TextView createTime;
		public TextView duration;
		
		public CollectViewHolder(View view){
			this.icon = (ImageView) view.findViewById(R.id.image);
			this.title = (TextView) view.findViewById(R.id.title);
			this.createTime = (TextView) view.findViewById(R.id.ctime);
			this.duration = (TextView) view.findViewById(R.id.playtime);
		}
	}
}
