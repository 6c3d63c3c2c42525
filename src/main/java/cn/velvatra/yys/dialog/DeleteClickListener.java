/*
 * Click listener that asks the dialog to delete the comment whose id was stored by
 * setupWithComment.
 */
package cn.velvatra.yys.dialog;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {

    final CopyDeleteDialog dialog;

    DeleteClickListener(CopyDeleteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.deleteComment(dialog.commentId);
    }
}
