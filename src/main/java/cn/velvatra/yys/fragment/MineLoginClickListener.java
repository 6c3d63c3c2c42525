/*
 * Routes a tap on the profile header of MineFragment: a logged-in user goes to the profile
 * settings screen and anyone else goes to the login screen. The check runs on every click, so a
 * login or logout is picked up without rebuilding the listener.
 */
package cn.velvatra.yys.fragment;

import android.content.Intent;
import android.view.View;

import cn.velvatra.yys.activity.FragmentContainerActionBarSolidActivity;
import cn.velvatra.yys.activity.LoginActivity;
import cn.velvatra.yys.fragment.mine.MineInfoSettingFragment;
import cn.velvatra.yys.manager.UserManager;

class MineLoginClickListener implements View.OnClickListener {
    final MineFragment owner;

    MineLoginClickListener(MineFragment mineFragment) {
        owner = mineFragment;
    }

    @Override
    public void onClick(View v) {
        if (UserManager.getInstance().isLoggedIn()) {
            // The container activity gets the fragment class to show in the "key.fragmentClass"
            // extra.
            Intent intent = new Intent(owner.getActivity(), FragmentContainerActionBarSolidActivity.class);
            intent.putExtra("key.fragmentClass", MineInfoSettingFragment.class);
            owner.startActivity(intent);
        } else {
            owner.startActivity(new Intent(owner.getActivity(), LoginActivity.class));
        }
    }
}
