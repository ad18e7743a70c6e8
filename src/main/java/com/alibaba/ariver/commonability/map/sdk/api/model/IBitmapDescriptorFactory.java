/*
 * Makes an IBitmapDescriptor from a Bitmap, a View or an int, for use as marker icons, overlay
 * images and polyline textures.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;

public interface IBitmapDescriptorFactory<T> extends IMapSDKNode<T> {

    IBitmapDescriptor fromBitmap(Bitmap bitmap);

    IBitmapDescriptor fromView(View view);

    IBitmapDescriptor fromResource(int i);

}
