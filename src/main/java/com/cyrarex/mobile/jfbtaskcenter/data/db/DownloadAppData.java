/*
 * Stores the current user's app-download records in the download_app table and reads them back.
 * Every public method gets the database from the shared helper, returns early if it is null, and
 * filters by the logged-in nick. Download-day checks compare stored gmt_create text against
 * today's midnight string. addDownLoadAPP first checks for an existing row with hasDownLoadApp,
 * then either inserts under a per-status cap of MAX_HISTORY_NUM or refreshes the row through
 * updateDownLoadAPP. addInstalledApp uses the same two methods to move a download recorded today
 * with status 0 to a new status.
 */
package com.cyrarex.mobile.jfbtaskcenter.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cyrarex.mobile.jfbtaskcenter.data.TaskCenterListAPPDO;
import com.cyrarex.mobile.login.data.LoginInfo;
import com.taobao.etao.data.MyDbHelper;
import com.taobao.tao.TaoApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * TaskCenterDB的数据接口类
 */
public class DownloadAppData {
    public static final String DOWNLOAD_APP_TABLE = "download_app";
    /**
     * Upper bound on rows kept per status and nick; addDownLoadAPP deletes the row with the
     * earliest gmt_create before inserting once this is reached.
     */
    public static final int MAX_HISTORY_NUM = 100;

    /**
     * Column names shared by the queries here and by the create-table SQL in TaskCenterDBHelper,
     * so renaming one changes both the schema and every query.
     */
    public static final String appName = "app_name";
    public static final String packageName = "package_name";
    public static final String versionCode = "version_code";
    public static final String logoSrc = "logo";
    public static final String status = "status";//下载状态
    public static final String uname = "uname";
    public static final String gmtCreate = "gmt_create";

    private MyDbHelper myDbHelper;
    /**
     * Reassigned from the helper at the start of each call; a null result makes that call return
     * its empty or failure value.
     */
    private SQLiteDatabase mDb;

    public DownloadAppData(Context activity) {
        // The passed context is not used; the helper instance is obtained with the application
        // context.
        myDbHelper = MyDbHelper.getInstance(TaoApplication.context, MyDbHelper.DATABASE_VERSION + 1, false);
    }

