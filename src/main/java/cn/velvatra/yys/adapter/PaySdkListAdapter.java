/*
 * Lists payment options from PaySDKModel entries, each with an icon, name and description, and a
 * check mark on the selected row. setSelectedPosition moves the check and redraws.
 * selectedPosition starts at -1, which matches no row.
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
import android.widget.RadioButton;
import android.widget.TextView;

import cn.velvatra.yys.R;
import cn.velvatra.yys.image.ImageLoader;
import cn.velvatra.yys.main.YYSApplication;
import cn.velvatra.yys.model.PaySDKModel;

import java.util.ArrayList;

public class PaySdkListAdapter extends BaseAdapter{
	private int selectedPosition =-1;
	private LayoutInflater inflater;
	private ArrayList<PaySDKModel> models;
	private Context context;
	
	/**
	 * Leaves models and inflater null. getCount then reports 0, so no rows are requested and
	 * getView is not reached.
	 */
	public PaySdkListAdapter(){}
	
	public PaySdkListAdapter(Context context, ArrayList<PaySDKModel> models) {
		// The context must be an Activity, because the inflater is taken from it by a cast.
		this.inflater = ((Activity) context).getLayoutInflater();
		this.models = models;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return models!=null?models.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Only the upper bound is checked, so a position at or past size gives null instead of
		// throwing.
		return models!=null&&position<models.size()?models.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setSelectedPosition(int selectedPosition){
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
	}
	
	@Override
	@SuppressLint("ViewHolder")
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not used, so holderOf always
		// creates the holder here.
		View view = inflater.inflate(R.layout.item_pay_list, null,false);
		PaySdkViewHolder holder = holderOf(view);
		
		PaySDKModel model = models.get(position);
		new ImageLoader(context).display(model.getIcon(), holder.icon);
		holder.title.setText(model.getName());
		holder.intro.setText(model.getDesc());
		
		// The mark is drawn as the radio's background. The selected row gets the highlighted
		// drawable, and every other row gets the normal one on each bind.
		if (selectedPosition == position) {
			holder.radio.setBackgroundDrawable(YYSApplication.getInstance().getResources().getDrawable(R.drawable.selection_check_hilight));
		}else {
			holder.radio.setBackgroundDrawable(YYSApplication.getInstance().getResources().getDrawable(R.drawable.selection_check_normal));
		}
		return view;
	}

	private PaySdkViewHolder holderOf(View view) {
		PaySdkViewHolder holder = (PaySdkViewHolder) view.getTag();
		if (holder==null) {
			holder = new PaySdkViewHolder(view);
			view.setTag(holder);
		}
		return holder;
	}
	private class PaySdkViewHolder{
		public ImageView icon;
		public TextView title;
		public TextView intro;
		public RadioButton radio;
		
		public PaySdkViewHolder(View view) {
			icon = (ImageView) view.findViewById(R.id.payicon);
			title = (TextView) view.findViewById(R.id.paytitle);
			intro = (TextView) view.findViewById(R.id.payintro);
			radio = (RadioButton) view.findViewById(R.id.payselection);
		}
	}
}
