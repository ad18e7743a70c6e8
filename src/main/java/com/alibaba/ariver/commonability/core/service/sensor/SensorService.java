package com.alibaba.ariver.commonability.core.service.sensor;

import android.content.Context;

import com.alibaba.ariver.commonability.core.adapter.Callback;
import com.alibaba.fastjson.JSONObject;

/**
 * Base of the sensor abilities (compass, accelerometer): onCreate takes the caller's options, register starts
 * reporting to the callback, unregister stops it, onDestroy drops what onCreate and register kept.
 */
public abstract class SensorService {

    public abstract void onCreate(Context context, JSONObject config);

    public abstract void register(Callback callback);

    public abstract void unregister();

    public abstract void onDestroy();
}
