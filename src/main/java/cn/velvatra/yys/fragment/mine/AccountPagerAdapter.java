package cn.velvatra.yys.fragment.mine;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Pages come straight from fragments: b returns its size, and a returns the entry at that
 * position.
 */
class AccountPagerAdapter extends android.support.v4.app.t {
	final MineAccountFragment fragment;

	AccountPagerAdapter(MineAccountFragment fragment, FragmentManager fm) {
		super(fm);
		this.fragment = fragment;
	}

	@Override
	public int b() {
		return fragment.fragments.size();
	}

	@Override
	public Fragment a(int position) {
		return fragment.fragments.get(position);
	}
}
