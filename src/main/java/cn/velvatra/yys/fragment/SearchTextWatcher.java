/*
 * Reacts to each change of the search field. Non-empty text shows the clear button and requests
 * suggestions for it. Empty text hides the clear button and returns the result area to history
 * mode with paging stopped, as SearchFocusListener does on focus.
 */
package cn.velvatra.yys.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
	final SearchFragment owner;

	SearchTextWatcher(SearchFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		if (owner.searchEdit.length() > 0) {
			owner.clearButton.setVisibility(View.VISIBLE);
			owner.requestSuggestions();
		} else {
			// INVISIBLE rather than GONE keeps the button's space in the layout.
			owner.clearButton.setVisibility(View.INVISIBLE);
			owner.resultContainer.setVisibility(View.VISIBLE);
			owner.hotWordsContainer.setVisibility(View.GONE);
			owner.segmentGroup.setVisibility(View.GONE);
			owner.resultAdapter.setHistory(owner.historyManager
					.getHistory(), true);
			owner.scrollListener.setLoading(false);
			owner.scrollListener.setEndReached(true);
			owner.showResultView();
			owner.searchNumText.setVisibility(View.GONE);
		}
	}
}
