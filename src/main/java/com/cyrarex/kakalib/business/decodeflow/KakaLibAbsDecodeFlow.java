package com.cyrarex.kakalib.business.decodeflow;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;
import com.cyrarex.kakalib.business.resultprocesser.KakaLibAbsDecodeResultProcesser;
import com.cyrarex.kakalib.util.KakaLibLog;

/**
 * One way of reading codes from an image: decode() finds a code, the processor handles it. A
 * frame without a code asks the controller for the next frame.
 */
public abstract class KakaLibAbsDecodeFlow {

    private static final String TAG = "DecodeFlow";

    protected final KakaLibScanController scanController;
    protected final KakaLibAbsDecodeResultProcesser processer;

    public KakaLibAbsDecodeFlow(KakaLibScanController scanController, KakaLibAbsDecodeResultProcesser processer) {
        this.scanController = scanController;
        this.processer = processer;
    }

    public KakaLibAbsDecodeResultProcesser getProcesser() {
        return processer;
    }

    /** @return the code found in the image, or null */
    protected abstract DecodeResult decode(KakaLibImageWrapper image);

    /**
     * Decodes the image and hands a found code on. Runs on the controller's decode thread.
     *
     * @return true when a code was found
     */
    public boolean process(KakaLibImageWrapper image) {
        DecodeResult result = null;
        try {
            result = decode(image);
        } catch (Exception e) {
            KakaLibLog.Loge(TAG, "decode failed " + e);
        }
        if (result == null) {
            onNothingFound(image);
            return false;
        }
        KakaLibLog.Logd(TAG, "decoded type " + result.type + " " + result.strCode);
        if (processer.needShowDecodeSuccessAnimation()) {
            scanController.playLockAnim(result);
        }
        if (processer.needPlayDecodeSuccessSound()) {
            scanController.playScanSuccessSound();
        }
        scanController.stopCameraFrame();
        processer.handleDecodeResult(result, image);
        return true;
    }

    protected void onNothingFound(KakaLibImageWrapper image) {
        scanController.requestCameraFrame();
    }
}
