/*
 * Broadcasts notice events with an Integer payload to the listeners inherited from EventManager,
 * and fetches unread notice counts from the server. Each requestNoticeNums call sends a list
 * request whose tag is the NoticeEvent to announce. NoticeRequestListener reads that tag back,
 * stores the counts in the application's NoticeCounts and then notifies the listeners, so
 * listeners read the counts from there rather than from the payload.
 */
package cn.velvatra.yys.manager;

import cn.velvatra.framework.http.HttpListRequest;
import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.framework.http.parsers.GsonParser;
import cn.velvatra.framework.manager.EventManager;
import cn.velvatra.framework.util.InstanceCache;
import cn.velvatra.yys.event.NoticeEvent;
import cn.velvatra.yys.model.NoticeNumsModel;

public class NoticeManager extends EventManager<NoticeEvent, Integer> {
	HttpRequest.Callback<NoticeNumsModel.NoticeNumsRequestData> noticeNumsCallback = new NoticeRequestListener(this);

	public static NoticeManager getInstance() {
		return InstanceCache.getInstance(NoticeManager.class);
	}

	/**
	 * Sends 0 as the payload; a caller that needs a real number uses the two-argument form.
	 */
	public void notifyListeners(NoticeEvent event) {
		for (Listener<NoticeEvent, Integer> listener : listeners) {
			listener.onEvent(event, 0);
		}
	}

	public void notifyListeners(NoticeEvent event, Integer data) {
		for (Listener<NoticeEvent, Integer> listener : listeners) {
			listener.onEvent(event, data);
		}
	}

	public void requestNoticeNums() {
		HttpListRequest<NoticeNumsModel.NoticeNumsRequestData> request = new HttpListRequest<NoticeNumsModel.NoticeNumsRequestData>(
				"http://api.example/notice/getnum", GsonParser.class, NoticeNumsModel.NoticeNumsRequestData.class, noticeNumsCallback);
		// DEFAULT_VALUE is the event listeners receive when these counts arrive.
		request.setTag(NoticeEvent.DEFAULT_VALUE);
		request.execute();
	}
	
	public void requestNoticeNums(NoticeEvent event) {//这里的事件NoticeEvent DEFAULT_VALUE正在请求，event是其它的
		HttpListRequest<NoticeNumsModel.NoticeNumsRequestData> request = new HttpListRequest<NoticeNumsModel.NoticeNumsRequestData>(
				"http://api.example/notice/getnum", GsonParser.class, NoticeNumsModel.NoticeNumsRequestData.class, noticeNumsCallback);
		// The caller's event rides on the request and is announced when the counts come back.
		request.setTag(event);
		request.execute();
	}
}
