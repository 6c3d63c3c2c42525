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

/**
 * Final step of an upload. Records the server's verdict in the store and removes the product and
 * its request from the in-flight lists.
 */
class UploadResultListener implements HttpRequest.Callback<GenericMsg>{

	final ProductManager manager;

	UploadResultListener(ProductManager productmanager)
	{
		super();
		manager = productmanager;
	}

	@Override
	public void onSuccess(HttpRequest<GenericMsg> httprequest, GenericMsg genericmsg) {
		// A null body ends the upload as a failure.
		if (genericmsg == null) {
			ToastUtil.show(AppContextHolder.getContext(), "未知错误");
			onFailure(httprequest, 0, null);
			return;
		}
		Log.e("xx", "t" + genericmsg.getMsg());
		ProductModel product = (ProductModel) httprequest.getTag();
		if (genericmsg.isSuccess()) {
			// State 2 marks success. Failure below uses 10, the same value cancelUpload sets.
			product.setUploadState(2);
			manager.productStore.save(product);
			manager.uploadingList.remove(product);
			manager.pendingUploads.remove(httprequest);
			// Only a successful upload reloads the user, which posts USER_INFO_SETTING.
			UserManager.getInstance().refreshUser();
		} else {
			product.setUploadState(10);
			manager.productStore.save(product);
			manager.uploadingList.remove(product);
			manager.pendingUploads.remove(httprequest);
			ToastUtil.show(AppContextHolder.getContext(), genericmsg.getMsg(),
					Toast.LENGTH_SHORT);
		}

		// Sent for success and server-side failure alike; isEnd tells listeners the upload is
		// over.
		ProductEvent productevent = ProductEvent.UPLOADING_LIST_CHANGE;
		productevent.isEnd = true;
		manager.notifyListeners(productevent, product);
	}

	@Override
	public void onFailure(HttpRequest<GenericMsg> httprequest, int code, String message)
	{
		Logger.log("xx", "onError");
		ProductModel product = (ProductModel)httprequest.getTag();
		// Transport errors take the same path as a server-side failure, but show no toast.
		product.setUploadState(10);
		manager.productStore.save(product);
		manager.uploadingList.remove(product);
		manager.pendingUploads.remove(httprequest);
		ProductEvent productevent = ProductEvent.UPLOADING_LIST_CHANGE;
		productevent.isEnd = true;
		manager.notifyListeners(productevent, product);
	}
}
