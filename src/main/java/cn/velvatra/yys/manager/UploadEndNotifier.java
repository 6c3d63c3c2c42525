/*
 * Posted to the main handler by UploadThread right after the upload request is queued, so
 * listeners hear UPLOAD_PROGRESS_CHANGE for the product on the main thread.
 */
package cn.velvatra.yys.manager;

import cn.velvatra.yys.event.ProductEvent;
import cn.velvatra.yys.model.ProductModel;

class UploadEndNotifier implements Runnable{

	final UploadThread uploadThread;
	private final ProductModel product;

	UploadEndNotifier(UploadThread uploadThread, ProductModel productModel)
	{
		super();
		this.uploadThread = uploadThread;
		product = productModel;
	}

	@Override
	public void run()
	{
		uploadThread.manager.notifyListeners(ProductEvent.UPLOAD_PROGRESS_CHANGE, product);
	}

}
