/* Stand-in for the web container's storage helper (outside SDK): asks android.os.Environment. */
package android.taobao.windvane.util;

import android.os.Environment;

public class StorageMgr {

	/** True when external storage is mounted writable. */
	public static boolean checkSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
