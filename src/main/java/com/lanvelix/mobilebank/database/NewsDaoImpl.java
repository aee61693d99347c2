/*
 * Reads and writes news rows in the table defined by DBHelper, turning each row into a GeTuiNews
 * object and back. The constructor opens one writable database that all methods share, so
 * closeDataBase has to be the last call. Every query method ends in the seven-argument
 * findByCondition, which builds its list from a cursor through fillFields. insert and update build
 * their column values through fillContentValues.
 */
package com.lanvelix.mobilebank.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanvelix.newmobilebank.bean.GeTuiNews;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;

import java.util.ArrayList;
import java.util.List;

public class NewsDaoImpl{
    
    //数据库类
    private DBHelper dbHelper;
    //数据库对象
    private SQLiteDatabase db;
    
    public NewsDaoImpl(Context context) {
        dbHelper = new DBHelper(context);
        // If the file is new, getWritableDatabase creates the table through DBHelper.onCreate, so
        // constructing this object may touch the disk.
        db = dbHelper.getWritableDatabase();
    }

    /**
     * 插入数据库
     */
    public long insert(GeTuiNews entity) {
        ContentValues values = new ContentValues();
        fillContentValues(entity, values);
        // _id is left out of the values so that SQLite assigns it. The new row id is returned, or
        // -1 if the insert fails.
        return db.insert(DBHelper.TABLE_NEWS_NAME, null, values);
    }

    /**
     * 删除数据库中的数据
     */
    public int delete(int id) {
        String whereClause = DBHelper.TABLE_ID+"=?";
        String[] whereArgs = { id + "" };
        // The id is passed as a bound string argument. Returns the number of rows removed, which
        // is 0 if no row has that id.
        return db.delete(DBHelper.TABLE_NEWS_NAME, whereClause, whereArgs);
    }

    /**
     * 更新数据库中的数据
     */
    public int update(GeTuiNews entity) {
        ContentValues values = new ContentValues();
        fillContentValues(entity, values);
        String whereClause = DBHelper.TABLE_ID+"=?";
        // The row is chosen by the entity's _id, and every text column is overwritten with the
        // entity's values, including nulls. Returns the number of rows changed.
        String[] whereArgs = { entity.get_id() + "" };
        return db.update(DBHelper.TABLE_NEWS_NAME, values, whereClause, whereArgs);
    }

    /**
     * 根据主键查询一条新闻
     */
    public GeTuiNews findById(int _id) {
        String selection = " "+ DBHelper.TABLE_ID+" = ?";
        String[] selectionArgs = { _id + "" };
        List<GeTuiNews> temp = findByCondition(selection, selectionArgs, null);
        // A primary key match gives at most one row; null is returned when none matches.
        return temp.size() > 0 ? temp.get(0) : null;
    }

    /**
     * 查询所有新闻
     */
    public List<GeTuiNews> findAll() {
        // A null selection and null orderBy return every row, in whatever order SQLite yields.
        return findByCondition(null, null, null);
    }

    /**
     * 根据条件查询
     */
    public List<GeTuiNews> findByCondition(String[] columns, String selection, String[] selectionArgs, String orderBy, String limit) {
        return findByCondition(columns, selection, selectionArgs, null, null, orderBy, limit);
    }

    /**
     * 根据条件查询
     */
    public List<GeTuiNews> findByCondition(String selection, String[] selectionArgs, String orderBy) {
        return findByCondition(null, selection, selectionArgs, null, null, orderBy, null);
    }

    /**
     * 根据条件查询
     */
    public List<GeTuiNews> findByCondition(String[] columns, String selection, String[] selectionArgs, String limit) {
        return findByCondition(null, selection, selectionArgs, null, null, null, limit);
    }

    /**
     * 根据条件查询
     */
    public List<GeTuiNews> findByCondition(String selection, String[] selectionArgs) {
        return findByCondition(null, selection, selectionArgs, null, null, null, null);
    }

    public List<GeTuiNews> findByCondition(String[] columns, String selection, String[] selectionArgs, String groupBy, String having,
            String orderBy, String limit) {
        Cursor cursor = db.query(DBHelper.TABLE_NEWS_NAME, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        // Each row becomes a new GeTuiNews, and the cursor is closed after the last row. An empty
        // result gives an empty list, not null.
        if (cursor != null) {
            List<GeTuiNews> temp = new ArrayList<GeTuiNews>();
            while (cursor.moveToNext()) {
                GeTuiNews entity = new GeTuiNews();
                fillFields(cursor, entity);
                temp.add(entity);
            }
            cursor.close();
            return temp;
        }
        return null;
    }

    /**
     * 用游标当前行填充新闻对象
     */
    private void fillFields(Cursor cursor, GeTuiNews entity) {
        // Columns are looked up by name, so their order in the cursor does not matter, but all six
        // columns are expected; a query with null columns selects all of them.
        entity.set_id(cursor.getInt(cursor.getColumnIndex(DBHelper.TABLE_ID)));
        entity.setTitle(cursor.getString(cursor.getColumnIndex(DBHelper.TABLE_NEWS_TITLE)));
        entity.setContent(cursor.getString(cursor.getColumnIndex(DBHelper.TABLE_NEWS_CONTENT)));
        entity.setDate(cursor.getString(cursor.getColumnIndex(DBHelper.TABLE_NEWS_DATE)));
        entity.setType(cursor.getString(cursor.getColumnIndex(DBHelper.TABLE_NEWS_TYPE)));
        entity.setHasread(cursor.getString(cursor.getColumnIndex(DBHelper.TABLE_NEWS_HASREAD)));
    }

    /**
     * 将要保存的值设置进入ContentValues
     */
    private void fillContentValues(GeTuiNews entity, ContentValues values) {
        values.put(DBHelper.TABLE_NEWS_TITLE, entity.getTitle());
        values.put(DBHelper.TABLE_NEWS_CONTENT, entity.getContent());
        values.put(DBHelper.TABLE_NEWS_DATE, entity.getDate());
        values.put(DBHelper.TABLE_NEWS_TYPE, entity.getType());
        values.put(DBHelper.TABLE_NEWS_HASREAD, entity.getHasread());
    }
    
    /**
     * 关闭数据库
     */
    public void closeDataBase(){
        // Closes the handle that every method shares, so this object should not be used after this
        // call.
        db.close();
        LoggerUtil.warn("NewsDaoImpl===========>", "关闭数据库");
    }

}
