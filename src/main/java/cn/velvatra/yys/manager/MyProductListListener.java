package cn.velvatra.yys.manager;

import cn.velvatra.framework.app.AppContextHolder;
import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.framework.util.ToastUtil;
import cn.velvatra.yys.event.ProductEvent;
import cn.velvatra.yys.model.GenericMsg;

/**
 * Handles the reply to deletePublishedProduct. Only a successful reply raises MY_PRODUCT_LIST_CHANGE, and
 * it passes a null product.
 */
class MyProductListListener implements HttpRequest.Callback<GenericMsg>{

	final ProductManager manager;

	MyProductListListener(ProductManager productManager)
	{
		super();
		manager = productManager;
	}

	@Override
	public void onSuccess(HttpRequest<GenericMsg> httpRequest, GenericMsg data)
	{
		if (data == null)
		{
			ToastUtil.show(AppContextHolder.getContext(), "未知错误");
			return;
		}
		
		// Failure replies and transport errors are silent.
		if (data.isSuccess()) {
			manager.notifyListeners(ProductEvent.MY_PRODUCT_LIST_CHANGE, null);// 成功时通知更新作品列表
			// The user is reloaded, as after an upload, so Mine's product count follows.
			UserManager.getInstance().refreshUser();
		}
	}

	@Override
	public void onFailure(HttpRequest<GenericMsg> httpRequest, int code, String message)
	{
	
	}
}
