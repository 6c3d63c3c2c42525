/*
 * Empties the search field on click; SearchTextWatcher then sees the empty text and switches the
 * result area back to history.
 */
package cn.velvatra.yys.fragment;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener {
	final SearchFragment owner;

	ClearTextClickListener(SearchFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.searchEdit.setText("");
	}
}
