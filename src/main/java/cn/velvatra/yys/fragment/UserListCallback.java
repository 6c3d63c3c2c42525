/*
 * Receives the recommended user list result, logs its items and passes them to the recommend
 * adapter. A null result and any failure are ignored.
 */
package cn.velvatra.yys.fragment;

import android.util.Log;

import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.yys.model.UserItem;
import cn.velvatra.yys.parser.ListResult;

class UserListCallback implements HttpRequest.Callback<ListResult<UserItem>> {
	final RecommendFragment fragment;

	UserListCallback(RecommendFragment f) {
		fragment = f;
	}

	@Override
	public void onSuccess(HttpRequest<ListResult<UserItem>> req,
			ListResult<UserItem> result) {
		Log.e("xx", "t" + (result != null ? result.getItems() : null));
		if (result != null) {
			// The adapter must already exist, because no null check is made here.
			fragment.timelineAdapter.setUsers(result.getItems());
		}
	}

	@Override
	public void onFailure(HttpRequest<ListResult<UserItem>> req, int code,
			String message) {
	}
}
