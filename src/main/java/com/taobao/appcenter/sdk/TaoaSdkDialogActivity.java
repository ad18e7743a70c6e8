/*
 * Shows an upgrade prompt or a download-progress dialog for the host app, chosen by extras in the
 * launching intent. The upgrade goes to the app-center package when it is installed at version
 * code 1307 or higher; otherwise it becomes an external-file download tracked by
 * DownloadAppBusiness. onCreate reads the extras, starts the prompt or the download, then
 * registers a progress listener and a state listener. Their callbacks update the progress dialog
 * on the UI thread, filtered by downloadingApkId. Dismissing a dialog finishes the activity, and
 * onDestroy cancels the tracked download and unregisters both listeners.
 */
package com.taobao.appcenter.sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taobao.appcenter.sdk.app.AppUtils;
import com.taobao.appcenter.sdk.downloadmanage.business.AppDownloadProgressListener;
import com.taobao.appcenter.sdk.downloadmanage.business.AppStateChangeListener;
import com.taobao.appcenter.sdk.downloadmanage.business.AppStateManager;
import com.taobao.appcenter.sdk.downloadmanage.business.DownloadAppBusiness;
import com.taobao.appcenter.sdk.downloadmanage.modelnew.DownloadAppItemNew;
import com.taobao.appcenter.sdk.utils.MResource;
import com.taobao.appcenter.sdk.view.TaoappDialog;

import java.io.File;
import java.util.List;

/**
 * Sdk 提示升级对话框，和下载对话框
 */
public class TaoaSdkDialogActivity extends Activity {
    /**
     * Built in showUpdateDialog; its dismiss listener finishes the activity until
     * showProgressDialog detaches it.
     */
    TaoappDialog confirmDialog;
    TaoappDialog progressDialog;
    /**
     * Filled from the intent extras in onCreate. dialogType 0 offers a "use old version" button, 1
     * offers a "normal download" button plus a close icon, and 2 skips the prompt and downloads at
     * once.
     */
    long targetApkId;
    long targetAppId;
    String releaseNote;
    int dialogType;
    public final static String Key_Export_VersionId = "key_versionId";
    public final static String Key_Export_Detail_AppName = "key_appName";
    public final static String Key_Export_Detail_PackageName = "key_packageName";
    public final static String Action_Export_Recommend = "com.taobao.appcenter.export.recommend";
    public final static String Key_Export_Force_Back = "force_back";

    public final static String Action_Export_Download_Manage = "com.taobao.appcenter.export.download_manage";

    /**
     * 是否开始安装
     */
    public static boolean isStartInstall = false;

    /**
     * Fetched lazily on first use in systemDownloadWithUrl and reused afterwards.
     */
    DownloadManager downloadManager;

