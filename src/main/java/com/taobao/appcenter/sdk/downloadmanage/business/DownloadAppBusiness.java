/*
 * Runs the app download queue as one shared instance: a request is registered in mDownloadAppMap
 * and mDownloadList, handed to DownloadAppService through startDownload, and resolved on a
 * single-task thread by PlaceOrderRunnable, which reuses or fetches the server's download record.
 * download() then gives the task one of maxSimulTask transfer slots or parks it in
 * mDownloadWaitingMap. DownloadAppRunnable opens the connection, and DownloadCallback reports
 * progress and the result, restarting connections that were stopped for a restart and sending
 * failures to stateError. Statuses go to AppStateManager as numbers. Pause, cancel, success and
 * most failures call processNextWaitingTask to refill free slots.
 */
package com.taobao.appcenter.sdk.downloadmanage.business;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.os.StatFs;
import android.taobao.apirequest.ApiID;
import android.taobao.apirequest.ApiResult;
import android.taobao.apirequest.AsyncDataListener;
import android.taobao.apirequest.TaoAppApiRequestMgr;
import android.taobao.threadpool2.ThreadPage;
import android.text.TextUtils;

import com.taobao.appcenter.sdk.AppCenterSdk;
import com.taobao.appcenter.sdk.app.ButtonClickUtil;
import com.taobao.appcenter.sdk.app.IOUtils;
import com.taobao.appcenter.sdk.app.StringUtils;
import com.taobao.appcenter.sdk.app.UIUtils;
import com.taobao.appcenter.sdk.business.GetDownloadAppBusiness;
import com.taobao.appcenter.sdk.downloadmanage.model.DownloadAppResult;
import com.taobao.appcenter.sdk.downloadmanage.modelnew.DownloadAppItemNew;
import com.taobao.appcenter.sdk.log.TaoAppLog;
import com.taobao.software.api.ApiErrorCodes;
import com.taobao.taoapp.api.Res_DownloadApp;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 下载业务主流程控制类
 */
public class DownloadAppBusiness {
    /**
     * md5校验失败
     */
    public static final int MD5_CHECK_FAIL = 5320;
    /**
     * 因为增量升级包合并失败，导致安装文件错误，错误码
     */
    public static final int BSPATCH_FAIL = 5410;
    /**
     * 文件下载路径错误，导致无法下载。
     */
    public static final int ERR_CODE_PATH_NULL = 5400;
    private static final int DOWNLOADNOTIFYID = 9999;
    private static final String TAG = "DownloadAppBusiness";
    /**
     * SDCARD错误MSG
     */
    public static final String SDCARD_ERROR_MSG = "sdcard_error_msg";


    /**
     * 提交订单错误错误码
     */
    private static final int PLACE_ORDER_FAIL = 5305;
    /**
     * The single shared instance, created on the first getInstance call; all queue state lives in
     * its fields, so every caller works on the same queue.
     */
    private static DownloadAppBusiness instance;
    public static final String PATCH_SUFFIX = ".patch";
    /**
     * Counts finished downloads that did not go to installation; it is incremented only in
     * handleDownloadFinish's branch where autoInstall is false.
     */
    public static int downloadedNum =0;
    public static boolean isNotifyGprsDownload = false;
    public static boolean isNotifyLoginDownload = false;
    /**
     * Wall-clock milliseconds of the last silent download that finished while no other silent
     * download was still running; stays 0 until that happens.
     */
    public static long finishSilentDownloadTime  = 0;
    /**
     * 200 MiB in bytes (209,715,200). When external storage is not mounted, internal free space
     * must exceed this before a download may start.
     */
    private static final long MAX_DATA_DIR_SIZE = 200 * 1024 * 1024l;
    /**
     * Pattern for each item's time field: two digits each for year, month, day, hour, minute and
     * second, which makes twelve characters.
     */
    private static final String simpleDateFormatStr = "yyMMddHHmmss";
    
    /**
     * Cap on concurrent transfers. download() admits a task only while mDownloadingMap holds fewer
     * entries than this, and the constructor sizes mDownloadThreadPage to the same value.
     */
    private int maxSimulTask = DownloadAppBusiness.MAX_SIMULTASK_DEFAULT;
    /**
     * 最大同时下载任务数
     */
    public static final int MAX_SIMULTASK_DEFAULT = 2;

    /**
     * Tasks queued because every slot was busy, keyed by apkId; processNextWaitingTask drains it.
     */
    private Map<Long, DownloadAppItemNew> mDownloadWaitingMap;
    /**
     * Tasks holding a transfer slot, from admission in download() until pause, stateError or the
     * result callback removes them.
     */
    private Map<Long, DownloadAppItemNew> mDownloadingMap;
    /**
     * Every known task by apkId, including paused, failed and finished ones. The runnables stop
     * early once their item is no longer a value here, which is how a cancel reaches queued work.
     */
    private Map<Long, DownloadAppItemNew> mDownloadAppMap;
    /**
     * Lookup by package name. It is filled once a server record supplies the package name and
     * cleared on cancel.
     */
    private Map<String, DownloadAppItemNew> mDownloadAppPackagenameMap;
    /**
     * Open connection handle per apkId. Its presence tells downloadApkFile that a transfer is
     * still in flight; onDataArrive removes the handle as its first step.
     */
    private Map<Long, ApiID> apiIdMap;
    /**
     * Cached server download records per apkId. A hit lets PlaceOrderRunnable skip the server
     * request; retry, error and success drop the entry so the next attempt asks again.
     */
    private Map<Long, Res_DownloadApp> rdoMap;
    /**
     * Directory picked by the most recent getPath call; every call overwrites it.
     */
    private String basePath;
    private String sdcardAppPath;
    /**
     * Private-storage app directory, computed once by getPath. Files inside it are always deleted
     * on cancel.
     */
    private String dataAppPath;
    /**
     * Runs DownloadAppRunnable, up to maxSimulTask at once.
     */
    private ThreadPage mDownloadThreadPage;
    private ThreadPage mStoreThreadPage;
    /**
     * Runs PlaceOrderRunnable one at a time, so the order requests of queued tasks are serialized.
     */
    private ThreadPage mPlaceOrderThreadPage;
    private ThreadPage mLoginThreadPage;
    private Context mContext;
    /**
     * All tasks, newest first, because startDownloadWithAdd inserts at index 0. Its monitor guards
     * adding and cancelling, and its order decides which waiting task processNextWaitingTask
     * restarts first.
     */
    private List<DownloadAppItemNew> mDownloadList;
    /**
     * Seconds stateError blocks on loginResultBlock for an auto-login result.
     */
    private static final int WAIT_AUTO_LOGIN_TIMEOUT = 45;
    /**
     * Number of blocking auto-login waits allowed before a successful order or an auto-login
     * failure resets mAutoLoginNum to 0.
     */
    private static final int MAX_AUTOLOGINNUM = 2;
    public static final String APK_ID = "apk_id";
    private List<Long> apkIdBatch;
    /**
     * Copy-on-write list, so notifyProgress iterates a snapshot and listeners may register or
     * unregister during a callback.
     */
    private List<AppDownloadProgressListener> listenerList;
    private SharedPreferences spSetting;
    /**
     * Blocking auto-login waits used so far. A successful server order or
     * SID_INVALID_AUTOLOGINFAILED resets it to 0.
     */
    private int mAutoLoginNum;
    /**
     * Task currently waiting on auto-login. While it is non-null, stateError starts no second wait
     * for another task.
     */
    private DownloadAppItemNew mDownloadObject;
    /**
     * Code of the failure that started the current auto-login wait.
     */
    private int mResultCode;
    /**
     * Package whose next finished download is matched in handleDownloadFinish and then cleared. It
     * is volatile, so a value set on one thread is visible to the callback thread.
     */
    public volatile String mForceInstallPackageName ;
    //错误码
    /**
     * 登陆态失效，且无法自动登陆
     */
    public static final int SID_INVALID_AUTOLOGINFAILED = 5307;
    /**
     * Session expired; on this code stateError may block waiting for an auto-login result.
     */
    public static final int SID_INVALID = 5306;
    private GetDownloadAppBusiness getDownloadAppBusiness;
    /**
     * apkIds that have already had one 403. A second 403 for the same id is handled as an ordinary
     * error instead of retrying again.
     */
    private Map<Long, DownloadAppItemNew> mRetryMap = new HashMap<Long, DownloadAppItemNew>();//保存403错误Map
    /**
     * Code reported when opening a transfer in DownloadAppRunnable throws.
     */
    private static final int VERFY_DOWNLOAD_FAIL = 5303;
    /**阻塞式自动登录的结果队列*/
    private PriorityBlockingQueue<Integer> loginResultBlock;
    /**
     * 状态变为取消(700)时取消下载
     */
    private AppStateChangeListener stateChangeListener =new AppStateChangeListener() {
        @Override
        public void onStatusChange(long softwareId, int status, int errCode, String errMsg) {
            // 700 is the only status that triggers removal. The file is kept unless it lies in
            // private storage, as cancelDownload decides.
            if(status == 700) {
                cancelDownload(softwareId, false);
            }
        }
    };

