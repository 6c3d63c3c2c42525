// Stand-in for the analytics SDK's page tracking: a plain stand-in that only logs the page names.
package com.umeng.analytics;

import android.util.Log;

public class MobclickAgent {
    public static void onPageStart(String page) {
        Log.d("analytics", "page start " + page);
    }

    public static void onPageEnd(String page) {
        Log.d("analytics", "page end " + page);
    }
}
