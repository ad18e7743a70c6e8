/*
 * Keeps the message center's top categories in a local SQLite table, one row per topCategoryId,
 * plus a position column holding each item's index in the last list written. All access goes
 * through one lazily created SQLiteOpenHelper shared by every instance, and a schema version
 * change drops the table and recreates it empty. Reads return null on error and writes return
 * false, each catching every exception and printing its stack trace. updateTopCategoryList
 * replaces the whole list, while readMessage and readAllTopCategory change only unread counts.
 */
package com.cyrarex.mobile.msgcenter.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyrarex.mobile.msgcenter.data.TopCategoryDO;
import com.taobao.tao.TaoApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心大分类的本地数据库：一张表存服务器给的大分类列表（含未读数），读消息时只改未读数。
 * 写操作返回是否成功，调用方据此决定是否通知观察者。
 */
public class MsgCenterData {

    private static final String DB_NAME = "msg_center.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "top_category";

    private static final String sSQL_CreateTable = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
            + "topCategoryId TEXT PRIMARY KEY, title TEXT, unReadCount INTEGER, time TEXT, picUrl TEXT, "
            + "accept INTEGER, userSwitch INTEGER, tips TEXT, content TEXT, position INTEGER)";
    private static final String sSQL_Drop = "DROP TABLE IF EXISTS " + TABLE;

    /**
     * Static, so every MsgCenterData instance shares the same helper.
     */
    private static SQLiteOpenHelper sOpenHelper;

    /**
     * synchronized so that two threads calling it first cannot each create a helper.
     */
    private static synchronized SQLiteOpenHelper getHelper() {
        if (sOpenHelper == null) {
            sOpenHelper = new SQLiteOpenHelper(TaoApplication.context, DB_NAME, null, DB_VERSION) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL(sSQL_CreateTable);
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // Stored rows are discarded on any version change, so the list has to be
                    // written again afterwards.
                    db.execSQL(sSQL_Drop);
                    db.execSQL(sSQL_CreateTable);
                }
            };
        }
        return sOpenHelper;
    }

    /** 按服务器给的顺序读出全部大分类，读不到时返回null */
    public List<TopCategoryDO> getTopCategoryList() {
        Cursor cursor = null;
        try {
            // Sorted by position, so rows come back in the order of the list last inserted; no
            // rows gives an empty list, not null.
            cursor = getHelper().getReadableDatabase().query(TABLE, null, null, null, null, null, "position");
            List<TopCategoryDO> list = new ArrayList<TopCategoryDO>();
            while (cursor.moveToNext()) {
                list.add(fromCursor(cursor));
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public TopCategoryDO getBigCategoryDO(String topCategoryId) {
        Cursor cursor = null;
        try {
            cursor = getHelper().getReadableDatabase().query(TABLE, null, "topCategoryId = ?",
                    new String[]{topCategoryId}, null, null, null);
            // Null both when no row matches and when the query fails, so callers cannot tell the
            // two apart.
            return cursor.moveToFirst() ? fromCursor(cursor) : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public boolean deleteTopCategoryTable() {
        try {
            // Deletes every row but keeps the table.
            getHelper().getWritableDatabase().delete(TABLE, null, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean insertTopCategoryList(List<TopCategoryDO> list) {
        if (list == null) {
            return false;
        }
        SQLiteDatabase db = getHelper().getWritableDatabase();
        try {
            db.beginTransaction();
            for (int i = 0; i < list.size(); i++) {
                // CONFLICT_REPLACE keys on topCategoryId, so a repeated id keeps the later entry:
                // [A, B, A] stores B at position 1 and A at position 2, and reads back as B, A.
                db.insertWithOnConflict(TABLE, null, toValues(list.get(i), i), SQLiteDatabase.CONFLICT_REPLACE);
            }
            // Without this, endTransaction rolls back every insert; an exception skips it, so a
            // failed insert leaves nothing written.
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
        }
    }

    /** 用新的列表替换表中的全部大分类 */
    public boolean updateTopCategoryList(List<TopCategoryDO> list) {
        // Short-circuits: if clearing fails nothing is inserted, and a null list still clears the
        // table and then returns false.
        return deleteTopCategoryTable() && insertTopCategoryList(list);
    }

    public boolean removeTopCategory(String topCategoryId) {
        try {
            return getHelper().getWritableDatabase().delete(TABLE, "topCategoryId = ?",
                    new String[]{topCategoryId}) > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 全部标为已读 */
    public boolean readAllTopCategory() {
        try {
            ContentValues values = new ContentValues();
            values.put("unReadCount", 0);
            // Returns true even when the table has no rows.
            getHelper().getWritableDatabase().update(TABLE, values, null, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 把某个大分类的未读数改成unReadCount（0即全部已读） */
    public boolean readMessage(String topCategoryId, int unReadCount) {
        try {
            ContentValues values = new ContentValues();
            values.put("unReadCount", unReadCount);
            // False when no row has that id, so an unknown category is never created here.
            return getHelper().getWritableDatabase().update(TABLE, values, "topCategoryId = ?",
                    new String[]{topCategoryId}) > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static ContentValues toValues(TopCategoryDO item, int position) {
        ContentValues values = new ContentValues();
        values.put("topCategoryId", item.getTopCategoryId());
        values.put("title", item.getTitle());
        values.put("unReadCount", item.getUnReadCount());
        values.put("time", item.getTime());
        values.put("picUrl", item.getPicUrl());
        values.put("accept", item.isAccept() ? 1 : 0);
        values.put("userSwitch", item.getUserSwitch());
        values.put("tips", item.getTips());
        values.put("content", item.getContent());
        // position is the list index, so the first item gets 0.
        values.put("position", position);
        return values;
    }

    private static TopCategoryDO fromCursor(Cursor cursor) {
        TopCategoryDO item = new TopCategoryDO();
        item.setTopCategoryId(cursor.getString(cursor.getColumnIndex("topCategoryId")));
        item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        item.setUnReadCount(cursor.getInt(cursor.getColumnIndex("unReadCount")));
        item.setTime(cursor.getString(cursor.getColumnIndex("time")));
        item.setPicUrl(cursor.getString(cursor.getColumnIndex("picUrl")));
        // Any stored value other than 1 reads back as false.
        item.setAccept(cursor.getInt(cursor.getColumnIndex("accept")) == 1);
        item.setUserSwitch(cursor.getInt(cursor.getColumnIndex("userSwitch")));
        item.setTips(cursor.getString(cursor.getColumnIndex("tips")));
        item.setContent(cursor.getString(cursor.getColumnIndex("content")));
        return item;
    }
}
