/*
 * Downloads a zip of images on a background thread, unpacks it into a folder derived from its url,
 * then lists the unpacked files from disk. loadCacheFile gives the same listing without a
 * download, so callers can check the disk first and start the task only on a miss.
 */
package com.taobao.android.festival.delegate;

import android.os.AsyncTask;
import android.util.Log;

import com.taobao.android.festival.core.SkinCache;
import com.taobao.android.festival.core.SkinDownloader;
import com.taobao.android.festival.core.SkinPreloader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads a festival zip of images and unpacks it; the listener gets file name -> local path of its files
 * (each file under its name with and without extension), or null when the download failed.
 */
public class FestivalZipDownloadTask extends AsyncTask<String, Void, Map<String, String>> {
    private static final String TAG = "festival.zipTask";
    private final DownloadFinishListener mListener;

    public interface DownloadFinishListener {
        void onFinish(Map<String, String> downloadImgs);
    }

    public FestivalZipDownloadTask(DownloadFinishListener listener) {
        mListener = listener;
    }

    private static String folderOf(String url) {
        // Download and lookup both derive the folder from the url's String hash, so the same url
        // always maps to the same folder under the skin zip dir.
        return SkinCache.getSkinPath("festival_zip_" + Integer.toHexString(url.hashCode()));
    }

    /**
     * Files of an already unpacked zip, or null when it is not on disk.
     */
    public static Map<String, String> loadCacheFile(String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        File dir = new File(folderOf(url));
        if (!dir.isDirectory()) {
            return null;
        }
        Map<String, String> files = new HashMap<>();
        collect(dir, files);
        // A folder that exists but holds no listed files also reads as not cached.
        return files.isEmpty() ? null : files;
    }

    private static void collect(File dir, Map<String, String> files) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, files);
            } else if (!child.getName().startsWith(".")) {
                String name = child.getName();
                files.put(name, child.getAbsolutePath());
                int dot = name.lastIndexOf('.');
                // "a.png" is listed as both "a.png" and "a". The short key keeps the first file
                // that claimed it, while a full name seen in two folders keeps the last one.
                if (dot > 0 && !files.containsKey(name.substring(0, dot))) {
                    files.put(name.substring(0, dot), child.getAbsolutePath());
                }
            }
        }
    }

    @Override
    protected Map<String, String> doInBackground(String... urls) {
        // The task handles only the first url passed to execute.
        String url = urls[0];
        try {
            byte[] zip = SkinDownloader.downloadSync(url);
            if (zip == null || zip.length == 0) {
                return null;
            }
            SkinPreloader.unzip(zip, new File(folderOf(url)));
            // The map is read back from disk after unpacking, so it matches what loadCacheFile
            // would give.
            return loadCacheFile(url);
        } catch (Exception e) {
            Log.e(TAG, "download festival zip error", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Map<String, String> files) {
        if (mListener != null) {
            mListener.onFinish(files);
        }
    }
}
