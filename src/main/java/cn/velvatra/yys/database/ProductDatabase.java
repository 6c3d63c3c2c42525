/*
 * Stores ProductModel records in a local SQLite table and reads them back, supplying
 * product-specific hooks to BaseDatabaseHelper. The base class gets the table name, SQL file name,
 * validity check, key pair and ContentValues through the overridden methods, and each of these
 * casts its Object argument to ProductModel. queryByCid, queryDrafts and markUnfinishedAsDrafts
 * are synchronized, open the database themselves and close it before returning, so callers never
 * hold an open handle.
 */
package cn.velvatra.yys.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import cn.velvatra.framework.app.AppContextHolder;
import cn.velvatra.framework.database.BaseDatabaseHelper;
import cn.velvatra.framework.database.CursorReader;
import cn.velvatra.framework.util.StringUtil;
import cn.velvatra.yys.model.ProductModel;

import java.util.ArrayList;

/**
 *
 * <pre>
 *         产品表的本地数据库
 * </pre>
 *
 */

public class ProductDatabase extends BaseDatabaseHelper {

    public ProductDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public ProductDatabase() {
        // The default instance uses product.db at schema version 2; onUpgrade compares this number
        // against the stored old version.
        this(AppContextHolder.getContext(), "product.db", null, 2);
    }

    @Override
    protected String getTableName() {
        return "product_table";
    }

    @Override
    protected String getSqlFileName() {
        return "product_table.sql";

    }

    public synchronized ProductModel queryByCid(String cid) {
        SQLiteDatabase db = getReadableDatabase();
        // The cid is bound as a query argument rather than spliced into the SQL string.
        Cursor cursor = db.rawQuery("SELECT * FROM [product_table] WHERE [cid] = ?", new String[]{String.valueOf(cid)});
        ProductModel model = null;
        // Only the first matching row is read; when no row matches, model stays null and null is
        // returned.
        if (cursor.moveToFirst()) {
            model = readProduct(cursor);
        }
        cursor.close();
        db.close();
        return model;
    }


    protected void fillValues(ContentValues values, ProductModel model) {
        values.put("id", model.id);
        values.put("title", model.title);
        values.put("audioPath", model.getAudioPath());
        values.put("coverPath", model.getCoverPath());
        // Tags are stored as one joined string and split back in readProduct, so the join and
        // split calls must stay paired.
        values.put("tags", StringUtil.join(model.getTags()));
        values.put("uploadState", model.getUploadState());
        values.put("categoryId", model.categoryID);
    }
    /**
     * 将数据库中所有 uploadState = 1 的数据更新为 10
     */
    public synchronized void markUnfinishedAsDrafts() {
        // Rows in state 1 (uploading) or 20 (converting) move to 10; rows in any other state are left unchanged.
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("uploadState", 10);
        db.update("product_table",values,"uploadState IN (1, 20)",null);
        db.close();
    }

    /**
     * 获取所有 UploadState 为 10 的商品
     */
    public synchronized ArrayList<ProductModel> queryDrafts() {
        SQLiteDatabase db = getReadableDatabase();
        // Drafts come back in ascending cid order; a table with no drafts yields an empty list,
        // never null.
        Cursor cursor = db.rawQuery("SELECT * FROM [product_table] WHERE [uploadState] = 10 ORDER BY [cid] ;", null);
        ArrayList<ProductModel> models = new ArrayList<>();
        // The cursor starts before the first row, so the first call to moveToNext already lands on
        // row one.
        while (cursor.moveToNext()) {
            models.add(readProduct(cursor));
        }
        cursor.close();
        db.close();
        return models;
    }

    @Override
    protected boolean isValid(Object object) {
        return isValidProduct((ProductModel) object);
    }

    protected boolean isValidProduct(ProductModel model) {
        // A product is valid only if its cid is positive and the base check also passes; a cid of
        // 0 or below always fails.
        return model.getCid() > 0 && super.isValid(model);
    }

    protected ProductModel readProduct(Cursor cursor) {
        ProductModel model = new ProductModel();
        CursorReader r = new CursorReader(cursor);
        // These column names must match the ones fillValues writes, or values will not survive a
        // round trip.
        model.setCid(r.getInt("cid"));
        model.id = r.getString("id");
        model.title = r.getString("title");
        model.setCoverPath(r.getString("coverPath"));
        model.setAudioPath(r.getString("audioPath"));
        model.setUploadState(r.getInt("uploadState"));
        model.categoryID = r.getString("categoryId");
        model.setTags(StringUtil.split(r.getString("tags")));
        return model;
    }

    @Override
    protected String tableNameFor(Object object) {
        return tableName((ProductModel) object);
    }

    @Override
    protected void fillContentValues(ContentValues values, Object object) {
        fillValues(values, (ProductModel) object);
    }

    @Override
    protected Pair getKeyPair(Object object) {
        return cidPair((ProductModel) object);
    }

    protected Pair<String, String> cidPair(ProductModel model) {
        // The key is the cid column paired with the cid as a decimal string; for example, cid 42
        // gives ("cid", "42").
        return new Pair<>("cid", String.valueOf(model.getCid()));
    }


    protected String tableName(ProductModel model) {
        return "product_table";
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        // Only the step from version 1 to 2 adds the categoryId column; every other version pair
        // gets only the base upgrade.
        if(oldVersion == 1 && newVersion == 2){
            //更新数据库增加 "categoryId"
            db.execSQL(addColumnSql("categoryId"));
        }
    }
}
