/*
 * A single shared helper opens the app's SQLite database and creates a history table plus tables
 * that three helper classes define through reflection. The database is either a file on external
 * storage or the app's internal database, which SQLiteOpenHelper manages. External storage is used
 * only when SD use is requested and the card's total size is at least 20 MB. A media broadcast
 * receiver sets changeToPhone when the card goes away, and the next getDb call then moves to the
 * internal database and rebuilds its tables. Upgrades drop and recreate history, then let each
 * helper class handle its own version change.
 */
package com.taobao.etao.data;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.cyrarex.mobile.common.util.EtaoLog;
import com.cyrarex.mobile.configcenter.data.db.ConfigCenterDBHelper;
import com.cyrarex.mobile.jfbtaskcenter.data.db.TaskCenterDBHelper;
import com.cyrarex.mobile.msgcenter.data.db.MsgCenterDataHelper;
import com.cyrarex.mobile.util.MemoryMgr;
import com.taobao.etao.domain.HistoryDO;
import com.taobao.tao.TaoApplication;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
@TargetApi(11)
public class MyDbHelper {

	private static final String DATABASE_NAME = "data";
	/**
	 * Once an external database opens, getDb deletes this internal file.
	 */
	public static String DATABASE_PATH = "/data/data/com.taobao.etao/databases/"
			+ DATABASE_NAME;
	public static int DATABASE_VERSION = 21;
	/**
	 * This is static, so it outlives destory; createDB only builds tables in a new file when it is
	 * nonzero.
	 */
	private static int oldVersion = 0;

	private static final String SDdbFolder = "/etao/data/";
	private static final String TABLE_CREATE_HISTORY = "create table history (_id integer primary key autoincrement, "
			+ "type text not null,title text , auction_url text ,is_wap_url text "
			+ ",word text ,word_type text,"
			+ "gmt_create text not null, shop_name text , related_key text , auc_pro text , "
			+ "property text ,price text ,pid text ,user_type text ,pic text,nid text,postFee text,logo text,kuaijie text,linkWapUrl text,userId text,wapLinkP text,"
			+ "pic_data Blob);";

	private static MyDbHelper myDbHelper;

	private SQLiteDatabase mDb;
	private DatabaseHelper dbHelper;
	private boolean changeToPhone = false;

	/**
	 * 20 * 1024 * 1024 = 20971520 bytes, compared with the card's total size rather than its free
	 * space.
	 */
	private final static long SD_MIN_LIMIT = 20 * 1024 * 1024;

	private MyDbHelper(Context ctx, int version, boolean isSDUsed) {

		dbHelper = new DatabaseHelper(ctx);
		isSD = isSDUsed;

		if (MemoryMgr.checkSDCard()) {
			long sDTotal = MemoryMgr.getSDSize();
			if (sDTotal >= SD_MIN_LIMIT) {
				sdEnough = true;
			}
		}
		try {

			// getDb runs before the version is read, so on the first build oldVersion is still 0
			// and createDB leaves a new file empty; the block below then creates the tables.
			getDb();
			Log.e("oldVersion==", oldVersion + "");
			if (mDb != null) {
				oldVersion = mDb.getVersion();
				// Version 0 means the database has never been stamped, so tables are created and
				// the requested version is written.
				if (oldVersion == 0) {
					createNewTable(mDb);
					oldVersion = version;
					mDb.setVersion(version);

				}
				// Only an external database is upgraded here; the internal one is upgraded by
				// DatabaseHelper when it is opened.
				if (version > oldVersion && isInsd)
					onUpgradeAndCreateTable(mDb, false, oldVersion, version);

				IntentFilter intentFilter = new IntentFilter(
						Intent.ACTION_MEDIA_MOUNTED);
				intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
				intentFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
				intentFilter.addDataScheme("file");
				// The receiver is registered only when a database opened, and ctx is kept so that
				// close can unregister it.
				ctx.registerReceiver(broadcastRec, intentFilter);
				this.ctx = ctx;
			}

			else {
				if (TaoApplication.env.equals("pre"))
					Toast.makeText(ctx, "数据库出错了，把手机给andorid 开发看一下吧", Toast.LENGTH_LONG).show();
				// 初始化出错,提示错误信息
			}
		} catch (Exception e) {
			if (mDb != null)
				Toast.makeText(ctx, String.valueOf(mDb.getVersion()), Toast.LENGTH_LONG).show();
		
			Log.e("MyDbHelper Excpetion", e.getMessage());

		}

	}

	/**
	 * Closing and clearing the instance makes the next getInstance build a new helper.
	 */
	public synchronized static void destory() {
		if (myDbHelper != null) {
			myDbHelper.close();
			myDbHelper = null;

		}
	}

	// create an instance of MyDbHelper
	public synchronized static MyDbHelper getInstance(Context ctx, int version,
			boolean isSDUsed) {
		if (myDbHelper == null) {
			// The version and SD flag only matter on this first call, and the helper is always
			// built with the application context rather than ctx.
			myDbHelper = new MyDbHelper(TaoApplication.context, version, isSDUsed);
		}
		return myDbHelper;
	}

