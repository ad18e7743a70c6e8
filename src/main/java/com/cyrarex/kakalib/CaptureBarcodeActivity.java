/*
 * Shows the barcode and QR scanning screen. onCreate keeps the screen on, shows an open-camera
 * dialog and posts a delayed message; 100 ms later the Handler builds a scan controller with two
 * decode flows and adds the scan fragment under the tag "scanFragment". The preview flow decodes
 * QR and bar codes and passes results to a product processer, while a second flow decodes QR codes
 * picked from the album. onStop drops any pending build message, and onRestart posts it again when
 * no scan fragment is attached. Devices with too old a system are turned away with a toast.
 */
package com.cyrarex.kakalib;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.WindowManager;
import android.widget.Toast;

import com.cyrarex.kakalib.business.decodeflow.KakaLibAbsDecodeFlow;
import com.cyrarex.kakalib.business.decodeflow.KakaLibDecodeFlowBuilder;
import com.cyrarex.kakalib.business.resultprocesser.KakaLibAbsDecodeResultProcesser;
import com.cyrarex.kakalib.business.resultprocesser.KakaLibDecodeResultProcesserBuilder;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.util.dialoghelper.KakaLibCameraDialogHelper;
import com.taobao.etao.R;

/**
 * 二维码扫描Activity，主Activity
 * 
 */
public class CaptureBarcodeActivity extends BaseFragmentActivity {
    private static final int WHAT_SHOW_OPEN_CAMERA = 1;
    private static final int WHAT_SHOW_START_SCAN_PAGE = 2;
    private static final String TAG = "CaptureBarcodeActivity";

    /**
     * The Handler is created together with the activity on the main thread, so handleMessage runs
     * there and may work with fragments; only WHAT_SHOW_START_SCAN_PAGE does anything, and other
     * what values are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_SHOW_START_SCAN_PAGE) {
                CaptureCodeFragment fragment = new CaptureCodeFragment();
                // The controller links the fragment with this activity; the fragment receives it
                // through setScanController before the add is committed, so the controller is in
                // place when the fragment starts.
                KakaLibScanController controller = new KakaLibScanController(fragment, CaptureBarcodeActivity.this);
                // -----------------------------------------------条形码识别
                KakaLibAbsDecodeResultProcesser barCodeProcesser = KakaLibDecodeResultProcesserBuilder.builderTaobaoProductProcesser(controller, CaptureBarcodeActivity.this);
                KakaLibAbsDecodeFlow barcodeFlow = KakaLibDecodeFlowBuilder.buildDecodeQRAndBarCodeFlow(controller, barCodeProcesser);
                // The barcode flow is both registered as a result processer and made the current
                // preview flow, so decoding of camera preview frames goes through it.
                controller.registerDecodeResultProcesser(barcodeFlow);
                controller.setCurrentPreviewDecodeFlow(barcodeFlow);
                // --------------------------------------------------二维码从相册识别
                KakaLibAbsDecodeResultProcesser qrAlbumProcesser = KakaLibDecodeResultProcesserBuilder.builderQrFromAlbumRawProcesser(controller,
                        CaptureBarcodeActivity.this);
                KakaLibAbsDecodeFlow qrAlbumFlow = KakaLibDecodeFlowBuilder.buildQRCodeFromAlbumDecodeFlow(controller, qrAlbumProcesser);
                // The album flow is stored on the controller separately and does not replace the
                // preview flow.
                controller.setmAlbumDecodeFlow(qrAlbumFlow);
                fragment.setScanController(controller);
                getSupportFragmentManager().beginTransaction()
                        .add(KakaLibResourceUtil.getIdByName(CaptureBarcodeActivity.this, "container", R.dimen.cube_mints_header_height), fragment, "scanFragment")
                        .commit();
            }
        };
    };

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        KakaLibLog.Logd("time", "@_@火眼MainActivity create " + System.currentTimeMillis());
        super.onCreate(savedInstanceState);
        // At API level 7 or lower the activity shows a toast and finishes without setting a
        // content view or posting the build message.
        if (Build.VERSION.SDK_INT <= 7) {
            Toast.makeText(getApplicationContext(), "对不起！您的手机系统版本过低，扫描功能不可用！", Toast.LENGTH_LONG).show();
            finish();
        } else {
            // Keeps the display from sleeping while the camera is scanning.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            setContentView(KakaLibResourceUtil.getLayoutIdByName(CaptureBarcodeActivity.this, "kakalib_activity_capture", mtopsdk.xstate.R.string.app_name));
            KakaLibLog.Logd("time", "@_@火眼MainActivity start showDialog " + System.currentTimeMillis());
            // 打开摄像头的时候实际显示dialog
            KakaLibCameraDialogHelper.showOpenCameraDialog(getSupportFragmentManager());
            // 延迟加载扫描页面
            mHandler.sendEmptyMessageDelayed(WHAT_SHOW_START_SCAN_PAGE, 100);

            KakaLibLog.Logd("time", "@_@火眼MainActivity create end " + System.currentTimeMillis());
        }
    }

    /**
     * This is empty and does not call super, so no view or fragment state goes into the Bundle; a
     * recreated activity starts with no restored scan fragment and builds a new one through
     * onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        KakaLibLog.Logi(TAG, "@_@ Activity onReStart");
        // The lookup by tag prevents a second scan fragment when the activity returns with the
        // first still attached. The dialog and the delayed build happen again only when no
        // fragment exists, for example when onStop removed the message before it ran.
        Fragment scanfragment = getSupportFragmentManager().findFragmentByTag("scanFragment");
        if (scanfragment == null) {
            KakaLibCameraDialogHelper.showOpenCameraDialog(getSupportFragmentManager());
            mHandler.sendEmptyMessageDelayed(WHAT_SHOW_START_SCAN_PAGE, 100);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        KakaLibLog.Logi(TAG, "@_@ Activity onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        KakaLibLog.Logi(TAG, "@_@ Activity Resume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        KakaLibLog.Logi(TAG, "@_@Activity onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removing the pending messages stops the delayed fragment build from running after the
        // activity has stopped; onRestart posts it again if the fragment was never added.
        mHandler.removeMessages(WHAT_SHOW_OPEN_CAMERA);
        mHandler.removeMessages(WHAT_SHOW_START_SCAN_PAGE);
        KakaLibLog.Logi(TAG, "@_@onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KakaLibLog.Logi(TAG, "@_@onDestroy");
    }
}
