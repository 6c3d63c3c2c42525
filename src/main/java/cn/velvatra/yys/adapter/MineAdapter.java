/*
 * Builds the Mine menu from a fixed title table. Empty titles become separator rows that cannot be
 * tapped, and the other titles become menu rows. The unread counts for the badges are read from
 * the application on every getView, so a notifyDataSetChanged after the counts change is what
 * refreshes the badges.
 */
package cn.velvatra.yys.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velvatra.yys.R;
import cn.velvatra.yys.helper.NoticeCounts;
import cn.velvatra.yys.main.YYSApplication;

/**
 * The menu under the Mine header. The row order is the index MineMenuItemClickListener switches
 * on; an empty title is a separator. 消息 and 账户 carry their unread counts as a badge.
 */
public class MineAdapter extends BaseAdapter {
	/**
	 * Ten rows. Inserting or removing an entry shifts the hard-coded badge positions 1 and 3 in
	 * getView as well as the indexes that clicks are matched on.
	 */
	private static final String[] TITLES = {"", "消息", "", "账户", "", "通知", "我的录制", "", "设置", "帮助"};

	@Override
	public int getCount() {
		return TITLES.length;
	}

	@Override
	public Object getItem(int position) {
		return TITLES[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 1 is a separator and type 0 is a menu row; with two view types the list recycles
		// each kind separately.
		return TITLES[position].isEmpty() ? 1 : 0;
	}

	@Override
	public boolean isEnabled(int position) {
		// Separators are neither clickable nor focusable.
		return getItemViewType(position) == 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		if (getItemViewType(position) == 1) {
			// A separator has nothing to bind, so a recycled one is returned unchanged; the view
			// type ensures it is only ever reused for another separator.
			return convertView != null ? convertView : inflater.inflate(R.layout.item_seperator, parent, false);
		}
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_mine_menu, parent, false);
		}
		((TextView) convertView.findViewById(R.id.menu_name)).setText(TITLES[position]);
		NoticeCounts counts = YYSApplication.getInstance().getNoticeCounts();
		// Position 1 (消息) takes the message count and position 3 (账户) the account count. Every
		// other row gets 0, which hides its badge.
		int unread = position == 1 ? counts.getMessageCount() : position == 3 ? counts.getAccountCount() : 0;
		TextView badge = (TextView) convertView.findViewById(R.id.menu_badge);
		badge.setText(String.valueOf(unread));
		badge.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
