package cn.velvatra.framework.util;

import cn.velvatra.framework.app.AppContextHolder;

public class DensityUtil {

    /** dp to pixels with the application's display density. */
    public static int dpToPx(int dp) {
        float density = AppContextHolder.getContext().getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }
}
