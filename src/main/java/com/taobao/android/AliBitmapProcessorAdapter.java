/*
 * Adapts an AliBitmapProcessor to the image library's BitmapProcessor interface by forwarding
 * getId and process to the wrapped instance.
 */
package com.taobao.android;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.bitmap.BitmapSupplier;

public class AliBitmapProcessorAdapter implements BitmapProcessor {

    private final AliBitmapProcessor mAliBitmapProcessor;

    public AliBitmapProcessorAdapter(AliBitmapProcessor aliBitmapProcessor) {
        mAliBitmapProcessor = aliBitmapProcessor;
    }

    @Override
    public String getId() {
        return mAliBitmapProcessor.getId();
    }

    @Override
    public Bitmap process(@NonNull String url, @NonNull BitmapSupplier supplier, @NonNull Bitmap in) {
        // The supplier is wrapped in a new BitmapSupplierAdapter on every call, while the url and
        // the input bitmap pass through unchanged.
        return mAliBitmapProcessor.process(url, new BitmapSupplierAdapter(supplier), in);
    }
}
