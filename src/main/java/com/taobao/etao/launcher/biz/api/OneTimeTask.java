package com.taobao.etao.launcher.biz.api;

import android.app.Application;

import java.util.HashMap;

/**
 * A launch step that runs once at application start: tag names it, run does the work with the
 * application and the start environment, and shouldRunImmediately asks for it to run at once
 * rather than in its turn.
 */
public abstract class OneTimeTask {
    protected final String mTag;
    private boolean mRunImmediately;
    private boolean mHasRun;

    public OneTimeTask(String tag) {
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

    /** Runs the step unless it has run already. */
    public final synchronized void execute(Application application, HashMap<String, Object> environment) {
        if (mHasRun) {
            return;
        }
        mHasRun = true;
        run(application, environment);
    }

    public abstract void run(Application application, HashMap<String, Object> environment);
}
