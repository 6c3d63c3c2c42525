/*
 * Opens FansFragment in the solid action bar container when tapped, then tells NoticeManager
 * listeners about the FANS notice together with the owner's current fans count.
 */
package cn.velvatra.yys.fragment;

import android.content.Intent;
import android.view.View;

import cn.velvatra.yys.activity.FragmentContainerActionBarSolidActivity;
import cn.velvatra.yys.event.NoticeEvent;
import cn.velvatra.yys.fragment.mine.FansFragment;
import cn.velvatra.yys.manager.NoticeManager;

class MineFansClickListener implements View.OnClickListener {
	final MineFragment owner;

	MineFansClickListener(MineFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.getActivity(),
				FragmentContainerActionBarSolidActivity.class);
		intent.putExtra("key.fragmentClass", FansFragment.class);
		owner.startActivity(intent);

		// This runs after startActivity, so the fans screen is already launched; owner.notice must
		// be set before any tap, and its fans count is the value the FANS listeners receive.
		NoticeManager.getInstance().notifyListeners(NoticeEvent.FANS, owner.notice.getFansCount());
	}
}
