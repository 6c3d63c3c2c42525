/*
 * Click listener for the dialog's cancel action; it just dismisses the CopyDeleteDialog it was
 * built with.
 */
package cn.velvatra.yys.dialog;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final CopyDeleteDialog dialog;

    CancelClickListener(CopyDeleteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
