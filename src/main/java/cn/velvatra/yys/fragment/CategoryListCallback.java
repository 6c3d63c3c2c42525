/*
 * Receives the category list request result and passes its items to the recommend adapter. A null
 * result and any failure are ignored.
 */
package cn.velvatra.yys.fragment;

import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.yys.model.CategoryItem;
import cn.velvatra.yys.parser.ListResult;

class CategoryListCallback implements
		HttpRequest.Callback<ListResult<CategoryItem>> {
	final RecommendFragment fragment;

	CategoryListCallback(RecommendFragment f) {
		fragment = f;
	}

	@Override
	public void onSuccess(HttpRequest<ListResult<CategoryItem>> req,
			ListResult<CategoryItem> result) {
		if (result != null) {
			// The adapter must already exist, because no null check is made here.
			fragment.timelineAdapter.setCategories(result.getItems());
		}
	}

	@Override
	public void onFailure(HttpRequest<ListResult<CategoryItem>> req, int code,
			String message) {
	}
}
