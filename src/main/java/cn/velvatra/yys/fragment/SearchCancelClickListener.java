/*
 * Steps back one level. While hot words show, it finishes the host activity. Otherwise it clears
 * and unfocuses the search field and returns from results to the hot words.
 */
package cn.velvatra.yys.fragment;

import android.view.View;

class SearchCancelClickListener implements View.OnClickListener {
	final SearchFragment owner;

	SearchCancelClickListener(SearchFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.hotWordsContainer.getVisibility() == View.VISIBLE) {
			owner.getHostActivity().finish();
		} else {
			owner.searchEdit.setText("");
			owner.searchEdit.clearFocus();
			owner.resultContainer.setVisibility(View.GONE);
			owner.hotWordsContainer.setVisibility(View.VISIBLE);
		}
	}
}
