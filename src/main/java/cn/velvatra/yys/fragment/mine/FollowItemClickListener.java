/*
 * Opens the personal info page for the entry tapped in FollowFragment's list, after ListItemUtil
 * maps and checks the tap position.
 */
package cn.velvatra.yys.fragment.mine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.velvatra.framework.util.ListItemUtil;
import cn.velvatra.yys.activity.FragmentContainerActionBarTranslucentActivity;
import cn.velvatra.yys.fragment.PersonalInfoFragment;
import cn.velvatra.yys.model.FollowModel;

class FollowItemClickListener implements AdapterView.OnItemClickListener {
	final FollowFragment fragment;

	FollowItemClickListener(FollowFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list position is mapped by ListItemUtil.getDataPosition before indexing items. The get
		// runs before isValidItem, so an empty list gives no item.
		FollowModel item = fragment.items.isEmpty() ? null : fragment.items.get(ListItemUtil.getDataPosition(position, fragment.listView));
		// Only a tap that ListItemUtil accepts opens a page; otherwise nothing happens.
		if (ListItemUtil.isValidItem(item, position, fragment.listView, fragment.items)) {
			Intent intent = new Intent(fragment.getActivity(), FragmentContainerActionBarTranslucentActivity.class);
			// The container activity hosts PersonalInfoFragment, named by class under
			// key.fragmentClass, and key.uid carries the tapped entry's uid.
			intent.putExtra("key.fragmentClass", PersonalInfoFragment.class);
			intent.putExtra("key.uid", item.getUid());
			fragment.startActivity(intent);
		}
	}
}
