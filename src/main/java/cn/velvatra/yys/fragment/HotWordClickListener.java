/*
 * Runs a search for a tapped hot-word chip, reading the SearchBean stored as the view's tag and
 * picking a product or user search by its type.
 */
package cn.velvatra.yys.fragment;

import android.view.View;

import cn.velvatra.yys.model.SearchBean;

class HotWordClickListener implements View.OnClickListener {
	final SearchFragment owner;

	HotWordClickListener(SearchFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		SearchBean item = (SearchBean) v.getTag();
		if (item.isProduct()) {
			owner.searchProduct(item.title);
		} else {
			owner.searchUser(item.title);
		}
	}
}
