/*
 * Fills the listener avatar grid in AudioDetailFragment. From a non-null reply it shows the row
 * count, appends the users to the fragment's followList, and creates the grid adapter on first use
 * or refreshes it later. Failures change nothing.
 */
package cn.velvatra.yys.fragment;

import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.framework.http.HttpRequest.Callback;
import cn.velvatra.yys.adapter.ListenerAvatarAdapter;
import cn.velvatra.yys.model.FollowModel;
import cn.velvatra.yys.parser.ListResult;

import java.util.ArrayList;

class ListenerAvatarsCallback implements
		Callback<ListResult<FollowModel>> {

	final AudioDetailFragment owner;

	ListenerAvatarsCallback(AudioDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(
			HttpRequest<ListResult<FollowModel>> request,
			ListResult<FollowModel> resultList) {
		if (resultList != null) {
			// The number shown is getRows, not the count of items appended.
			owner.listenerUserNum.setText(String.valueOf(resultList.getRows()));
			ArrayList<FollowModel> items = resultList.getItems();
			owner.followList.addAll(items);
			// The adapter wraps followList, so a refresh after addAll is enough to show new users.
			if (owner.followAdapter == null) {
				owner.followAdapter = new ListenerAvatarAdapter(owner
						.getActivity(), owner.followList);
				owner.gridView
						.setAdapter(owner.followAdapter);
			} else {
				owner.followAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onFailure(
			HttpRequest<ListResult<FollowModel>> request,
			int statusCode, String strResult) {

	}
}
