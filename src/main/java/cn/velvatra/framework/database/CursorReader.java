package cn.velvatra.framework.database;

import android.database.Cursor;

/**
 * Reads the current row of a cursor by column name; a missing column reads as 0 / null.
 */
public class CursorReader {

    private final Cursor cursor;

    public CursorReader(Cursor cursor) {
        this.cursor = cursor;
    }

    public int getInt(String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? 0 : cursor.getInt(index);
    }

    public String getString(String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }
}
