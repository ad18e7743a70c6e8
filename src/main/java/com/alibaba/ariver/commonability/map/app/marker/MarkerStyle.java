package com.alibaba.ariver.commonability.map.app.marker;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.fastjson.JSONObject;

/**
 * A marker's custom look (a label bubble, say), drawn into one bitmap: bindData reads the style,
 * measure sets mMeasuredWidth/mMeasuredHeight, getBitmapImpl draws it.
 */
public abstract class MarkerStyle {

    /**
     * Gets the drawn bitmap; code is 0 when drawn, non-zero when drawing failed (bitmap null).
     */
    public interface Callback {
        void call(Bitmap bitmap, int code);
    }

    public final H5MapContainer mMapContainer;

    public int mMeasuredWidth;

    public int mMeasuredHeight;

    public MarkerStyle(H5MapContainer mapContainer) {
        mMapContainer = mapContainer;
    }

    public Context getContext() {
        return mMapContainer != null ? mMapContainer.getContext() : null;
    }

    public abstract MarkerStyle bindData(JSONObject jsonObject);

    public abstract boolean measure();

    public abstract void getBitmapImpl(Callback callback);

    /**
     * Measures, then draws; a style that can't be measured (or has no size) answers code 1.
     */
    public void getBitmap(Callback callback) {
        if (!measure() || mMeasuredWidth <= 0 || mMeasuredHeight <= 0) {
            callback.call(null, 1);
            return;
        }
        getBitmapImpl(callback);
    }
}
