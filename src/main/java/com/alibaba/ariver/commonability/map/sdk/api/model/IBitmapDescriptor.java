/*
 * Wraps an SDK image used for map icons; getBitmap gives the Android Bitmap.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import android.graphics.Bitmap;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;

public interface IBitmapDescriptor<T> extends IMapSDKNode<T> {

    Bitmap getBitmap();

}
