/*
 * Adapts the phenix decoders to the image-pool IBitmapHelper interface: raw bytes are wrapped in
 * an EncodedImage, then decoded natively when the platform cannot handle the WebP, or through
 * BitmapFactory otherwise, with a native WebP retry when that returns null. Any throwable is
 * logged and turned into null.
 */
package com.taobao.phenix.decode;

import android.graphics.Bitmap;

import com.taobao.phenix.common.UnitedLog;
import com.taobao.phenix.entity.EncodedData;
import com.taobao.phenix.entity.EncodedImage;
import com.taobao.phenix.request.ImageUriInfo;
import com.taobao.tao.imagepool.utility.IBitmapHelper;

public class WebPBitmapHelperImp implements IBitmapHelper {

    /**
     * Inputs shorter than 21 bytes return null. When native decoding is required but the library
     * failed to load, only an error is logged and null is returned.
     */
    @Override
    public Bitmap Bytes2Bimap(byte[] bytes, String uri) {
        if (bytes == null || bytes.length < 21) {
            return null;
        }

        ImageUriInfo uriInfo = new ImageUriInfo(uri, null);
        EncodedImage encodedImage = new EncodedImage(uri,
                new EncodedData(bytes, 0, bytes.length), 1, false,
                uriInfo.getImageExtend());
        boolean webpSoDecode = BitmapDecodeHelper.needWebPSoDecode(encodedImage);

        try {
            if (webpSoDecode && BitmapDecodeHelper.isSoLoadSuccess()) {
                return BitmapDecodeHelper.decodeWebP(encodedImage);
            } else if (!webpSoDecode) {
                Bitmap bitmap = BitmapDecodeHelper.decode(encodedImage, null);
                // The native retry runs only when the system decode returned null, the library is
                // loaded, and the data was detected as WEBP.
                if (bitmap == null && BitmapDecodeHelper.isSoLoadSuccess() && ImageFormatChecker.ImageType.WEBP == encodedImage.getCompressFormat()) {
                    UnitedLog.wp("Decoder", uri, " image-pool sys-decode webp failed, using so-decode");
                    bitmap = BitmapDecodeHelper.decodeWebP(encodedImage);
                }

                return bitmap;
            } else {
                UnitedLog.ep("Decoder", uri, "image-pool decode requiring webp so but so install failed");
            }
        } catch (Throwable throwable) {
            UnitedLog.ep("Decoder", uri, "image-pool decode error=%s", throwable);
        }

        return null;
    }

    /**
     * Accepts every input, whatever its bytes or uri.
     */
    @Override
    public boolean isSupport(byte[] bytes, String uri) {
        return true;
    }

}
