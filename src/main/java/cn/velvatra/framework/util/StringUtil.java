package cn.velvatra.framework.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags as one text: joined and split with ",".
 */
public class StringUtil {

    private static final String SEPARATOR = ",";

    public static String join(List<String> items) {
        return items == null ? "" : TextUtils.join(SEPARATOR, items);
    }

    /** Empty parts are dropped, so "" gives an empty list. */
    public static List<String> split(String text) {
        List<String> items = new ArrayList<String>();
        if (text != null) {
            for (String item : text.split(SEPARATOR)) {
                if (item.trim().length() > 0) {
                    items.add(item.trim());
                }
            }
        }
        return items;
    }
}
