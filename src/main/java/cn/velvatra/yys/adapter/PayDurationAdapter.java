/*
 * Lists five fixed duration options, from 10 to 1000 minutes, as radio-style buttons and
 * highlights one. The caller controls the look through updateSelection, which sets the selected
 * index and a disabled flag and then redraws; getItem returns the DurationItem, so its minutes can
 * be read.
 */
package cn.velvatra.yys.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import cn.velvatra.framework.app.AppContextHolder;
import cn.velvatra.yys.R;
import cn.velvatra.yys.main.YYSApplication;

import java.util.ArrayList;

public class PayDurationAdapter extends BaseAdapter{
	/**
	 * Filled once in the constructor. Every entry uses code 0, so only the position tells the
	 * options apart.
	 */
	ArrayList<DurationItem> durations = new ArrayList<>();
	/**
	 * Holds the button bound last by getView and is overwritten on every call.
	 */
	private RadioButton durationButton;
	private int selectedIndex;
	private boolean disabled;
	
	public PayDurationAdapter(){
		durations.add(new DurationItem(0, "10分钟",10L));
		durations.add(new DurationItem(0, "50分钟",50L));
		durations.add(new DurationItem(0, "100分钟",100L));
		durations.add(new DurationItem(0, "500分钟",500L));
		durations.add(new DurationItem(0, "1000分钟",1000L));
		// -1 matches no position, so no option starts highlighted.
		selectedIndex =-1;
		disabled = false;
	}
	
	public class DurationItem{
		private int code;
		private String label;
		private Long minutes;
		
		DurationItem(int code,String label,Long minutes){
			this.code = code;
			this.label = label;
			this.minutes = minutes;
		}
		
		public Long getMinutes() {
			return minutes;
		}
	}
	
	@Override
	public int getCount() {
		return durations.size();
	}

	@Override
	public Object getItem(int position) {
		return durations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Pass -1 to clear the selection. While disabled is true, every row is drawn grey whatever the
	 * index.
	 */
	public void updateSelection(int index,boolean disabled){
		this.disabled = disabled;
		this.selectedIndex = index;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DurationItem duration = durations.get(position);
		
		if (convertView==null) {
			convertView = LayoutInflater.from(AppContextHolder.getContext()).inflate(R.layout.item_pay_show,null,false);
		}
		
		durationButton = (RadioButton) convertView.findViewById(R.id.show_textview);
		durationButton.setText(duration.label);
		
		// Disabled takes priority over selection: with disabled true and index 2, row 2 is still
		// drawn grey.
		if (disabled) {
			durationButton.setBackgroundDrawable(YYSApplication.getInstance().getResources().getDrawable(R.drawable.rectangle_gray_frame));
			durationButton.setTextColor(YYSApplication.getInstance().getResources().getColor(R.color.yys_gray_a));
		}else {
			
			if (selectedIndex == position) {
				durationButton.setBackgroundDrawable(YYSApplication.getInstance().getResources().getDrawable(R.drawable.rectangle_green_solid));
				durationButton.setTextColor(YYSApplication.getInstance().getResources().getColor(R.color.white));
			}else {
				durationButton.setBackgroundDrawable(YYSApplication.getInstance().getResources().getDrawable(R.drawable.rectangle_gray_frame));
				durationButton.setTextColor(YYSApplication.getInstance().getResources().getColor(R.color.yys_gray_a));
			}
		}
		return convertView;
	}
}
