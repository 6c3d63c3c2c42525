package cn.velvatra.yys.manager;

import cn.velvatra.yys.event.ProductEvent;
import cn.velvatra.yys.model.ProductModel;

/**
 * Main-thread task sending UPLOAD_PROGRESS_CHANGE after conversion. It carries whatever current
 * and total the shared constant last held.
 */
class UploadStartNotifier implements Runnable{

	final UploadThread uploadThread;
	private final ProductModel product;

	UploadStartNotifier(UploadThread uploadthread, ProductModel productmodel)
	{
		super();
		uploadThread = uploadthread;
		product = productmodel;
	}

	@Override
	public void run()
	{
		ProductEvent productevent = ProductEvent.UPLOAD_PROGRESS_CHANGE;
		uploadThread.manager.notifyListeners(productevent, product);
	}

}