    /***
     * 得到DownloadAppBusiness的实例对象
     *
     * @return DownloadAppBusiness
     */
    public static DownloadAppBusiness getInstance() {
        // Not synchronized. The first caller builds the instance and then republishes the status
        // of every item in mDownloadList.
        if (instance == null) {
            instance = new DownloadAppBusiness();
			changeStatusForInit();
        }
        return instance;
    }
	
    /**
     * Publishes each listed item's stored status to AppStateManager with error code 0 and no
     * message.
     */
    private static void changeStatusForInit() {
        synchronized (instance.mDownloadList) {
            if (instance.mDownloadList != null) {
                for (int i = 0; i < instance.mDownloadList.size(); i++) {
                    DownloadAppItemNew ai = instance.mDownloadList.get(i);
                    if (ai != null) {
                        AppStateManager.getInstance().changeStatus(ai.apkId, ai.status, 0, null);
                    }
                }
            }
        } 
    }

    /**
     * 得到下载队列里应用对象
     *
     * @return DownloadAppItemNew
     */
    public DownloadAppItemNew getDownloadAppItem(long apkId) {
        // Returns null when the apkId was never added or has since been cancelled.
        return mDownloadAppMap.get(apkId);
    }
    
    /**
     * 得到下载队列里应用对象
     *
     * @return DownloadAppItemNew
     */
    public DownloadAppItemNew getDownloadAppItemByPackageName(String packagename) {
        // Returns null until a server record has supplied the package name for that task.
        return mDownloadAppPackagenameMap.get(packagename);
    }
    

    /***
     * 添加一个下载任务
     *
     */
    public void addDownload(final long apkId, long softwareId, String softwareName, String packName) {
        // Visible download with no file id; it is neither silent nor order-only.
        addDownload(apkId, softwareId, 0, softwareName, true, packName,false, false);
    }

    /**
     * Runs the order step only: download() then publishes status 620 and no file is fetched.
     */
    public void addDownloadPlaceOrderOnly(final long apkId, long softwareId, String softwareName, String packName) {
        addDownload(apkId, softwareId, 0, softwareName, true, packName,false, true);
    }


    /**
     * Holds the list lock across the existence check and the insertion, so two concurrent calls
     * for the same apkId cannot both add it.
     */
    public void addDownload(long apkId, long softwareId, long fileId, String softwareName, boolean isNotifyExisting, String packageName,
                            boolean isSilentDownload, boolean placeOrderOnly) {
        synchronized (mDownloadList) {
            // Stops when the task already exists, the name is empty, or storage is short (see
            // checkBeforeDownload).
            if (checkBeforeDownload(apkId, softwareName, isNotifyExisting))
                return;
            DownloadAppItemNew appItem = createDownloadAppItem(apkId, softwareId, softwareName);
            appItem.fileId = fileId;
            appItem.isSilentDownload = isSilentDownload;
            // Both flags start equal. Success clears isSilentDownloading, while isSilentDownload
            // keeps the original intent for handleDownloadFinish.
            appItem.isSilentDownloading = isSilentDownload;
            appItem.isPlaceOrderOnly = placeOrderOnly;
            // An empty package name leaves the field to be filled from the server record later.
            if (!StringUtils.isEmpty(packageName)) {
                appItem.packageName = packageName;
            }
            startDownloadWithAdd(apkId, appItem);
        }
    }
    
    /**
     * 添加一个外部文件地址下载
     */
    public void addExternalFileDownload(String filename, String packagename) {
        // An empty URL gives nothing to fetch, so no task is created.
        if(StringUtils.isEmpty(filename)) {
            return;
        }
        String appname;
        try {
            // A null packagename yields "tbzs-null-" through string concatenation. This string is
            // both the display name and, once filtered, the file name.
            appname = "tbzs-" + packagename + "-";
        } catch (Exception e) {
                return;
        }
        synchronized (mDownloadList) {
            DownloadAppItemNew appItem = new DownloadAppItemNew();
            String path = getPath(appname);
            appItem.path = path;
            SimpleDateFormat sdf = new SimpleDateFormat(simpleDateFormatStr, Locale.getDefault());
            appItem.time = sdf.format(new Date());
            appItem.downloadUrl = filename;
            appItem.softwareName = appname;
            // The URL's int hash becomes the key, so adding the same URL again finds the existing
            // entry and is skipped. Different URLs with equal hashes collide the same way.
            appItem.apkId = filename.hashCode();
            // Makes PlaceOrderRunnable build a local record from downloadUrl instead of calling
            // the server, and makes retryDownload keep the URL.
            appItem.isExternalFile = true;
            if(!mDownloadAppMap.containsKey(appItem.apkId)) {
                startDownloadWithAdd(appItem.apkId, appItem);
            }
        }

    }

    /**
     * 当无可用空间或者没有sdcard的清空下，返回为true
     */
    private boolean checkBeforeDownload(long apkId, String softwareName, boolean isNotifyExisting) {
        // Returns false, meaning "go ahead", only for a new apkId with a non-empty name and enough
        // storage. An existing task returns true; if it already finished (600), its status is
        // republished so listeners get the finished state again. An empty name also returns true.
        DownloadAppItemNew item = mDownloadAppMap.get(apkId);
        if (Looper.myLooper() == Looper.getMainLooper()) {
        }

        if (item == null) {
            if (!StringUtils.isEmpty(softwareName) && !checkBeforeStartDownload()) {
                return false;
            }
        } else {
            if (item.status == 600) {
                AppStateManager.getInstance().changeStatus(item.apkId, item.status);
                return true;
            }
        }
        return true;
    }

