// Stand-in for the analytics SDK's shrunk page tracker: a(page) starts and b(page) ends a page, as MobclickAgent.
package com.umeng.analytics;

public class b {
    public static void a(String page) {
        MobclickAgent.onPageStart(page);
    }

    public static void b(String page) {
        MobclickAgent.onPageEnd(page);
    }
}
