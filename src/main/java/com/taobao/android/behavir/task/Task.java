package com.taobao.android.behavir.task;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.taobao.android.behavir.event.BHREvent;
import com.taobao.android.behavir.solution.ContextImpl;

/**
 * A run of a behaviour task config for the event that triggered it; start runs it.
 */
public class Task {
    public BHRTaskConfigBase mConfig;
    public BHREvent mTriggerEvent;
    public JSONObject mTaskJson;
    private ContextImpl mContext;

    public Task(BHRTaskConfigBase config, BHREvent triggerEvent) {
        this.mConfig = config;
        this.mTriggerEvent = triggerEvent;
        this.mTaskJson = config == null ? null : config.getOriginal();
    }

    public ContextImpl getContext() {
        if (mContext == null) {
            mContext = new ContextImpl(mConfig, mTriggerEvent);
        }
        return mContext;
    }

    public void start() {
        run();
    }

    public void run() {
    }
}
