package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.taobao.etao.data.MyDbHelper;

/**
 * The history database as the older history store opens it: the app's shared database of
 * MyDbHelper (its history table).
 */
public class DatabaseHelper {

	public static final int DATABASE_VERSION = MyDbHelper.DATABASE_VERSION;

	private static DatabaseHelper instance;
	private final MyDbHelper dbHelper;

	private DatabaseHelper(MyDbHelper dbHelper) {
		this.dbHelper = dbHelper;
	}

	public static synchronized DatabaseHelper getInstance(Context context, int version, boolean isSDUsed) {
		if (instance == null) {
			instance = new DatabaseHelper(MyDbHelper.getInstance(context, version, isSDUsed));
		}
		return instance;
	}

	public SQLiteDatabase getDatabase() {
		return dbHelper.getDb();
	}
}
