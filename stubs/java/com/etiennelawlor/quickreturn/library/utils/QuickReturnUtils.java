// Stand-in for the QuickReturn library (not served): dp conversion and the scroll offset of a list.
package com.etiennelawlor.quickreturn.library.utils;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

public class QuickReturnUtils {

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Scroll offset of the list in pixels, estimated from the first visible row's height and top. */
    public static int getScrollY(AbsListView listView) {
        View first = listView.getChildAt(0);
        if (first == null) {
            return 0;
        }
        return listView.getFirstVisiblePosition() * first.getHeight() - first.getTop();
    }
}
