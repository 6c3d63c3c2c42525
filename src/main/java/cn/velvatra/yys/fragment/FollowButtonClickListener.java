/*
 * Handles the follow button. A user who can still be followed is followed at once. An unfollow
 * first opens a confirm dialog, and its positive button sends the same request through
 * FollowConfirmListener.
 */
package cn.velvatra.yys.fragment;

import android.view.View;

import cn.velvatra.framework.dialog.ConfirmDialog;

class FollowButtonClickListener implements View.OnClickListener {
    final PersonalInfoFragment fragment;

    FollowButtonClickListener(PersonalInfoFragment personalInfoFragment) {
        fragment = personalInfoFragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.checkLogin();
        // fragment.user stays null until UserInfoCallback stores the loaded profile, so this needs
        // that reply to have arrived.
        if(fragment.user.isCanfollow())
        {
            fragment.followUser();
        } else
        {
            final ConfirmDialog dialog = new ConfirmDialog();
            dialog.setTitle("\u63D0\u793A");
            dialog.setMessage("\u60A8\u786E\u5B9A\u8981\u53D6\u6D88\u5173\u6CE8?");
            dialog.setPositiveText("\u53D6\u6D88\u5173\u6CE8");
            dialog.setNegativeText("\u5173\u95ED");
            dialog.setPositiveListener(new FollowConfirmListener(this, dialog));
            dialog.show(fragment.getActivity().getSupportFragmentManager(), "addfollow");
        }
    }
}
