package com.taobao.message.uikit.provider;

import android.graphics.Bitmap;

/**
 * Decodes a QR code in a picture for the image viewer.
 */
public interface QRCodeProvider {

    void decode(Bitmap bitmap, DCallback callback);

    interface DCallback {
        void onSuccess(String values);

        void onError(String msg, String code, Object values);
    }
}
