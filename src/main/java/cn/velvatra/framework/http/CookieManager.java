package cn.velvatra.framework.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.apache.http.cookie.Cookie;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The one cookie store of the app, kept in SharedPreferences (name -> value). Every request sends
 * all of it.
 */
public class CookieManager {

    private static CookieManager instance;

    private final SharedPreferences prefs;

    private CookieManager(Context context) {
        prefs = context.getSharedPreferences("cookies", Context.MODE_PRIVATE);
    }

    public static synchronized CookieManager getInstance(Context context) {
        if (instance == null) {
            instance = new CookieManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /**
     * Stores the cookies; an expired or empty one removes the stored cookie of that name.
     */
    public synchronized void saveCookies(ArrayList<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        Date now = new Date();
        for (Cookie cookie : cookies) {
            if (cookie.isExpired(now) || TextUtils.isEmpty(cookie.getValue())) {
                editor.remove(cookie.getName());
            } else {
                editor.putString(cookie.getName(), cookie.getValue());
            }
        }
        editor.commit();
    }

    public synchronized List<CookieModel> getCookies() {
        List<CookieModel> list = new ArrayList<CookieModel>();
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            list.add(new CookieModel(e.getKey(), String.valueOf(e.getValue())));
        }
        return list;
    }

    /**
     * Ends the session: removes every cookie.
     */
    public synchronized void clear() {
        prefs.edit().clear().commit();
    }
}
