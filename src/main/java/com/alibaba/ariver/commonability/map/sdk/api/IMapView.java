/*
 * Wraps an SDK map view. It gives the IAMap, takes the host's lifecycle calls from onCreate
 * through onDestroy, and lets callers add or remove child views over the map.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

public interface IMapView<T> extends IMapSDKNode<T> {

    IAMap getMap();

    void onCreate(Bundle bundle);

    void onResume();

    void onPause();

    void onSaveInstanceState(Bundle bundle);

    void onDestroy();

    int getChildCount();

    View getChildAt(int i);

    void addView(View child, ViewGroup.LayoutParams layoutParams);

    void removeView(View view);

    View getMapView();

    void loadWorldVectorMap(boolean enable);

}
