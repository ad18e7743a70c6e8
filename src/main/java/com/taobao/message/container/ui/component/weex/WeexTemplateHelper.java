/*
 * Loads Weex template text for a URL through the resource cache, keeps it in an in-memory LRU
 * cache, and notifies every caller waiting on that URL. On the first call for a URL in a helper,
 * renderRemote checks whether the stored copy is older than the timeout. If it is, renderRemote
 * moves the local file aside to a .tmp name. recordTask then joins the request to a pending one
 * for the same URL, or starts getRemoteTextTask. The downloaded file, or the .tmp copy when the
 * download gives no path, is read on a background thread; the result fills mTplMemCache and fires
 * notifyTask or notifyFail.
 */
package com.taobao.message.container.ui.component.weex;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.LruCache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.kit.cache.CacheManager;
import com.taobao.message.kit.cache.ResourceCacheHelper;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MD5Util;
import com.taobao.message.kit.util.MessageLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WeexTemplateHelper {
    private static final String TAG = "WeexTemplateHelper";
    /**
     * Set by destroy. Once true, finished file reads are discarded and waiting listeners are not
     * called.
     */
    public boolean mIsDestory = false;
    /**
     * Template text keyed by URL. LruCache counts entries by default, so maxSize is a number of
     * templates (50 for the no-arg constructor).
     */
    public LruCache<String, String> mTplMemCache;
    /**
     * Created lazily from the Context passed to renderRemote or isInCacheTime.
     */
    public SharedPreferences mSharedPreferences;
    /**
     * 1000 ms x 60 x 24 x 60 = 86,400,000 ms, which is one day.
     */
    private static final long WEEX_ALL_TIMEOUT_DEFAULT = 1000 * 60 * 24 * 60;
    private static final String SP_NAME_MSGCENTER_WEEX_TEMPLATE = "msgcenter_weex_tpl";
    /**
     * The full key is this prefix plus the MD5 of the template URL. The value is the download time
     * in milliseconds.
     */
    private static final String KEY_MSGCENTER_WEEX_TEMPLATE_STORE_TIME_PRIX = "msgcenter_weex_tpl_s#";

    public WeexTemplateHelper() {
        this(50);
    }

    public WeexTemplateHelper(int maxSize) {
        mTplMemCache = new LruCache<String, String>(maxSize);
    }
    /**
     * URLs already checked for expiry in this helper. A URL leaves the set only when its file read
     * fails, so the next renderRemote checks it again.
     */
    private Set<String> mFirstUrlSet = new HashSet<>();
    private long mTimeout = WEEX_ALL_TIMEOUT_DEFAULT;

    /**
     * Starts a background download with no listener and deletes the stored time. The next first
     * renderRemote for this URL then finds no time and treats the template as expired.
     */
    public static void updateTemplateToLocal(String tplUrl) {
        ResourceCacheHelper.getInstance().asyncGetRemotePath("common", "weex_tpl", tplUrl, null);

        //清空时间
        SharedPreferences sharedPreferences = Env.getApplication().getSharedPreferences(SP_NAME_MSGCENTER_WEEX_TEMPLATE, Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            sharedPreferences.edit().remove(KEY_MSGCENTER_WEEX_TEMPLATE_STORE_TIME_PRIX + MD5Util.getInstance().getMD5String(tplUrl)).apply();
        }

    }

    public void renderRemote(final Context context, final String tplURL, boolean AllTimeout,
                             final TaskListener outListener) {
        // True only when an old file was moved aside in this call. It tells the success path to
        // record a new download time.
        boolean needReflush = false;
        if (!mFirstUrlSet.contains(tplURL)) {
            // 如果是第一次，判断一下当前时间
            if (AllTimeout || !isInCacheTime(context, tplURL)) {
                MessageLog.d(TAG, "timeout download");
                String fileName = ResourceCacheHelper.getInstance()
                        .URLtoFileName(tplURL);
                String path = CacheManager.getInstance().getLocalDir(
                        "common", "weex_tpl") +
                        File.separator + fileName;
                File oldFile = new File(path);
                // Renaming moves the cached file to a .tmp name. That copy is the fallback
                // getRemoteTextTask reads when the download returns no path.
                if (oldFile.exists()) {
                    String newPath = CacheManager.getInstance().getLocalDir(
                            "common", "weex_tpl") +
                            File.separator + fileName + ".tmp";
                    File newFile = new File(newPath);
                    if (oldFile.renameTo(newFile)) {
                        needReflush = true;
                    }
                }
            }
            // The URL is recorded even when no rename happened, so the expiry check runs only on
            // the first call for a URL.
            mFirstUrlSet.add(tplURL);
        }
        MessageLog.d(TAG, "asyncGetRemotePath");
        final boolean finalNeedReflush = needReflush;
        recordTask(tplURL, new TaskListener() {
            @Override
            public void onFinish(String content) {
                // content here is the URL, because notifyTask passes the URL to each listener; the
                // check confirms the template text is in memory. If the text is empty, outListener
                // gets neither onFinish nor onFail.
                if (!TextUtils.isEmpty(mTplMemCache.get(content))) {
                    MessageLog.d(TAG, "TaskListener onFinish: ", content);
                    if (finalNeedReflush) {
                        if (mSharedPreferences == null) {
                            mSharedPreferences = context.getSharedPreferences(SP_NAME_MSGCENTER_WEEX_TEMPLATE,
                                    Context.MODE_PRIVATE);
                        }
                        SharedPreferences.Editor editor = mSharedPreferences.edit();
                        // The time is keyed by the MD5 of content, which is the URL, matching the
                        // key isInCacheTime reads.
                        editor.putLong(KEY_MSGCENTER_WEEX_TEMPLATE_STORE_TIME_PRIX + MD5Util.getInstance().getMD5String(content), System.currentTimeMillis());
                        editor.apply();
                    }
                    if (outListener != null) {
                        outListener.onFinish(content);
                    }
                } else {
                    MessageLog.e(TAG, "TaskListener onFinish error: ", content);
                }
            }

            @Override
            public void onFail() {
                if (outListener != null) {
                    outListener.onFail();
                }
            }

        });
    }

    /**
     * Pending requests: each URL maps to the listeners waiting on it. An entry exists from the
     * first recordTask until notifyTask or notifyFail removes it.
     */
    private Map<String, List<TaskListener>> mRecordMap = new HashMap<>();

    private void recordTask(String url, TaskListener outListener) {
        // A request already in flight for this URL just gains another listener. Two renderRemote
        // calls before the read finishes therefore start one download, and both callers get called
        // back.
        if (mRecordMap.containsKey(url)) {
            mRecordMap.get(url).add(outListener);
        } else {
            List<TaskListener> inListeners = new ArrayList<>();
            inListeners.add(outListener);
            mRecordMap.put(url, inListeners);
            getRemoteTextTask(url);
        }
    }

    /**
     * Expects a pending entry for url. It calls each waiting listener with the URL itself, not the
     * template text, then drops the entry so a later request starts a new download.
     */
    public void notifyTask(String url) {
        for (TaskListener listener : mRecordMap.get(url)) {
            listener.onFinish(url);
        }
        mRecordMap.remove(url);
    }

    /**
     * Same precondition as notifyTask; every waiting listener gets onFail before the entry is
     * dropped.
     */
    public void notifyFail(String url) {
        for (TaskListener listener : mRecordMap.get(url)) {
            listener.onFail();
        }
        mRecordMap.remove(url);
    }

    private void getRemoteTextTask(final String url) {
        MessageLog.d(TAG, "getRemoteTextTask");
        ResourceCacheHelper.getInstance().asyncGetRemotePath("common", "weex_tpl",
                url, new ResourceCacheHelper.CacheListener() {
                    @Override
                    public void onGetFinished(@NonNull String tplURL, @Nullable String filePath) {
                        // An empty path falls back to the .tmp copy that renameTo left in
                        // renderRemote. If that file is absent, the read yields null and the
                        // request fails.
                        if (!TextUtils.isEmpty(filePath)) {
                            MessageLog.d(TAG, "read file: ", filePath, " url: ", url);
                            asyncReadFileToMem(url, filePath);
                        } else {
                            MessageLog.d(TAG, "read tmp file: ", filePath, " url: ", url);
                            String fileName = ResourceCacheHelper.getInstance().URLtoFileName(url);
                            String newPath = CacheManager.getInstance().getLocalDir(
                                    "common", "weex_tpl") +
                                    File.separator + fileName + ".tmp";
                            asyncReadFileToMem(url, newPath);
                        }
                    }
                });
    }

    public void asyncReadFileToMem(final String url, @NonNull final String filePath) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                InputStream inputStream = null;
                try {
                    File file = new File(filePath);
                    inputStream = new FileInputStream(file);
                    StringBuilder stringBuilder = new StringBuilder();
                    InputStreamReader reader = new InputStreamReader(inputStream, "UTF-8");
                    BufferedReader bufferedReader = new BufferedReader(reader);
                    String line = null;
                    // readLine strips line terminators, so lines are joined with no newline
                    // between them. A file with lines "a" and "b" gives "ab".
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line);
                    }
                    reader.close();
                    bufferedReader.close();
                    return stringBuilder.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
                // Reached only after an exception. onPostExecute treats null like empty text and
                // reports failure.
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                // onPostExecute runs on the main thread. After destroy the result is dropped, and
                // the pending listeners for url stay in mRecordMap without a callback.
                if (mIsDestory) {
                    MessageLog.d(TAG, "is destory: ", url);
                    return;
                }
                if (!TextUtils.isEmpty(s)) {
                    mTplMemCache.put(url, s);
                    notifyTask(url);
                } else {
                    MessageLog.e(TAG, "readline fail: ", url);
                    notifyFail(url);
                    // Removing the URL makes the next renderRemote run the expiry check again.
                    mFirstUrlSet.remove(url);
                }
            }
        }.execute(new Void[0]);
    }

    private boolean isInCacheTime(Context context, String tplURL) {
        if (mSharedPreferences == null) {
            mSharedPreferences = context.getSharedPreferences(SP_NAME_MSGCENTER_WEEX_TEMPLATE,
                    Context.MODE_PRIVATE);
        }
        // A missing time defaults to Long.MIN_VALUE, so storeTime + mTimeout stays hugely negative
        // and the check fails; a template whose time was never stored counts as expired. With time
        // T stored and the one-day default, a call at T + 3,600,000 ms returns true.
        long storeTime = mSharedPreferences.getLong(KEY_MSGCENTER_WEEX_TEMPLATE_STORE_TIME_PRIX +
                MD5Util.getInstance().getMD5String(tplURL), Long.MIN_VALUE);
        if (System.currentTimeMillis() < storeTime + mTimeout) {
            MessageLog.d(TAG, "in cache time: ", tplURL);
            return true;
        }
        MessageLog.d(TAG, "not in cache time", tplURL);
        return false;
    }

    /**
     * Affects later expiry checks only; URLs already in mFirstUrlSet are not checked again.
     */
    public void setTimeout(long mTimeout) {
        this.mTimeout = mTimeout;
    }

    public long getTimeout() {
        return mTimeout;
    }

    public boolean isDestory() {
        return mIsDestory;
    }

    public String getMemTpl(String url) {
        return mTplMemCache.get(url);
    }

    public void destroy() {
        mIsDestory = true;
    }

    public interface TaskListener {
        void onFinish(String content);

        void onFail();
    }
}
