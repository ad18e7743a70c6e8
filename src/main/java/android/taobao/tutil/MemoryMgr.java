package android.taobao.tutil;

import android.os.Environment;

/**
 * Storage checks.
 */
public class MemoryMgr {

	/** True when external storage is mounted writable. */
	public static boolean checkSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
