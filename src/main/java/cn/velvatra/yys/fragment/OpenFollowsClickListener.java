/*
 * Opens the list of accounts this profile follows. The fragment's uid is passed as key.uid, and
 * FollowsFragment is named as the fragment for the container activity.
 */
package cn.velvatra.yys.fragment;

import android.content.Intent;
import android.view.View;

import cn.velvatra.yys.activity.FragmentContainerActionBarSolidActivity;
import cn.velvatra.yys.fragment.mine.FollowsFragment;

class OpenFollowsClickListener implements View.OnClickListener {
    final PersonalInfoFragment fragment;

    OpenFollowsClickListener(PersonalInfoFragment personalInfoFragment) {
        fragment = personalInfoFragment;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(fragment.getActivity(), FragmentContainerActionBarSolidActivity.class);
        intent.putExtra("key.fragmentClass", FollowsFragment.class);
        intent.putExtra("key.uid", fragment.uid);
        fragment.startActivity(intent);
    }
}
