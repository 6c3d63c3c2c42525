/*
 * Handles each page of notices loaded for NoticeFragment. On success it appends items to the
 * fragment's shared notices list and updates the endless-scroll paging state; on failure it turns
 * the footer into a tap-to-retry. The adapter is created on the first non-empty page and is only
 * notified after that.
 */
package cn.velvatra.yys.fragment.mine;

import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.framework.view.LoadingFooter;
import cn.velvatra.yys.adapter.NoticeAdapter;
import cn.velvatra.yys.model.NoticeModel;
import cn.velvatra.yys.parser.ListResult;

import java.util.ArrayList;

class NoticeListCallback implements HttpRequest.Callback<ListResult<NoticeModel>> {
	final NoticeFragment fragment;

	NoticeListCallback(NoticeFragment fragment) {
		this.fragment = fragment;

	}

	@Override
	public void onSuccess(HttpRequest<ListResult<NoticeModel>> arg0,
			ListResult<NoticeModel> result) {
		// A null result changes nothing and leaves the loading state as it was.
		if (result != null) {
			if (result.isLoadsEnd()) {
				fragment.endlessScrollListener.setEndReached(true);
			}

			// An empty page shows the empty message and, unlike a filled page, leaves the page and
			// loading flags untouched.
			if (result.isEmptyData()) {
				fragment.endlessScrollListener.showEmpty("你还没有消息");
			} else {
				fragment.endlessScrollListener.setPage(result.getCurrentPage());
				fragment.endlessScrollListener.setLoading(false);

				ArrayList<NoticeModel> noticemodels = result.getItems();
				fragment.notices.addAll(noticemodels);

				if (fragment.adapter == null) {
					fragment.adapter = new NoticeAdapter(fragment.getActivity(),	fragment.notices);
					fragment.listView.setAdapter(fragment.adapter);
				} else {
					fragment.adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onFailure(HttpRequest<ListResult<NoticeModel>> arg0, int arg1,
			String arg2) {
		fragment.footer.setState(LoadingFooter.State.Error);

		fragment.footer.getView().setOnClickListener(new NoticeRetryListener(this));

	}
}
