package cn.velvatra.yys.adapter;

import cn.velvatra.account.event.UserEvent;
import cn.velvatra.account.model.UserModel;
import cn.velvatra.framework.manager.EventManager;

class UserLoginListener implements EventManager.Listener<UserEvent, UserModel> {
  final TimeLineAdapter adapter;

  UserLoginListener(TimeLineAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onPreEvent(UserEvent event, UserModel data) {

  }

  @Override
  public void onEvent(UserEvent event, UserModel data) {
    // Requests the product's detail only after a home login, and only if a product was tapped
    // while logged out. pendingProduct stays set afterwards.
    if (event == UserEvent.HOME_LOGIN && adapter.pendingProduct != null) {
      adapter.requestTimeLine(adapter.pendingProduct.detailUrl);

    }
  }
}
