/*
 * Moves the account pager to page 0, the income list, when the income tab is tapped;
 * AccountPageChangeListener then restyles the tabs.
 */
package cn.velvatra.yys.fragment.mine;

import android.view.View;

class IncomeTabClickListener implements View.OnClickListener {
	final MineAccountFragment fragment;

	IncomeTabClickListener(MineAccountFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.viewPager.setCurrentItem(0);
	}
}
