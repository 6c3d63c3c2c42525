package cn.velvatra.yys.adapter;

import cn.velvatra.account.event.UserEvent;
import cn.velvatra.account.model.UserModel;
import cn.velvatra.framework.manager.EventManager;
import cn.velvatra.yys.manager.UserManager;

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
    // Requests the product's detail once, on the login that follows a tap made while logged out;
    // then pendingProduct is cleared and the listener removed.
    if (event == UserEvent.HOME_LOGIN && adapter.pendingProduct != null
        && UserManager.getInstance().isLoggedIn()) {
      adapter.requestTimeLine(adapter.pendingProduct.detailUrl);
      adapter.pendingProduct = null;
      UserManager.getInstance().removeListener(this);

    }
  }
}
