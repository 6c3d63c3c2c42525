/*
 * Handles the server reply to a comment delete request sent by CopyDeleteDialog, either announcing
 * the deletion or showing an error.
 */
package cn.velvatra.yys.dialog;

import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.framework.util.ToastUtil;
import cn.velvatra.yys.event.NoticeEvent;
import cn.velvatra.yys.manager.NoticeManager;
import cn.velvatra.yys.model.GenericMsg;

class DeleteCommentCallback implements HttpRequest.Callback<GenericMsg> {

    final CopyDeleteDialog dialog;

    DeleteCommentCallback(CopyDeleteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(HttpRequest<GenericMsg> request, GenericMsg response) {
        // A null response does nothing, and the dialog stays open.
        if (response != null) {
            if (response.isSuccess()) {
                //删除成功
                NoticeManager.getInstance().notifyListeners(NoticeEvent.DELETE_COMMENT_SUCC, Integer.valueOf(dialog.commentId));
                dialog.dismiss();
            } else {
                // When the server rejects the delete, its message is shown and the dialog stays
                // open for another try.
                ToastUtil.show(dialog.getActivity(), response.getMsg());
            }
        }
    }

    @Override
    public void onFailure(HttpRequest<GenericMsg> request, int statusCode, String errorMessage) {
        // A transport failure also leaves the dialog open and only shows the error text.
        ToastUtil.show(dialog.getActivity(), errorMessage);
    }
}
