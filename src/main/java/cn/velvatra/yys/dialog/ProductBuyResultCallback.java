/*
 * Handles the answer to the payment request made from the order URL, and hides progress in every
 * branch. On success it unlocks the product if it is the one now playing, reloads the user,
 * notifies ProductBuyManager listeners with SUCC, shows a toast and dismisses the dialog, which
 * also finishes its host. A result the server marks as failed shows the server's message and
 * leaves the dialog open for another try. Null data or a request failure shows a toast.
 */
package cn.velvatra.yys.dialog;

import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.framework.util.ToastUtil;
import cn.velvatra.yys.event.ProductBuyEvent;
import cn.velvatra.yys.manager.PlayerManager;
import cn.velvatra.yys.manager.ProductBuyManager;
import cn.velvatra.yys.manager.UserManager;
import cn.velvatra.yys.model.ProductItem;
import cn.velvatra.yys.model.ResultMsg;

class ProductBuyResultCallback implements HttpRequest.Callback<ResultMsg> {

	private final ProductBuyDialog buyDialog;

	ProductBuyResultCallback(ProductBuyDialog buyDialog) {
		this.buyDialog = buyDialog;
	}

	@Override
	public void onSuccess(HttpRequest<ResultMsg> request, ResultMsg data) {
		if (data != null) {
			buyDialog.hideProgress();
			if (data.isSuccess()) {
				// Wherever the dialog was opened, the bought product is unlocked if it is the one
				// playing, and the balance is reloaded from the server.
				ProductItem current = PlayerManager.getInstance().getCurrentItem();
				// Compared by id with the product id taken from the host intent.
				if (current != null && current.id.equals(buyDialog.productId)) {
					PlayerManager.getInstance().unlockCurrentItem();
				}
				UserManager.getInstance().refreshUser();
				ProductBuyManager.getInstance().notifyListeners(
						ProductBuyEvent.SUCC);
				ToastUtil.show(buyDialog.getActivity(), "购买成功");
				// Dismissing also finishes the host activity.
				buyDialog.dismissAllowingStateLoss();
			} else {
				// The dialog stays open here, so pay can be tapped again.
				ToastUtil.show(buyDialog.getActivity(), data.getMsg());
			}
		} else {
			buyDialog.hideProgress();
			ToastUtil.show(buyDialog.getActivity(), "未知错误");
		}

	}

	@Override
	public void onFailure(HttpRequest<ResultMsg> request, int errorCode, String msg) {
		buyDialog.hideProgress();
		ToastUtil.show(buyDialog.getActivity(), msg);
	}
}
