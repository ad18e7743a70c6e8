/* Stand-in for the oldest cube-sdk form's file helper (outside library; the served cube-sdk 1.0.44 has no
   in.srain.cube.file): picks a cache folder on external storage when it is mounted and has room, else in the
   app's own cache folder, and says how much of the asked size that folder can hold. */
package in.srain.cube.file;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class FileUtil {

    public static class CacheDirInfo {
        public File path;
        public long requireSize;
        public long realSize;
        public boolean isInternal;
        public boolean isNotEnough;
    }

    public static File getExternalCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = new File(Environment.getExternalStorageDirectory(),
                    "Android/data/" + context.getPackageName() + "/cache");
        }
        return dir;
    }

    public static long getUsableSpace(File path) {
        if (path == null) {
            return -1;
        }
        try {
            StatFs stats = new StatFs(path.getPath());
            return stats.getAvailableBlocksLong() * stats.getBlockSizeLong();
        } catch (IllegalArgumentException e) {
            return -1;
        }
    }

    public static CacheDirInfo getDiskCacheDir(Context context, String uniqueName, int requireSpace) {
        CacheDirInfo info = new CacheDirInfo();
        info.requireSize = requireSpace;
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = getExternalCacheDir(context);
            if (getUsableSpace(dir) < requireSpace) {
                dir = null;
            }
        }
        if (dir == null) {
            dir = context.getCacheDir();
            info.isInternal = true;
        }
        info.path = new File(dir, uniqueName);
        info.path.mkdirs();
        long usable = getUsableSpace(dir);
        info.realSize = usable >= 0 && usable < requireSpace ? usable : requireSpace;
        info.isNotEnough = info.realSize < requireSpace;
        return info;
    }
}
