package cn.velvatra.framework.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Pair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Creates its tables from the SQL file in assets named by getSqlFileName() (statements separated
 * by ';') and saves objects as rows: the subclass says the table, the column values and the key.
 */
public abstract class BaseDatabaseHelper extends SQLiteOpenHelper {

    private final Context context;

    public BaseDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
    }

    protected abstract String getTableName();

    protected abstract String getSqlFileName();

    protected abstract String tableNameFor(Object object);

    protected abstract void fillContentValues(ContentValues values, Object object);

    /**
     * Key column and key value of the object's row.
     */
    protected abstract Pair getKeyPair(Object object);

    /**
     * True when the object carries a key of an existing (or wanted) row; otherwise save inserts a
     * new row and returns its row id.
     */
    protected boolean isValid(Object object) {
        return object != null;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String statement : readSql().split(";")) {
            if (statement.trim().length() > 0) {
                db.execSQL(statement);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    protected String addColumnSql(String column) {
        return "ALTER TABLE [" + getTableName() + "] ADD COLUMN [" + column + "] TEXT";
    }

    /**
     * Updates the row with the object's key, or inserts it. Returns the key as text (the new row id
     * for an object without a valid key), or null when nothing was written.
     */
    public synchronized String save(Object object) {
        if (object == null) {
            return null;
        }
        ContentValues values = new ContentValues();
        fillContentValues(values, object);
        String table = tableNameFor(object);
        SQLiteDatabase db = getWritableDatabase();
        try {
            if (isValid(object)) {
                Pair key = getKeyPair(object);
                String column = String.valueOf(key.first);
                String value = String.valueOf(key.second);
                if (db.update(table, values, "[" + column + "] = ?", new String[]{value}) > 0) {
                    return value;
                }
                values.put(column, value);
                return db.insert(table, null, values) == -1 ? null : value;
            }
            long row = db.insert(table, null, values);
            return row == -1 ? null : String.valueOf(row);
        } finally {
            db.close();
        }
    }

    public synchronized void delete(Object object) {
        if (!isValid(object)) {
            return;
        }
        Pair key = getKeyPair(object);
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.delete(tableNameFor(object), "[" + key.first + "] = ?", new String[]{String.valueOf(key.second)});
        } finally {
            db.close();
        }
    }

    private String readSql() {
        try {
            InputStream in = context.getAssets().open(getSqlFileName());
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), "UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("missing assets/" + getSqlFileName(), e);
        }
    }
}
