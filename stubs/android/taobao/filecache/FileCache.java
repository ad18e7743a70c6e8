/* Stand-in for the file cache library's FileCache (outside SDK): hands out cache folders, on external
 * storage when asked and mounted, otherwise in the app's files folder. */
package android.taobao.filecache;

import android.app.Application;
import android.os.Environment;

import java.io.File;

public class FileCache {

	private static FileCache instance;
	private final Application context;

	private FileCache(Application context) {
		this.context = context;
	}

	public static synchronized FileCache getInsatance(Application context) {
		if (instance == null) {
			instance = new FileCache(context);
		}
		return instance;
	}

	/** The folder, or null when it cannot be made (external storage asked but not mounted). */
	public FileDir getFileDirInstance(String folder, boolean onSDCard) {
		File base;
		if (onSDCard) {
			if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				return null;
			}
			base = context.getExternalFilesDir(null);
			if (base == null) {
				return null;
			}
		} else {
			base = context.getFilesDir();
		}
		File dir = new File(base, folder);
		if (!dir.isDirectory() && !dir.mkdirs()) {
			return null;
		}
		return new FileDir(dir);
	}
}
