package com.cyrarex.kakalib.business.resultprocesser;

import android.support.v4.app.FragmentActivity;

import com.cyrarex.kakalib.KakaLibScanController;

/**
 * Builds the result processors the scan screen registers.
 */
public class KakaLibDecodeResultProcesserBuilder {

    /** Barcodes are looked up as Taobao products, links prefer the Taobao client. */
    public static KakaLibAbsDecodeResultProcesser builderTaobaoProductProcesser(KakaLibScanController controller, FragmentActivity activity) {
        return new KakaLibDecodeResultOnlyTaobaoProductProcesser(controller, activity);
    }

    /** A QR code read from an album picture: links are checked and opened, other text is shown. */
    public static KakaLibAbsDecodeResultProcesser builderQrFromAlbumRawProcesser(KakaLibScanController controller, FragmentActivity activity) {
        return new KakaLibDecodeResultAccessMtopProcesser(controller, activity);
    }

}