	private boolean isSD = false;
	private Context ctx = null;

	private boolean sdEnough = false;
	private boolean isInsd = false;

	private SQLiteDatabase createDB() {
		try {
			String root_sd = Environment.getExternalStorageDirectory()
					.toString();
			File folder = new File(root_sd + SDdbFolder);

			if (!folder.exists()) {
				folder.mkdirs();
			}
			File file = new File(root_sd + SDdbFolder + DATABASE_NAME + ".db");
			if (!file.exists()) {

				file.createNewFile();

				mDb = SQLiteDatabase.openOrCreateDatabase(file, null);

				// A nonzero oldVersion shows the helper already finished a build, so a file newly
				// created here gets its tables at once.
				if (oldVersion != 0)
					try {
						Log.e("SQL IN initTables()", "MyDbHelper::createDB()");
						createNewTable(mDb);
					} catch (Exception e) {
						EtaoLog.i("MyDbHelper create tables exception:", e.getMessage());
					}
			}

			else {
				// An existing file is reopened only when there is no handle or the handle is
				// closed.
				if (mDb == null || (mDb != null && !mDb.isOpen()))
					mDb = SQLiteDatabase.openOrCreateDatabase(file, null);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mDb;

	}

	private class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			// This opens with version DATABASE_VERSION + 1, which is 22, a separate number from
			// the version the constructor stamps.
			super(TaoApplication.context, DATABASE_NAME, null,
					DATABASE_VERSION + 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			createNewTable(db);

		}

		@Override
		public void onDowngrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {
			if (newVersion == 0) {
				createNewTable(db);
			} else if (oldVersion > newVersion) {
				onUpgrade(db, oldVersion, newVersion);
			} else {
				super.onDowngrade(db, oldVersion, newVersion);
			}

		}

		/**
		 * Rows of type 2 are read oldest first, keeping only those with a non-empty word, and the
		 * date is cut to its first ten characters. Any error is swallowed and returns the rows
		 * read so far.
		 */
		public List<HistoryDO> getKeyWordHistory(SQLiteDatabase db) {
			Cursor c = null;
			String sql;
			List<HistoryDO> key_List = new ArrayList<HistoryDO>();
			if (db != null) {
				sql = "select * from history where type = 2 order by gmt_create asc";
				try {
					c = db.rawQuery(sql, null);
					if (c != null && c.moveToFirst()) {
						do {
							HistoryDO history = new HistoryDO();
							history.setId(c.getInt(c.getColumnIndex("_id")));
							history.setGmt_create(c.getString(
									c.getColumnIndex("gmt_create"))
									.substring(0, 10));
							if (!TextUtils.isEmpty(c.getString(c
									.getColumnIndex("word")))) {
								history.setWord(c.getString(c
										.getColumnIndex("word")));
								history.setWordType(c.getString(c
										.getColumnIndex("word_type")));
								key_List.add(history);
							}
						} while (c.moveToNext());
					}
				} catch (Exception e) {

				} finally {
					if (c != null) {
						c.close();
					}
				}
			}
			return key_List;

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			try {
				// Keyword rows are read before the table is dropped, then inserted again in their
				// original order.
				List<HistoryDO> keyWordHistoryList = getKeyWordHistory(db);
				onUpgradeAndCreateTable(db, true, oldVersion, newVersion);

				if (keyWordHistoryList != null) {
					for (HistoryDO history : keyWordHistoryList) {
						addKeyWordHistory(db, history);
					}
				}

			} catch (Exception e) {

				EtaoLog.i("MyDbHelper upgrade exception:", e.getMessage());

			}

		}
	}

	private void onUpgradeAndCreateTable(SQLiteDatabase db,
			boolean needReStore, int oldVersion, int newVersion) {
		{

			try {

				// When no database is given, the current handle is used.
				db = db != null ? db : mDb;

				db.execSQL("DROP TABLE IF EXISTS history");
				db.execSQL(TABLE_CREATE_HISTORY);
				execVersonCodeChange(db, oldVersion, newVersion);
			} catch (Exception e) {

				EtaoLog.i("MyDbHelper upgrade exception:", e.getMessage());
			}

		}
	}

	/**
	 * After history is dropped the whole helper is torn down, so callers must call getInstance
	 * again.
	 */
	public void cleanDBCache() {
		try {
			mDb.execSQL("DROP TABLE IF EXISTS history");

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {

			destory();
		}

	}

	/**
	 * The method inserts only when the word is non-empty and returns the new row id. It returns -1
	 * when the word is empty, when db is null, or when SQLite insert fails.
	 */
	public synchronized long addKeyWordHistory(SQLiteDatabase db,
			HistoryDO historyDO) {
		if (!TextUtils.isEmpty(historyDO.getWord())) {
			long start = System.currentTimeMillis();
			EtaoLog.d("etao", "addHistory not found this record");
			ContentValues initialValues = new ContentValues();
			initialValues.put("type", "2");
			initialValues.put("word", historyDO.getWord());
			initialValues
					.put("word_type", historyDO.getWordType());
			initialValues.put("gmt_create", historyDO.getGmt_create());
			long nId = -1L;
			if (db != null) {
				nId = db.insert("history", "_id", initialValues);
				EtaoLog.d("etao", "addHistory added at time " + (System.currentTimeMillis() - start));
			}
			return nId;
		} else {
			return -1;
		}
	}

	/**
	 * The external path is taken only if SD use is set, the card is large enough, the card is
	 * present and createDB returns a handle; otherwise the internal helper is used. The method
	 * returns null if an exception is thrown.
	 */
	public SQLiteDatabase getDb() {
		SQLiteDatabase database = null;
    	try {
			boolean use = isSD;

			if (use) {
				if (sdEnough) {

					if (MemoryMgr.checkSDCard()) {

						createDB();
						if (mDb != null) {
							// isInsd marks the handle as external, and close only closes mDb
							// itself in that case because DatabaseHelper owns the internal handle.
							isInsd = true;
							File filetemp = new File(DATABASE_PATH);
							if (filetemp.exists()) {
								filetemp.delete();

							}
						}

						else
							use = false;
					} else {
						use = false;

					}

				} else {
					use = false;

				}
			}

			if (!use) {
				if (mDb == null || (mDb != null && !mDb.isOpen())) {
					if (dbHelper == null)

						dbHelper = new DatabaseHelper(ctx);

					mDb = dbHelper.getWritableDatabase();

				} else {
					// After the card is removed, an external handle that is still open is closed
					// and replaced by the internal database.
					if (changeToPhone) {
						if (isInsd)
							mDb.close();
						if (dbHelper == null)

							dbHelper = new DatabaseHelper(ctx);

						mDb = dbHelper.getWritableDatabase();
					}

				}
				// The tables are built in the internal database after a switch, and the flag is
				// cleared so this happens only once.
				if (changeToPhone) {
					changeToPhone = false;
					Log.e("SQL IN initTables()", "MyDbHelper::getDB()");
					createNewTable(mDb);
				}

				isInsd = false;

			}
			long mytime = -1;
			mytime = System.currentTimeMillis();
			database = mDb;

		} catch (IllegalStateException e) {
			EtaoLog.i("create sqldatabase exception IllegalStateException :", e.getMessage());

		} catch (Exception e) {
			EtaoLog.i("create sqldatabase exception:", e.getMessage());

		}
		return database;

	}

	public void close() {
		if (mDb != null && isInsd)
			mDb.close();
		mDb = null;
		// dbHelper is set to null here, so getDb builds a new one if it is called again.
		dbHelper.close();
		dbHelper = null;
		if (ctx != null && broadcastRec != null)
			ctx.unregisterReceiver(broadcastRec);

	}

	@Override
	protected void finalize() {
		try {
			super.finalize();
			mDb = null;
			dbHelper.close();
			dbHelper = null;
			if (ctx != null)
				ctx.unregisterReceiver(broadcastRec);
		} catch (Throwable e) {

			e.printStackTrace();
		}

	}

	/**
	 * Each class needs a no-argument constructor and public getTableName, getCreateTableSQL and
	 * processVersionChange methods.
	 */
	private Class[] dbHelperArray={MsgCenterDataHelper.class,ConfigCenterDBHelper.class,TaskCenterDBHelper.class};

	private void createNewTable(SQLiteDatabase db) {

			// The reflection errors listed below only skip the current class; other exceptions,
			// such as SQL errors, reach the caller.
			for(Class cs:dbHelperArray){
				try {
					Object ob=cs.newInstance();
					
					// This runs on every pass, so history is dropped and recreated once per helper
					// class and ends up empty.
					db.execSQL("DROP TABLE IF EXISTS history");
					db.execSQL(TABLE_CREATE_HISTORY);
					Method getTableName=cs.getMethod("getTableName", null);
					Object tabName=getTableName.invoke(ob, null);
					db.execSQL("DROP TABLE IF EXISTS " + tabName.toString());
					
					Method getTableSql=cs.getMethod("getCreateTableSQL",null);
					Object dbSql=getTableSql.invoke(ob, null);
					db.execSQL(dbSql.toString());

				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
				
					
			}
			
	}
	
	private void execVersonCodeChange(SQLiteDatabase db,int oldVersion,int newVersion){
		for(Class cs:dbHelperArray){
			try {
				Object ob=cs.newInstance();
			    // Each helper is passed the old and new version numbers to migrate its own table.
			    Method getTableName=cs.getMethod("processVersionChange", new Class[]{SQLiteDatabase.class,int.class,int.class});
			    getTableName.invoke(ob, new Object[]{db, Integer.valueOf(oldVersion),Integer.valueOf(newVersion)});

			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			
	  }
	}

	private final BroadcastReceiver broadcastRec = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// The receiver only sets a flag, and the switch takes effect on the next getDb call.
			if (intent.getAction().equals(Intent.ACTION_MEDIA_BAD_REMOVAL)
					|| intent.getAction().equals(Intent.ACTION_MEDIA_REMOVED)) {

				changeToPhone = true;
			}

			else if (intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED))

			{

				changeToPhone = false;
			}

		}

	};

}
