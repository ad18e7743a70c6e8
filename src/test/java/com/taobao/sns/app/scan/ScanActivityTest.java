package com.taobao.sns.app.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.result.ResultHandler;
import com.taobao.etao.EtaoInit;
import com.taobao.sns.StartScreen;
import com.taobao.sns.activity.CallUpActivity;
import com.taobao.sns.activity.LaunchActivity;
import com.taobao.EtaoComponentManager;
import com.taobao.sns.router.EtaoJumpInterceptor;

import telnenor.com.unwrouter.PageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The older scan page (the router's "ws-scan" page, which the scan hook opens while the remote switch isUseAlipayScan is off): a product barcode opens the search
 * web page for it; a QR link outside the app's domains asks before leaving; a link of the app's domains goes to the router;
 * a patch code closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

    @Test
    public void barcodeSearchesAndForeignLinksAskFirst() throws Exception {
        LaunchActivity.setReadPrivacy();
        EtaoInit.execInit(RuntimeEnvironment.getApplication());
        StartScreen.settle();
        StartScreen.run(new Intent(Intent.ACTION_VIEW, Uri.parse("etao://ws-setting-privacy"))
                .setClass(RuntimeEnvironment.getApplication(), CallUpActivity.class)); // a screen to scan from
        // ISScanUrlHook's choice when the remote switch isUseAlipayScan is not "true": the router's "ws-scan" page
        EtaoComponentManager.getInstance().getPageRouter().gotoPage(PageInfo.find(EtaoJumpInterceptor.PAGE_SCAN));
        ScanActivity scan = (ScanActivity) StartScreen.run(StartScreen.nextStarted());

        Result ean = new Result("6901234567892", null, null, BarcodeFormat.EAN_13);
        scan.handleResult(ean, new ResultHandler(scan, ean), null);
        Intent web = StartScreen.nextStarted();
        assertEquals("com.taobao.sns.activity.ISWebViewActivity", web.getComponent().getClassName());
        assertEquals("https://m.cyrarex.com/search/search.php?q=6901234567892&barcode=6901234567892",
                web.getStringExtra("url"));
        assertEquals("扫码结果", web.getStringExtra("page_title"));

        // a host that merely ends with a trusted name is foreign: the user is asked first
        Result foreign = new Result("http://fakecyrarex.com/a", null, null, BarcodeFormat.QR_CODE);
        scan.handleResult(foreign, new ResultHandler(scan, foreign), null);
        assertTrue(scan.mDialog.isShowing());
        assertEquals(null, StartScreen.nextStarted());
        assertEquals("http://fakecyrarex.com/a", scan.mUri.toString());

        Result own = new Result("https://m.cyrarex.com/act", null, null, BarcodeFormat.QR_CODE); // a trusted subdomain
        scan.handleResult(own, new ResultHandler(scan, own), null);
        StartScreen.settle();
        Intent next = StartScreen.nextStarted();
        assertTrue(String.valueOf(next), next != null && next.getBooleanExtra(ScanActivity.WEB_FROM_SCAN_BUNDLE_TAG, false));

        // a patch code whose deploy entry holds no object is taken and the page closes
        Result patch = new Result("{\"dynamicdeploy\":\"1\"}", null, null, BarcodeFormat.QR_CODE);
        scan.handleResult(patch, new ResultHandler(scan, patch), null);
        assertTrue(scan.isFinishing());
    }
}
