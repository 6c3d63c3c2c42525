/*
 * Binds each NoticeModel of the given list to a notice row: nickname, content, formatted time, the
 * sender's avatar and the content image. Both images are loaded through one ImageLoader. The list
 * is kept by reference, and a null list shows no rows.
 */
package cn.velvatra.yys.adapter;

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
import cn.velvatra.yys.model.NoticeModel;

import java.util.ArrayList;

/**
 * My notices: who, what and when, with the product's cover. NoticeFragment opens the product.
 */
public class NoticeAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final ArrayList<NoticeModel> notices;
	private final ImageLoader imageLoader;

	public NoticeAdapter(Context context, ArrayList<NoticeModel> notices) {
		this.inflater = LayoutInflater.from(context);
		this.notices = notices;
		this.imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return notices != null ? notices.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return notices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_notice, parent, false);
		}
		// ctime is multiplied by 1000 before formatting, so it is taken as seconds and passed on
		// as milliseconds; for example, 1000 becomes 1000000.
		NoticeModel notice = notices.get(position);
		((TextView) convertView.findViewById(R.id.notice_nickname)).setText(notice.getNickname());
		((TextView) convertView.findViewById(R.id.notice_content)).setText(notice.getContent());
		((TextView) convertView.findViewById(R.id.notice_time)).setText(TimeUtil.formatDate(notice.getCtime() * 1000));
		// The avatar has the default avatar drawable as its fallback.
		imageLoader.display(notice.getAvatar(), (ImageView) convertView.findViewById(R.id.notice_avatar), R.drawable.bg_default_avatar);
		// The content image is given no default drawable, so what an empty or failed image shows
		// is left to ImageLoader.
		imageLoader.display(notice.getContentImage(), (ImageView) convertView.findViewById(R.id.notice_image));
		return convertView;
	}
}
