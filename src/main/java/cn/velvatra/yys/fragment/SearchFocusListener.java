/*
 * On gaining focus, the search field switches the result area to saved history. Hot words, type
 * tabs and the count are hidden, and paging is stopped. Losing focus changes nothing.
 */
package cn.velvatra.yys.fragment;

import android.view.View;

class SearchFocusListener implements View.OnFocusChangeListener {

	final SearchFragment owner;

	SearchFocusListener(SearchFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			owner.resultContainer.setVisibility(View.VISIBLE);
			owner.hotWordsContainer.setVisibility(View.GONE);
			owner.resultAdapter.setHistory(owner.historyManager
					.getHistory(), true);
			owner.segmentGroup.setVisibility(View.GONE);
			owner.scrollListener.setLoading(false);
			owner.scrollListener.setEndReached(true);
			owner.showResultView();
			owner.searchNumText.setVisibility(View.GONE);
		}
	}

}
