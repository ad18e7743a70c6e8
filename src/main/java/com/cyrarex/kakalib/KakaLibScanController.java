/*
 * Frames come in through onPreviewFrame, which reads the preview size, sets the decoding flag and
 * posts the work to one HandlerThread that is started lazily. Album paths go through
 * performDecodeDecode to that same thread, so every decode runs there in posting order. The
 * volatile decoding flag is the only state that the camera callback and the decode thread share.
 * The decode thread clears the flag in a finally block, so a flow that throws cannot block later
 * frames. The preview methods of the interface pass straight through to the fragment given to the
 * constructor.
 */
package com.cyrarex.kakalib;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;
import com.cyrarex.kakalib.business.KakaLibPreviewController;
import com.cyrarex.kakalib.business.decodeflow.KakaLibAbsDecodeFlow;
import com.cyrarex.kakalib.util.KakaLibLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins the camera preview to the decode flows: each requested preview frame is decoded on a
 * background thread by the current preview flow; a picture from the album goes to the album
 * flow. Preview actions (sound, lock animation, next frame) go back to the preview screen.
 */
public class KakaLibScanController implements Camera.PreviewCallback, KakaLibPreviewController {

    private static final String TAG = "KakaLibScanController";

    private final KakaLibPreviewController previewController;
    private final CaptureBarcodeActivity activity;
    private final List<KakaLibAbsDecodeFlow> decodeFlows = new ArrayList<KakaLibAbsDecodeFlow>();
    private KakaLibAbsDecodeFlow currentPreviewDecodeFlow;
    private KakaLibAbsDecodeFlow mAlbumDecodeFlow;
    private Handler decodeHandler;
    private volatile boolean decoding;

    public KakaLibScanController(CaptureCodeFragment fragment, CaptureBarcodeActivity activity) {
        this.previewController = fragment;
        this.activity = activity;
    }

    public CaptureBarcodeActivity getActivity() {
        return activity;
    }

    /**
     * contains compares with equals, so registering the same flow twice leaves one entry.
     */
    public void registerDecodeResultProcesser(KakaLibAbsDecodeFlow flow) {
        if (!decodeFlows.contains(flow)) {
            decodeFlows.add(flow);
        }
    }

    public void setCurrentPreviewDecodeFlow(KakaLibAbsDecodeFlow flow) {
        currentPreviewDecodeFlow = flow;
    }

    public void setmAlbumDecodeFlow(KakaLibAbsDecodeFlow flow) {
        mAlbumDecodeFlow = flow;
    }

    /**
     * Synchronized so that two first callers cannot each start a thread. Later calls reuse the
     * same looper.
     */
    private synchronized Handler decodeHandler() {
        if (decodeHandler == null) {
            HandlerThread thread = new HandlerThread("kakalib-decode");
            thread.start();
            decodeHandler = new Handler(thread.getLooper());
        }
        return decodeHandler;
    }

    /** Decodes a picture file (from the album) with the album flow. */
    public void performDecodeDecode(final String path) {
        // The album flow is preferred, and the preview flow is the fallback. With neither set,
        // nothing is decoded; the preview restarts and asks for one frame instead.
        final KakaLibAbsDecodeFlow flow = mAlbumDecodeFlow != null ? mAlbumDecodeFlow : currentPreviewDecodeFlow;
        if (flow == null) {
            restartPreviewModeAndRequestOneFrame();
            return;
        }
        // Album decodes do not read or set the decoding flag. They queue behind any frame that is
        // already posted.
        decodeHandler().post(new Runnable() {
            @Override
            public void run() {
                flow.process(new KakaLibImageWrapper(path));
            }
        });
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        final KakaLibAbsDecodeFlow flow = currentPreviewDecodeFlow;
        // A frame that arrives while the previous one is still being decoded is dropped, not
        // queued.
        if (data == null || camera == null || flow == null || decoding) {
            return;
        }
        final Camera.Size size;
        // getParameters throws a RuntimeException, for example on a released camera. The frame is
        // then skipped and the decoding flag stays false.
        try {
            size = camera.getParameters().getPreviewSize();
        } catch (RuntimeException e) {
            KakaLibLog.Loge(TAG, "preview size unavailable " + e);
            return;
        }
        // Set before posting, so the next callback sees it even if the decode has not started yet.
        decoding = true;
        decodeHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The wrapper keeps the camera's own byte array, with the size read on the
                    // callback thread.
                    flow.process(new KakaLibImageWrapper(data, size.width, size.height));
                } finally {
                    // Runs whether process returns or throws, so later frames are accepted again.
                    decoding = false;
                }
            }
        });
    }

    /**
     * This method and the six below return whatever the fragment returns, unchanged.
     */
    @Override
    public Point getPreviewSize() {
        return previewController.getPreviewSize();
    }

    @Override
    public boolean playLockAnim(DecodeResult result) {
        return previewController.playLockAnim(result);
    }

    @Override
    public boolean playScanSuccessSound() {
        return previewController.playScanSuccessSound();
    }

    @Override
    public boolean requestCameraFrame() {
        return previewController.requestCameraFrame();
    }

    @Override
    public boolean restartPreviewMode() {
        return previewController.restartPreviewMode();
    }

    @Override
    public boolean restartPreviewModeAndRequestOneFrame() {
        return previewController.restartPreviewModeAndRequestOneFrame();
    }

    @Override
    public boolean stopCameraFrame() {
        return previewController.stopCameraFrame();
    }
}
