package com.taobao.etao.launcher.biz.api;

import android.app.Application;

import java.util.HashMap;

/**
 * A launch step known by its tag, which may run more than once (each start of a process that
 * lists it).
 */
public abstract class TaggedTask {
    protected final String mTag;
    private boolean mRunImmediately;

    public TaggedTask(String tag) {
        mTag = tag;
    }

    public String getTag() {
        return mTag;
    }

    public void shouldRunImmediately(boolean runImmediately) {
        mRunImmediately = runImmediately;
    }

    public boolean isRunImmediately() {
        return mRunImmediately;
    }

    public abstract void run(Application application, HashMap<String, Object> environment);
}
