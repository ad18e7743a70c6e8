/*
 * Handles the decode results of a ZXing-based capture screen and routes each one by barcode format
 * and URL type: QR links open in-app pages, a preview, a tracking setup or an external-link
 * confirmation, while EAN barcodes open a search web view. Some fields are set in one callback and
 * read in another: handleResult stores mDialog and mUri before the confirmation dialog, and
 * mUrlListener reads them. onActivityResult sets isOpenAlbumRecord, and handleDecodeFailed adds it
 * to its failure log. Lifecycle callbacks forward visibility changes to mComponentContainer and
 * the page router.
 */
package com.taobao.sns.app.scan;

import telnenor.com.unwbase.UNWManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.client.android.result.ResultHandler;
import com.google.zxing.client.result.ParsedResultType;
import com.taobao.EtaoComponentManager;
import com.taobao.android.preview.DXPreviewUtil;
import com.taobao.etao.R;
import com.taobao.sns.DEVEnvironmentSwitch;
import com.taobao.sns.ISApplication;
import com.taobao.sns.lifecycle.IComponentContainer;
import com.taobao.sns.lifecycle.LifeCycleComponent;
import com.taobao.sns.lifecycle.LifeCycleComponentManager;
import com.taobao.sns.newuser.NewUserCouponHelper;
import com.taobao.sns.router.AppPageInfo;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.usertrack.EtaoTBS;
import com.taobao.sns.usertrack.IUTPage;
import com.taobao.sns.utils.ISDialogUtils;
import com.taobao.sns.utils.PermissionUtil;

import java.util.Locale;

public class ScanActivity extends CaptureActivity implements IComponentContainer, IUTPage {

    /**
     * Bundle key that createBundle4ScanTag sets to true, so pages opened from a scan can tell
     * where they came from.
     */
    public static final String WEB_FROM_SCAN_BUNDLE_TAG = "isFromScan";
    /**
     * Holds the dialog most recently shown by handleResult; mUrlListener acts only while this and
     * mUri are both non-null.
     */
    public Dialog mDialog;
    public Uri mUri;
    /**
     * Collects components added through addComponent and passes each visibility change from the
     * lifecycle callbacks on to them.
     */
    private LifeCycleComponentManager mComponentContainer = new LifeCycleComponentManager();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AutoUserTrack.ScanPage.createForActivity(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mComponentContainer.onBecomesVisibleFromPartiallyInvisible();
        EtaoComponentManager.getInstance().getPageRouter().onResume(this);
    }

    /**
     * Scans that start with this prefix are kept out of page routing, and the text after the
     * prefix goes to EtaoTBS.setInfo.
     */
    private final String QR_CODE = "etao://ETAOTBS?qrcode=";

    /**
     * The barcode text is appended here and again as the barcode parameter, see handleResult.
     */
    private String mSearchUrl = "https://m.cyrarex.com/search/search.php?q=";
    
