/*
 * Turns upload progress callbacks into UPLOAD_PROGRESS_CHANGE events for the product held as the
 * request tag.
 */
package cn.velvatra.yys.manager;

import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.yys.event.ProductEvent;
import cn.velvatra.yys.model.GenericMsg;
import cn.velvatra.yys.model.ProductModel;

class UploadProgressListener implements HttpRequest.ProgressListener<GenericMsg>{

	final ProductManager manager;

	UploadProgressListener(ProductManager productManager)
	{
		super();
		manager = productManager;
	}

	@Override
	public void onProgress(HttpRequest<?> httpRequest, long current, long total)
	{
		ProductEvent productEvent = ProductEvent.UPLOAD_PROGRESS_CHANGE;
		// The counts are cast from long to int and stored on the shared enum constant, where
		// listeners read them from the event.
		productEvent.current = (int)current;
		productEvent.total = (int)total;
		manager.notifyListeners(productEvent, (ProductModel)httpRequest.getTag());
	}

}
