/*
 * Posted by startUpload, so listeners on the main thread see UPLOADING_LIST_CHANGE after the
 * product has joined uploadingList and been saved.
 */
package cn.velvatra.yys.manager;

import cn.velvatra.yys.event.ProductEvent;
import cn.velvatra.yys.model.ProductModel;

class UploadListChangeTask implements Runnable {

	final ProductManager manager;
	private final ProductModel product;

	UploadListChangeTask(ProductManager productManager, ProductModel productModel)
	{
		super();
		manager = productManager;
		product = productModel;
	}

	@Override
	public void run()
	{
		manager.notifyListeners(ProductEvent.UPLOADING_LIST_CHANGE, product);
	}

}
