package cn.velvatra.yys.fragment.mine;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages come straight from fragments: getCount returns its size, and getItem returns the entry at
 * that position.
 */
class AccountPagerAdapter extends FragmentPagerAdapter {
	final MineAccountFragment fragment;

	AccountPagerAdapter(MineAccountFragment fragment, FragmentManager fm) {
		super(fm);
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return fragment.fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragment.fragments.get(position);
	}
}