    /**
     * Set after an album pick succeeds, so decode-failure logs can tell album scans apart; nothing
     * shown resets it.
     */
    private boolean isOpenAlbumRecord = false;


    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Only a successful result for request code 11 is recorded; exceptions from the super
            // call are logged, not thrown.
            if (resultCode == Activity.RESULT_OK && requestCode == 11) {
                isOpenAlbumRecord = true;
                EtaoComponentManager.getInstance().getUt().ctrlClicked(getPageName(), "openAlbum");
            }
        }catch (Exception e){
            EtaoComponentManager.getInstance().getEtaoLogger().error("Scan", "error", e.getLocalizedMessage());
        }
    }


    @Override
    public void handleDecodeFailed() {
        super.handleDecodeFailed();
        UNWManager.getInstance().getLogger().fail("scan", "scan-decode", "model-" + Build.MODEL + ",isOpenAlbumRecord-" + isOpenAlbumRecord);
    }

    /**
     * Checks run in order, and the first match decides the action: QR URI, QR non-URI, EAN-13 or
     * EAN-8, then any other format.
     */
    public void handleResult(Result rawResult, ResultHandler resultHandler, Bitmap barcode) {
        UNWManager.getInstance().getLogger().success("scan", "scan-decode");
        if (BarcodeFormat.QR_CODE.equals(rawResult.getBarcodeFormat())) {
            if (ParsedResultType.URI.equals(resultHandler.getType())) {
                String url = rawResult.getText();
                Uri uri = Uri.parse(url);

                AutoUserTrack.ScanPage.triggerScanResult(url);

                // The preview is offered only when the environment switch allows it, and it is
                // checked before normal routing.
                if (DEVEnvironmentSwitch.isSupportPre() && url.startsWith("http://m.taobao.com/homepage/preview.htm")) {
                    DXPreviewUtil.showPreview(this, url);
                } else if ((url.startsWith("http") && isValidUrl(uri.getHost())) || (url.startsWith("etao://") && !url.startsWith(QR_CODE))) {
                    EtaoComponentManager.getInstance().getPageRouter().gotoPage(url, createBundle4ScanTag());
                    NewUserCouponHelper.checkToShow(url, false);
                } else if (url.startsWith(QR_CODE)) {
                    EtaoTBS.setInfo(true, url.substring(QR_CODE.length()));
                    Toast.makeText(this, "二维码工具成功链接", Toast.LENGTH_SHORT).show();
                } else {
                    // Unknown scheme: ask the user before handing the link to an external app
                    String msg = "即将前往外部页面，地址为：" + url + "，外部页面可能存在安全隐患，您是否继续访问";
                    // Saved so mUrlListener can launch the link if the user confirms.
                    mUri = uri;
                    mDialog = ISDialogUtils.showConfirmMessage(ScanActivity.this, msg, "确定", "取消", mUrlListener, mCancelListener);
                    mDialog.show();
                }
            } else if (InstantPatchScanUtil.checkInstantPatch(rawResult.getText())) {
                Toast.makeText(ISApplication.context, "patch info get success !!!", Toast.LENGTH_LONG).show();
                finish();
            }
        } else if (BarcodeFormat.EAN_13.equals(rawResult.getBarcodeFormat()) || BarcodeFormat.EAN_8.equals(rawResult.getBarcodeFormat())) {
            String barcodeText = rawResult.getText();
            // For barcode text 123 the URL is mSearchUrl + "123&barcode=123".
            openWebView(mSearchUrl + barcodeText + "&barcode=" + barcodeText, "扫码结果");
        } else {
            // The raw text of any other format is only shown to the user; both buttons just
            // restart the preview.
            mDialog = ISDialogUtils.showConfirmMessage(ScanActivity.this, rawResult.getText(), "确定", "取消", mConfirmListener, mCancelListener);
            mDialog.show();
        }
    }


    private Bundle createBundle4ScanTag() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(WEB_FROM_SCAN_BUNDLE_TAG, true);
        return bundle;
    }


    private Runnable mUrlListener = new Runnable() {
        @Override
        public void run() {
            if (mDialog != null && mUri != null) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, mUri);
                    // Starts the intent only if some activity can handle the URI, so an unhandled
                    // scheme does nothing.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                } catch (Exception e) {
                }
            }
        }
    };

    private Runnable mConfirmListener = new Runnable() {
        @Override
        public void run() {
            // A zero delay restarts scanning as soon as the dialog is dismissed.
            restartPreviewAfterDelay(0L);
        }
    };

    private Runnable mCancelListener = new Runnable() {
        @Override
        public void run() {
            restartPreviewAfterDelay(0L);
        }
    };


    private void openWebView(String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("page_title", title);
        // Asks the web view page to keep its title updated, as that flag's name says.
        bundle.putBoolean("always_update_title", true);
        EtaoComponentManager.getInstance().getPageRouter().gotoPage(AppPageInfo.PAGE_WEB_VIEW, bundle);
    }

    /**
     * Callers pass a host, not a full URL; null, such as from a URI with no host, is rejected.
     */
    static boolean isValidUrl(String url) {
        if (url == null) {
            return false;
        }
        // Lowercasing with Locale.ROOT makes the match case-insensitive and keeps it the same on
        // every device locale.
        String host = url.toLowerCase(Locale.ROOT);
        String[] domains = {"cyrarex.com", "taobao.com", "tmall.com", "alitrip.com",
                "alibaba.inc.com", "alipay.com", "selrovel.com"};
        for (String domain : domains) {
            // Matches a listed domain exactly or as a subdomain: for an entry "d.com", "M.D.COM"
            // becomes "m.d.com" and matches ".d.com", while "notd.com" fails both tests.
            if (host.equals(domain) || host.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        try {
            super.onPause();
        } catch (Throwable throwable) {
        }
        mComponentContainer.onBecomesPartiallyInvisible();
        EtaoComponentManager.getInstance().getPageRouter().onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mComponentContainer.onDestroy();
        EtaoComponentManager.getInstance().getPageRouter().onDestroy(this);
    }

    /**
     * Set only through createPage and null until then; onActivityResult reports it as the page
     * name.
     */
    private String mPageName;

    @Override
    public void createPage(String pageName) {
        mPageName = pageName;
    }

    @Override
    public String getPageName() {
        return mPageName;
    }

    @Override
    public void addComponent(LifeCycleComponent component) {
        mComponentContainer.addComponent(component);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        mComponentContainer.onBecomesVisibleFromTotallyInvisible();
    }

    @Override
    public void onStop() {
        super.onStop();
        mComponentContainer.onBecomesTotallyInvisible();
    }

    @Override
    public void onClick(final View v) {
        // For this view, the inherited click handling runs only from inside the permission
        // callback, after storage permission is granted.
        if (v.getId() == R.id.nt) {
            // Reading from the album needs storage permission first
            PermissionUtil.getWriteExternalPermission(ScanActivity.this, new Runnable() {
                @Override
                public void run() {
                    ScanActivity.super.onClick(v);
                }
            });
        } else {
            super.onClick(v);
        }
    }
}
