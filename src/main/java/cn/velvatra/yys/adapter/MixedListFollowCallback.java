/*
 * Handles the reply to a follow request from MixedListAdapter. On a successful result, it flips
 * canFollow on the UserItem tagged on the request, redraws the owner adapter and refreshes the
 * current user. Otherwise it shows a toast with the server message, a fixed fallback text when
 * there is no response, or the transport error message.
 */
package cn.velvatra.yys.adapter;

import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.framework.util.ToastUtil;
import cn.velvatra.framework.app.AppContextHolder;
import cn.velvatra.yys.manager.UserManager;
import cn.velvatra.yys.model.ResultMsg;
import cn.velvatra.yys.model.UserItem;

class MixedListFollowCallback implements HttpRequest.Callback<ResultMsg> {
    final MixedListAdapter owner;

    MixedListFollowCallback(MixedListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(
            HttpRequest<ResultMsg> request,
            ResultMsg response) {
        if (response != null && response.isSuccess()) {
            // The tag is the UserItem set in requestFollow; a request tagged with anything else
            // would fail this cast.
            UserItem user = (UserItem) request.getTag();
            user.canFollow = !user.canFollow;
            owner.notifyDataSetChanged();
            UserManager.getInstance().refreshUser();
        } else {
            if (response != null) {
                ToastUtil.show(AppContextHolder.getContext(), response.getMsg());
            } else {
                ToastUtil.show(AppContextHolder.getContext(), "未知错误！");
            }
        }
    }

    @Override
    public void onFailure(
            HttpRequest<ResultMsg> request,
            int errorCode,
            String message) {
        ToastUtil.show(AppContextHolder.getContext(), message);
    }
}
