/*
 * Serves as the callback PlayerManager attaches to each watch-log post from reportWatchLog, so
 * playback goes on whatever the report's outcome; neither method reads the reply or uses the
 * stored manager.
 */
package cn.velvatra.yys.manager;

import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.yys.model.ResultMsg;

/**
 * Replies to watch-log reports change no state. Errors are ignored.
 */
class WatchLogListener implements HttpRequest.Callback<ResultMsg> {

	final PlayerManager manager;

	WatchLogListener(PlayerManager playerManager)
	{
		super();
		manager = playerManager;
	}

	@Override
	public void onSuccess(HttpRequest<ResultMsg> httpRequest, ResultMsg data)
	{
	}

	@Override
	public void onFailure(HttpRequest<ResultMsg> httpRequest, int code, String message)
	{
	
	}

}
