package com.cyrarex.kakalib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrarex.kakalib.api.beans.TBBarcodeResult;
import com.cyrarex.kakalib.camera.CameraManager;
import com.cyrarex.kakalib.views.KakaLibInitAnimDialogFragment;
import com.cyrarex.kakalib.views.KakaLibLoadingDialogFragment;
import com.cyrarex.kakalib.views.KakaLibQrTextDialogFragment;
import com.cyrarex.kakalib.views.KakaLibProductNotInServerErrorDialogFragment;
import com.cyrarex.kakalib.views.KakaLibQRUrlDialogFragment;
import com.cyrarex.kakalib.views.KakaLibScanHelpDialogFragment;
import com.cyrarex.kakalib.views.KakaLibServerErrorDialogFragment;
import com.cyrarex.kakalib.views.KakaLibTextDialogFragment;
import com.cyrarex.kakalib.views.Product4TaobaoDialogFragment;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.jump.JumpModule;
import com.cyrarex.mobile.saomiao.HuoyanActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.taobao.etao.R;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.tao.TaoApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

/**
 * The scan screen (etao://scan) opens the back camera behind its start animation and reads what the camera shows:
 * a QR code's text is shown, a link is checked through mtop.etao.kaka.url.check, a product barcode is looked up
 * through mtop.etao.kaka.barcode.taobao.search and opens the product's prices; a code the server does not know or
 * has no price for is said so, and offline no code is looked up.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureBarcodeActivityTest {

    /**
     * Removes the camera openScanner registered, so each test starts with only the one camera it
     * adds itself.
     */
    @After
    public void noCamera() {
        ShadowCamera.clearCameraInfo();
    }

    /** Opens the scan screen as the scan panel does and lets the device create the preview surface. */
    private static FragmentActivity openScanner() throws Exception {
        // Registers one back-facing camera at index 0 for the scan fragment's camera manager to
        // open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // the old screens' singletons outlive each test's application in this JVM: start afresh
        PanelManager.getInstance().getPanelpathlist().clear();
        TaoApplication.init(RuntimeEnvironment.getApplication());
        JumpModule.jumpToPageByEtaoSchema("etao://scan");
        // StartScreen.run launches the intent the jump module started. The screen must be both a
        // HuoyanActivity and a CaptureBarcodeActivity.
        FragmentActivity scan = (FragmentActivity) StartScreen.run(StartScreen.nextStarted());
        assertTrue(scan instanceof HuoyanActivity && scan instanceof CaptureBarcodeActivity);
        assertNotNull(find(scan, KakaLibInitAnimDialogFragment.class));
        // the scan page is added a moment later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNotNull(find(scan, CaptureCodeFragment.class));
        // Robolectric creates no real surface, so the test finds the preview SurfaceView and calls
        // each registered surfaceCreated itself, as the device would.
        SurfaceView preview = surface(scan.getWindow().getDecorView());
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        StartScreen.settle();
        return scan;
    }

    /** The camera shows a code: its next preview frame carries the code's picture. */
    private static void show(FragmentActivity scan, BarcodeFormat format, String code) throws Exception {
        // cameraManager is a private field of CaptureCodeFragment, so reflection is the way to
        // reach the Camera the fragment opened.
        Field field = CaptureCodeFragment.class.getDeclaredField("cameraManager");
        field.setAccessible(true);
        Camera camera = ((CameraManager) field.get(find(scan, CaptureCodeFragment.class))).getCamera();
        // The code is drawn at the preview size, so the frame has the dimensions the preview
        // callback normally delivers.
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix picture = new MultiFormatWriter().encode(code, format, size.width, size.height);
        // The buffer is YUV 4:2:0 sized: width*height luminance bytes followed by half as many
        // chroma bytes, which stay zero. For a 640x480 preview that is 307200 + 153600 = 460800
        // bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Only the luminance plane is written. Dark modules become 0 and light ones 255,
                // stored as the signed byte -1, so the picture is a dark code on a light ground.
                frame[y * size.width + x] = picture.get(x, y) ? 0 : (byte) 255;
            }
        }
        // Delivers the frame as if the camera had produced it. Decoding, the lookup and the
        // resulting dialog all follow from this call.
        shadowOf(camera).invokePreviewCallback(frame);
    }

    @Test
    public void aQrCodesTextIsShown() throws Exception {
        FragmentActivity scan = openScanner();
        // A plain-text QR code needs no server, and its dialog shows the text followed by the '|'
        // that texts appends.
        show(scan, BarcodeFormat.QR_CODE, "Table 12, order 1024");
        Gateway.waitFor(() -> find(scan, KakaLibQrTextDialogFragment.class) != null);
        // settle lets the dialog's view finish attaching before its texts are read.
        StartScreen.settle();
        View dialog = find(scan, KakaLibQrTextDialogFragment.class).getView();
        assertTrue(texts(dialog), texts(dialog).contains("Table 12, order 1024|"));
    }

    @Test
    public void aLinksSafetyIsCheckedBeforeItIsOpened() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-scan-url")) {
            FragmentActivity scan = openScanner();
            show(scan, BarcodeFormat.QR_CODE, "http://shop.example/item/9");
            // The wait also requires the verdict string, so the assertion never reads the dialog
            // before the check's answer has been put into it.
            Gateway.waitFor(() -> find(scan, KakaLibQRUrlDialogFragment.class) != null
                    && texts(find(scan, KakaLibQRUrlDialogFragment.class).getView()).contains(scan.getString(R.string.kakalib_url_black)));
            String texts = texts(find(scan, KakaLibQRUrlDialogFragment.class).getView());
            // The link comes first, then the kakalib_url_black verdict built from the served check
            // answer.
            assertTrue(texts, texts.startsWith("http://shop.example/item/9|" + scan.getString(R.string.kakalib_url_black) + "|"));
        }
    }

    @Test
    public void aKnownBarcodeOpensItsPrices() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-scan")) {
            FragmentActivity scan = openScanner();
            // 6901234567892 is a valid EAN-13. The first twelve digits weighted 1,3,1,3,… sum to
            // 128, and (10 - 8) % 10 = 2 matches the last digit, which ZXing's EAN-13 encoder
            // checks.
            show(scan, BarcodeFormat.EAN_13, "6901234567892");
            Intent[] started = new Intent[1];
            // The one-element array lets the lambda hand the intent it found back out of the wait.
            Gateway.waitFor(() -> (started[0] = StartScreen.nextStarted()) != null);
            assertEquals(KakaLibProductResultActivity.class.getName(), started[0].getComponent().getClassName());
            // The product reaches the prices page as a serializable extra under KEY_OF_PRODUCT.
            // The online price keeps its served form, including the unit suffix.
            TBBarcodeResult product = (TBBarcodeResult) started[0].getSerializableExtra(KakaLibProductResultActivity.KEY_OF_PRODUCT);
            assertEquals("Green tea 500ml", product.getKeyword());
            assertEquals("18元", product.getOnline());
            // the prices page shows the product in its product panel
            FragmentActivity prices = (FragmentActivity) StartScreen.run(started[0]);
            assertNotNull(find(prices, Product4TaobaoDialogFragment.class));
            assertEquals("Green tea 500ml", ((TextView) prices.findViewById(R.id.dialog_product_title)).getText().toString());
        }
    }

    @Test
    public void barcodesWithoutAPriceAreSaidSo() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-scan-unknown")) {
            FragmentActivity scan = openScanner();
            show(scan, BarcodeFormat.EAN_13, "6901234567892");
            Gateway.waitFor(() -> find(scan, KakaLibServerErrorDialogFragment.class) != null);
            StartScreen.settle();
            String texts = texts(find(scan, KakaLibServerErrorDialogFragment.class).getView());
            // The unknown-code message is followed by the scanned digits, each as its own
            // TextView.
            assertTrue(texts, texts.contains(scan.getString(R.string.kakalib_unknow_code) + "|6901234567892|"));

            // a known product without any price: its name is shown instead of prices
            gateway.use("oldapp-scan-noprice");
            // The first dialog is closed before the same code is scanned again against the newly
            // selected answers.
            find(scan, KakaLibServerErrorDialogFragment.class).dismiss();
            StartScreen.settle();
            show(scan, BarcodeFormat.EAN_13, "6901234567892");
            Gateway.waitFor(() -> find(scan, KakaLibProductNotInServerErrorDialogFragment.class) != null);
            StartScreen.settle();
            texts = texts(find(scan, KakaLibProductNotInServerErrorDialogFragment.class).getView());
            // For a known product with no price, the name leads the dialog text.
            assertTrue(texts, texts.startsWith("Green tea 500ml|"));
        }
    }

    @Test
    public void aFailedLookupIsSaidSo() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-scan-nosuccess")) {
            FragmentActivity scan = openScanner();
            show(scan, BarcodeFormat.EAN_13, "6901234567892");
            Gateway.waitFor(() -> find(scan, KakaLibServerErrorDialogFragment.class) != null);
            StartScreen.settle();
            String texts = texts(find(scan, KakaLibServerErrorDialogFragment.class).getView());
            // A served answer that reports no success shows the server error string.
            assertTrue(texts, texts.contains(scan.getString(R.string.kakalib_server_error)));
            // The loading dialog must be gone once the error dialog is up.
            assertTrue(find(scan, KakaLibLoadingDialogFragment.class) == null);
        }
    }

    @Test
    public void offlineABarcodeIsNotLookedUp() throws Exception {
        FragmentActivity scan = openScanner();
        ConnectivityManager connectivity = (ConnectivityManager) scan.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Setting a null active network makes the screen see the device as offline before any
        // lookup is made.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        show(scan, BarcodeFormat.EAN_13, "6901234567892");
        Gateway.waitFor(() -> find(scan, KakaLibTextDialogFragment.class) != null);
        StartScreen.settle();
        assertEquals("网络不可用，请检查网络后再试|", texts(find(scan, KakaLibTextDialogFragment.class).getView()));
        // No page was started, so nothing was looked up or opened for the barcode.
        assertTrue(StartScreen.nextStarted() == null);
    }

    @Test
    public void closingTheWaitDropsTheLookupAndScanningGoesOn() throws Exception {
        // a server that takes the lookup but never answers it
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
            // Points the request base at the silent socket. The finally block clears the property
            // so later tests do not inherit this address.
            System.setProperty("mtop.base", "http://127.0.0.1:" + silent.getLocalPort());
            FragmentActivity scan = openScanner();
            show(scan, BarcodeFormat.EAN_13, "6901234567892");
            Gateway.waitFor(() -> find(scan, KakaLibLoadingDialogFragment.class) != null);
            // Cancelling the dialog, rather than removing the fragment, goes through the dialog's
            // cancel handling.
            find(scan, KakaLibLoadingDialogFragment.class).getDialog().cancel();
            StartScreen.settle();
            assertTrue(find(scan, KakaLibLoadingDialogFragment.class) == null);
            // A QR text scanned afterwards must still reach its dialog. No product page may be
            // started by the dropped lookup.
            show(scan, BarcodeFormat.QR_CODE, "Table 7");
            Gateway.waitFor(() -> find(scan, KakaLibQrTextDialogFragment.class) != null);
            assertTrue(StartScreen.nextStarted() == null);
        } finally {
            System.clearProperty("mtop.base");
        }
    }

    @Test
    public void theHelpButtonExplainsScanning() throws Exception {
        FragmentActivity scan = openScanner();
        // Tapping R.id.imageButtonInfo must add the scan help dialog fragment.
        scan.findViewById(R.id.imageButtonInfo).performClick();
        StartScreen.settle();
        assertNotNull(find(scan, KakaLibScanHelpDialogFragment.class));
    }

    /**
     * Returns the first attached fragment of the given type, or null. The tests use that null both
     * to wait for a fragment to appear and to check that it has gone.
     */
    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /**
     * Searches depth first for the first SurfaceView. For a view that is not a ViewGroup the loop
     * condition is false at once, so a leaf that is not a SurfaceView returns null.
     */
    private static SurfaceView surface(View view) {
        if (view instanceof SurfaceView) {
            return (SurfaceView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SurfaceView found = surface(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Joins the texts of visible TextViews depth first, each followed by '|'. A view that is not
     * VISIBLE hides its whole subtree. Buttons count too, since they are TextViews. For a dialog
     * with title A and one button B, the result is "A|B|".
     */
    private static String texts(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
