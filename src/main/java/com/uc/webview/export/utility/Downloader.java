/*
 * Starts network downloads on their own threads and, for resumable ones, keeps state in a JSON
 * file under the temp directory so a later call can continue. createTask checks its arguments,
 * builds a CachedTask when resumable, marks the run appendable only if that state describes a
 * usable partial file, records stats and starts an a_2 runnable.
 */
package com.uc.webview.export.utility;

import android.annotation.SuppressLint;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;

import com.uc.webview.export.annotations.Api;
import com.uc.webview.export.internal.interfaces.IWaStat;

import java.io.File;
import java.io.FileReader;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

@SuppressLint("DefaultLocale")
@Api
public class Downloader {
    static ConcurrentHashMap<String, TaskResult> runningTasks = new ConcurrentHashMap<String, TaskResult>();

    public static Task createTask(final String url, ValueCallback<TaskResult> result_callback,
            ValueCallback<TaskProgress> progress_callback, boolean resumable) throws Exception {
        if (result_callback == null) throw new IllegalArgumentException(
                "Status callback expected to receive the download result.");
        if (url == null || !URLUtil.isNetworkUrl(url)) throw new IllegalArgumentException(
                "The url must be a network url:" + url);
        // Duplicates are matched by exact URL string.
        if (runningTasks.containsKey(url)) throw new Exception("Duplicate task.");
        a_2 task;
        final CachedTask cache = resumable ? new CachedTask(url) : null;
        // A non-resumable task has no cache, so appendable is false.
        final boolean appendable = cache != null && cache.hasValidTempFile();
        IWaStat.WaStat.statNoException("sdk_dl");
        if (appendable) IWaStat.WaStat.statNoException("sdk_dl_r");
        new Thread(task = new a_2(appendable, cache, url, progress_callback, result_callback)).start();
        return task;
    }

    @Api
    public static class CachedTask {
        /**
         * Stays null if the probe temp file cannot be created; cacheFile is then null and
         * hasValidTempFile gives false.
         */
        static File cacheDir;
        int urlHash;
        File cacheFile;
        JSONObject data;
        static{
            try {
                if (cacheDir == null) {
                    // The temp directory is found as the parent of a throwaway temp file, which is
                    // then deleted.
                    File file = File.createTempFile("nothing", "");
                    cacheDir = file.getParentFile();
                    file.delete();
                    new StringBuilder("CachedTask: temp dir is: ").append(cacheDir.getAbsolutePath());
                }
            } catch (Exception e) {
            }
        }
        public CachedTask(String url) {
            urlHash = url.hashCode();
            // The name uses the URL hash, which can be negative: a hash of -12 gives down_-12.
            cacheFile = cacheDir != null ? new File(cacheDir, "down_" + urlHash) : null;
            new StringBuilder("CachedTask: mFile: ").append(cacheFile);
            if(cacheFile!=null && cacheFile.exists()){
                FileReader reader = null;
                try{
                    reader = new FileReader(cacheFile);
                    // The spare char lets one read take the whole file; on an empty file read
                    // returns -1, the String constructor throws, and data becomes an empty object.
                    char[] chars = new char[(int)cacheFile.length() + 1];
                    int len = reader.read(chars);
                    String text = new String(chars, 0, len);
                    data = new JSONObject(text);
                    // currentRead follows the temp file's real length; if tempFile is absent the
                    // exception is swallowed and the parsed values stay.
                    data.put("currentRead", (int)getTempFile2().length());
                    new StringBuilder("loadData: mData: ").append(data);
                }catch(Exception e){
                }finally{
                    try {
                        if(reader!=null)reader.close();
                    } catch (Exception e) {
                    }
                }
            }
            if (data == null) data = new JSONObject();
        }
        public void delete(){
            if (cacheFile!=null && cacheFile.exists()) cacheFile.delete();
        }
        final boolean hasValidTempFile() {
            try {
                // Statuses 0 to 3 count as resumable; finished, aborted, missing status or missing
                // temp file give false.
                return cacheFile != null && cacheFile.exists()
                        && data.getInt("status") <= Task.STATUS_PAUSED && getTempFile2().exists();
            } catch (Exception e) {
            }
            return false;
        }
        final File getTempFile2(){
            File ret = null;
            try{
                ret = new File(data.getString("tempFile"));
            }catch(Exception e){}
            return ret;
        }
        /**
         * These getters return 0 when the key is absent or not an int.
         */
        final int getCurrentRead(){
            int ret = 0;
            try{
                ret = data.getInt("currentRead");
            }catch(Exception e){}
            return ret;
        }
        final int getTotalSize2(){
            int ret = 0;
            try{
                ret = data.getInt("totalSize");
            }catch(Exception e){}
            return ret;
        }
        final int getRetryTime2(){
            int ret = 0;
            try{
                ret = data.getInt("retryTime");
            }catch(Exception e){}
            return ret;
        }
    }

    @Api
    public interface Task extends Runnable {
        String getUrl();

        void pause();

        void resume();

        void abort();
        int getStatus();

        int STATUS_NEW_CREATED = 0;
        int STATUS_DOWNLOADING = 1;
        int STATUS_EXCEPTIONED = 2;
        int STATUS_PAUSED = 3;
        int STATUS_ABORTED = 4;
        int STATUS_FINISHED = 5;
    }

    @Api
    public interface TaskProgress extends Task {
        int getCurrentPosition();

        int getTotalSize();
    }

    /**
     * A result also carries the progress and status of the task.
     */
    @Api
    public interface TaskResult extends TaskProgress {
        File getTempFile();

        String getMessage();

        boolean getResult();
        
        int getRetryTime();
    }
}
