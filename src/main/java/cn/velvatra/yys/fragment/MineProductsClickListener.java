/*
 * Builds an intent from the owning MineFragment's activity for the solid action bar container and
 * starts it through that fragment. The fragment class to show travels as an intent extra.
 */
package cn.velvatra.yys.fragment;

import android.content.Intent;
import android.view.View;

import cn.velvatra.yys.activity.FragmentContainerActionBarSolidActivity;

/**
 * Opens MyProductListFragment in the solid action bar container.
 */
class MineProductsClickListener implements View.OnClickListener{
	final MineFragment owner;
	MineProductsClickListener(MineFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.getActivity(),
				FragmentContainerActionBarSolidActivity.class);
		// Same extra key and fragment class that ProductEditFragment.publish uses to open this
		// list.
		intent.putExtra("key.fragmentClass",
				MyProductListFragment.class);
		owner.startActivity(intent);
	}
}
