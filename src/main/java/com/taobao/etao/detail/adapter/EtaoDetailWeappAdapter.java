/*
 * Always returns null from getWeAppEngine, for any activity, so no WeApp engine is provided.
 */
package com.taobao.etao.detail.adapter;

import android.app.Activity;

import com.taobao.android.detail.protocol.adapter.core.IWeAppAdapter;

public class EtaoDetailWeappAdapter implements IWeAppAdapter {
    @Override
    public Object getWeAppEngine(Activity activity) {
        return null;
    }
}
