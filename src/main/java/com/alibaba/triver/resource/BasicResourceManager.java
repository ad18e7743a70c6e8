/*
 * Manages app packages in two stages. downloadApp fetches the tar at the app info's package url
 * into the download folder, on the urgent or network executor. installApp then copies that file to
 * package.tar in the versioned install folder, which isAvailable checks. Both stages write a .tmp
 * file and rename it. The installed version is the one whose package was written last. The delete
 * methods clear each stage separately.
 */
package com.alibaba.triver.resource;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The app packages kept in the app's own files: a package (the tar at the app info's package url)
 * is downloaded to triver_download/&lt;appId&gt;_&lt;version&gt;.tar and installed into
 * triver_apps/&lt;appId&gt;/&lt;version&gt;/, where the resource packages read it.
 */
public class BasicResourceManager implements RVResourceManager {
    private static final String TAG = "AriverTriver:BasicResourceManager";
    private static final String INSTALL_DIR = "triver_apps";
    private static final String DOWNLOAD_DIR = "triver_download";
    private static final String PACKAGE_FILE = "package.tar";

    protected Context getContext() {
        return RVProxy.get(RVEnvironmentService.class).getApplicationContext();
    }

    private File appDir(String appId) {
        return new File(new File(getContext().getFilesDir(), INSTALL_DIR), appId);
    }

    /**
     * For example, app "100" at version "1.2.0" downloads to triver_download/100_1.2.0.tar.
     */
    private File downloadFile(AppModel appModel) {
        return new File(new File(getContext().getFilesDir(), DOWNLOAD_DIR),
                appModel.getAppId() + "_" + appModel.getAppVersion() + ".tar");
    }

    @Override
    public String getInstallPath(AppModel appModel) {
        // Both id and version are needed. A null path makes isAvailable return false.
        if (appModel == null || TextUtils.isEmpty(appModel.getAppId()) || TextUtils.isEmpty(appModel.getAppVersion())) {
            return null;
        }
        return new File(appDir(appModel.getAppId()), appModel.getAppVersion()).getAbsolutePath();
    }

    @Override
    public boolean isAvailable(AppModel appModel) {
        String installPath = getInstallPath(appModel);
        return installPath != null && new File(installPath, PACKAGE_FILE).isFile();
    }

    @Override
    public boolean isDownloaded(AppModel appModel) {
        return appModel != null && downloadFile(appModel).isFile();
    }

    @Override
    public String getInstalledAppVersion(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        // Picks the version folder whose package.tar was modified last. For example, 1.0 at time 5
        // and 1.1 at time 9 give "1.1". Folders without a package are skipped, and the result is
        // null when none has one or the app folder is missing.
        File[] versions = appDir(appId).listFiles();
        String newest = null;
        // Starting at 0 with >= lets even a file whose time reads 0 be chosen. On equal times, the
        // folder listed later wins.
        long newestTime = 0;
        if (versions != null) {
            for (File version : versions) {
                File tar = new File(version, PACKAGE_FILE);
                if (tar.isFile() && tar.lastModified() >= newestTime) {
                    newest = version.getName();
                    newestTime = tar.lastModified();
                }
            }
        }
        return newest;
    }

    @Override
    public void deleteInstallStatus(String appId) {
        if (!TextUtils.isEmpty(appId)) {
            // Removes every installed version of the app, not just one.
            deleteTree(appDir(appId));
        }
    }

    @Override
    public void deleteDownloadPackage(AppModel appModel) {
        if (appModel != null) {
            FileUtils.delete(downloadFile(appModel));
        }
    }

    @Override
    public void downloadApp(final AppModel appModel, boolean isUrgent, final PackageDownloadCallback callback) {
        // A null model, a missing app info or an empty url fails at once, on the caller's thread,
        // with code 1.
        final String url = appModel == null || appModel.getAppInfoModel() == null ? null : appModel.getAppInfoModel().getPackageUrl();
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onFailed("no package url", 1, url);
            }
            return;
        }
        // isUrgent only chooses the executor. All later callbacks run on that executor's thread.
        ExecutorUtils.execute(isUrgent ? ExecutorType.URGENT : ExecutorType.NETWORK, new Runnable() {
            @Override
            public void run() {
                File target = downloadFile(appModel);
                if (callback != null) {
                    callback.onPrepare(url);
                }
                HttpURLConnection connection = null;
                InputStream in = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    int code = connection.getResponseCode();
                    // Any status other than 200 fails, with the http status itself as the error
                    // code.
                    if (code != HttpURLConnection.HTTP_OK) {
                        if (callback != null) {
                            callback.onFailed("http " + code, code, url);
                        }
                        return;
                    }
                    in = connection.getInputStream();
                    copy(in, target);
                    if (callback != null) {
                        // Progress is reported only once, as 100, after the whole file has been
                        // written.
                        callback.onProgress(url, 100);
                        callback.onFinish(target.getAbsolutePath());
                    }
                } catch (IOException e) {
                    RVLogger.e(TAG, "download " + url, e);
                    // An I/O failure deletes the target and reports code 2.
                    FileUtils.delete(target);
                    if (callback != null) {
                        callback.onFailed(e.getMessage(), 2, url);
                    }
                } finally {
                    IOUtils.closeQuietly(in);
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    @Override
    public void installApp(AppModel appModel, PackageInstallCallback callback) {
        // A null model still gets a callback, with false and a null id.
        String appId = appModel == null ? null : appModel.getAppId();
        boolean success = false;
        // Installs only what downloadApp left in the download file. The download file is kept
        // afterwards; deleteDownloadPackage removes it.
        if (appModel != null && isDownloaded(appModel)) {
            InputStream in = null;
            try {
                in = new FileInputStream(downloadFile(appModel));
                copy(in, new File(getInstallPath(appModel), PACKAGE_FILE));
                success = true;
            } catch (IOException e) {
                RVLogger.e(TAG, "install " + appId, e);
            } finally {
                IOUtils.closeQuietly(in);
            }
        }
        if (callback != null) {
            callback.onResult(success, appId);
        }
    }

    /**
     * Creates missing parent folders, writes target.tmp and renames it to the target, so a reader
     * never sees a partial target.
     */
    private static void copy(InputStream in, File target) throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot make " + parent);
        }
        File temp = new File(target.getAbsolutePath() + ".tmp");
        OutputStream out = new FileOutputStream(temp);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            // Closed even when a read fails, before the rename is tried.
            out.close();
        }
        // A failed rename is thrown as an IOException, so callers treat it like a failed write.
        if (!temp.renameTo(target)) {
            throw new IOException("cannot move " + temp + " to " + target);
        }
    }

    /**
     * Deletes children before their folder so that the folder is empty when it is deleted. The
     * results of delete are not checked.
     */
    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
