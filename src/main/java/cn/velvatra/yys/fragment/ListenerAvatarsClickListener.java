package cn.velvatra.yys.fragment;

import android.content.Intent;
import android.view.View;

import cn.velvatra.yys.activity.FragmentContainerActionBarSolidActivity;
import cn.velvatra.yys.fragment.mine.LikePersonalFragment;

class ListenerAvatarsClickListener implements View.OnClickListener{
	final AudioDetailFragment owner;
	ListenerAvatarsClickListener(AudioDetailFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {

		// timeLineItem is null until the product detail has loaded. Taps before then do nothing. Once
		// loaded, the product id and the author's uid are passed on.
		if (owner.timeLineItem != null) {
			Intent intent = new Intent(
					owner.getActivity(),
					FragmentContainerActionBarSolidActivity.class);
			intent.putExtra("key.fragmentClass",
					LikePersonalFragment.class);
			intent.putExtra("key.productid",
					owner.timeLineItem.product.id);
			intent.putExtra("key.uid",
					owner.timeLineItem.user.uid);
			owner.startActivity(intent);
		}
	}
}
