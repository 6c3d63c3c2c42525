package cn.velvatra.yys.fragment;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

class SearchKeyListener implements View.OnKeyListener {

	final SearchFragment owner;

	SearchKeyListener(SearchFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean result = false;
		// Enter is consumed even when the field is empty, and its key-down runs one product search.
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			if (event.getAction() == KeyEvent.ACTION_DOWN && !TextUtils.isEmpty(owner.searchEdit.getText())) {
				owner.searchProduct(owner.searchEdit.getText()
						.toString());
				owner.searchEdit.clearFocus();
			}
			result = true;
		}
		return result;
	}
}
