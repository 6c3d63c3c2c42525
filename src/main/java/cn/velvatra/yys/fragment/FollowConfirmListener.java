/*
 * Acts as the positive button of the unfollow confirm dialog: it sends the request through the
 * owning listener's fragment and then dismisses the dialog it was built with.
 */
package cn.velvatra.yys.fragment;

import android.view.View;

import cn.velvatra.framework.dialog.ConfirmDialog;

class FollowConfirmListener implements View.OnClickListener {
    final FollowButtonClickListener clickListenerOwner;
    private final ConfirmDialog dialog;

    FollowConfirmListener(FollowButtonClickListener followButtonClickListener, ConfirmDialog confirmDialog) {
        clickListenerOwner = followButtonClickListener;
        dialog = confirmDialog;
    }

    @Override
    public void onClick(View view)
    {
        // followUser sends status "2" here, because the dialog only opens when the user cannot be
        // followed.
        clickListenerOwner.fragment.followUser();
        dialog.dismiss();
    }
}
