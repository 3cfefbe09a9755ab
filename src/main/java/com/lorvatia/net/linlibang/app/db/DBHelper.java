/*
 * Defines the schema of the app's own database with four tables: a chat conversation list, chat
 * messages, an app usage log and a login log. SQLiteOpenHelper calls onCreate when the file does
 * not exist yet, and onUpgrade when its stored version is below DB_VERSION. For that reason both
 * methods build the same tables.
 */
package com.lorvatia.net.linlibang.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库表创建或升级类
 * 
 *
 */
public class DBHelper extends SQLiteOpenHelper {
 
	public static final String DB_NAME = "linlibang.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade, on the next open, on devices that
	 * hold an older version.
	 */
	public static final int DB_VERSION = 7;
	
	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * In chatlist, goods_id defaults to 0, so a row inserted without it still counts in
	 * UNIQUE(fromid,goods_id); an explicit NULL would not count, since SQLite treats NULLs as
	 * distinct. chatdetail holds at most one row per message id.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		//创建消息列表
		db.execSQL("CREATE TABLE chatlist("
				 + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				 + " sender_id TEXT,"
				 + " receiver_id TEXT,"
				 + " full_name TEXT,"
				 + " unread_count INTEGER," 
				 + " type TEXT," 
				 + " add_time TEXT,"
				 + " content TEXT," 
				 + " touxiang TEXT,"
				 + " id TEXT,"
				 + " goods_pic TEXT,"
				 + " fromid TEXT,"
				 + "goods_id TEXT DEFAULT 0,"
				 + " business TEXT,"
				 + "UNIQUE(fromid,goods_id) );");
		//创建聊天内容
		db.execSQL("create table chatdetail("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " id INTEGER,"
				+ " sender_id TEXT,"
				+ " receiver_id TEXT,"
				+ " full_name TEXT,"
				+ " type TEXT,"
				+ " touxiang TEXT,"
				+ " content TEXT,"
				+ " add_time TEXT,"
				+ " goods_id TEXT,"
				+ " business TEXT,"
				+ "image_width TEXT,"
				+ " image_height TEXT,"
				+ "UNIQUE(id));");
		
		//APP使用的总日志
        db.execSQL("create table appPvLog("
        		+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
        		+ " user_id TEXT,"
        		+ " estate_id TEXT,"
        		+ " pid TEXT,"
        		+ " system TEXT,"
        		+ " version TEXT,"
        		+ " type TEXT,"
        		+ " begin_time TEXT,"
        		+ " end_time TEXT);");
        
        // Both log tables store their times as TEXT, so any ordering or comparison on them is
        // textual.
        db.execSQL("create table appLoginLog("
        		+ " _id INTEGER PRIMARY KEY AUTOINCREMENT,"
        		+ " user_id TEXT,"
        		+ " estate_id TEXT,"
        		+ " login_time TEXT,"
        		+ " logout_time TEXT );");
	}

	/**
	 * Creates any of the same four tables that are missing; tables that already exist are kept
	 * as they are. Any schema change here must also
	 * be made in onCreate.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// IF NOT EXISTS makes each statement a no-op for a table an older version already has,
		// whatever oldVersion is. Its rows are kept, but no columns are ever added to it.
		db.execSQL("CREATE TABLE IF NOT EXISTS chatlist("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " sender_id TEXT,"
				+ " receiver_id TEXT,"
				+ " full_name TEXT,"
				+ " unread_count INTEGER,"
				+ " type TEXT,"
				+ " add_time TEXT,"
				+ " content TEXT,"
				+ " touxiang TEXT,"
				+ " id TEXT,"
				+ " goods_pic TEXT,"
				+ " fromid TEXT,"
				+ "goods_id TEXT DEFAULT 0,"
				+ " business TEXT,"
				+ "UNIQUE(fromid,goods_id) );");
		//创建聊天内容
		db.execSQL("create table if not exists chatdetail("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " id INTEGER,"
				+ " sender_id TEXT,"
				+ " receiver_id TEXT,"
				+ " full_name TEXT,"
				+ " type TEXT,"
				+ " touxiang TEXT,"
				+ " content TEXT,"
				+ " add_time TEXT,"
				+ " goods_id TEXT,"
				+ " business TEXT,"
				+ "image_width TEXT,"
				+ " image_height TEXT,"
				+ "UNIQUE(id));");
		
		 //APP使用的总日志
        db.execSQL("create table if not exists appPvLog("
        		+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
        		+ " user_id TEXT,"
        		+ " estate_id TEXT,"
        		+ " pid TEXT,"
        		+ " system TEXT,"
        		+ " version TEXT,"
        		+ " type TEXT,"
        		+ " begin_time TEXT,"
        		+ " end_time TEXT);");
        
        // No table is dropped or altered, so the data in all four tables survives every version
        // change.
        db.execSQL("create table if not exists appLoginLog("
        		+ " _id INTEGER PRIMARY KEY AUTOINCREMENT,"
        		+ " user_id TEXT,"
        		+ " estate_id TEXT,"
        		+ " login_time TEXT,"
        		+ " logout_time TEXT );");
	}
 
}
