package cn.velvatra.framework.util;

import android.widget.ListView;

import java.util.List;

/**
 * Maps ListView positions, which count header views, to indexes of the data list.
 */
public class ListItemUtil {

    /**
     * The data index of a list row, kept within the data rows, so a header or footer row gives
     * the first or last index: callers index a non-empty list with it, then check isValidItem.
     */
    public static int getDataPosition(int listPosition, ListView listView) {
        int headers = listView.getHeaderViewsCount();
        int dataCount = listView.getCount() - headers - listView.getFooterViewsCount();
        return Math.max(0, Math.min(listPosition - headers, dataCount - 1));
    }

    /**
     * True when the clicked row is a data row (not a header or footer) holding a non-null item.
     */
    public static boolean isValidItem(Object item, int listPosition, ListView listView, List<?> items) {
        int position = listPosition - listView.getHeaderViewsCount();
        return item != null && items != null && position >= 0 && position < items.size();
    }
}
