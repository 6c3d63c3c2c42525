/*
 * Feeds each page of the account income or outlay list into the fragment it was built with. On
 * success the end flag and page number go to that fragment's pageLoader, and a non-empty page is
 * appended to its items list and shown. An empty result shows a message instead. On failure the
 * footer shows an error, and a tap on it asks for the next page again.
 */
package cn.velvatra.yys.fragment.mine;

import android.view.View;

import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.framework.view.LoadingFooter;
import cn.velvatra.yys.adapter.AccountInOutAdapter;
import cn.velvatra.yys.model.AccountInOutModel;
import cn.velvatra.yys.parser.ListResult;

import java.util.ArrayList;

class AccountIncomeCallback implements HttpRequest.Callback<ListResult<AccountInOutModel>> {
	final AccountIncomeFragment fragment;

	AccountIncomeCallback(AccountIncomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(HttpRequest<ListResult<AccountInOutModel>> request, ListResult<AccountInOutModel> data) {
		// A null result changes nothing, so the loader and footer stay as they were.
		if (data != null) {
			// The end flag is set before the empty check, so an empty last page still stops
			// further loads.
			if (data.isLoadsEnd()) {
				fragment.pageLoader.setEndReached(true);
			}
			if (data.isEmptyData()) {
				// The message is chosen by the fragment's runtime type, so the outlay list reuses
				// this callback with its own text.
				fragment.pageLoader.showEmpty(fragment instanceof AccountOutlayFragment ? "你还没有支出" : "你还没有收入");
			} else {
				fragment.pageLoader.setPage(data.getCurrentPage());
				// The loading flag is cleared only on this non-empty path.
				fragment.pageLoader.setLoading(false);
				ArrayList<AccountInOutModel> inOutList = data.getItems();
				// Pages are appended and never replaced, so the list grows in arrival order.
				fragment.items.addAll(inOutList);
				if (fragment.adapter == null) {
					fragment.adapter = new AccountInOutAdapter(fragment.getActivity(), fragment.items);
					fragment.listView.setAdapter(fragment.adapter);
				} else {
					fragment.adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onFailure(HttpRequest<ListResult<AccountInOutModel>> request, int errorCode, String errorMessage) {
		// A failed page turns the footer into a retry button.
		fragment.footer.setState(LoadingFooter.State.Error);
		fragment.footer.getView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				fragment.pageLoader.loadNextPage();
			}
		});
	}
}
