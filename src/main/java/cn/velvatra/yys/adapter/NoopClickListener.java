package cn.velvatra.yys.adapter;

import android.view.View;

// Click listener that does nothing.
class NoopClickListener implements View.OnClickListener {
  /**
   * Only stored here; onClick never reads it.
   */
  final MixedListAdapter adapter;

  NoopClickListener(MixedListAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onClick(View v) {
    /* Do nothing */

  }
}
