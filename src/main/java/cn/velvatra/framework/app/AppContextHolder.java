package cn.velvatra.framework.app;

import android.content.Context;

/**
 * Holds the application Context. The Application sets it in onCreate, before any class whose
 * static initialiser reads it is loaded.
 */
public class AppContextHolder {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context c) {
        context = c;
    }
}
