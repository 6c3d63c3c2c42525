/*
 * Handles taps in the result list, whose meaning depends on what the shared MixedListAdapter
 * holds. A product opens AudioDetailFragment in a translucent container activity, and a user opens
 * PersonalInfoFragment in a solid one. In history mode a row reruns its saved search, and the row
 * just past the history clears it.
 */
package cn.velvatra.yys.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.velvatra.yys.activity.FragmentContainerActionBarSolidActivity;
import cn.velvatra.yys.activity.FragmentContainerActionBarTranslucentActivity;
import cn.velvatra.yys.model.ProductItem;
import cn.velvatra.yys.model.SearchBean;

import java.util.ArrayList;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final SearchFragment owner;

	SearchItemClickListener(SearchFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Watch list is tested first, then follow list, then history, so the adapter's current
		// mode decides what a tap means.
		if (owner.resultAdapter.hasWatchList()) {
			Intent intent = new Intent(owner.getHostActivity(),
					FragmentContainerActionBarTranslucentActivity.class);
			intent.putExtra("key.fragmentClass",
					AudioDetailFragment.class);
			// The product's id and contentUrl travel as extras for AudioDetailFragment.
			ProductItem pItem = owner.resultAdapter.getWatchList()
					.get(position).product;
			intent.putExtra("key.overflowmenu", true);
			intent.putExtra("key.Id", pItem.id);
			intent.putExtra("key.coverUrl", pItem.contentUrl);
			owner.startActivity(intent);
		} else if (owner.resultAdapter.hasFollowList()) {
			Intent intent = new Intent(owner.getHostActivity(),
					FragmentContainerActionBarSolidActivity.class);
			intent.putExtra("key.fragmentClass",
					PersonalInfoFragment.class);
			intent.putExtra("key.uid", owner.resultAdapter
					.getFollowList().get(position).user.uid);
			owner.startActivity(intent);
		} else if (position == owner.resultAdapter.getHistory().size()) {
			// 清除历史
			owner.historyManager.clear();
			owner.resultAdapter.setHistory(new ArrayList<SearchBean>(), false);
		} else {
			// Position indexes the history directly, e.g. with 3 saved items rows 0 to 2 rerun
			// searches and row 3 clears them.
			SearchBean item = owner.resultAdapter.getHistory().get(position);
			if (item.isProduct()) {
				owner.searchProduct(item.title);
			} else {
				owner.searchUser(item.title);
			}
		}
	}
}
