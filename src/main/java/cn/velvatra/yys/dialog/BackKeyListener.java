package cn.velvatra.yys.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 监听返回键，关闭对话框
 */
class BackKeyListener implements DialogInterface.OnKeyListener {

    final CopyDeleteDialog dialog;

    BackKeyListener(CopyDeleteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The key action is not checked, so both the press and the release of back reach dismiss().
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.dialog.dismiss();
            // Returning true consumes the back key so it is not handled further.
            return true;
        }
        return false;
    }

}