    /**
     * Returns true when the download must not start: no mounted external storage and at most 200
     * MiB free internally. Example: with no card and 209,715,200 bytes free, the value is not
     * above the limit, so this returns true and startDownload publishes 500.
     */
    private boolean checkBeforeStartDownload() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
        }
        long size = getDataDirectoryCapacity();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return false;
        } else if (size > MAX_DATA_DIR_SIZE) {
            return false;
        }
        return true;
    }

    //返回字节数
    private long getDataDirectoryCapacity() {
        // Free bytes are available blocks times block size, both held as long so the product
        // cannot overflow int. Example: 51,200 blocks × 4,096 bytes = 209,715,200. Any failure
        // reports 0, which counts as no space.
        long size = 0;
        try {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            size = availableBlocks * blockSize;
        } catch (Exception e) {
            return size;
        }
        return size;
    }

    /**
     * Builds a new task record with a storage path derived from the name and the current time. A
     * softwareId of 0 leaves the item's default in place.
     */
    private DownloadAppItemNew createDownloadAppItem(long apkId, long softwareId, String softwareName) {
        DownloadAppItemNew appItem = new DownloadAppItemNew();
        // getPath returns null for an empty name, but checkBeforeDownload already rejects empty
        // names on the addDownload path.
        String path = getPath(softwareName);
        appItem.apkId = apkId;
        if (softwareId != 0) {
            appItem.softwareId = softwareId;
        }
        appItem.path = path;
        SimpleDateFormat sdf = new SimpleDateFormat(simpleDateFormatStr, Locale.getDefault());
        appItem.time = sdf.format(new Date());
        appItem.softwareName = softwareName;
        return appItem;
    }

    /**
     * 下载失败重试
     *
     */
    public void retryDownload(long apkId, String softwarename) {
        // For an unknown apkId, this starts a fresh task through addDownload with softwareId 0,
        // subject to the same checks.
        DownloadAppItemNew item = mDownloadAppMap.get(apkId);
        if (item == null) {
            addDownload(apkId, 0, softwarename, null);
        } else {
            // Non-external tasks lose their URL so a fresh one comes from the server. An external
            // file's URL is its only source, so it is kept.
            if (!item.isExternalFile) {
                item.downloadUrl = null;
            }
            item.downpercent = 0;
            SimpleDateFormat sdf = new SimpleDateFormat(simpleDateFormatStr, Locale.getDefault());
            item.time = sdf.format(new Date());
            if (!StringUtils.isEmpty(softwarename)) {
                item.softwareName = softwarename;
            }
            // An existing path is kept, which lets tryDownloadToMemo set a private-storage path
            // before calling here.
            if (StringUtils.isEmpty(item.path)) {
                item.path = getPath(item.softwareName);
            }
            // Clearing these three entries makes the next pass open a new connection, ask the
            // server for a new record, and let download() admit the task again.
            apiIdMap.remove(apkId);
            rdoMap.remove(apkId);
            mDownloadingMap.remove(apkId);
            startDownload(item.apkId);
        }
    }
    
    /***
     * 取消下载任务
     *
     */
    public void cancelDownload(long apkId, boolean isDeleteApkFile) {
        // Pauses first, so an open connection is asked to stop and the next waiting task can
        // start, and only then drops the task from every index. Status 100 and progress 0 are
        // published after removal, so onProgressChange finds no item and notifies listeners
        // directly.
        synchronized (mDownloadList) {
            pauseDownload(apkId);
            DownloadAppItemNew appItem = mDownloadAppMap.remove(apkId);
            mDownloadList.remove(appItem);
            if (appItem != null) {
                mDownloadAppPackagenameMap.remove(appItem.packageName);
                AppStateManager.getInstance().changeStatus(appItem.apkId, 100);
                onProgressChange(appItem.apkId, 0);
                // Files in private storage are always deleted, other files only when asked. The
                // patch file is removed in every case.
                if(isDeleteApkFile || isDataAppPath(appItem.path)) {
                    deleteFile(appItem.path);
                }
                deleteFile(appItem.path+PATCH_SUFFIX);
            }
        }
    }

    /**
     * Substring test against the private app directory; returns false while that directory has not
     * been computed yet.
     */
    private boolean isDataAppPath(String path) {
        return !StringUtils.isEmpty(path) && !StringUtils.isEmpty(dataAppPath) && path.contains(dataAppPath);
    }

    /**
     * 批量取消
     *
     */
    public void cancelDownload(List<Long> apkKeys) {
        // Works in two passes. The first removes each item and deletes its file and patch file.
        // The second pauses ids still holding a slot, then publishes progress 0 and status 100.
        // Because items are already gone from mDownloadAppMap, pauseDownload only updates those in
        // the slot map, and each key receives status 100 last.
        synchronized (mDownloadList) {
            for (long apkId : apkKeys) {
                DownloadAppItemNew appItem = mDownloadAppMap.remove(apkId);
                if (appItem != null) {
                    deleteFile(appItem.path);
                    deleteFile(appItem.path+PATCH_SUFFIX);
                    mDownloadAppPackagenameMap.remove(appItem.packageName);
                    mDownloadList.remove(appItem);
                }
                // Waiting entries are removed even for ids that were not in mDownloadAppMap.
                mDownloadWaitingMap.remove(apkId);
            }
            for (long apkId : apkKeys) {
                if (mDownloadingMap.containsKey(apkId)) {
                    pauseDownload(apkId);
                }
                onProgressChange(apkId, 0);
                AppStateManager.getInstance().changeStatus(apkId, 100);
            }

        }
    }

    /***
     * 暂停下载任务，取消链接，即发送请求给服务器，需要等待网络回调过来才算暂停成功
     *
     *
     */
    public void pauseDownload(long apkId) {
        pauseDownload(apkId, true);
    }
    
    /**
     * Moves a task to paused (400) wherever it sits: holding a slot, waiting, or only in the
     * master map. A running connection is only asked to stop; its end arrives later in
     * onDataArrive with code -1. Silent tasks keep their status but still leave the slot and
     * waiting maps.
     */
    private void pauseDownload(long apkId, boolean processNext) {
        TaoAppLog.Logi(TAG, "pauseDownload,  synchronized (mDownloadingMap) out ");

        synchronized (mDownloadingMap) {
            TaoAppLog.Logi(TAG, "pauseDownload,  synchronized (mDownloadingMap) in ");

            DownloadAppItemNew appItem = mDownloadingMap.remove(apkId);
            if (appItem != null) {
                if(!appItem.isSilentDownloading) {
                    appItem.status = 400;
                    AppStateManager.getInstance()
                    .changeStatus(apkId, 400);
                }
                // If a stop is already pending, for example a restart requested by downloadApkFile
                // with target 200, only the target changes to 400, so the callback will not
                // restart the task.
                if (!appItem.isPausing) {
                    ApiID apiid = apiIdMap.get(appItem.apkId);
                    if (apiid != null) {
                        // Set before pauseConnect, so a second pause or downloadApkFile sees that
                        // a stop is pending.
                        appItem.isPausing = true;
                        appItem.targetStatus = 400;
                        boolean temp = TaoAppApiRequestMgr.getInstance().pauseConnect(apiid);
                        TaoAppLog.Logi(TAG, apkId + " cancel result:" + temp + "apiid" + apiid);
                    }
                } else {
                    appItem.targetStatus = 400;
                }
            }
        }
        TaoAppLog.Logi(TAG, "pauseDownload,  synchronized (mDownloadingMap) end out ");

        // Runs outside the mDownloadingMap lock. mDownloadWaitingMap is a synchronized map, so
        // this single remove is atomic on its own.
        DownloadAppItemNew wappItem = mDownloadWaitingMap.remove(apkId);
        if (wappItem != null){
            if(!wappItem.isSilentDownloading) {
                wappItem.status = 400;
                AppStateManager.getInstance().changeStatus(
                        apkId, 400);
            }
        }
        DownloadAppItemNew item = mDownloadAppMap.get(apkId);
        if (item != null) {

            // Statuses 400, 500, 600, 610 and 700 stay as they are; any other status of a visible
            // task becomes 400.
            if (item.status != 400 && item.status != 500
                    && item.status != 600 && item.status != 610
                    && item.status != 700) {
                if(!item.isSilentDownloading) {
                    item.status = 400;
                    AppStateManager.getInstance().changeStatus(
                            apkId, 400);
                }
            }
        }
        if(processNext) {
            processNextWaitingTask();
        }
        
    }

    /**
     * Calls startDownloadWithAdd for every waiting task in mDownloadList order (newest first), not
     * just one. Each task goes back through the service and PlaceOrderRunnable, and download()
     * admits as many as slots allow while the rest stay waiting. When nothing was restarted and no
     * slot is held, it sends DownloadAppService a stopService request.
     */
    private void processNextWaitingTask() {
        synchronized (mDownloadWaitingMap) {
            boolean isDownloadNext = false;

            if (!mDownloadWaitingMap.isEmpty() && mDownloadWaitingMap.keySet() != null) {
                for (int i = 0; i < mDownloadList.size(); i++) {
                    DownloadAppItemNew appItem = mDownloadList.get(i);
                    if (mDownloadWaitingMap.containsKey(appItem.apkId)) {
                        startDownloadWithAdd(appItem.apkId, appItem);
                        isDownloadNext = true;
                    }
                }
            }
            if (!isDownloadNext && AppCenterSdk.getContext() != null) {
                if (mDownloadingMap.isEmpty()) {
                    Intent intent = new Intent(AppCenterSdk.getContext(), DownloadAppService.class);
                    intent.putExtra("stopService", true);
                    AppCenterSdk.getContext().startService(intent);
                }
            }
        }
    }
    
    /**
     * Checks storage before involving the service: too little space publishes 500 and nothing else
     * happens. Otherwise the apkId and the login flag go to DownloadAppService; nothing runs if
     * the SDK context is null.
     */
    public void startDownload(long apkId, boolean isForceDownloadWithoutLogin) {
        if (checkBeforeStartDownload()) {
            AppStateManager.getInstance().changeStatus(apkId, 500);
        } else {
            if (AppCenterSdk.getContext() != null) {
                Intent intent = new Intent(AppCenterSdk.getContext(), DownloadAppService.class);
                intent.putExtra("apkId", apkId);
                intent.putExtra("isForceDownloadWithoutLogin", isForceDownloadWithoutLogin);
                AppCenterSdk.getContext().startService(intent);
            }
        }
    }
    

    /**
     * Publishes 300 for visible tasks and queues the order step on the single-task order thread.
     * An apkId that is no longer in the map is ignored.
     */
    public void doStartDownload(long apkId, boolean isForceDownloadWithoutLogin) {
        DownloadAppItemNew appItem = mDownloadAppMap.get(apkId);
        if (appItem != null) {
            if(!appItem.isSilentDownloading) {
                appItem.status = 300;
                AppStateManager.getInstance().changeStatus(apkId, 300);
            }
            mPlaceOrderThreadPage.execute(new PlaceOrderRunnable(appItem, isForceDownloadWithoutLogin),
                    1);
        }
    }
    
    public void startDownload(long apkId) {
        startDownload(apkId, false);
    }
    
    /**
     * Registers the item only if the apkId is new, keeping the existing object otherwise, then
     * starts the task. Inserting at index 0 keeps the list newest first.
     */
    private void startDownloadWithAdd(long apkId, DownloadAppItemNew appItem) {
        if (mDownloadAppMap.get(apkId) == null) {
            mDownloadAppMap.put(apkId, appItem);
            mDownloadList.add(0, appItem);
        }
        startDownload(apkId);
    }

    /**
     * 注册进度变化监听
     */
    public void registerProgressListener(AppDownloadProgressListener listener) {
        // Duplicate registrations are ignored.
        synchronized (listenerList) {
            if(!listenerList.contains(listener)) {
                listenerList.add(listener);
            }
        }
    }

    /**
     * 取消监听进度变化
     */
    public void unregisterProgressListener(AppDownloadProgressListener listener) {
        synchronized (listenerList) {
            listenerList.remove(listener);
        }
    }

    /**
     * Silent tasks neither update downpercent nor notify listeners. An apkId with no item still
     * notifies, which is how cancel reports progress 0 after removal. An exception from a listener
     * is swallowed here, and the remaining listeners miss that update.
     */
    private void onProgressChange(long apkId, int progress) {
        try {
            DownloadAppItemNew item = mDownloadAppMap.get(apkId);
            if (item != null) {
                if(!item.isSilentDownloading) {
                    item.downpercent = progress;
                }
            }
            if(item == null || !item.isSilentDownloading) {
                notifyProgress(apkId, progress);
            }
        } catch (Exception e) {
        }
    }
    
    private void notifyProgress(long apkId, int progress) {
        for (AppDownloadProgressListener listener : listenerList) {
            listener.onProgress(apkId, progress);
        }
    }

    /**
     * Called on success after isSilentDownloading has been cleared, so the finishing item never
     * blocks the silent check. Silent tasks never install; they only set finishSilentDownloadTime
     * once no listed item is still silently downloading. Visible tasks go to
     * ButtonClickUtil.InstallSoftWare, because autoInstall is true on every path.
     */
    private void handleDownloadFinish(DownloadAppItemNew appItem) {

        if (appItem.isDownloadMemoRetried) {
        }

        boolean autoInstall = true;
        //强制安装时直接进入安装流程
        if(mForceInstallPackageName != null &&
                mForceInstallPackageName.equals(appItem.packageName)) {
            autoInstall = true;
            mForceInstallPackageName = null;
        }
        if (appItem.isSilentDownload) {
			for (DownloadAppItemNew item : mDownloadList) {
				if (item.isSilentDownloading) {
					return;
				}
			}
            //保存所有静默下载完毕时间
            long now = System.currentTimeMillis();   
            finishSilentDownloadTime = now;
			return;
		}
        if (autoInstall) {
            ButtonClickUtil.InstallSoftWare(mContext, appItem.apkId);
        } else {
            downloadedNum++;
        }
    }

    /**
     * Handles a failed order or transfer under the mDownloadAppMap lock. With no item, it only
     * frees the slot, drops the cached record and starts the next task. Otherwise the switch may
     * repair state, retry or return early. Falling out of the switch marks a visible task failed
     * (500 with the code) or cancels a silent one with its file, then frees the slot and refills
     * the queue.
     */
    private void stateError(long apkId, DownloadAppItemNew downloadObject, int resultCode, boolean isBlockingWaitAutoLogin) {

        synchronized (mDownloadAppMap) {
            if (downloadObject == null) {
                mDownloadingMap.remove(apkId);
                rdoMap.remove(apkId);
                processNextWaitingTask();
            } else {
                String errorString = null;
                switch (resultCode) {
                // Codes -8 and -9 discard the file, and the patch file too if a patch was in use,
                // then compute a new path for the next attempt. The task is still marked failed
                // below.
                case -9:
                case -8:
                    deleteFile(downloadObject.path);
                    if(downloadObject.isPatchAvailable) {
                        deleteFile(downloadObject.path + PATCH_SUFFIX);
                    }
                    downloadObject.path = getPath(downloadObject.softwareName);
                    break;
                case -7:
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    }
                    break;
                // On the first 403 for an id, the id is remembered and the task retried from
                // scratch, returning before the failure handling. On the second 403 the id is
                // forgotten and handling falls through, so a third 403 would retry again.
                case 403:
                    if (mRetryMap.containsKey(apkId)) {
                        mRetryMap.remove(apkId);
                    } else {
                        TaoAppLog.Logd(TAG, "403 fail, retry com.taobao.appcenter.sdk.download");
                        mRetryMap.put(apkId, downloadObject);
                        retryDownload(apkId, downloadObject.softwareName);
                        return;
                    }
                    break;
                // Session expired. Only when no other task is waiting, fewer than 2 waits have run
                // and the caller asked for blocking does this thread block for up to 45 seconds on
                // loginResultBlock. If a value arrives, handling ends with no status change. A
                // timeout clears mDownloadObject and continues to handleSidInvalid. Both session
                // cases return before the shared failure steps below.
                case SID_INVALID:
                    TaoAppLog.Logi(TAG, "SID_INVALID is ok loki " + mAutoLoginNum + " mDownloadObject " + mDownloadObject);
                    if (mDownloadObject == null && mAutoLoginNum < MAX_AUTOLOGINNUM && isBlockingWaitAutoLogin) {
                        mDownloadObject = downloadObject;
                        TaoAppLog.Logi(TAG, "stateError loki mDownloadObject = obj  softwareName : "
                                + mDownloadObject.softwareName);
                        mResultCode = resultCode;
                        mAutoLoginNum++;
                        // True means timeout or interrupt; false means a login result arrived.
                        if (!acquireLoginBlockingLock()) {
                            return;
                        } else {
                            //阻塞式登录超时未响应
                            TaoAppLog.Logi(TAG, "onNotifyAutoLoginRst loki mDownloadObject tiemout softwareName : "
                                    + mDownloadObject.softwareName);
                            mDownloadObject = null;
                        }
                    }
                    if(!downloadObject.isSilentDownloading) {
                        handleSidInvalid(apkId);
                    }
                    return;
                // Auto-login gave up, so the counter restarts from 0 and a later expiry may wait
                // again.
                case SID_INVALID_AUTOLOGINFAILED:
                    TaoAppLog.Logi(TAG, "SID_INVALID_AUTOLOGINFAILED is ok loki");
                    mAutoLoginNum = 0;//清除自动登陆次数记录
                    if(!downloadObject.isSilentDownloading) {
                        handleSidInvalid(apkId);
                    }
                    return;
                // Patch merge failed, so later orders fetch the full APK; this attempt still ends
                // as failed below.
                case BSPATCH_FAIL:
                    changeToDownloadFullApk(downloadObject);
                    break;
                default:
                    break;
                }
                if (!downloadObject.isSilentDownloading) {
                    downloadObject.status = 500;
                    TaoAppLog.Logi(TAG, "stateError errorString = " + errorString
                            + " resultCode=" + resultCode);
                    AppStateManager.getInstance().changeStatus(apkId, 500, resultCode, errorString);
                }else {
                    TaoAppLog.Logi(TAG, "silent com.taobao.appcenter.sdk.download fail, stateError errorString = " + errorString
                            + " resultCode=" + resultCode);
                    // A silent failure leaves nothing in the queue: the task and its file are
                    // removed.
                    cancelDownload(downloadObject.apkId, true);
                }
                mDownloadingMap.remove(apkId);
                rdoMap.remove(apkId);
                if (!downloadObject.isSilentDownloading && !StringUtils.isEmpty(errorString)) {
                    String message = errorString + " (" + resultCode + ")";
                }
                processNextWaitingTask();
                if (downloadObject.isDownloadMemoRetried) {
                }
            }
        }
    }

    private void handleSidInvalid(long apkId) {
    }
    
    /**
     * Sets isForceDownloadFull, which PlaceOrderRunnable checks so that a patch URL in the server
     * record no longer enables the patch path. Also deletes the partial patch file.
     */
    private void changeToDownloadFullApk(DownloadAppItemNew downloadObject) {
        downloadObject.isPatchAvailable = false;
        downloadObject.isForceDownloadFull = true;
        downloadObject.patchId=0;
        deleteFile(downloadObject.path+PATCH_SUFFIX);
    }


    /**
     * Blocks the caller for up to WAIT_AUTO_LOGIN_TIMEOUT seconds and discards the polled value.
     * An interrupt is treated like a timeout.
     */
    private boolean acquireLoginBlockingLock() {
        try {
            Integer poll = loginResultBlock.poll(WAIT_AUTO_LOGIN_TIMEOUT,
                    TimeUnit.SECONDS);
            if (poll == null) {
                return true;
            } else
                return false;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return true;
        }
    }


    /**
     * Default placement: external storage when it is mounted, private storage otherwise.
     */
    public String getPath(String name) {
        return getPath(name, false);
    }

    /**
     * 将名称转成文件存储路径
     */
    public String getPath(String name, boolean isMemoOnly) {
        // Returns null for an empty name. isMemoOnly, or an unmounted card, selects the files
        // directory plus appcenter/app, applying chmod 755 to the files and appcenter directories;
        // otherwise the path is external storage plus appcenter/sdk. The directory is created if
        // missing, the name is filtered and given ".apk", and IOUtils.getSaveFileName picks the
        // final name. Example: "Foo: Bar?" becomes base + "/Foo Bar.apk" before that call.
        if (TextUtils.isEmpty(name)) {
            TaoAppLog.Logd(TAG, "input string is empty");
        } else {
            if (isMemoOnly || !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // Computed once and cached; later calls reuse it.
                if (TextUtils.isEmpty(dataAppPath)) {
                    String path = AppCenterSdk.getContext().getFilesDir().getAbsolutePath();
                    changeFileAccess(path);
                    path = path + File.separator + "appcenter";
                    File file = new File(path);
                    if (!file.exists()) {
                        file.mkdirs();
                        changeFileAccess(path);
                    }
                    // The app subdirectory itself is created below, like any other base path.
                    dataAppPath = path + File.separator + "app";
                }
                // basePath is a shared field rewritten on every call.
                basePath = dataAppPath;
            } else {
                if (TextUtils.isEmpty(sdcardAppPath)) {
                    sdcardAppPath = Environment.getExternalStorageDirectory().toString() + File.separator + "appcenter"
                            + File.separator + "sdk";
                }
                basePath = sdcardAppPath;
            } 
            
            TaoAppLog.Logd(TAG, "retrieve base path success: " + basePath);
            if (TextUtils.isEmpty(basePath)) {
                TaoAppLog.Logd(TAG, "get base path failed, it seems sdcard is not ready");
            } else {
                File file = new File(basePath);
                if (!file.exists()) {
                    file.mkdirs();
                    changeFileAccess(basePath);
                }
                String filePath = basePath + "/" + filterString(name) + ".apk";
                return IOUtils.getSaveFileName(filePath);
            }
        }
        return null;
    }
    

    /**
     * 将路径权限改为755
     */
    private void changeFileAccess(String path) {
        // Runs the system chmod 755 and waits for it to finish. All three process streams are
        // closed afterwards so their pipes are not left open. IO failures are logged, and an
        // interrupt restores the thread's interrupted flag.
        try {
            String[] command = new String[] {"chmod", "755", path};
            Runtime runtime = Runtime.getRuntime();
            Process process = runtime.exec(command);
            try {
                process.waitFor();
            } finally {
                process.getOutputStream().close();
                process.getInputStream().close();
                process.getErrorStream().close();
            }
        } catch (IOException e) {
            TaoAppLog.printStackTrace(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * 将不能出现在文件名中的字符过滤
     */
    private String filterString(String name) {
        // Strips each of these nine characters; every other character, spaces included, passes
        // through. Example: "A/B:C" becomes "ABC".
        String[] filter = new String[] {
                ":", "/", "*", "?", "\"", "<", ">", "|", "\\"
        };
        for (int i = 0; i < filter.length; i++) {
            name = name.replace(filter[i], "");
        }
        return name;
    }

    
    /**
     * 在后台线程中删除文件
     */
    private void deleteFile(String path) {
        // The existence check runs on the caller's thread and the delete on a new thread, so the
        // file may still exist when this returns. Null paths and exceptions are ignored.
        if (path != null) {
            try {
                final File file = new File(path);
                if (file.exists()) {
                    new Thread(new Runnable() {
                        
                        @Override
                        public void run() {
                            file.delete();
                        }
                    }).start();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Runs on mDownloadThreadPage after download() has admitted the task. It copies the URLs from
     * the server record and opens the transfer. A failure whose message contains "only" or "such"
     * gets one retry into private storage; any other failure ends as VERFY_DOWNLOAD_FAIL.
     */
    class DownloadAppRunnable implements Runnable {
        private Res_DownloadApp rdo;
        private DownloadAppItemNew mAppItem;

        public DownloadAppRunnable(Res_DownloadApp rdo, DownloadAppItemNew item) {
            this.rdo = rdo;
            mAppItem = item;
        }

        @Override
        public void run() {
            try {
                // The task was cancelled while queued, so there is nothing to do.
                if (!mDownloadAppMap.containsValue(mAppItem)) {
                    return;
                }
                TaoAppLog.Logi(TAG, "DownloadAppRunnable run " + mAppItem.softwareName);
                TaoAppLog.Logd(TAG, "start com.taobao.appcenter.sdk.download after verify, " + mAppItem.apkId + " " + rdo.getDownloadUrl());

                TaoAppLog.Logd(TAG, "verify ok, start com.taobao.appcenter.sdk.download");
                mAppItem.patchDownloadUrl = rdo.getPatchDownloadUrl();
                mAppItem.downloadUrl = rdo.getDownloadUrl();
                downloadApkFile(mAppItem);

            } catch (Exception ex) {
                TaoAppLog.Loge(TAG, "vdo exception: stateError " + StringUtils.getExceptionStackTraceString(ex));
                try {
                    String msg = ex.getMessage();
                    if (msg != null && msg.length() > 0) {
                        if (msg.contains("only")) {
                            if (tryDownloadToMemo(ex.getMessage())) {
                                return;
                            }
                        } else if (msg.contains("such")) {
                            if (tryDownloadToMemo(ex.getMessage())) {
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                }
                stateError(mAppItem.apkId, mAppItem, VERFY_DOWNLOAD_FAIL, false);
            }
        }

        /**
         * Works once per item: deletes the partial file synchronously, switches to a
         * private-storage path, and restarts through retryDownload, which keeps that path. A
         * second call returns false, so the caller reports the error.
         */
        private boolean tryDownloadToMemo(String message) {

            if (!mAppItem.isDownloadMemoRetried) {
                mAppItem.isDownloadMemoRetried = true;
                IOUtils.deleteFileNoToastSync(mAppItem.path);
                mAppItem.path = getPath(mAppItem.softwareName, true);
                retryDownload(mAppItem.apkId, mAppItem.softwareName);
                return true;
            }
            return false;
        }




        /**
         * Handles three cases. A recorded ApiID means an old connection is open; it is asked to
         * stop with target 200, and onDataArrive's -1 branch then calls startDownload. No ApiID
         * but a stop pending: only target 200 is set, for the same restart. Otherwise a connection
         * opens to path + ".patch" when a patch is in use, and its ApiID is recorded. Returns true
         * only when the task was paused (400) meanwhile and the new connection was stopped at
         * once.
         */
        private boolean downloadApkFile(DownloadAppItemNew appItem) throws Exception {

            TaoAppLog.Logi(TAG, "downloadApkFile appItem " + appItem.toString());
            if (apiIdMap.containsKey(appItem.apkId)) {
                appItem.targetStatus = 200;
                if (!appItem.isPausing) {
                    appItem.isPausing = true;
                    boolean temp = TaoAppApiRequestMgr.getInstance().pauseConnect(apiIdMap.get(appItem.apkId));
                    TaoAppLog.Logi(TAG, appItem.apkId + "2 cancel result:" + temp + "apiid" + apiIdMap.get(appItem.apkId));

                }
            } else {

                if (appItem.isPausing) {
                    appItem.targetStatus = 200;
                    return false;
                }

                String downUrl;
                //优先采用增量升级包地址下载
                if(mAppItem.isPatchAvailable && !StringUtils.isEmpty(mAppItem.patchDownloadUrl)){
                    downUrl = mAppItem.patchDownloadUrl;
                }else{
                    downUrl = mAppItem.downloadUrl;
                }
                ApiID apiid = TaoAppApiRequestMgr.getInstance().downloadApk(downUrl,
                        new DownloadCallback(appItem.apkId), mAppItem.isPatchAvailable ? mAppItem.path+PATCH_SUFFIX : mAppItem.path);
                // Recorded before the pause check, so pauseDownload and later restarts can reach
                // this connection.
                apiIdMap.put(appItem.apkId, apiid);
                if (mAppItem.status == 400) {
                    appItem.isPausing = true;
                    appItem.targetStatus = 400;
                    boolean temp = TaoAppApiRequestMgr.getInstance().pauseConnect(apiid);
                    TaoAppLog.Logi(TAG, appItem.apkId + "3 cancel result:" + temp + "apiid" + apiid);
                    return true;
                }
            }
            return false;

        }

    }

    /**
     * Receives progress and the result for one apkId's connection. Only the id is stored, so each
     * callback looks the item up again and copes with it having been removed.
     */
    class DownloadCallback implements AsyncDataListener {
        long mApkId;

        public DownloadCallback(long id) {
            mApkId = id;
        }

        @Override
        public void onDataArrive(ApiResult res) {
            TaoAppLog.Logd(TAG, "result code:" + res.resultCode);
            // Removed first: from here on no connection counts as open for this id, so a restart
            // opens a new one.
            ApiID apiid = apiIdMap.remove(mApkId);

            TaoAppLog.Logi(TAG, mApkId + "onDataArrive apiid:" + apiid);

            if (res.isSuccess()) {
                mDownloadingMap.remove(mApkId);
                DownloadAppItemNew appItem = mDownloadAppMap.get(mApkId);
                rdoMap.remove(mApkId);
                if (appItem != null) {
                    appItem.isPausing = false;
                    appItem.targetStatus = 0;
                    // Success: the file gets mode 755, progress becomes 100 and status 600, and
                    // the silent flag is cleared so the task shows. Install handling and the next
                    // waiting task follow.
                    changeFileAccess(appItem.path);
                    appItem.downpercent = 100;
                    appItem.status = 600;
                    appItem.isSilentDownloading = false;// 页面可见
                    rdoMap.remove(mApkId);
                    AppStateManager.getInstance().changeStatus(mApkId, 600);
                    handleDownloadFinish(appItem);
                }
                processNextWaitingTask();
            } else {
                mDownloadingMap.remove(mApkId);
                DownloadAppItemNew appItem = mDownloadAppMap.get(mApkId);
                if (appItem != null) {
                    // -1 表示连接被取消
                    if (res.resultCode == -1) {
                        // A stop requested for a restart (target 200) starts the task again. A
                        // pause (target 400) leaves it paused, since pauseDownload already moved
                        // the queue on.
                        if (appItem.isPausing && appItem.targetStatus == 200) {
                            startDownload(appItem.apkId);
                        }
                    } else {
                        rdoMap.remove(mApkId);
                        TaoAppLog.Logi(TAG, "onDataArrive error: stateError res.resultCode = " + res.resultCode);
                        // Other codes go through stateError, which also starts the next waiting
                        // task.
                        stateError(mApkId, appItem, res.resultCode, false);
                    }

                    // Cleared after the branch so the task carries no stale pending stop into its
                    // next connection.
                    appItem.isPausing = false;
                    appItem.targetStatus = 0;
                } else {
                    // The item was already cancelled, so only the queue is moved on.
                    rdoMap.remove(mApkId);
                    processNextWaitingTask();
                }

            }

        }

        @Override
        public void onProgress(String taskName, long progress, long total) {
            if (total != 0) {
                // Computed in long arithmetic so large files do not overflow. Example: 5,242,880
                // of 10,485,760 bytes gives 50. Values above 100 are dropped.
                int iprogress = (int) (progress * 100 / total);
                TaoAppLog.Logi(TAG, mApkId + " size: " + progress + " , total:"
                        + total + " , percent: " + iprogress);
                if (iprogress <= 100) {
                    // A full byte count shows as 99, so only onDataArrive's success path reports
                    // 100.
                    if(iprogress==100){
                        iprogress=99;
                    }
                    onProgressChange(mApkId, iprogress);
                }
            }
        }


        @Override
        public void onReportStat(Object stat) {
            DownloadAppItemNew appItem = mDownloadAppMap.get(mApkId);
        }

    }
    
    /**
     * Order step, run one at a time on mPlaceOrderThreadPage. It takes the record from rdoMap if
     * cached, builds one from the URL for external files, or requests it synchronously from the
     * server. It then copies the record's metadata into the item and passes both to download().
     * Any exception or refused order ends in stateError.
     */
    class PlaceOrderRunnable implements Runnable {

        private DownloadAppItemNew mAppItem;
        private boolean isDownloadWithoutLogin;

        public PlaceOrderRunnable(DownloadAppItemNew item, boolean isForceDownloadWithoutLogin) {
            mAppItem = item;
            isDownloadWithoutLogin = isForceDownloadWithoutLogin;
        }

        @Override
        public void run() {
            // Skips the task if it was paused (400) before this ran, or cancelled, meaning it is
            // no longer in the map.
            if (mAppItem == null || mAppItem.status == 400) {
                return;
            }
            if (!mDownloadAppMap.containsValue(mAppItem)) {
                return;
            }
            Res_DownloadApp rdo = null;
            try {
                // A cached record comes from an earlier successful order for this apkId, and using
                // it avoids another server request.
                Res_DownloadApp checkRdo = rdoMap.get(mAppItem.apkId);
                if (checkRdo != null) {
                    mAppItem.packageName = checkRdo.getPackageName();
                    mAppItem.icon = checkRdo.getIcon();
                    // Version name clipped to 8 by UIUtils.clipString.
                    mAppItem.versionName = UIUtils.clipString(checkRdo.getVersionName(), 8);
                    mAppItem.softwareName = checkRdo.getAppName();
                    mAppItem.softwareSize = checkRdo.getFileSize();
                    mAppItem.softwareSizeStr = UIUtils.formatSizeStringForMOnly(checkRdo.getFileSize());
                    mAppItem.minSdk = (checkRdo.getMinSdkVersion() == null) ? 0 : (checkRdo.getMinSdkVersion()
                            .intValue());
                    mAppItem.patchSize = checkRdo.getPatchSize();
                    mAppItem.downloadUrl = checkRdo.getDownloadUrl();
                    mAppItem.patchDownloadUrl = checkRdo.getPatchDownloadUrl();
                    // isForceDownloadFull, set after a failed patch merge, keeps the full-APK path
                    // even when a patch URL exists.
                    if(!StringUtils.isEmpty(mAppItem.patchDownloadUrl) && !mAppItem.isForceDownloadFull) {
                        mAppItem.isPatchAvailable=true;

                    }
                    mAppItem.remoteMd5 = checkRdo.getMd5();
                    // The displayed size is the patch size when a patch will be used, otherwise
                    // the full size.
                    if(mAppItem.isPatchAvailable && !StringUtils.isEmpty(mAppItem.patchDownloadUrl)){
                        mAppItem.softwareSizeStr = UIUtils.formatSizeStringForMOnly(checkRdo.getPatchSize());
                    }else{
                        mAppItem.softwareSizeStr = UIUtils.formatSizeStringForMOnly(checkRdo.getFileSize());
                    }
                    mAppItem.jfbStatus = checkRdo.getJfbStatus();
                    if (!StringUtils.isEmpty(mAppItem.packageName)) {
                        mDownloadAppPackagenameMap.put(mAppItem.packageName, mAppItem);
                    }
                    download(mAppItem,checkRdo);
                } else if(mAppItem.isExternalFile) {
                    // External files have no server record, so a local one carries only the URL,
                    // and the empty patch URL keeps the patch path off.
                    rdo = new Res_DownloadApp();
                    rdo.setDownloadUrl(mAppItem.downloadUrl);
                    rdo.setPatchDownloadUrl("");
                    download(mAppItem,rdo);
                } else {
                    // Blocking server request on this worker thread. Success needs a non-null
                    // result, error code 0 and a record.
                    DownloadAppResult newRdo = getDownloadAppBusiness.doSyncRequest(mAppItem, false);
                    if (newRdo != null && newRdo.errorCode == 0 && newRdo.downloadApp != null) {
                        TaoAppLog.Logd(TAG, "place order success, start verify, " + mAppItem.apkId + " "
                                + newRdo.downloadApp.getDownloadUrl());
                        // A successful order resets the auto-login counter.
                        mAutoLoginNum = 0;//成功下单，清除自动登陆次数记录
                        mAppItem.packageName = newRdo.downloadApp.getPackageName();
                        // An item created without an apkId takes the server's version id.
                        if(mAppItem.apkId == 0){
                            mAppItem.apkId = newRdo.downloadApp.getVersionId();
                        }
                        mAppItem.minSdk = (newRdo.downloadApp.getMinSdkVersion() == null) ? 0 : (newRdo.downloadApp.getMinSdkVersion()
                                .intValue());
                        mAppItem.icon = newRdo.downloadApp.getIcon();
                        mAppItem.versionName = UIUtils.clipString(newRdo.downloadApp.getVersionName(), 8);
                        mAppItem.softwareName = newRdo.downloadApp.getAppName();
                        mAppItem.softwareSize = newRdo.downloadApp.getFileSize();
                        mAppItem.patchSize = newRdo.downloadApp.getPatchSize();
                        mAppItem.downloadUrl = newRdo.downloadApp.getDownloadUrl();
                        mAppItem.patchDownloadUrl = newRdo.downloadApp.getPatchDownloadUrl();
                        
                        if(!StringUtils.isEmpty(mAppItem.patchDownloadUrl)&& !mAppItem.isForceDownloadFull) {
                            mAppItem.isPatchAvailable=true;
                        }
                        mAppItem.remoteMd5 = newRdo.downloadApp.getMd5();
                        if(mAppItem.isPatchAvailable && !StringUtils.isEmpty(mAppItem.patchDownloadUrl)){
                            mAppItem.softwareSizeStr = UIUtils.formatSizeStringForMOnly(newRdo.downloadApp.getPatchSize());
                        }else{
                            mAppItem.softwareSizeStr = UIUtils.formatSizeStringForMOnly(newRdo.downloadApp.getFileSize());
                        }
                        mAppItem.jfbStatus = newRdo.downloadApp.getJfbStatus();
                        // Cached so that re-entering this runnable after a pause, or from the
                        // waiting set, skips the request. Retry, error and success drop the entry
                        // again.
                        rdoMap.put(mAppItem.apkId, newRdo.downloadApp);
                        if (!StringUtils.isEmpty(mAppItem.packageName)) {
                            mDownloadAppPackagenameMap.put(mAppItem.packageName, mAppItem);
                        }
                        // The request may take a while, and the task may have been paused or
                        // cancelled meanwhile, so both are checked again.
                        if (mAppItem.status != 400 && mDownloadAppMap.containsValue(mAppItem)) {
                            download(mAppItem,newRdo.downloadApp);
                        }
                    } else {
                        handlePlaceOrderFail(newRdo);
                    }
                }
            } catch (Exception exception) {
                TaoAppLog.Logi(TAG, "PlaceOrderDO exception: stateError "
                        + StringUtils.getExceptionStackTraceString(exception));
                stateError(mAppItem.apkId, mAppItem, PLACE_ORDER_FAIL, false);
                exception.printStackTrace();
            }
        }

        /**
         * A null result or a generic error becomes PLACE_ORDER_FAIL without blocking. An
         * expired-session code maps to SID_INVALID with blocking enabled; this is the only call in
         * the class that lets stateError wait for auto-login.
         */
        private void handlePlaceOrderFail(DownloadAppResult newRdo) {
            if (newRdo == null) {
                TaoAppLog.Logi(TAG, ("PlaceOrderDO newRdo : stateError  newRdo = null"));
                stateError(mAppItem.apkId, mAppItem, PLACE_ORDER_FAIL, false);
            } else {
                TaoAppLog.Logi(TAG, ("PlaceOrderDO newRdo : stateError  newRdo.errCode = "
                        + newRdo.errorCode));
                if (newRdo.errorCode == ApiErrorCodes.WAPSESSION_EXPIRED.getValue()) {
                    stateError(mAppItem.apkId, mAppItem, DownloadAppBusiness.SID_INVALID, true);
                } else {
                    stateError(mAppItem.apkId, mAppItem, PLACE_ORDER_FAIL, false);
                }
            }
        }
        
        /**
         * Order-only tasks end here: the item's own status becomes 600, listeners get 620, and no
         * transfer starts. Otherwise, under the mDownloadingMap lock, a task is admitted when
         * fewer than maxSimulTask hold slots and it is not already running. Example: with 2
         * running, a third goes to mDownloadWaitingMap with status 300 until
         * processNextWaitingTask restarts it. A task already running or waiting is left alone.
         */
        private void download(DownloadAppItemNew appItem,Res_DownloadApp checkRdo) {
            TaoAppLog.Logi(TAG,
                    ("com.taobao.appcenter.sdk.download,  synchronized (mDownloadingMap) out " + appItem.softwareName));
            if(mAppItem.isPlaceOrderOnly) {
                mAppItem.status = 600;
                AppStateManager.getInstance().changeStatus(mAppItem.apkId, 620);
            }else {
                synchronized (mDownloadingMap) {
                    TaoAppLog.Logi(TAG,
                            ("com.taobao.appcenter.sdk.download,  synchronized (mDownloadingMap) in " + appItem.softwareName));
                    
                    if (mDownloadingMap.size() < maxSimulTask
                            && !mDownloadingMap.containsKey(appItem.apkId)) {
                        mDownloadingMap.put(appItem.apkId, appItem);
                        mDownloadWaitingMap.remove(appItem.apkId);
                        if(!appItem.isSilentDownloading) {
                            appItem.status = 200;
                            AppStateManager.getInstance().changeStatus(appItem.apkId,
                                    200);
                        }
                        // The record travels with the item, so the runnable does not read rdoMap.
                        mDownloadThreadPage.execute(new DownloadAppRunnable(checkRdo, appItem),
                                1);
                    } else if (!mDownloadingMap.containsKey(appItem.apkId)
                            && !mDownloadWaitingMap.containsKey(appItem.apkId)) {
                        mDownloadWaitingMap.put(appItem.apkId, appItem);
                        if(!appItem.isSilentDownloading) {
                            appItem.status = 300;
                            AppStateManager.getInstance().changeStatus(appItem.apkId,
                                    300);
                        }
                    }

                }
                TaoAppLog.Logi(TAG,
                        ("com.taobao.appcenter.sdk.download,  synchronized (mDownloadingMap) end out" + appItem.softwareName));
            }
        }

    }

    /**
     * Requires AppCenterSdk.getContext() to be non-null, since it reads shared preferences from
     * it. Only mDownloadWaitingMap is a synchronized map; the rest are plain HashMaps, locked only
     * where a method synchronizes on them. The download pool runs maxSimulTask tasks at once, the
     * other pools one each. The state listener is registered last, so from then on status 700
     * cancels downloads.
     */
    public DownloadAppBusiness() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Default external base path; getPath replaces basePath on its first call.
            basePath = Environment.getExternalStorageDirectory().toString() + File.separator+"appcenter"+File.separator+ "app";
        } 
        spSetting = AppCenterSdk.getContext().getSharedPreferences("taoapp_setting",
                Context.MODE_PRIVATE);
        getDownloadAppBusiness = new GetDownloadAppBusiness();
        loginResultBlock = new PriorityBlockingQueue<Integer>();
        mDownloadWaitingMap = Collections.synchronizedMap(new HashMap<Long, DownloadAppItemNew>());
        mDownloadingMap = new HashMap<Long, DownloadAppItemNew>();
        mDownloadAppMap = new HashMap<Long, DownloadAppItemNew>();
        mDownloadAppPackagenameMap = new HashMap<String, DownloadAppItemNew>();
        apiIdMap = new HashMap<Long, ApiID>();
        rdoMap = new HashMap<Long, Res_DownloadApp>();
        mDownloadThreadPage = new ThreadPage(1);
        mDownloadThreadPage.setSimulTask(maxSimulTask);
        mStoreThreadPage = new ThreadPage(1);
        mStoreThreadPage.setSimulTask(1);
        mPlaceOrderThreadPage = new ThreadPage(1);
        mPlaceOrderThreadPage.setSimulTask(1);
        mLoginThreadPage = new ThreadPage(1);
        mLoginThreadPage.setSimulTask(1);
        mContext = AppCenterSdk.getContext();
        mDownloadList = new CopyOnWriteArrayList<DownloadAppItemNew>();
        listenerList = new CopyOnWriteArrayList<AppDownloadProgressListener>();
        mAutoLoginNum = 0;
        mForceInstallPackageName = null;
        AppStateManager.getInstance().registerAppStateChangeListener(stateChangeListener);

    }
}
