/*
 * Keeps an AttributeEvent and a BindContext in public fields that callers assign directly. Its
 * lifecycle callbacks do nothing but log their names, except onDestroy, which also drops both
 * references.
 */
package com.taobao.message.zhouyi.databinding.view.layout;

import android.util.Log;

import com.taobao.message.zhouyi.databinding.event.AttributeEvent;
import com.taobao.message.zhouyi.databinding.support.BindContext;
import com.taobao.message.zhouyi.databinding.support.LifecycleModel;
import com.taobao.message.zhouyi.util.AppUtil;

public class PlaceholderModel implements LifecycleModel {
    private static String TAG = AppUtil.class.getSimpleName();

    public AttributeEvent attributeEvent;
    public BindContext bindContext;

    @Override
    public void onCreate() {
        Log.i(TAG,"onCreate");
    }

    @Override
    public void onResume() {
        Log.i(TAG,"onResume");
    }

    @Override
    public void onPause() {
        Log.i(TAG,"onPause");
    }

    @Override
    public void onStop() {
        Log.i(TAG,"onStop");
    }

    @Override
    public void onDestroy() {
        Log.i(TAG,"onDestroy");
        // Both references are released here, so any read after destroy finds null.
        bindContext = null;
        attributeEvent = null;
    }
}
