/*
 * Creates and opens an SQLite database with one table of key and value text pairs for authorized
 * fonts. The table is built inside a transaction on first creation, upgrades commit an empty
 * transaction, and each connection sets a Chinese locale while it is configured.
 */
package com.calroro.samsung.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Locale;

/**
 * 数据库
 */

public class DbOpenHelper extends SQLiteOpenHelper {

    //数据库名称
    private static final String DB_NAME = "filpfont_provider.db";
    //版本号
    private static final int VERSION = 1;

    //已授权字体表
    public static final String AUTHORIZE_TABLE_NAME = "filpfont";

    /**
     * The _key column has no unique or primary key constraint, so callers must check for an
     * existing key before inserting to avoid duplicates.
     */
    private String CREATE_AUTHORIZE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + AUTHORIZE_TABLE_NAME +
                    "(_key varchar(64) not null ," +
                    " value text not null " +
                    ")";

    
    
    public DbOpenHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //数据库第一次创建时调用
        db.beginTransaction();
        try {
            db.execSQL(CREATE_AUTHORIZE_TABLE);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.beginTransaction();
        try {

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        if (db != null) {
            // Sets the database locale used for localized collation on every configured
            // connection.
            db.setLocale(Locale.CHINA);
        }
        super.onConfigure(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }
}
