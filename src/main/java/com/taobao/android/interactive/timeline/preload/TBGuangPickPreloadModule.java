/*
 * Exposes pick preloading to TNode as a native action that answers the TNode callback with an
 * enable flag. process checks the arguments and the preload switch, and answers false at once when
 * the switch is off. Otherwise it builds a fresh ValueSpace holding the Android context and
 * constructs a PickPreloadController, whose enable callback sends the answer. Video SDK
 * initialisation runs once for the class through the static mHasInit flag.
 */
package com.taobao.android.interactive.timeline.preload;

import android.content.Context;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.interactive_common.video.TBVideoInitHelper;
import com.taobao.contentbase.ValueSpace;
import com.taobao.fscrmid.helper.PreloadHelper;
import com.taobao.fscrmid.utils.FSCRLog;
import com.taobao.tao.flexbox.layoutmanager.Util;
import com.taobao.tao.flexbox.layoutmanager.ac.TNodeActionService;
import com.taobao.video.Configs;
import com.taobao.video.adapterimpl.TBVideoInit;

import java.util.Map;

@Keep
public class TBGuangPickPreloadModule implements TNodeActionService.IActionServiceNativeModule {
    private static boolean mHasInit;
    private static final String TAG = "TBGuangPickPreloadModul";

    @Keep
    public static void process(final TNodeActionService.TNodeModuleActionContext context) {
        FSCRLog.d(TAG, "TBGuangPickPreloadModule.process被调用：");
        // Non-Map arguments are ignored and the callback is never called.
        if (context.args instanceof Map) {
            try {
                checkInit(context.getContext());
                // The switch is checked after SDK init, so init happens even when preloading is
                // off.
                if (!PreloadHelper.getInstance().initCanPreloadSwitchConfig()) {
                    FSCRLog.d(TAG, "开关或者AB实验未打开");
                    Map<String, Object> result = new JSONObject();
                    result.put("enable", false);
                    context.callback.onSuccess(context, result);
                    return;
                }
                // The Map is cast to JSONObject; if this or anything below throws, the error is
                // caught and logged and TNode gets no answer.
                JSONObject args = (JSONObject) context.args;
                FSCRLog.d(TAG, "TBGuangPickPreloadModule.process被调用：" + args.toJSONString());
                // type sets the controller mode; 0, which is also the fallback passed here,
                // cancels pending work and clears the cache.
                int fromType = Util.getIntValue(args.get("type"), 0);
                Object extraParams = args.get("extraParams");
                String url = (String) args.get("url");
                ValueSpace valueSpace = new ValueSpace(null, "TBGuangPickPreloadModule");
                // The controller's toast reads this Context when session params are missing.
                valueSpace.put(Configs.CONTEXT, context.getContext());
                // The controller does all its work in its constructor; the instance itself is not
                // kept.
                new PickPreloadController(context.getContext(), valueSpace, url, extraParams, fromType, new PickPreloadController.EnablePickPreloadCallback() {
                    @Override
                    public void enable(boolean enablePreload) {
                        Map<String, Object> result = new JSONObject();
                        FSCRLog.d(TAG, "回传给TNode的值 enble？" + enablePreload);
                        result.put("enable", enablePreload);
                        context.callback.onSuccess(context, result);
                    }
                });
            } catch (Throwable e) {
                e.printStackTrace();
                FSCRLog.e(TAG, e);
            }
        }
    }

    /**
     * Unlike the controller's check, mHasInit here is static, so this runs once for the class, and
     * it skips the adapter config step.
     */
    private static void checkInit(Context context) {
        if (mHasInit) return;
        TBVideoInit.init(context.getApplicationContext());
        TBVideoInitHelper.ensureVideoSDKInitialized(context.getApplicationContext());
        mHasInit = true;
    }

}
