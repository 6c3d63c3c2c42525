// Stand-in for the share SDK's utility class: only dipToPx, which the home list uses to size its covers.
package cn.sharesdk.framework.utils;

import android.content.Context;

public class R {
    public static int dipToPx(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
