/*
 * Receives the result of a follow or unfollow request sent by FollowAdapter.toggleFollow. On
 * success it flips the model's canfollow flag according to the request tag and refreshes the user.
 * It then redraws the list and shows a toast. A transport failure only shows the error message.
 */
package cn.velvatra.yys.adapter;

import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.framework.util.ToastUtil;
import cn.velvatra.yys.manager.UserManager;
import cn.velvatra.yys.model.FollowModel;
import cn.velvatra.yys.model.ResultMsg;

class FollowCallback implements HttpRequest.Callback<ResultMsg> {
  final FollowAdapter adapter;

  FollowCallback(FollowAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onSuccess(HttpRequest<ResultMsg> request, ResultMsg result) {
    // A null result produces no redraw and no toast.
    if (result != null) {
		FollowModel follow = (FollowModel) request.getExtras().getSerializable(
				"beans");
		String msg;
		if (result.isSuccess()) {
			// Tag "1" marks a follow request, so success sets canfollow false; any other tag sets
			// it true.
			if (request.getTag().equals("1")) {
				follow.setCanfollow(false);
				msg = "关注成功^_^!";
			} else {
				follow.setCanfollow(true);
				msg = "取消关注成功!";
			}
			UserManager.getInstance().refreshUser();
		} else {
			msg = result.getMsg();
		}
		// This redraw and toast run both after success and after a failure reported by the server,
		// whose message is shown.
		adapter.notifyDataSetChanged();
		ToastUtil.show(adapter.fragmentActivity, msg);
	}
  }

  @Override
  public void onFailure(HttpRequest<ResultMsg> request, int errorCode, String errorMsg) {

    // The model is left unchanged, so its icon stays as it was.
    ToastUtil.show(adapter.fragmentActivity, errorMsg);

  }
}
