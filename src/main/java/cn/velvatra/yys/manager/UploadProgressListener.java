package cn.velvatra.yys.manager;

import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.yys.event.ProductEvent;
import cn.velvatra.yys.model.GenericMsg;
import cn.velvatra.yys.model.ProductModel;

/**
 * Reports upload byte progress through the shared UPLOAD_PROGRESS_CHANGE constant.
 */
class UploadProgressListener implements HttpRequest.ProgressListener<GenericMsg>{

	final ProductManager manager;

	UploadProgressListener(ProductManager productmanager)
	{
		super();
		manager = productmanager;
	}

	@Override
	public void onProgress(HttpRequest<?> httprequest, long current, long total)
	{
		ProductEvent productevent = ProductEvent.UPLOAD_PROGRESS_CHANGE;
		// Values above Integer.MAX_VALUE do not fit the int fields and wrap.
		productevent.current = (int)current;
		productevent.total = (int)total;
		// The tag is the ProductModel that UploadThread set on the request.
		manager.notifyListeners(productevent, (ProductModel)httprequest.getTag());
	}

}
