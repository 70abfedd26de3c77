/*
 * SQLite helper for the login database file at schema version 1. It creates one autoincrement
 * table of stored uid, username and pwd rows the first time the database is opened.
 */
package com.lanrenia.welfaresdk.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The accounts logged in on this device: table tableName (id, uid, username, pwd).
 */
public class LoginInfoHelper extends SQLiteOpenHelper {
    private static final String DB_FILE = "sdk7477_login.db";
    private static final int VERSION = 1;

    public final String tableName = "login_info";

    public LoginInfoHelper(Context context) {
        super(context, DB_FILE, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " + tableName + " (id integer primary key autoincrement, uid text, username text, pwd text)");
    }

    /**
     * While VERSION stays 1 this never runs. Raising VERSION would call it and leave the existing
     * table exactly as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
