package cn.velvatra.framework.util;

import android.content.Context;
import android.widget.Toast;

import cn.velvatra.framework.app.AppContextHolder;

public class ToastUtil {

    public static void show(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    /** A null context falls back to the application; a null or empty message shows nothing. */
    public static void show(Context context, String message, int duration) {
        if (context == null) {
            context = AppContextHolder.getContext();
        }
        if (context != null && message != null && message.length() > 0) {
            Toast.makeText(context, message, duration).show();
        }
    }
}
