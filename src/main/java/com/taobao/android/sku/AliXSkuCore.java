package com.taobao.android.sku;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The core of the newer (AliX) sku panel as its extensions see it: the worker its background jobs run
 * on, and the loading state the panel shows while its page renders.
 */
public class AliXSkuCore {
    /** Runs the sku panel's background jobs (one at a time, in order). */
    public static final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    private boolean mLoading;

    public void showLoading() {
        mLoading = true;
    }

    /** The page has rendered: the loading state ends. */
    public void dismissLoading() {
        mLoading = false;
    }

    public boolean isLoading() {
        return mLoading;
    }
}
