/*
 * Opens the personal page of the user behind the detail screen's timeline item.
 */
package cn.velvatra.yys.fragment;

import android.content.Intent;
import android.view.View;

import cn.velvatra.yys.activity.FragmentContainerActionBarTranslucentActivity;

class ProfileClickListener implements View.OnClickListener {
	final AudioDetailFragment fragment;

	ProfileClickListener(AudioDetailFragment f) {
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		// Clicks arriving before timeLineItem is set do nothing; once it is set, its user must be
		// non-null.
		if (fragment.timeLineItem != null) {
			Intent in = new Intent(fragment.getActivity(),
					FragmentContainerActionBarTranslucentActivity.class);
			in.putExtra("key.fragmentClass", PersonalInfoFragment.class);
			in.putExtra("key.uid", fragment.timeLineItem.user.uid);
			fragment.startActivity(in);
		}
	}
}
