/*
 * Opens the local SQLite database that holds one news table, whose table and column names are
 * public constants used by the data access code. SQLiteOpenHelper calls onCreate the first time
 * the file is opened, and calls onUpgrade when VERSION is higher than the stored version.
 */
package com.lanvelix.mobilebank.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Version 1; onCreate builds the schema only when lanvelix.db does not exist yet.
 */
public class DBHelper extends SQLiteOpenHelper {

    // 版本号
	private final static int VERSION = 1;
    // 数据库名称
	private final static String NAME = "lanvelix.db";
	
	/**
	 * 新闻表名
	 */
	public static final String TABLE_NEWS_NAME = "news";
	//新闻表标题
    public static final String TABLE_NEWS_TITLE = "title" ;
    //新闻表内容
    public static final String TABLE_NEWS_CONTENT = "content" ;
    //新闻表时间
    public static final String TABLE_NEWS_DATE = "date" ;
    //新闻类型
    public static final String TABLE_NEWS_TYPE = "type";
    //是否已读
    public static final String TABLE_NEWS_HASREAD = "hasread";
    //id列
    public static final String TABLE_ID = "_id";
	
	public DBHelper(Context context) {
		super(context, NAME, null, VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
        // _id is an autoincrement integer key; every other column is text, including date, type
        // and the read flag. SQLite does not enforce the declared lengths.
        String sql = "CREATE TABLE " + TABLE_NEWS_NAME + " (" 
        		+ TABLE_ID + " integer primary key autoincrement, " 
        		+ TABLE_NEWS_TITLE + " varchar(50), " 
        		+ TABLE_NEWS_CONTENT + " VARCHAR(200)," 
        		+ TABLE_NEWS_DATE + " VARCHAR(20)," 
        		+ TABLE_NEWS_TYPE + " VARCHAR(2)," 
        		+ TABLE_NEWS_HASREAD+ " VARCHAR(2)" + ")";
		db.execSQL(sql);
	}

	/**
	 * The body is empty, so raising VERSION would leave an existing table as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
