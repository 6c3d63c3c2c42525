/*
 * Handles key presses on the product purchase dialog: Back closes the dialog's owning activity
 * with a custom exit animation and consumes the event, while other keys are left unhandled.
 */
package cn.velvatra.yys.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

import cn.velvatra.yys.R;

class ProductBuyKeyListener implements DialogInterface.OnKeyListener {

	private final ProductBuyDialog dialog;

	ProductBuyKeyListener(ProductBuyDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.dialog.activity.finish();
			// Called right after finish() so these animations replace the default exit transition.
			this.dialog.activity.overridePendingTransition(R.anim.hold, R.anim.finish);
			result = true;
		}
		// False lets the dialog process any non-Back key normally.
		return result;
	}
}
