/*
 * Handles the notice-count reply for NoticeManager. On a non-null body it copies the five counts
 * into the application's NoticeCounts, then tells every listener the event stored as the request
 * tag, with payload 0. A null body only shows a toast, and a failed request does nothing, so in
 * both cases listeners hear nothing.
 */
package cn.velvatra.yys.manager;

import cn.velvatra.framework.app.AppContextHolder;
import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.framework.manager.EventManager;
import cn.velvatra.framework.util.ToastUtil;
import cn.velvatra.yys.helper.NoticeCounts;
import cn.velvatra.yys.event.NoticeEvent;
import cn.velvatra.yys.main.YYSApplication;
import cn.velvatra.yys.model.NoticeNumsModel;

import java.util.Iterator;

class NoticeRequestListener implements HttpRequest.Callback<NoticeNumsModel.NoticeNumsRequestData>{

	final NoticeManager manager;

	NoticeRequestListener(NoticeManager noticeManager)
	{
		super();
		manager = noticeManager;
	}

	@Override
	public void onSuccess(HttpRequest<NoticeNumsModel.NoticeNumsRequestData> httpRequest, NoticeNumsModel.NoticeNumsRequestData data)
	{
		// The tag is DEFAULT_VALUE for the no-argument request, or the caller's event otherwise.
		NoticeEvent noticeEvent=(NoticeEvent) httpRequest.getTag();
		if (data != null)
		{	
			NoticeCounts noticeCounts = YYSApplication.getInstance().getNoticeCounts();
			noticeCounts.setTotalCount(data.getR().getTotal());
			noticeCounts.setFansCount(data.getR().getFans());
			noticeCounts.setAccountCount(data.getR().getAccount());
			noticeCounts.setCommentCount(data.getR().getComment());
			noticeCounts.setMessageCount(data.getR().getMsg());
			// The counts are stored before any listener runs, so a listener reading NoticeCounts
			// sees the new values.
			Iterator<EventManager.Listener<NoticeEvent, Integer>> iterator = manager.listeners.iterator();
			while (iterator.hasNext())
			{
				EventManager.Listener<NoticeEvent, Integer> listener = iterator.next();
				listener.onEvent(noticeEvent,0);
			}
		} else
		{
			ToastUtil.show(AppContextHolder.getContext(), "\u672A\u77E5\u9519\u8BEF");
		}
	}

	@Override
	public void onFailure(HttpRequest<NoticeNumsModel.NoticeNumsRequestData> httpRequest, int code, String message)
	{
	
	}

}
