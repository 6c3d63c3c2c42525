/*
 * Shows a list of AccountInOutModel rows, each with a title, the seller's or buyer's name and a
 * formatted duration. getView inflates a row, binds it through a holder kept in the row's tag, and
 * picks the background and duration colors from the model. The adapter keeps the caller's list
 * itself, not a copy, so changes to that list appear after notifyDataSetChanged.
 */
package cn.velvatra.yys.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velvatra.framework.util.TimeUtil;
import cn.velvatra.yys.R;
import cn.velvatra.yys.main.YYSApplication;
import cn.velvatra.yys.model.AccountInOutModel;

import java.util.ArrayList;

public class AccountInOutAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<AccountInOutModel> models;

	public AccountInOutAdapter(Context context,
			ArrayList<AccountInOutModel> models) {
		// The context must be an Activity; any other Context fails this cast with a
		// ClassCastException.
		inflater = ((Activity) context).getLayoutInflater();
		this.models = models;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of failing.
		return models != null ? models.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// A position at or past the end gives null instead of throwing; a negative position is not
		// checked and reaches get.
		if (models != null && position < models.size()) {
			return models.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a new row and ignores convertView, which is why the ViewHolder lint
		// check is suppressed; the tag lookup below therefore builds a new holder each time.
		View item = inflater.inflate(R.layout.tem_account_inout_layout, null,
				false);

		AccountViewHolder holder = getViewHolder(item);
		AccountInOutModel model = models.get(position);
		// Rows flagged as new notices get the yellow background; all other rows get white.
		if (model.isNewNotice()) {
			holder.frameLayout.setBackgroundColor(YYSApplication.getInstance()
					.getResources().getColor(R.color.yys_yellow));
		} else {
			holder.frameLayout.setBackgroundColor(YYSApplication.getInstance()
					.getResources().getColor(R.color.white));
		}
		holder.title.setText(model.getTitle());
		// The seller name wins when both names are set: sellname "A" with buyname "B" shows "A"
		// and an orange duration. When neither is set, the name and the duration color keep their
		// layout defaults.
		if (!TextUtils.isEmpty(model.getSellname())) {
			holder.name.setText(model.getSellname());
			holder.playtime.setTextColor(YYSApplication.getInstance().getResources()
					.getColor(R.color.yys_orange));
		} else if (!TextUtils.isEmpty(model.getBuyname())) {
			holder.name.setText(model.getBuyname());
			holder.playtime.setTextColor(YYSApplication.getInstance().getResources()
					.getColor(R.color.yys_green));
		}

		holder.playtime.setText(TimeUtil.formatDuration(model.getDuration()));

		return item;
	}

	private class AccountViewHolder {
		public TextView title;
		public TextView name;
		public TextView playtime;
		public LinearLayout frameLayout;

		public AccountViewHolder(View item) {
			title = (TextView) item.findViewById(R.id.title);
			name = (TextView) item.findViewById(R.id.name);
			playtime = (TextView) item.findViewById(R.id.playtime);
			frameLayout = (LinearLayout) item.findViewById(R.id.frame_layout);
		}

	}

	/**
	 * Reuses the holder stored in the view's tag, or creates one and stores it, so the
	 * findViewById lookups run once per view.
	 */
	private AccountViewHolder getViewHolder(View item) {
		AccountViewHolder holder = (AccountViewHolder) item.getTag();
		if (holder == null) {
			holder = new AccountViewHolder(item);
			item.setTag(holder);
		}
		return holder;
	}
}
