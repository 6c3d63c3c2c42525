/*
 * Finishes an upload when its reply arrives. The product from the request tag gets its final state
 * and is saved, it leaves uploadingList, and the request leaves pendingUploads. Success refreshes
 * the user, and a server refusal shows the server's message. A null body or a failed request ends
 * like a refusal, with state 10. Every path ends with an UPLOADING_LIST_CHANGE event marked isEnd.
 */
package cn.velvatra.yys.manager;

import android.util.Log;
import android.widget.Toast;

import cn.velvatra.framework.app.AppContextHolder;
import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.framework.log.Logger;
import cn.velvatra.framework.util.ToastUtil;
import cn.velvatra.yys.event.ProductEvent;
import cn.velvatra.yys.model.GenericMsg;
import cn.velvatra.yys.model.ProductModel;

class UploadResultListener implements HttpRequest.Callback<GenericMsg>{

	final ProductManager manager;

	UploadResultListener(ProductManager productManager)
	{
		super();
		manager = productManager;
	}

	@Override
	public void onSuccess(HttpRequest<GenericMsg> httpRequest, GenericMsg genericMsg) {
		// A null body ends the upload as a failure.
		if (genericMsg == null) {
			ToastUtil.show(AppContextHolder.getContext(), "未知错误");
			// Reusing onFailure gives the null-body case the same cleanup and the same end event.
			onFailure(httpRequest, 0, null);
			return;
		}
		Log.e("xx", "t" + genericMsg.getMsg());
		ProductModel product = (ProductModel) httpRequest.getTag();
		// The success branch saves state 2; every other ending saves 10, the state cancelUpload
		// also sets.
		if (genericMsg.isSuccess()) {
			product.setUploadState(2);
			manager.productStore.save(product);
			manager.uploadingList.remove(product);
			manager.pendingUploads.remove(httpRequest);
			// Only a successful upload reloads the user, which posts USER_INFO_SETTING.
			UserManager.getInstance().refreshUser();
		} else {
			product.setUploadState(10);
			manager.productStore.save(product);
			manager.uploadingList.remove(product);
			manager.pendingUploads.remove(httpRequest);
			ToastUtil.show(AppContextHolder.getContext(), genericMsg.getMsg(),
					Toast.LENGTH_SHORT);
		}

		// isEnd, set on the shared constant, tells listeners the upload is over.
		ProductEvent productEvent = ProductEvent.UPLOADING_LIST_CHANGE;
		productEvent.isEnd = true;
		manager.notifyListeners(productEvent, product);
	}

	@Override
	public void onFailure(HttpRequest<GenericMsg> httpRequest, int code, String message)
	{
		Logger.log("xx", "onError");
		// The tag is the ProductModel that UploadThread attached.
		ProductModel product = (ProductModel)httpRequest.getTag();
		product.setUploadState(10);
		manager.productStore.save(product);
		manager.uploadingList.remove(product);
		manager.pendingUploads.remove(httpRequest);
		ProductEvent productEvent = ProductEvent.UPLOADING_LIST_CHANGE;
		productEvent.isEnd = true;
		manager.notifyListeners(productEvent, product);
	}
}
