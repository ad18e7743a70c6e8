package com.taobao.android.behavir.task;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.taobao.android.behavir.event.BHREvent;
import com.taobao.android.behavir.solution.ContextImpl;

/**
 * A task that wraps another (to delay or repeat it); by itself it starts the wrapped task and shares its context.
 */
public class DecoratorTask extends Task {
    private final Task mTask;

    public DecoratorTask(BHRTaskConfigBase config, BHREvent triggerEvent, Task task) {
        super(config, triggerEvent);
        this.mTask = task;
        this.mTaskJson = task == null ? null : task.mTaskJson;
    }

    public Task getTask() {
        return mTask;
    }

    @Override
    public ContextImpl getContext() {
        return mTask != null ? mTask.getContext() : super.getContext();
    }

    @Override
    public void start() {
        if (mTask != null) {
            mTask.start();
        }
    }
}
