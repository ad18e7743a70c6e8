/*
 * Declares the ways to build a camera change. Each method takes coordinates, bounds, a zoom, tilt
 * or bearing, or a whole camera position, and returns an ICameraUpdate that wraps the SDK's
 * update.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import com.alibaba.ariver.commonability.map.sdk.api.model.ICameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLngBounds;

public interface ICameraUpdateFactory<T> extends IMapSDKNode<T> {

    ICameraUpdate newLatLngZoom(ILatLng iLatLng, float f);

    /**
     * The padding order here is left, right, top, bottom, unlike Android's usual left, top, right,
     * bottom.
     */
    ICameraUpdate newLatLngBoundsRect(ILatLngBounds iLatLngBounds, int paddingLeft, int paddingRight, int paddingTop, int paddingBottom);

    ICameraUpdate zoomTo(float f);

    ICameraUpdate newLatLngBounds(ILatLngBounds iLatLngBounds, int i);

    ICameraUpdate changeLatLng(ILatLng iLatLng);

    ICameraUpdate newLatLng(ILatLng iLatLng);

    ICameraUpdate changeTilt(float f);

    ICameraUpdate changeBearing(float f);

    ICameraUpdate newCameraPosition(ICameraPosition iCameraPosition);

}