    @Override
    protected void onResume() {
        super.onResume();

        // onCreate resets the static flag, so this runs only if it is set after creation. If the
        // app-center package is new enough but its process is not running, its recommend screen is
        // launched. The flag is cleared before finish() so later resumes do not repeat the launch.
        if (isStartInstall) {
            //判断进程是否存在
            PackageInfo appCenterPackageInfo = AppUtils.getPackageInfo("com.taobao.appcenter");
            if (appCenterPackageInfo != null && appCenterPackageInfo.versionCode >= 1307) {
                if (!isAppCenterProcessRunning()) {
                    Intent it = new Intent();
                    it.setAction(Action_Export_Recommend);
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        // Wrapped because no activity may handle the action; the exception is
                        // printed and the activity still finishes.
                        startActivity(it);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            isStartInstall = false;
            finish();
        }
    }

    /**
     * Uses a substring match on process names, so a process whose name carries a suffix after the
     * package also counts as running.
     */
    private boolean isAppCenterProcessRunning() {
        boolean isRet = false;
        ActivityManager activityManager =
            (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        for (int i = 0; i < procInfos.size(); i++) {
            if (procInfos.get(i).processName.contains("com.taobao.appcenter")) {
                isRet = true;
                break;
            }
        }
        return isRet;
    }

    /**
     * Builds the dialog inside runOnUiThread because Android dialogs must be created on the UI
     * thread. An empty or null release note falls back to a default question.
     */
    private void showUpdateDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                confirmDialog = new TaoappDialog(TaoaSdkDialogActivity.this);
                confirmDialog.setCanceledOnTouchOutside(false);
                confirmDialog.setTitle("更新提醒");
                if (TextUtils.isEmpty(releaseNote)) {
                    releaseNote = "升级新版本吗？";
                }
                confirmDialog.setMessage(releaseNote);
                confirmDialog.setPositiveText("高速下载");
                confirmDialog.setPositiveOnClickListener(new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        highSpeedDownload(dialog);
                    }
                });
                if (dialogType == 0) {
                    confirmDialog.setNegativeText("使用旧版");
                    confirmDialog.setNegativeOnClickListener(new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                } else if (dialogType == 1) {
                    confirmDialog.setNegativeText("普通下载");
                    confirmDialog.setNegativeOnClickListener(new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancels any existing task for targetApkId and then queues a
                            // place-order-only task for the same id with the host's label and
                            // package. Completion is picked up by the state listener's 620 branch,
                            // which also accepts targetApkId.
                            DownloadAppBusiness.getInstance().cancelDownload(targetApkId, true);
                            DownloadAppBusiness.getInstance().addDownloadPlaceOrderOnly(targetApkId, 0, getSoftwareName()
                                , getPackageName());
                        }
                    });
                }
                confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        TaoaSdkDialogActivity.this.finish();
                    }
                });
                confirmDialog.show();
                // The close icon is looked up by resource name through MResource only after
                // show(), because the dialog's views exist only once it is shown. Tapping it
                // dismisses the dialog, and the dismiss listener then finishes the activity.
                if (dialogType == 1) {
                    dismissBtn =
                        (ImageView) confirmDialog.findViewById(MResource.getIdByName(AppCenterSdk.getContext(), "id",
                            "taoapp_dialog_dismiss_btn"));
                    if (dismissBtn != null) {
                        dismissBtn.setVisibility(View.VISIBLE);
                        dismissBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (confirmDialog.isShowing()) {
                                    confirmDialog.dismiss();
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * If the app-center package is at version code 1307 or higher, hands off to its detail screen.
     * Otherwise it downloads an external file whose URL carries the SDK app key and shows a
     * progress dialog for that task. The dialog is null when called from onCreate for type 2. Any
     * exception is caught and printed, so the passed dialog can stay open if an earlier step
     * throws.
     */
    private void highSpeedDownload(DialogInterface dialog) {
        try {
            PackageInfo appCenterPackageInfo = AppUtils.getPackageInfo("com.taobao.appcenter");
            if (appCenterPackageInfo != null && appCenterPackageInfo.versionCode >= 1307) {
                String softwareName = getSoftwareName();
                sendToDownload(getPackageName(), softwareName, String.valueOf(targetApkId), String.valueOf(targetAppId));

            } else {
                final String externalPath = "http://rj.m.vendor.example/wap/appmark/outSideDownLoad.htm?key=" + AppCenterSdk.getmAppKey();
                // The task id is the URL's int hashCode widened to long, so it may be negative.
                // The same app key yields the same id on every run, which lets the next line
                // cancel a leftover task.
                appcenterApkId = externalPath.hashCode();
                DownloadAppBusiness.getInstance().cancelDownload(appcenterApkId, true);
                new Thread() {
                    @Override
                    public void run() {
                        // Deletion and enqueueing run in order on one background thread, so a
                        // stale file is gone before the new download starts.
                        deleteExistingFile();
                        DownloadAppBusiness.getInstance().addExternalFileDownload(externalPath, getPackageName());
                    }
                }.start();
                showProgressDialog(appcenterApkId);
            }

            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up a file by the prefix "tbzs-" plus the host package and a dash. An empty path means
     * nothing is deleted, and delete failures are ignored.
     */
    private void deleteExistingFile() {
        String fileNamePattern = "tbzs-" + getPackageName() + "-";
        String path = DownloadAppBusiness.getInstance().getPath(fileNamePattern);
        if (!TextUtils.isEmpty(path)) {
            try{
                File target = new File(path);
                if (target.exists()) {
                    target.delete();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Cached values: the external task id, plus the host app's label and icon loaded on first use.
     */
    long appcenterApkId = 0;
    String softwareName = null;
    Drawable appIcon;

    /**
     * The first call loads the label and the icon together, so getSoftwareIcon usually finds the
     * icon cached. getApplicationLabel returns a CharSequence; a label that is not a String makes
     * the cast throw, and the catch then uses the package name.
     */
    private String getSoftwareName() {
        if (softwareName == null) {
            try {
                PackageManager packageManager = getApplicationContext().getPackageManager();
                softwareName = (String) packageManager.getApplicationLabel(getApplicationInfo());
                appIcon = packageManager.getApplicationIcon(getApplicationInfo());
            } catch (Exception e) {
                softwareName = getPackageName();
            }
        }
        return softwareName;
    }

    /**
     * Reloads the icon only if getSoftwareName has not cached it. On failure it returns null, and
     * the caller then leaves the icon view hidden.
     */
    private Drawable getSoftwareIcon() {
        if (appIcon == null) {
            try {
                PackageManager packageManager = getApplicationContext().getPackageManager();
                appIcon = packageManager.getApplicationIcon(getApplicationInfo());
            } catch (Exception e) {
            }
        }
        return appIcon;
    }

    /**
     * Records the task id first so both listeners start matching its events. It then removes the
     * confirm dialog's dismiss listener, because highSpeedDownload dismisses that dialog right
     * after this call; otherwise the activity would finish under the new dialog.
     */
    private void showProgressDialog(long apkId) {
        downloadingApkId = apkId;
        if (confirmDialog != null) {
            confirmDialog.setOnDismissListener(null);
        }
        progressDialog = new TaoappDialog(TaoaSdkDialogActivity.this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIsShowTitle(false);
        // The host label is wrapped in font-colour markup inside the message string.
        String message = "正在通过淘宝手机助手升级 <font color=\"#AA0000\">" + getSoftwareName() + "</font>";
        progressDialog.setMessage(message);
        progressDialog.setShowDialogButton(false);
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                //cancel download task
                DownloadAppItemNew downloadItem =
                    DownloadAppBusiness.getInstance().getDownloadAppItem(downloadingApkId);
                // Dismissing the progress dialog cancels the task only when its status is 200,
                // 300, 400 or 500. A missing item or any other status leaves the task alone, and
                // the activity finishes either way.
                if (downloadItem != null && (downloadItem.status == 200
                    || downloadItem.status == 300 || downloadItem.status ==
                    500 || downloadItem.status == 400)) {
                    DownloadAppBusiness.getInstance().cancelDownload(downloadingApkId, true);
                }
                TaoaSdkDialogActivity.this.finish();
            }
        });

        progressDialog.show();

        // Views are resolved by name through MResource after show(). The icon is made visible only
        // when one could be loaded.
        downloadingIcon =
            (ImageView) progressDialog.findViewById(MResource.getIdByName(AppCenterSdk.getContext(), "id",
                "taoapp_dialog_downloading_icon"));
        if (downloadingIcon != null) {
            Drawable appIcon = getSoftwareIcon();
            if (appIcon != null) {
                downloadingIcon.setVisibility(View.VISIBLE);
                downloadingIcon.setImageDrawable(appIcon);
            }
        }
        neutral =
            (TextView) progressDialog.findViewById(MResource.getIdByName(AppCenterSdk.getContext(), "id",
                "taoapp_dialog_neutral"));
        progressBar =
            (ProgressBar) progressDialog.findViewById(MResource.getIdByName(AppCenterSdk.getContext(), "id",
                "taoapp_dialog_pb"));
        tvUpdatePercent =
            (TextView) progressDialog.findViewById(MResource.getIdByName(AppCenterSdk.getContext(), "id",
                "taoapp_dialog_tv_percent"));
        tvUpdatePercent.setVisibility(View.VISIBLE);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        if (tvUpdatePercent != null) {
            try{
                tvUpdatePercent.setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }
        }
    }

    ImageView dismissBtn;
    private ProgressBar progressBar;
    private TextView neutral;
    private ImageView downloadingIcon;
    private TextView tvUpdatePercent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests no title and sets a fully transparent background (ColorDrawable(0)), so only
        // the dialog is visible over the previous screen. requestWindowFeature must come before
        // any content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = this.getWindow();
        if (window != null) {
            ColorDrawable localColorDrawable = new ColorDrawable(0);
            window.setBackgroundDrawable(localColorDrawable);
        }
        isStartInstall = false;

        // Registered before the extras are read so an SDK teardown can end this screen; onDestroy
        // clears it again.
        AppCenterSdk.setOnDestroyListener(onDestroyListener);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                targetApkId = bundle.getLong("key_target_apk_id", 0);
                targetAppId = bundle.getLong("key_target_app_id", 0);
                dialogType = bundle.getInt("key_dialog_type", 0);
                releaseNote = bundle.getString("key_dialog_content");
                // Type 2 starts the download straight away. Any other value, including an absent
                // key that defaults to 0, shows the prompt.
                if (dialogType == 2) {
                    highSpeedDownload(null);
                } else {
                    showUpdateDialog();
                }

                DownloadAppBusiness.getInstance().registerProgressListener(onProgressListener);
                AppStateManager.getInstance().registerAppStateChangeListener(appStateChangeListener);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // downloadingApkId is still 0 if no progress dialog was opened, so this cancels whatever
        // task has id 0.
        DownloadAppBusiness.getInstance().cancelDownload(downloadingApkId, true);
        AppCenterSdk.setOnDestroyListener(null);
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        DownloadAppBusiness.getInstance().unregisterProgressListener(onProgressListener);
        AppStateManager.getInstance().unregisterAppStateChangeListener(appStateChangeListener);
    }

    /**
     * Opens the app-center detail screen with the app id and package name in the extras. It also
     * sets the auto-start priority extra to 3 and the force-back flag to true. NEW_TASK is added,
     * and a failed launch is ignored silently.
     */
    private void sendToDownload(String packageName, String appName, String versionID, String appId) {
        String action = "com.taobao.appcenter.export.detail";
        Bundle bun = new Bundle();
        bun.putString("key_appId", appId);
        bun.putString("key_packageName", packageName);
        Intent intent = new Intent(action);
        intent.putExtras(bun);
        intent.putExtra("auto_start_download_pri", 3);
        intent.putExtra(Key_Export_Force_Back, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Zero until showProgressDialog sets it; both listeners and onDestroy use it to pick their
     * task.
     */
    long downloadingApkId;

    AppDownloadProgressListener onProgressListener = new AppDownloadProgressListener() {

        @Override
        public void onProgress(long apkId, final int progress) {
            // A progress of 0 is ignored and values over 100 are dropped. Updates are posted to
            // the UI thread because the callback's thread is not fixed. For example, 42 for the
            // tracked id sets the bar to 42 and the text to "42%".
            if (progress == 0) {
                return;
            }
            if (downloadingApkId == apkId) {
                if (progress <= 100 && progressBar != null && tvUpdatePercent != null) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            progressBar.setProgress(progress);
                            tvUpdatePercent.setText(progress + "%");

                        }
                    });

                }
            }
        }
    };
    /**
     * Status 500 on the tracked task shows red retry text and makes the progress bar clickable
     * through onRetry, and 600 fills the bar to 100.
     */
    AppStateChangeListener appStateChangeListener = new AppStateChangeListener() {

        @Override
        public void onStatusChange(long apkId, final int status, int errorCode, String errorMsg) {
            Log.i("TaoaSdkDialogActivity", "onStatusChange status = " + status);
            switch (status) {
                case 500:
                    if (apkId != downloadingApkId) {
                        break;
                    }
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (tvUpdatePercent != null) {
                                tvUpdatePercent.setText("下载失败,点击重试");
                                progressBar.setOnClickListener(onRetry);
                                tvUpdatePercent.setTextColor(Color.rgb(0xff, 0, 0));
                            }
                        }
                    });
                    break;
                case 600:
                    if (apkId != downloadingApkId) {
                        break;
                    }
                    runOnUiThread(new Runnable() {


                        @Override
                        public void run() {
                            if (tvUpdatePercent != null) {
                                tvUpdatePercent.setText("100%");
                            }
                            if (progressBar != null) {
                                progressBar.setProgress(100);
                            }
                        }

                    });
                    break;
                // Also accepts targetApkId, so a task queued by the "normal download" button with
                // no progress dialog is handled too. If the item has a URL, it is handed to the
                // system downloader. Both dialogs are then dismissed, and their dismiss listeners
                // finish the activity.
                case 620:
                    if (apkId != downloadingApkId && apkId != targetApkId) {
                        break;
                    }
                    DownloadAppItemNew item = DownloadAppBusiness.getInstance().getDownloadAppItem(apkId);
                    if (item != null && !TextUtils.isEmpty(item.downloadUrl)) {
                        systemDownloadWithUrl(item.downloadUrl, getSoftwareName(), getPackageName());
                    }

                    if (confirmDialog != null && confirmDialog.isShowing()) {
                        confirmDialog.dismiss();
                    }
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    break;
            }
        }
    };

    /**
     * Below API 9, where DownloadManager is unavailable, the URL is opened with ACTION_VIEW and 0
     * is returned. Otherwise the method returns the DownloadManager enqueue id, which the caller
     * ignores.
     */
    private long systemDownloadWithUrl(final String url, String title, String appSoftwarePackage) {
        if (Build.VERSION.SDK_INT < 9) {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        } else {
            if (downloadManager == null) {
                downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            }

            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setTitle(title);
            request.setVisibleInDownloadsUi(true);
            // setNotificationVisibility exists only from API 11, hence the guard.
            if (Build.VERSION.SDK_INT >= 11) {
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            }
            // The system download runs only on Wi-Fi.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
            // 更换目录路径
            try {
                // Saves to the public Downloads folder as "<package>.apk". If the external
                // directory cannot be used, the error is printed and the request is still enqueued
                // with the default location.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, appSoftwarePackage +
                    ".apk");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return downloadManager.enqueue(request);
        }
    }

    /**
     * Restores the "downloading" text in white and detaches itself before retrying, so a second
     * tap cannot start another retry. The retry reuses the same task id.
     */
    View.OnClickListener onRetry = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            tvUpdatePercent.setText("下载中...");
            tvUpdatePercent.setTextColor(Color.rgb(0xff, 0xff, 0xff));
            progressBar.setOnClickListener(null);
            DownloadAppBusiness.getInstance().retryDownload(downloadingApkId, getSoftwareName());
        }
    };

    /**
     * Called when AppCenterSdk is torn down: it cancels the tracked task if one was recorded, then
     * posts finish() to the UI thread because the caller's thread is not fixed.
     */
    AppCenterSdk.OnDestroyListener onDestroyListener = new AppCenterSdk.OnDestroyListener() {

        @Override
        public void onDestroy() {

            if (downloadingApkId != 0) {
                DownloadAppBusiness.getInstance().cancelDownload(downloadingApkId, true);
            }
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    TaoaSdkDialogActivity.this.finish();

                }
            });
        }
    };
}
