/*
 * Opens AudioDetailFragment in the translucent action bar container for the tapped time line
 * entry. It passes the product id and cover URL and asks for the overflow menu.
 */
package cn.velvatra.yys.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.velvatra.framework.util.ListItemUtil;
import cn.velvatra.yys.activity.FragmentContainerActionBarTranslucentActivity;
import cn.velvatra.yys.model.TimeLineItem;

class TimeLineItemClickListener implements AdapterView.OnItemClickListener {
	final TimeLineFragment owner;
	
	TimeLineItemClickListener(TimeLineFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// 移除其他的 activated item
		owner.listView.clearChoices();

		// 换算为数据列表中的位置
		int dataPosition = ListItemUtil.getDataPosition(position,
				owner.listView);
		// When no data has loaded, item stays null and get is never called, so a tap on the footer
		// of an empty list does not index into it.
		TimeLineItem item = owner.items.isEmpty() ? null : owner.items.get(dataPosition);

		// 点击 item 时的操作
		if (ListItemUtil.isValidItem(item, position,
				owner.listView, owner.items)) {
			Intent intent = new Intent(
					owner.getActivity(),
					FragmentContainerActionBarTranslucentActivity.class);
			intent.putExtra("key.fragmentClass",
					AudioDetailFragment.class);
			intent.putExtra("key.overflowmenu", true);
			intent.putExtra("key.Id", item.product.id);
			intent.putExtra("key.coverUrl", item.product.coverUrl);
			owner.startActivity(intent);
		}
	}
}
