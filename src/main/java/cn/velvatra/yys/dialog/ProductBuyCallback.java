/*
 * Handles the order-detail response that ProductBuyDialog requests when pay is tapped. A non-empty
 * buy URL means the purchase can go on, so that URL is requested and the progress dialog stays up.
 * No buy message, or an empty URL, is treated as too little balance. The buy dialog and its host
 * are closed and DialogActivity is opened hosting BalanceInsufficientDialog. Null data or a
 * request failure hides progress and shows a toast.
 */
package cn.velvatra.yys.dialog;

import android.content.Intent;
import android.text.TextUtils;

import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.framework.util.ToastUtil;
import cn.velvatra.yys.R;
import cn.velvatra.yys.activity.DialogActivity;
import cn.velvatra.yys.model.ProductBuyResultModel;

class ProductBuyCallback implements HttpRequest.Callback<ProductBuyResultModel> {

	private final ProductBuyDialog buyDialog;

	ProductBuyCallback(ProductBuyDialog buyDialog) {
		this.buyDialog = buyDialog;
	}

	@Override
	public void onSuccess(HttpRequest<ProductBuyResultModel> request,
			ProductBuyResultModel data) {
		if (data != null) {
			if (data.getBuyMessage() != null && !TextUtils.isEmpty(data.getBuyMessage().getBuyurl())) {
				// Progress is left showing here; ProductBuyResultCallback hides it when the
				// payment answer arrives.
				buyDialog.requestOrderUrl(data.getBuyMessage().getBuyurl());
			} else {
				buyDialog.dismissAllowingStateLoss();
				buyDialog.hideProgress();
				Intent intent = new Intent(buyDialog.getActivity(),
						DialogActivity.class);
				// DialogActivity receives the fragment class to show, here the low-balance notice.
				intent.putExtra("key.fragmentClass",
						BalanceInsufficientDialog.class);
				buyDialog.startActivity(intent);
				buyDialog.getActivity().overridePendingTransition(R.anim.push_up_in,
						R.anim.push_up_out);
			}
		} else {
			buyDialog.hideProgress();
			ToastUtil.show(buyDialog.getActivity(), "未知错误");
		}
	}

	@Override
	public void onFailure(HttpRequest<ProductBuyResultModel> request, int errorCode,
			String msg) {
		ToastUtil.show(buyDialog.getActivity(), msg);
		buyDialog.hideProgress();
	}
}
