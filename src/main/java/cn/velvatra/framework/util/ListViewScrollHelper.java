/*
 * Scrolls a ListView to a position, with a smooth scroll on newer API levels and an instant jump
 * on older ones. scrollToTop also queues a delayed ScrollToTopRunnable as a second step.
 */
package cn.velvatra.framework.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.widget.ListView;

/**
 * ListView 帮助类
 * scrollToTop
 * scrollToPosition
 */
public class ListViewScrollHelper {

    public static void scrollToTop(ListView listView) {
        if (listView != null) {
            scrollToPosition(listView,0);
            // After 2000 ms, setSelection(0) pins the list to the top wherever the smooth scroll
            // stopped.
            listView.postDelayed(new ScrollToTopRunnable(listView), 2000);
        }
    }
    
    @SuppressLint("NewApi")
    public static void scrollToPosition(ListView listView, int position) {
    	 // Above API 10 the list scrolls smoothly, with the target row aligned at offset 0 from
    	 // the top.
    	 if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
             listView.smoothScrollToPositionFromTop(position, 0);
         } else {
             listView.setSelection(position);
         }
    }
    
}
