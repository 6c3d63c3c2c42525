package cn.velvatra.yys.manager;

import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.yys.model.ResultMsg;

/**
 * Replies to watch-log reports are read but change no state. Errors are ignored.
 */
class WatchLogListener implements HttpRequest.Callback<ResultMsg> {

	final PlayerManager manager;

	WatchLogListener(PlayerManager playermanager)
	{
		super();
		manager = playermanager;
	}

	@Override
	public void onSuccess(HttpRequest<ResultMsg> httprequest, ResultMsg data)
	{
		if (data != null)
			data.isSuccess();
	}

	@Override
	public void onFailure(HttpRequest<ResultMsg> httprequest, int code, String message)
	{
	
	}

}
