/*
 * Drives the scan screen: onCreate registers the activity as its own scan-result callback, so
 * decoded text reaches onSuccess and decode failures reach onFailed. onSuccess tries its branches
 * in a fixed order, and the first match wins: a preview page, a tool-link code, a navigable URL,
 * and otherwise a dialog showing the raw text. Failures are logged, and album scans also get an
 * error dialog. createPage and getPageName share the static sPageName for tracking. As in the
 * other class, a non-null $ipChange takes over every method through ipc$dispatch.
 */
package com.taobao.sns.app.scan;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwqrcode.ScanService;

import android.app.Dialog;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.android.preview.DXPreviewUtil;
import com.taobao.sns.DEVEnvironmentSwitch;
import com.taobao.sns.newuser.NewUserCouponHelper;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.usertrack.EtaoTBS;
import com.taobao.sns.usertrack.IUTPage;
import com.taobao.sns.utils.ISDialogUtils;

public class NewScanActivity extends ToolsCaptureActivity implements ScanService.ScanResultCallback, IUTPage {
    public static transient volatile IpChange $ipChange;
    /**
     * Same literal as the key that createBundle4ScanTag writes.
     */
    public static final String WEB_FROM_SCAN_BUNDLE_TAG = "isFromScan";
    /**
     * Static, so it is shared by all instances; createPage overwrites it for every later
     * getPageName call.
     */
    private static String sPageName = "AlipayScan";
    public Dialog mDialog;
    /**
     * Equals the prefix literal that onSuccess checks and strips.
     */
    private final String QR_CODE = "etao://ETAOTBS?qrcode=";
    // Confirming or cancelling the plain-text result dialog resumes the default success handling
    private final Runnable mConfirmListener = new Runnable() {

        public static transient volatile IpChange $ipChange;

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("run.()V", new Object[]{this});
            } else {
                // Calls the superclass's no-argument onSuccess, not this class's two-argument
                // override.
                NewScanActivity.super.onSuccess();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onCreate(savedInstanceState);
            setScanResultCallback(this);
            AutoUserTrack.NewScanPage.createForActivity(this);
            return;
        }
        ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onResume();
            EtaoComponentManager.getInstance().getPageRouter().onResume(this);
            return;
        }
        ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onPause();
            EtaoComponentManager.getInstance().getPageRouter().onPause(this);
            return;
        }
        ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
    }

    @Override
    public void onSuccess(String url, boolean isPhoto) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            UNWManager.getInstance().getLogger().success("new-scan", "scan-decode");
            AutoUserTrack.NewScanPage.triggerScanResult(url);
            // Only when the environment switch allows it; the early return skips navigation and
            // the dialog.
            if (DEVEnvironmentSwitch.isSupportPre() && url.startsWith("http://m.taobao.com/homepage/preview.htm")) {
                DXPreviewUtil.showPreview(this, url);
                return;
            }
            if (url.startsWith("etao://ETAOTBS?qrcode=")) {
                EtaoTBS.setInfo(true, url.substring("etao://ETAOTBS?qrcode=".length()));
                Toast.makeText(this, "二维码工具成功链接", Toast.LENGTH_SHORT).show();
            } else if ((url.startsWith("http") && ScanActivity.isValidUrl(Uri.parse(url).getHost())) || url.startsWith("etao://")) {
                // The bundle marks the target page as opened from a scan, and the coupon helper
                // then checks the same URL.
                EtaoComponentManager.getInstance().getPageRouter().gotoPage(url, createBundle4ScanTag());
                NewUserCouponHelper.checkToShow(url, false);
            } else {
                String des = "扫码结果：" + url;
                Runnable runnable = this.mConfirmListener;
                // Both buttons get the same runnable, so either choice continues to the default
                // success handling; the dialog is kept in mDialog.
                this.mDialog = ISDialogUtils.showConfirmMessage(this, des, "确定", "取消", runnable, runnable);
                this.mDialog.show();
            }
        } else {
            ipChange.ipc$dispatch("onSuccess.(Ljava/lang/String;Z)V", new Object[]{this, url, new Boolean(isPhoto)});
        }
    }

    @Override
    public void onFailed(String textResultFromPhoto, boolean isOpenAlbum) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Runs the superclass's no-argument failure handling first; textResultFromPhoto is not
            // read here.
            super.onFailed();
            UNWManager.getInstance().getLogger().fail("new-scan", "scan-decode", "model-" + Build.MODEL + ",isOpenAlbumRecord-" + isOpenAlbum);
            if (isOpenAlbum) {
                // The dialog is built inside runOnUiThread, so it is created on the UI thread.
                runOnUiThread(new Runnable() {

                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && (ipChange instanceof IpChange)) {
                            ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        } else if (!NewScanActivity.this.isFinishing()) {
                            NewScanActivity.this.mDialog = ISDialogUtils.showConfirmMessage(NewScanActivity.this, "未识别有效二维码，请重新选择图片扫描", "确定", "取消", null, null);
                            NewScanActivity.this.mDialog.show();
                        }
                    }
                });
            }
        } else {
            ipChange.ipc$dispatch("onFailed.(Ljava/lang/String;Z)V", new Object[]{this, textResultFromPhoto, new Boolean(isOpenAlbum)});
        }
    }

    /**
     * Builds a new bundle on each call, holding only isFromScan = true.
     */
    private Bundle createBundle4ScanTag() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (Bundle) ipChange.ipc$dispatch("createBundle4ScanTag.()Landroid/os/Bundle;", new Object[]{this});
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromScan", true);
        return bundle;
    }

    @Override
    public void createPage(String pageName) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            sPageName = pageName;
        } else {
            ipChange.ipc$dispatch("createPage.(Ljava/lang/String;)V", new Object[]{this, pageName});
        }
    }

    @Override
    public String getPageName() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // With sPageName "Home", this returns "Page_Home".
            return "Page_" + sPageName;
        }
        return (String) ipChange.ipc$dispatch("getPageName.()Ljava/lang/String;", new Object[]{this});
    }
}
