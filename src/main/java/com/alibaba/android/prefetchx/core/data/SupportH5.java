/*
 * WindVane bridge plugin that lets H5 pages read or delete cached results held in StorageMemory,
 * and an event listener that starts a PFMtop prefetch when event type 1004 arrives. Reads complete
 * asynchronously through the page's callback.
 */
package com.alibaba.android.prefetchx.core.data;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;

/**
 * H5操作数据的通道，可以通过WindVane获取数据Cache
 *
 */
public class SupportH5 extends WVApiPlugin implements WVEventListener {
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        // The params string is used directly as the storage key.
        if ("getResult".equals(action)) {
            getResult(params, callback);
            return true;
        } else if ("removeResult".equals(action)) {
            // Removal sends nothing back through the callback.
            removeResult(params);
            return true;
        }

        // Any other action gets an errorMsg reply and returns false.
        WVResult ret = new WVResult();
        ret.addData("errorMsg", "no matched method");
        callback.error(ret);


        return false;
    }

    @Override
    public WVEventResult onEvent(int type, WVEventContext wvEventContext, Object... objects) {
        // Every path returns null, so this listener never supplies an event result.
        if (type != 1004) {
            return null;
        }
        if (wvEventContext != null && wvEventContext.context != null
                && objects != null && objects[1] != null
                ) {
            // The second event argument is passed as a string to prefetch.
            PFMtop.getInstance().prefetch(wvEventContext.context, objects[1].toString());
        }
        return null;
    }

    private void getResult(String key, final WVCallBackContext callback) {
        StorageMemory.getInstance().readAsync(key, new StorageInterface.Callback() {
            @Override
            public void onSuccess(String s) {
                callback.success(s);
            }

            @Override
            public void onError(String code, String msg) {
                // Code and message are joined with a pipe, so code "E1" and message "miss" reach
                // the page as "E1|miss".
                callback.error(code + "|" + msg);
            }
        });
    }

    private void removeResult(String key) {
        StorageMemory.getInstance().remove(key);
    }
}
