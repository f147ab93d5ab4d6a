/*
 * Opens or creates a local SQLite database holding one area table, where each row has an
 * auto-increment id, a parent id, a name and a grade. The helper passes a fixed file name and
 * version to SQLiteOpenHelper. onCreate builds the table from a statement assembled once when the
 * class loads.
 */
package com.evtemex.kf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
public class DBOpenHelper extends SQLiteOpenHelper {

    private static final String dbName = "dfxw.db"; //数据库名字
    private static final int VERSION = 1; // 版本
    private static final String tableName = "ny_area"; // 数据库表
    public static final String TAG = "DWSqliteUtils"; // logcat 输出标签

    public static String parentId = "PARENT_AREA_ID";
    public static String areaName = "AREA_NAME";
    public static String level = "GRADE";

    /**
     * This is concatenated during class initialisation from the three public name fields above it,
     * so reassigning those fields later changes neither this string nor the table's columns.
     */
    private static final String VALUES = "(ID INTEGER PRIMARY KEY AUTOINCREMENT," +
            parentId + " INTEGER, " +
            areaName + " TEXT, " +
            level + " INTEGER" +")" +" ";

    /**
     * IF NOT EXISTS lets the statement run without error when the table is already there.
     */
    private static final String CREATE_DB_ORDER="CREATE TABLE IF NOT EXISTS "+
            tableName + VALUES;

    public DBOpenHelper(Context context, SQLiteDatabase.CursorFactory factory) {
        // SQLiteOpenHelper compares VERSION with the stored version of the file, and onUpgrade
        // runs only when VERSION is raised.
        super(context, dbName, factory, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created, through the instrumentation helper
        // that takes the database and the SQL.
        NBSSQLiteInstrumentation.execSQL(db, CREATE_DB_ORDER);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        ContentValues values = new ContentValues();
        NBSSQLiteInstrumentation.update(db, tableName, values, null, null);
    }

}
