package cn.velvatra.yys.parser;

import java.util.ArrayList;

/**
 * One page of a list answer: the items and the paging numbers of the server.
 */
public class ListResult<T> {

    ArrayList<T> items = new ArrayList<T>();
    int currentPage;
    int totalPage;
    int rows;

    public ArrayList<T> getItems() {
        return items;
    }

    /**
     * True on the last page (or past it).
     */
    public boolean isLoadsEnd() {
        return currentPage >= totalPage;
    }

    /**
     * True when this page holds no item.
     */
    public boolean isEmptyData() {
        return items.isEmpty();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getRows() {
        return rows;
    }
}
