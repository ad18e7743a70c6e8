/*
 * Decides whether the panorama view may be shown and, until it may, prepares the native library in
 * the background. A shared static status drives each step. The first check tests the device and
 * then looks the library up in a file cache. A cached file is hash-checked and loaded; otherwise a
 * Wi-Fi-only download starts. This class is also the download listener: a finished zip is
 * hash-checked, unzipped, checked again, cached and loaded. Each native load is bracketed by the
 * crash counter in PanoramaLibDaemon, and setHttpDownloader must be called before any download can
 * begin.
 */
package com.taobao.android.detail.kit.view.widget.panorama.helper;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.android.detail.kit.model.panorama.PanoramaConstants;
import com.taobao.android.detail.kit.model.panorama.PanoramaStatus;
import com.taobao.android.detail.kit.utils.HardwareUtils;
import com.taobao.android.detail.kit.utils.MD5Utils;
import com.taobao.android.detail.kit.utils.ZipUtils;
import com.taobao.android.detail.kit.view.widget.panorama.base.IHttpDownloader;
import com.taobao.android.detail.sdk.utils.NetworkUtils;
import com.taobao.android.goldeneye.library.BitmapProvider;
import com.taobao.android.trade.template.db.FileCache;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.Param;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Downloads, verifies (by MD5) and loads the panorama native lib through
 * {@link FileCache}, {@link IHttpDownloader} and {@link BitmapProvider}.
 */
public class PanoramaLibLoader implements DownloadListener {

	public static final String TAG = "PANORAMA";

    private static final String LIB_URL = "https://gw.alicdn.com/bao/uploaded/LB1FXcqNpXXXXbsapXXXXXXXXXX.zip";
	private static final String DB_NAME = "detail_panorama_lib_db";
	/**
	 * 16 * 1024 * 1024 = 16,777,216 bytes, the capacity handed to the file cache.
	 */
	private static final long FILE_CAPACITY = 16 * 1024 * 1024;
	/**
	 * These are compared with equals against MD5Utils output, so the hex strings must match
	 * exactly, including letter case; the zip hash is checked before unzipping and the so hash
	 * after unzipping and again on every cached load.
	 */
	private static final String LIB_ZIP_MD5 = "aa3922801d92615c6c98ad846ad9e515";
    private static final String LIB_SO_MD5 = "e197bb30dc4793cd167764aed1795d43";
    /**
     * Loading is skipped when the counter exceeds this: after three unfinished loads the counter
     * is 3 and one more try is made, but at 4 the feature is turned off.
     */
    private static final int MAX_CRASH_TIMES = 3;

	// Current state of the panorama lib.
	public static volatile PanoramaStatus sPanoramaStatus = PanoramaStatus.STATUS_UNDEFINED;
    private static volatile PanoramaLibLoader instance;

    private final Context mContext;
    private final File mLibDir;
    private final File mDownloadDir;
    private FileCache mFileCache;
    private IHttpDownloader mDownloader;
    /**
     * Set by the caller that starts a download and cleared only by onDownloadError or after a
     * finished zip has been processed, so at most one download runs at a time.
     */
    private AtomicBoolean libDownloadTaskLock = new AtomicBoolean(false);

