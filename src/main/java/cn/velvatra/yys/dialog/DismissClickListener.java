/*
 * Click listener holding the ChangeLogDialog passed to its constructor; its onClick performs no
 * action.
 */
package cn.velvatra.yys.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final ChangeLogDialog dialog;

    DismissClickListener(ChangeLogDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
    }
}
