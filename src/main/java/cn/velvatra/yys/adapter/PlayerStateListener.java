/*
 * Translates player events into TimeLineAdapter's play-button icon. It writes the shared
 * playIconRes field, loads the preparing animation when first needed, and redraws; the adapter's
 * getView then applies the icon only to the row of the current product.
 */
package cn.velvatra.yys.adapter;

import android.graphics.drawable.AnimationDrawable;

import cn.velvatra.framework.app.AppContextHolder;
import cn.velvatra.framework.manager.EventManager;
import cn.velvatra.yys.R;
import cn.velvatra.yys.event.PlayerEvent;
import cn.velvatra.yys.model.ProductItem;

class PlayerStateListener implements EventManager.Listener<PlayerEvent, ProductItem> {
  final TimeLineAdapter adapter;

  PlayerStateListener(TimeLineAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onPreEvent(PlayerEvent event, ProductItem data) {

  }

  @Override
  public void onEvent(PlayerEvent event, ProductItem data) {
    switch (event) {
      case PLAYING:
        adapter.playIconRes = R.drawable.ic_pause;
        break;
      case PAUSED:
      case STOPPED:
        adapter.playIconRes = R.drawable.ic_play;
        break;
        case PRPAREING:
        	adapter.playIconRes=R.drawable.play_prepare_animation;
        	// The animation drawable is loaded only on the first preparing event and is then kept
        	// for later ones; getView starts it.
        	if(adapter.playAnimation==null){
        	adapter.playAnimation=(AnimationDrawable) AppContextHolder.getContext().getResources().getDrawable(R.drawable.play_prepare_animation);
        	}
          break;
    }
    // A redraw follows every event, including events that leave the icon unchanged.
    adapter.notifyDataSetChanged();
  }
}
