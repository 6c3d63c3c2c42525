/*
 * Keeps the income and outlay tab buttons in step with the ViewPager page, and records the
 * selected page on the fragment. Position 0 gives income the selected look and position 1 gives it
 * to outlay. The scroll callbacks do nothing.
 */
package cn.velvatra.yys.fragment.mine;

import android.support.v4.view.ViewPager;

import cn.velvatra.yys.R;

class AccountPageChangeListener implements ViewPager.OnPageChangeListener {
	final MineAccountFragment fragment;

	AccountPageChangeListener(MineAccountFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageSelected(int position) {
		// Styles are reset first, so any position other than 0 or 1 ends with the income-selected
		// look.
		fragment.resetTabStyles();
		switch (position) {
			case 0://选中收入
				fragment.incomeButton.setBackgroundResource(R.drawable.account_tap_left_green_solid);
				fragment.outlayButton.setBackgroundResource(R.drawable.account_tap_right_white_hollow);
				fragment.incomeButton.setTextColor(fragment.getResources().getColor(R.color.white));
				fragment.outlayButton.setTextColor(fragment.getResources().getColor(R.color.yys_green));
				break;
			case 1://选中支出
				fragment.incomeButton.setBackgroundResource(R.drawable.account_tap_left_white_hollow);
				fragment.outlayButton.setBackgroundResource(R.drawable.account_tap_right_green_solid);
				fragment.incomeButton.setTextColor(fragment.getResources().getColor(R.color.yys_green));
				fragment.outlayButton.setTextColor(fragment.getResources().getColor(R.color.white));
				break;
		}
		// The page is stored for every position the pager reports, including ones that have no
		// case.
		fragment.currentPage = position;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
