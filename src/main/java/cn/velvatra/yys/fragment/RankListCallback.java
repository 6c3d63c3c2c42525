/*
 * Receives the ranking list request result and passes its items to the recommend adapter. A null
 * result and any failure are ignored.
 */
package cn.velvatra.yys.fragment;

import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.yys.model.RankItem;
import cn.velvatra.yys.parser.ListResult;

class RankListCallback implements HttpRequest.Callback<ListResult<RankItem>> {
	final RecommendFragment fragment;

	RankListCallback(RecommendFragment f) {
		fragment = f;
	}

	@Override
	public void onSuccess(HttpRequest<ListResult<RankItem>> req,
			ListResult<RankItem> result) {
		if (result != null) {
			// The adapter must already exist, because no null check is made here.
			fragment.timelineAdapter.setRanks(result.getItems());
		}
	}

	@Override
	public void onFailure(HttpRequest<ListResult<RankItem>> req, int code,
			String message) {
	}
}
