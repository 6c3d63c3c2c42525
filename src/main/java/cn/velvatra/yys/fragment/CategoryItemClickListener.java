package cn.velvatra.yys.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.velvatra.yys.activity.FragmentContainerActionBarTranslucentActivity;
import cn.velvatra.yys.model.TimeLineItem;

/**
 * Opens the detail page of the tapped product of a category list.
 */
class CategoryItemClickListener implements AdapterView.OnItemClickListener {
	final CategoryListFragment owner;

	CategoryItemClickListener(CategoryListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The loading footer is a row too; it has no item.
		int index = position - owner.listView.getHeaderViewsCount();
		if (index < 0 || index >= owner.items.size()) {
			return;
		}
		TimeLineItem item = owner.items.get(index);
		Intent intent = new Intent(owner.getActivity(), FragmentContainerActionBarTranslucentActivity.class);
		intent.putExtra("key.fragmentClass", AudioDetailFragment.class);
		intent.putExtra("key.overflowmenu", true);
		intent.putExtra("key.Id", item.product.id);
		intent.putExtra("key.coverUrl", item.product.coverUrl);
		owner.startActivity(intent);
	}
}