    public static PanoramaLibLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (PanoramaLibLoader.class) {
                if (instance == null) {
                    instance = new PanoramaLibLoader(context);
                }
            }
        }
		return instance;
    }

    private PanoramaLibLoader(Context context) {
		// The application context is kept so the singleton does not hold on to an activity.
		mContext = context.getApplicationContext();

		mLibDir = getPanoramaDir(PanoramaConstants.PANORAMA_RELATIVE_LIB_DIR);
		mDownloadDir = getPanoramaDir(PanoramaConstants.PANORAMA_RELATIVE_DOWNLOAD_DIR);

		mFileCache = new FileCache(context, mLibDir, DB_NAME, FILE_CAPACITY);

		// Initialization failures are swallowed here; loadLibFromLocalZip calls initialize again
		// before storing into the cache.
		try {
			mFileCache.initialize();
		} catch (Exception e) {
			// ignore
		}
	}

    /**
     * To determine if we can show panorama for this detail page.
     * Returns true only once the lib has been loaded; otherwise it starts loading in the background.
     *
     * @return is available for panorama
     */
    public boolean isFeatureEnable() {
        // Only STATUS_INITIALIZED returns true. UNDEFINED and SO_TO_BE_DOWNLOAD schedule
        // background work and return false, and every other status returns false without doing
        // anything, so callers must ask again later.
        switch (sPanoramaStatus) {
            case STATUS_INITIALIZED:
                // Only initialized MD5 matched, then we can show panorama.
                return true;
            case STATUS_UNDEFINED:
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Once a device is marked NOT_SUPPORTED, this method starts no further
                        // work for it.
                        if (!isPhoneSupport()) {
                            sPanoramaStatus = PanoramaStatus.STATUS_NOT_SUPPORTED;
                            return;
                        }
                        loadLib();
                    }
                });
                return false;
            case STATUS_SO_TO_BE_DOWNLOAD:
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        loadLibFromRemote();
                    }
                });
            // SO_TO_BE_DOWNLOAD falls through to here after scheduling its download.
            default:
                return false;
        }
    }

    /**
     * Judge phone is supported for panorama
     *
     * hasGyroScope: gyroscope sensor.
     * currentApiVersion: at least Android 4.4.
     * strTotalMemory: total memory reported by {@link HardwareUtils} of at least 1500000.
     * @return true if the phone can support panorama mode.
     */
	public boolean isPhoneSupport() {
		SensorManager manager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
		// getDefaultSensor returns null when the device has no gyroscope.
		Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
		boolean hasGyroScope = sensor != null;
		if (!hasGyroScope) {
            Log.e(TAG, "[isPhoneSupport]: false, no gyro sensor.");
            return false;
        }

		int currentApiVersion = Build.VERSION.SDK_INT;
		long strTotalMemory = HardwareUtils.readTotalMemory();

		Log.i(TAG, "currentApiVersion:" + currentApiVersion + ", totalMemory:" + strTotalMemory);
		// KITKAT is API 19. For example, API 19 with 2000000 passes, while API 18, or a memory
		// value of 1499999, fails.
		return currentApiVersion >= Build.VERSION_CODES.KITKAT && strTotalMemory >= 1500000;
	}

    /**
     * Load the panorama lib from the url {@link #LIB_URL}.
     * If none cache, start a download task.
     */
    public synchronized void loadLib() {
        // The cache is keyed by the download URL, the same key loadLibFromLocalZip stores under.
        FileCache.CacheEntry entry = mFileCache.lookup(LIB_URL);
        if (entry == null) {
            loadLibFromRemote();
            return;
        }

        File file = entry.cacheFile;
        // An entry whose file is gone is treated like a cache miss.
        if (file != null && file.exists()) {
            // The result is only logged; the outcome is recorded in sPanoramaStatus.
            boolean status = loadLibFromLocal(file.getAbsolutePath());
            Log.d(TAG, "[loadLib] so lib initialized? :" + status);
            return;
        }

        loadLibFromRemote();
    }

    private synchronized boolean loadLibFromLocal(String libPath) {
        Log.d(TAG, "[loadLibFromLocal] path:" + libPath);
        File libFile = new File(libPath);
        try {
            String soFileMd5 = MD5Utils.getFileMD5String(libFile);
            Log.e(TAG, "[loadLibFromLocal] check so MD5, so MD5 : " + soFileMd5 + "file length: " + libFile.length());
            // On a mismatch or read error the whole cache is wiped. The status then makes the next
            // isFeatureEnable start a fresh download.
            if (!LIB_SO_MD5.equals(soFileMd5)) {
                sPanoramaStatus = PanoramaStatus.STATUS_SO_TO_BE_DOWNLOAD;
                Log.e(TAG, "[loadLibFromLocal] check MD5 failed, so md5:" + soFileMd5);

                // remove cache if MD5 failed.
                clearLibCache();
                return false;
            }
        } catch (Exception e) {
            Log.e(TAG, "[loadLibFromLocal] exception:" + e.toString());
            sPanoramaStatus = PanoramaStatus.STATUS_SO_TO_BE_DOWNLOAD;
            clearLibCache();
            return false;
        }

        // Determine whether do not initialize the lib.
        PanoramaLibDaemon daemon = PanoramaLibDaemon.getInstance(mContext);
        if (daemon.getPanoramaCrashTimes() > MAX_CRASH_TIMES) {
            sPanoramaStatus = PanoramaStatus.STATUS_NOT_SUPPORTED;
            return false;
        }

        // The increment is committed before loadExternalSo, so a native crash during the load
        // leaves the counter raised on disk.
        daemon.incrementPanoramaCrashTimes();
        // A native crash here leaves the crash counter incremented.
        BitmapProvider.loadExternalSo(libPath);
        daemon.decrementPanoramaCrashTimes();

        // Success is judged by isJniSupport after the load, not by loadExternalSo itself.
        boolean isLoaded = BitmapProvider.isJniSupport();
        sPanoramaStatus = isLoaded
                ? PanoramaStatus.STATUS_INITIALIZED
                : PanoramaStatus.STATUS_NOT_SUPPORTED;
        Log.i(TAG, "[loadLibFromLocal] load lib success?:" + isLoaded);
        return isLoaded;
    }

    private synchronized void loadLibFromRemote() {
        Log.d(TAG, "[loadLibFromRemote]");

        // Must load panorama lib from wifi.
        if (NetworkUtils.getConnectType(mContext)
                != NetworkUtils.ConnectType.CONNECT_TYPE_WIFI) {
            Log.d(TAG, "[loadLibFromRemote] connect type is not wifi, abort downloading.");
            return;
        }

        // Only the caller that flips the lock from false to true starts a download; any others
        // return silently.
        if (libDownloadTaskLock.compareAndSet(false, true)) {
            // start downloading.
            mDownloader.startDownload(LIB_URL, this, mDownloadDir.getAbsolutePath());
            sPanoramaStatus = PanoramaStatus.STATUS_SO_DOWNLOADING;
            Log.d(TAG, "[loadLibFromRemote] start downloading lib.");
        }
    }

	/**
	 * Prefers the internal files directory, falls back to the cache directory, and returns null
	 * when neither exists.
	 */
	private File getPanoramaDir(String dirName) {
		File dir = mContext.getFilesDir();
		if (dir == null) {
			dir = mContext.getCacheDir();
		}
		if (dir == null) {
			return null;
		}

		dir = new File(dir, dirName);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	public synchronized void clearLibCache() {
		// Deleting the files and the cache database and then rebuilding an empty cache means the
		// next lookup returns null, so loadLib downloads again.
		FileCache.deleteFiles(mContext, mLibDir, DB_NAME);
		mFileCache = new FileCache(mContext, mLibDir, DB_NAME, FILE_CAPACITY);
		try {
			mFileCache.initialize();
		} catch (Exception e) {
			// ignore
		}
	}

    public void setHttpDownloader(IHttpDownloader downloader) {
        this.mDownloader = downloader;
    }

    @Override
	public void onDownloadProgress(int progress) {
        Log.d(TAG, "[onDownloadProgress] progress : " + progress);
	}

	@Override
    public void onDownloadError(String url, int code, String msg) {
        Log.d(TAG, "[onDownloadError] url: " + url + ", msg:" + msg);
        // Resetting the status and releasing the lock lets the next isFeatureEnable call start a
        // new download.
        sPanoramaStatus = PanoramaStatus.STATUS_SO_TO_BE_DOWNLOAD;
        libDownloadTaskLock.set(false);
    }

	@Override
    public void onDownloadFinish(String url, final String filePath) {
        Log.d(TAG, "[onDownloadFinish] url : " + url + ",filePath=" + filePath);
        // While this status holds, isFeatureEnable returns false and starts nothing until the
        // background work sets a new status.
        sPanoramaStatus = PanoramaStatus.STATUS_SO_DOWNLOADED;

        // Hashing, unzipping and loading run off the listener callback thread.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "[onDownloadFinish] load so lib from zip:" + filePath);
                if (TextUtils.isEmpty(filePath)) {
					libDownloadTaskLock.set(false);
                    return;
                }
                loadLibFromLocalZip(filePath);
				// The lock is released only after verification and loading end, so no second
				// download overlaps them.
				libDownloadTaskLock.set(false);
            }
        });
	}

    private synchronized void loadLibFromLocalZip(String zipFilePath) {
        try {
			File zipFile = new File(zipFilePath);
			String md5 = MD5Utils.getFileMD5String(zipFile);
			Log.e(TAG, "[onDownloadFinish] md5: " + md5 + ", file length:" + zipFile.length());
			// A corrupt archive is deleted and the status asks for another download.
			if (!LIB_ZIP_MD5.equals(md5)) {
                sPanoramaStatus = PanoramaStatus.STATUS_SO_TO_BE_DOWNLOAD;
                zipFile.delete();
                Log.e(TAG, "[onDownloadFinish] check MD5 failed, return.");
                return;
            }


            try {
                mFileCache.initialize();
            } catch (Exception e) {
				// ignore
            }

            List<File> decompressFiles = ZipUtils.unzip(zipFilePath, mLibDir.getAbsolutePath(), ".so");
            // Only the first extracted file is used; a null or empty result asks for a new
            // download.
            if (decompressFiles == null || decompressFiles.isEmpty()) {
                sPanoramaStatus = PanoramaStatus.STATUS_SO_TO_BE_DOWNLOAD;
				return;
            }

            File libFile = decompressFiles.get(0);
            if (!libFile.exists()) {
                sPanoramaStatus = PanoramaStatus.STATUS_SO_TO_BE_DOWNLOAD;
                return;
            }

            String soFileMd5 = MD5Utils.getFileMD5String(libFile);
            Log.e(TAG, "[onDownloadFinish] after zip, MD5 :" + soFileMd5 + ", file length:" + libFile.length());
            // The extracted library is hashed too, so a wrong file from extraction is deleted
            // rather than loaded.
            if (!LIB_SO_MD5.equals(soFileMd5)) {
                Log.e(TAG, "[onDownloadFinish] check so MD5 failed, so MD5 : " + soFileMd5);
                sPanoramaStatus = PanoramaStatus.STATUS_SO_TO_BE_DOWNLOAD;
                libFile.delete();
                return;
            }

            // unzip succeeded
            mFileCache.store(LIB_URL, libFile);
            loadLibFromLocal(libFile.getAbsolutePath());

        } catch (Throwable e) {
            // Throwable is caught, so errors thrown while unzipping or loading also end in
            // SO_TO_BE_DOWNLOAD.
            Log.d(TAG, "[onDownloadFinish] unzip exception : " + e.toString());
            // Reset the status so the download is retried.
            sPanoramaStatus = PanoramaStatus.STATUS_SO_TO_BE_DOWNLOAD;
        }
    }

    @Override
    public void onDownloadStateChange(String s, boolean b) {
        // The remaining callbacks only log; status and lock change only in onDownloadError and
        // onDownloadFinish.
        Log.d(TAG, "[onDownloadStateChange], url: " + s + ", isDownloading:" + b);
    }

    @Override
    public void onFinish(boolean b) {
        Log.d(TAG, "[onFinish], allSuccess: " + b);
    }

    @Override
    public void onNetworkLimit(int i, Param param, NetworkLimitCallback networkLimitCallback) {
        Log.d(TAG, "[onNetworkLimit], netType: " + i);
    }
}
