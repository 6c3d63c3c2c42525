/*
 * Reruns the last keyword when the type tab changes: the content tab searches products and any
 * other tab searches users. Until a first search sets keyword, a tab change does nothing.
 */
package cn.velvatra.yys.fragment;

import android.text.TextUtils;
import android.widget.RadioGroup;

import cn.velvatra.yys.R;

class SearchTypeCheckListener implements
		RadioGroup.OnCheckedChangeListener {
	final SearchFragment owner;

	SearchTypeCheckListener(SearchFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup,
			int id) {
		if (!TextUtils.isEmpty(owner.keyword)) {
			if (id == R.id.content_button) {
				owner.searchProduct(owner.keyword);
			} else {
				owner.searchUser(owner.keyword);
			}
		}
	}
}
