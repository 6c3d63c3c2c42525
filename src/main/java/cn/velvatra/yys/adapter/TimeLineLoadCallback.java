/*
 * Plays the product from the detail request sent after a login; a null result or a failure does
 * nothing.
 */
package cn.velvatra.yys.adapter;

import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.yys.manager.PlayerManager;
import cn.velvatra.yys.model.TimeLineItem;

class TimeLineLoadCallback implements HttpRequest.Callback<TimeLineItem> {
  final TimeLineAdapter adapter;

  TimeLineLoadCallback(TimeLineAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onSuccess(HttpRequest<TimeLineItem> request, TimeLineItem result) {
    if (result != null) {
      // Plays the product of the fetched item, not the object stored in pendingProduct.
      PlayerManager.getInstance().play(result.product);
    }
  }

  @Override
  public void onFailure(HttpRequest<TimeLineItem> request, int errorCode, String errorMsg) {

  }
}
