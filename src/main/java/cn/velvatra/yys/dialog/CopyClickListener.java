/*
 * Copies the dialog's content text to the system clipboard, shows a confirmation toast and then
 * dismisses the dialog.
 */
package cn.velvatra.yys.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import cn.velvatra.framework.util.VersionUtil;

class CopyClickListener implements View.OnClickListener {

    final CopyDeleteDialog dialog;

    CopyClickListener(CopyDeleteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Honeycomb and later use the ClipData clipboard API; older versions use
        // android.text.ClipboardManager, which only takes plain text.
        if (VersionUtil.isHoneycombOrLater()) {
            ClipboardManager cmb = (ClipboardManager) dialog.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // getContentText puts a fixed message in place of empty content, so a non-empty string
            // is always copied.
            cmb.setPrimaryClip(ClipData.newPlainText("yys", dialog.getContentText()));
        } else {
            android.text.ClipboardManager cmb = (android.text.ClipboardManager) dialog.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(dialog.getContentText());
        }
        Toast.makeText(dialog.getActivity(),"已复制", Toast.LENGTH_LONG).show();
        dialog.dismiss();
    }
}
