/*
 * Runnable that jumps a ListView instantly to position 0 when it runs.
 */
package cn.velvatra.framework.util;

import android.widget.ListView;

/**
 * ListView 滑动至顶端(0)
 */
class ScrollToTopRunnable implements Runnable {
    private final ListView listView;
    ScrollToTopRunnable(ListView listView) {
        this.listView = listView;
    }
    @Override
    public void run() {
        listView.setSelection(0);
    }
}
