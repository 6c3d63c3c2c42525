package cn.velvatra.yys.fragment;

import android.content.Intent;
import android.view.View;

import cn.velvatra.yys.activity.FragmentContainerActionBarSolidActivity;
import cn.velvatra.yys.fragment.mine.FollowsFragment;

/**
 * Opens FollowsFragment in the solid action bar container. The fragment class is passed under
 * "key.fragmentClass".
 */
class MineFollowsClickListener implements View.OnClickListener{
	final MineFragment owner;
	MineFollowsClickListener(MineFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.getActivity(),
				FragmentContainerActionBarSolidActivity.class);
		intent.putExtra("key.fragmentClass", FollowsFragment.class);
		owner.startActivity(intent);
	}
}
