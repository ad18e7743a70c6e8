/* Stand-in for the cube-sdk disk cache EtaoDiskLruCache (outside library, a later version than the served cube-sdk 1.0.44):
 * raw bytes with a short extra string per key, kept as files "<hashed key>.0" (data) and "<hashed key>.1" (extra)
 * in a folder of the app's cache dir; getDataFromDisk gives null on a miss. */
package in.srain.cube.cache.disk;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;

import in.srain.cube.Cube;

public class EtaoDiskLruCache {

    private static final String CACHE_DIR = "etao-disk-lru-cache";

    private static EtaoDiskLruCache sInstance;

    private File mCacheDir;

    private EtaoDiskLruCache() {
    }

    public static synchronized EtaoDiskLruCache getInstance() {
        if (sInstance == null) {
            sInstance = new EtaoDiskLruCache();
        }
        return sInstance;
    }

    public synchronized File getDiskCacheFolder() {
        if (mCacheDir == null) {
            Context context = null;
            try {
                context = Cube.getInstance().getContext();
            } catch (RuntimeException e) {
                // Cube not started yet
            }
            if (context == null) {
                return null;
            }
            File dir = new File(context.getCacheDir(), CACHE_DIR);
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
            mCacheDir = dir;
        }
        return mCacheDir;
    }

    /**
     * Writes the data and its extra; returns the data file path, or null when nothing was written.
     */
    public synchronized String putDataToDisk(String key, String extra, byte[] data) {
        File dir = getDiskCacheFolder();
        if (dir == null || TextUtils.isEmpty(key) || data == null) {
            return null;
        }
        String hash = hashKeyForDisk(key);
        File dataFile = new File(dir, hash + ".0");
        File extraFile = new File(dir, hash + ".1");
        try {
            write(dataFile, data);
            write(extraFile, (extra == null ? "" : extra).getBytes("UTF-8"));
            return dataFile.getAbsolutePath();
        } catch (Exception e) {
            dataFile.delete();
            extraFile.delete();
            return null;
        }
    }

    public DiskLruResult getDataFromDisk(String key) {
        return getDataFromDisk(key, true);
    }

    /**
     * needData reads the bytes too; otherwise only path and extra are filled. Null when the key is not stored.
     */
    public synchronized DiskLruResult getDataFromDisk(String key, boolean needData) {
        File dir = getDiskCacheFolder();
        if (dir == null || TextUtils.isEmpty(key)) {
            return null;
        }
        String hash = hashKeyForDisk(key);
        File dataFile = new File(dir, hash + ".0");
        if (!dataFile.exists()) {
            return null;
        }
        try {
            DiskLruResult result = new DiskLruResult();
            File extraFile = new File(dir, hash + ".1");
            result.extra = extraFile.exists() ? new String(readAll(new FileInputStream(extraFile)), "UTF-8") : "";
            if (needData) {
                result.data = readAll(new FileInputStream(dataFile));
            }
            result.path = dataFile.getAbsolutePath();
            result.isSuccess = true;
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    public static String hashKeyForDisk(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(key.hashCode());
        }
    }

    private static void write(File file, byte[] bytes) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    public static class DiskLruResult {
        public boolean isSuccess;
        public String path;
        public byte[] data;
        public String extra;
    }
}
