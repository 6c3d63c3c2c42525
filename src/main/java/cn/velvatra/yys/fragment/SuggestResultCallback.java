package cn.velvatra.yys.fragment;

import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.framework.http.HttpRequest.Callback;
import cn.velvatra.yys.model.SearchBean;
import cn.velvatra.yys.parser.ListResult;

class SuggestResultCallback implements
		Callback<ListResult<SearchBean>> {
	final SearchFragment owner;

	SuggestResultCallback(SearchFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(
			HttpRequest<ListResult<SearchBean>> request,
			ListResult<SearchBean> result) {
		// Replies can arrive out of order, one per edit. A reply for "ab" is dropped when the
		// field holds "abc". A reply for the keyword just searched would cover its results, so it is dropped too.
		if (result != null && owner.searchEdit.getText().toString()
				.equals(request.getTag()) && !request.getTag().equals(owner.keyword)) {
			owner.resultAdapter.setHistory(result.getItems(),
					false);
		}
		// Suggestions never page.
		owner.scrollListener
				.setLoading(false);
		owner.scrollListener
				.setEndReached(true);
	}

	@Override
	public void onFailure(
			HttpRequest<ListResult<SearchBean>> request,
			int statusCode, String strResult) {

	}
}
