/*
 * Moves the account pager to page 1, the outlay list, when the outlay tab is tapped;
 * AccountPageChangeListener then restyles the tabs.
 */
package cn.velvatra.yys.fragment.mine;

import android.view.View;

class OutlayTabClickListener implements View.OnClickListener {
	final MineAccountFragment fragment;

	OutlayTabClickListener(MineAccountFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.viewPager.setCurrentItem(1);
	}
}
