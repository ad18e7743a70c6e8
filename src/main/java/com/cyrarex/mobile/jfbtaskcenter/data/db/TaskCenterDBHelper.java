/*
 * Gives the base database helper the create statement and table name for download_app, built from
 * the column constants in DownloadAppData. The autoincrement _id is the key that addDownLoadAPP
 * deletes by when trimming the oldest record.
 */
package com.cyrarex.mobile.jfbtaskcenter.data.db;

import android.database.sqlite.SQLiteDatabase;

import com.cyrarex.mobile.common.db.BaseDBHelper;

/**
 * TaskCenter数据库帮助类
 */
public class TaskCenterDBHelper extends BaseDBHelper {

    /**
     * Every column except package_name and version_code is not null, so inserts must supply the
     * app name, logo, status, nick and timestamp.
     */
    private String TASKCENTER_TABLE_NAME =
            "create table " + DownloadAppData.DOWNLOAD_APP_TABLE + " ("
                    + "_id integer primary key autoincrement, "
                    + DownloadAppData.appName + " text not null,"
                    + DownloadAppData.gmtCreate + " text not null,"
                    + DownloadAppData.packageName + " text,"
                    + DownloadAppData.logoSrc + " text not null,"
                    + DownloadAppData.status + " text not null,"
                    + DownloadAppData.uname + " text not null, "
                    + DownloadAppData.versionCode + " integer"
                    + ");";

    @Override
    public String getCreateTableSQL() {
        return TASKCENTER_TABLE_NAME;
    }

    @Override
    public void processVersionChange(SQLiteDatabase mDb, int oldVersion, int nowVersion) {

    }

    @Override
    public String getTableName() {
        return DownloadAppData.DOWNLOAD_APP_TABLE;
    }
}
