/*
 * Posted by UploadThread once a publish upload is about to be sent, so main-thread listeners get
 * UPLOAD_PROGRESS_CHANGE for that product.
 */
package cn.velvatra.yys.manager;

import cn.velvatra.yys.event.ProductEvent;
import cn.velvatra.yys.model.ProductModel;

class UploadStartNotifier implements Runnable{

	final UploadThread uploadThread;
	private final ProductModel product;

	UploadStartNotifier(UploadThread uploadThread, ProductModel productModel)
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
