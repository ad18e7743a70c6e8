/*
 * Runs skin download and skin switch requests whose params are a SkinConfig as JSON. The params
 * are parsed and checked on the calling thread and the work runs on AsyncTask's thread pool.
 * deliver then posts the SkinOperation result to the main thread as onSuccess or onError.
 */
package com.taobao.android.festival.skin;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.appcompat.taobao.util.Globals;

import com.alibaba.fastjson.JSON;
import com.taobao.android.festival.broadcast.BroadcastSendHelper;
import com.taobao.android.festival.common.SkinOperation;
import com.taobao.android.festival.core.SkinDownloader;
import com.taobao.android.festival.core.SkinPreloader;
import com.taobao.android.festival.core.SkinStorager;
import com.taobao.android.festival.skin.callback.ICallbackContext;

/**
 * Downloads skins and switches the current one; params are a SkinConfig as JSON. Results come on the main thread.
 */
public class SkinManager {
    public static final String SKIN_CHANGE = "skin-change";
    private static final SkinManager sInstance = new SkinManager();
    /**
     * Handler on the main looper, used by deliver so that callbacks never run on a pool thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static SkinManager getInstance() {
        return sInstance;
    }

    private SkinConfig parse(String params) {
        try {
            // Empty params and JSON that fastjson cannot parse both give null, which callers
            // report as PARAM_ERROR.
            return TextUtils.isEmpty(params) ? null : JSON.parseObject(params, SkinConfig.class);
        } catch (Exception e) {
            return null;
        }
    }

    public void downloadSkin(final String params, final ICallbackContext callback) {
        final SkinConfig config = parse(params);
        if (config == null || !config.isValidConfig()) {
            // A bad config is reported at once on the calling thread, without a post to the main
            // handler.
            callback.onError(params, "PARAM_ERROR", "invalid skin config");
            return;
        }
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                SkinStorager storager = SkinStorager.getInstance();
                SkinOperation<Void> operation;
                // When the storage reports the skin as already cached, nothing is downloaded and
                // the call succeeds.
                if (storager.checkCacheDataSync(config)) {
                    operation = new SkinOperation<>();
                    operation.setSuccess(true);
                } else {
                    byte[] bytes = null;
                    try {
                        bytes = SkinDownloader.downloadSync(config.skinUrl);
                    } catch (Exception e) {
                        bytes = null;
                    }
                    if (bytes == null || bytes.length == 0) {
                        operation = new SkinOperation<>();
                        operation.setSuccess(false);
                        operation.errorCode = "NETWORK_ERROR";
                        operation.errorMsg = "download skin config failed";
                    } else {
                        // The disk size check runs before the new config is written.
                        storager.checkDiskSizeSync();
                        operation = storager.writeSkinConfigToCacheSync(config, bytes);
                        // The zip is preloaded only after the config was written, and with no
                        // listener, so the reported result does not depend on the zip.
                        if (operation.isSuccess() && !TextUtils.isEmpty(config.skinZipUrl)) {
                            new SkinPreloader().preloadZipSync(config.skinCode, config.skinZipUrl, null);
                        }
                    }
                }
                deliver(operation, params, callback);
            }
        });
    }

    public void setCurrentSkin(final String params, final ICallbackContext callback) {
        final SkinConfig config = parse(params);
        if (config == null || !config.isValidConfig()) {
            callback.onError(params, "PARAM_ERROR", "invalid skin config");
            return;
        }
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // The switch runs wholly in SkinStorager, and its result is passed through
                // unchanged.
                deliver(SkinStorager.getInstance().changeCurrentSkinSync(config), params, callback);
            }
        });
    }

    private void deliver(final SkinOperation<Void> operation, final String params, final ICallbackContext callback) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (operation.isSuccess()) {
                    callback.onSuccess(params);
                } else {
                    // onError receives the original params as its first argument.
                    callback.onError(params, operation.errorCode, operation.errorMsg);
                }
            }
        });
    }

    public void notifySkinChange() {
        // Sends the skin-change update broadcast through the application context.
        BroadcastSendHelper.sendUpdateBroadcast(Globals.getApplication(), SKIN_CHANGE);
    }
}