    /**
     * 查询当天已下载的App
     */
    public List<TaskCenterListAPPDO> getDownLoadAPP(int status) {
        // Despite its name, this set holds app names, so rows sharing an app_name are reported
        // once, in cursor order.
        Set<String> packageSet = new HashSet<String>();
        List<TaskCenterListAPPDO> historySearchHistoryList = new ArrayList<TaskCenterListAPPDO>();
        mDb = myDbHelper.getDb();
        if (mDb == null) {
            return historySearchHistoryList;
        }

        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String str_date = simpleDateFormat.format(date);
        // The pattern is zero-padded and fixed-width, so string order matches time order: any
        // gmt_create written today by the "yyyy-MM-dd HH:mm:ss" format compares >= this midnight
        // string.
        str_date += " 00:00:00";
        String query = "select * from " + DOWNLOAD_APP_TABLE
                + " where " + this.status + "=" + status
                + " and " + uname + "=?"
                + " and " + gmtCreate + ">='"+str_date+"'";
        Cursor c = null;
        try {
            c = mDb.rawQuery(query, new String[] { String.valueOf(LoginInfo.getInstance().getNick()) });
            if (c != null && c.moveToFirst()) {
                do {
                    String _APP_NAME = c.getString(c.getColumnIndex("app_name"));
                    if(packageSet.add(_APP_NAME)){
                        TaskCenterListAPPDO ts = new TaskCenterListAPPDO();
                        // Only the name and logo are copied into each result; other fields keep
                        // their defaults.
                        ts.setAppName(_APP_NAME);
                        ts.setLogoSrc(c.getString(c
                                .getColumnIndex(logoSrc)));
                        historySearchHistoryList.add(ts);
                    }
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return historySearchHistoryList;
    }

    public void updateDownLoadAPP(TaskCenterListAPPDO info, boolean needStatus){
        mDb = myDbHelper.getDb();
        if (mDb == null    || TextUtils.isEmpty(LoginInfo.getInstance().getNick())) {
            return;
        }
        ContentValues initialValues = new ContentValues();
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String str_date = simpleDateFormat.format(date);
        // Each update moves gmt_create to now, so an updated row counts as downloaded today in the
        // date checks.
        initialValues.put(gmtCreate, str_date);
        initialValues.put(status, info.getStatus());

        // Matches package, version and nick; with needStatus the row must already have info's
        // status, so only the timestamp effectively changes.
        String where = "package_name=? and " +
        			   "version_code="+info.getVersionCode()+" and " +
        			   "uname=?";
        if(needStatus)
        	where+=(" and status="+info.getStatus());
        try {
            mDb.update(DOWNLOAD_APP_TABLE, initialValues, where,
                    new String[] { String.valueOf(info.getPackageName()), LoginInfo.getInstance().getNick() });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean hasDownLoadApp(TaskCenterListAPPDO info, boolean today) {
        boolean hasDownLoadApp = false;
        if(TextUtils.isEmpty(LoginInfo.getInstance().getNick()))
            return hasDownLoadApp;
        mDb = myDbHelper.getDb();
        if (mDb == null) {
            return hasDownLoadApp;
        }
        // The count ignores version_code, so any version of the package under this status counts
        // as a match.
        String query = "select count(*) NUM from " + DOWNLOAD_APP_TABLE
                + " where " + status + "=" + info.getStatus()
                + " and " + packageName + "=?"
        		+ " and " + uname + "=?";
        // With today set, only rows created since local midnight are counted; otherwise any age
        // counts.
        if (today) {
        	Date date = new Date();
        	SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        	String str_date = simpleDateFormat.format(date);
			str_date += " 00:00:00";
			query += " and " + gmtCreate + ">='"+str_date+"'";
		}
        Cursor mCursor = null;
        try {
            mCursor = mDb.rawQuery(query, new String[] { String.valueOf(info.getPackageName()),
                    LoginInfo.getInstance().getNick() });
            if (mCursor != null) {
                mCursor.moveToFirst();
                int num = mCursor.getInt(mCursor
                        .getColumnIndex("NUM"));
                // Returns true only for a positive count; an empty nick, a null database or a
                // query error all yield false.
                if (num > 0) {
                    hasDownLoadApp = true;
                    return hasDownLoadApp;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return hasDownLoadApp;
    }

    public long addInstalledApp(TaskCenterListAPPDO info){
    	// Probe object carrying only package, version and status 0, used to ask whether a status-0
    	// row for this package was written today.
    	TaskCenterListAPPDO infoTmp = new TaskCenterListAPPDO();
    	infoTmp.setPackageName(info.getPackageName());
    	infoTmp.setVersionCode(info.getVersionCode());
    	infoTmp.setStatus(0);
    	if(hasDownLoadApp(infoTmp, true)) { //判断用户是否当天下载该App
    		// needStatus is false, so the matching row's status is overwritten with info's status
    		// and its timestamp refreshed.
    		updateDownLoadAPP(info, false);
    	}
    	return -1;
    }

    /**
     * 判断是否当天下载，目前总是返回true
     */
    private boolean isTodayDownload(TaskCenterListAPPDO info) {
    	return true;
    }

    /**
     * 增加手机淘宝的APP下载数据
     */
    public long addDownLoadAPP(TaskCenterListAPPDO info) {
        mDb = myDbHelper.getDb();
        if (mDb == null) {
            return -1;
        }

        // A record is inserted only when none exists for this package, status and nick; otherwise
        // the existing row is refreshed.
        if (!hasDownLoadApp(info, false)) {
            String query = "select count(*) NUM from " + DOWNLOAD_APP_TABLE
                    + " where " + status + "=" + info.getStatus()
                    + " and " + uname + "=?";
            // The cap is counted against the logged-in nick, which the inserted row also stores.
            String[] unameArgs = new String[] { String.valueOf(LoginInfo.getInstance().getNick()) };

            Cursor mCursor = null;
            try {
                mCursor = mDb.rawQuery(query, unameArgs);
                if (mCursor != null) {
                    mCursor.moveToFirst();
                    int num = mCursor.getInt(mCursor
                            .getColumnIndex("NUM"));
                    //达到最大值时删除最早的一条记录
                    if (num >= MAX_HISTORY_NUM) {
                        query = "select _id from " + DOWNLOAD_APP_TABLE
                                + " where " + status + "=" + info.getStatus()
                                + " and " + uname + "=?"
                                + " order by " + gmtCreate + " limit 1";
                        // The count cursor is closed before the variable is reused, so only the
                        // second cursor is left for the finally block.
                        mCursor.close();
                        mCursor = mDb.rawQuery(query, unameArgs);
                        if (mCursor != null) {
                            mCursor.moveToFirst();
                            int _id = mCursor.getInt(mCursor
                                    .getColumnIndex("_id"));
                            try {
                                mDb.delete(
                                        DOWNLOAD_APP_TABLE, "_id =" + _id,
                                        null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (mCursor != null) {
                    mCursor.close();
                }
            }

            // The insert runs even if the cap check above failed, because that exception is only
            // printed.
            Date date = new Date();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String str_date = simpleDateFormat.format(date);

            ContentValues initialValues = new ContentValues();
            initialValues.put(logoSrc, info.getLogoSrc());
            initialValues.put(versionCode, info.getVersionCode());
            initialValues.put(appName, info.getAppName());
            initialValues.put(packageName, info.getPackageName());
            initialValues.put(status, info.getStatus());
            initialValues.put(uname, LoginInfo.getInstance().getNick());
            initialValues.put(gmtCreate, str_date);

            // insert returns the new row id, or -1 if the insert fails.
            return mDb.insert(DOWNLOAD_APP_TABLE, "_id", initialValues);
        }else{
        	updateDownLoadAPP(info, true);
        }
        return -1;
    }
}
