/*
 * Reports chat page metrics through MsgAsyncMonitor under one module: operation area load and
 * expand, chat layer parse and render, and chat config hits. Class initialization hands register()
 * to MsgAsyncMonitor.doAsync, which declares the dimension and measure sets for the four timing
 * points. Each timing method builds a dimension map plus a single time measure. Success and fail
 * methods commit the rate points. Expand and render rates share static flags and a main-looper
 * Handler: rate* clears a flag and posts a delayed timeout check, and the matching stat* method
 * sets that flag so the check commits nothing.
 */
package com.taobao.message.chat.page.chat;

import android.os.Handler;
import android.os.Looper;

import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.util.ApplicationBuildInfo;
import com.taobao.message.kit.util.MsgAsyncMonitor;
import com.taobao.message.kit.util.TimeStamp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息聊天页面的所有指标统计
 */
public class ChatMonitor {

    /**
     * Module name passed with every register and commit call in this class.
     */
    public static final String MODULE_CHAT = "MessageChat";

    /**
     * 操作区模板非空加载成功率
     */
    public static final String POINT_OPERATION_AREA_LOAD_RATE = "operationAreaLoadRate";
    /**
     * 操作区模板非空加载耗时
     */
    public static final String POINT_OPERATION_AREA_LOAD_TIME = "operationAreaLoadTime";

    /**
     * 操作区展开成功率
     */
    public static final String POINT_OPERATION_AREA_EXPAND_RATE = "operationAreaExpandRate";
    /**
     * 操作区展开耗时
     */
    public static final String POINT_OPERATION_AREA_EXPAND_TIME = "operationAreaExpandTime";
    /**
     * 会话所在业务类型的可用率（hitChatConfig失败数）
     */
    public static final String POINT_CHAT_CONFIG_HIT = "hitChatConfig";

    /**
     * 聊天页面图层解析成功率
     */
    public static final String POINT_CHAT_LAYER_PARSE_RATE = "chatLayerParseRate";
    /**
     * 聊天页面图层解析耗时
     */
    public static final String POINT_CHAT_LAYER_PARSE_TIME = "chatLayerParseTime";
    /**
     * 聊天页面图层渲染成功率
     */
    public static final String POINT_CHAT_LAYER_RENDER_RATE = "chatLayerRenderRate";
    /**
     * 聊天页面图层全部渲染耗时
     */
    public static final String POINT_CHAT_LAYER_RENDER_TIME = "chatLayerRenderTime";

    /**
     * Measure key, then the dimension keys shared by the stat maps and by the lists given to
     * register().
     */
    public static final String MEA_TIME = "time";
    public static final String DIM_BIZ_TYPE = "bizType";
    public static final String DIM_TARGET_TYPE = "targetType";
    public static final String DIM_WEEX_URL = "weexUrl";
    public static final String DIM_APP_VERSION = "appVersion";
    public static final String DIM_EXPECT_TIME = "expectTime";

    static {
        // Runs register() through MsgAsyncMonitor.doAsync when the class is first initialized, so
        // any first use of ChatMonitor triggers the point declarations.
        MsgAsyncMonitor.doAsync(new BaseRunnable() {
            @Override public void execute() {
                ChatMonitor.register();
            }
        });
    }


    public static void register() {
        List<String> dimensions = new ArrayList<>(3);
        dimensions.add(DIM_BIZ_TYPE);
        dimensions.add(DIM_TARGET_TYPE);
        dimensions.add(DIM_WEEX_URL);
        dimensions.add(DIM_APP_VERSION);

        // Every timing point declares the single measure "time".
        List<String> measures = new ArrayList<>(1);
        measures.add(MEA_TIME);

        MsgAsyncMonitor.register(MODULE_CHAT, POINT_OPERATION_AREA_LOAD_TIME, dimensions, measures);

        // The same list, now extended with expectTime, is passed for the expand-time point,
        // matching the extra key that statOperationAreaExpand puts in its map.
        dimensions.add(DIM_EXPECT_TIME);
        MsgAsyncMonitor.register(MODULE_CHAT, POINT_OPERATION_AREA_EXPAND_TIME, dimensions, measures);

        // The chat layer points use a fresh list without weexUrl, because statChatLayerParse and
        // statChatLayerRender commit no weex URL.
        dimensions = new ArrayList<>(2);
        dimensions.add(DIM_BIZ_TYPE);
        dimensions.add(DIM_TARGET_TYPE);
        dimensions.add(DIM_APP_VERSION);
        measures = new ArrayList<>(1);
        measures.add(MEA_TIME);
        MsgAsyncMonitor.register(MODULE_CHAT, POINT_CHAT_LAYER_PARSE_TIME, dimensions, measures);

        dimensions.add(DIM_EXPECT_TIME);
        MsgAsyncMonitor.register(MODULE_CHAT, POINT_CHAT_LAYER_RENDER_TIME, dimensions, measures);
    }

    /**
     * Elapsed time is the current TimeStamp minus the caller's start, so a start of 1000 and a
     * current stamp of 1350 commit time=350. bizType is sent as its decimal string and appVersion
     * as the build's version code.
     */
    public static void statOperationAreaLoad(int bizType, String targetType, String weexUrl, long startTimeStamp) {
        final long endTime = TimeStamp.getCurrentTimeStamp();
        final long diffTime = endTime - startTimeStamp;

        Map<String, String> mDimensions = new HashMap<String, String>(3);
        mDimensions.put(DIM_BIZ_TYPE, String.valueOf(bizType));
        mDimensions.put(DIM_TARGET_TYPE, targetType);
        mDimensions.put(DIM_WEEX_URL, weexUrl);
        mDimensions.put(DIM_APP_VERSION, String.valueOf(ApplicationBuildInfo.getVersionCode()));
        Map<String, Double> mMeasures = new HashMap<String, Double>(1);
        mMeasures.put(MEA_TIME, (double) diffTime);
        MsgAsyncMonitor.commitStat(MODULE_CHAT, POINT_OPERATION_AREA_LOAD_TIME, mDimensions, mMeasures);
    }

    public static void successOperationAreaLoad(String msg) {
        MsgAsyncMonitor.commitSuccess(MODULE_CHAT, POINT_OPERATION_AREA_LOAD_RATE, msg);
    }

    public static void failOperationAreaLoad(String msg, String errorMsg) {
        MsgAsyncMonitor.commitFail(MODULE_CHAT, POINT_OPERATION_AREA_LOAD_RATE, msg, errorMsg);
    }

    /**
     * Sets sFlag before committing, so a timeout check already posted by rateOperationAreaExpand
     * finds 1 and stays silent. It then commits one expand-rate success and the expand time.
     * expectTime is the "operationAreaEV" config value, "5000" by default.
     */
    public static void statOperationAreaExpand(int bizType, String targetType, String weexUrl, long startTimeStamp) {
        commitOperationAreaExpandEnd();
        final long endTime = TimeStamp.getCurrentTimeStamp();
        final long diffTime = endTime - startTimeStamp;

        Map<String, String> mDimensions = new HashMap<String, String>(3);
        mDimensions.put(DIM_BIZ_TYPE, String.valueOf(bizType));
        mDimensions.put(DIM_TARGET_TYPE, targetType);
        mDimensions.put(DIM_WEEX_URL, weexUrl);
        mDimensions.put(DIM_APP_VERSION, String.valueOf(ApplicationBuildInfo.getVersionCode()));
        mDimensions.put(DIM_EXPECT_TIME, ConfigCenterManager.getBusinessConfig("operationAreaEV", String.valueOf(5 * 1000)));
        Map<String, Double> mMeasures = new HashMap<String, Double>(1);
        mMeasures.put(MEA_TIME, (double) diffTime);
        MsgAsyncMonitor.commitSuccess(MODULE_CHAT, POINT_OPERATION_AREA_EXPAND_RATE);
        MsgAsyncMonitor.commitStat(MODULE_CHAT, POINT_OPERATION_AREA_EXPAND_TIME, mDimensions, mMeasures);
    }

    /**
     * Expand state shared by all callers: 0 means an expand is pending, 1 means it finished. A new
     * rateOperationAreaExpand call resets it for every check still pending.
     */
    private static int sFlag = 0;

    public static void commitOperationAreaExpandEnd() {
        ChatMonitor.sFlag = 1;
    }

    /**
     * Posts a check on the main looper after the "operationAreaEV" delay, 5000 ms by default. If
     * that value is not an integer, Integer.valueOf throws NumberFormatException, which is
     * swallowed, and no check is scheduled.
     */
    public static void rateOperationAreaExpand(int requestId) {
        ChatMonitor.sFlag = 0;
        try {
            final String requestIdStr = String.valueOf(requestId);
            // reports a timeout unless the expand finished within the configured time
            sSafeHandler.postDelayed(() -> {
                // The flag is read when the delayed runnable runs, not when it is posted, so a
                // stat call made at any point before the delay ends suppresses the failure.
                if (ChatMonitor.sFlag == 0) {
                    MsgAsyncMonitor.commitFail(MODULE_CHAT, POINT_OPERATION_AREA_EXPAND_RATE, requestIdStr, "timeOut");
                }
            }, Integer.valueOf(ConfigCenterManager.getBusinessConfig("operationAreaEV", String.valueOf(5 * 1000))));
        } catch (NumberFormatException nf) {
        }
    }

    public static void successChatLayerParse() {
        MsgAsyncMonitor.commitSuccess(MODULE_CHAT, POINT_CHAT_LAYER_PARSE_RATE);
    }

    /**
     * One call records a failure on both the parse-rate and render-rate points with the same pair
     * of arguments.
     */
    public static void failChatLayerParse(String arg1, String arg2) {
        MsgAsyncMonitor.commitFail(MODULE_CHAT, POINT_CHAT_LAYER_PARSE_RATE, arg1, arg2);
        failChatLayerRender(arg1, arg2);
    }

    /**
     * Takes a measured duration rather than a start stamp, commits it, then counts a parse-rate
     * success.
     */
    public static void statChatLayerParse(int bizType, String targetType, long timeConsuming) {
        Map<String, String> mDimensions = new HashMap<String, String>(3);
        mDimensions.put(DIM_BIZ_TYPE, String.valueOf(bizType));
        mDimensions.put(DIM_TARGET_TYPE, targetType);
        mDimensions.put(DIM_APP_VERSION, String.valueOf(ApplicationBuildInfo.getVersionCode()));
        Map<String, Double> mMeasures = new HashMap<String, Double>(1);
        mMeasures.put(MEA_TIME, (double) timeConsuming);
        MsgAsyncMonitor.commitStat(MODULE_CHAT, POINT_CHAT_LAYER_PARSE_TIME, mDimensions, mMeasures);
        successChatLayerParse();
    }

    /**
     * Render start stamp. A value of 0 means none was recorded, and statChatLayerRender does
     * nothing in that case.
     */
    private static long sChatLayerRenderStartTime = 0;

    /**
     * Must be called before statChatLayerRender, or that call commits nothing.
     */
    public static void commitChatLayerRenderTime(long startTimeStamp) {
        ChatMonitor.sChatLayerRenderStartTime = startTimeStamp;
    }

    /**
     * Runs only when a positive start was stored. The start is not cleared afterwards, so a later
     * call without reset() measures again from the same start, for example start 2000 and current
     * stamp 2600 give time=600. expectTime is "chatLayerEV", "3000" by default.
     */
    public static void statChatLayerRender(int bizType, String targetType) {
        if (sChatLayerRenderStartTime > 0) {
            commitChatLayerRenderEnd();
            final long endTime = TimeStamp.getCurrentTimeStamp();
            final long diffTime = endTime - sChatLayerRenderStartTime;

            Map<String, String> mDimensions = new HashMap<String, String>(4);
            mDimensions.put(DIM_BIZ_TYPE, String.valueOf(bizType));
            mDimensions.put(DIM_TARGET_TYPE, targetType);
            mDimensions.put(DIM_APP_VERSION, String.valueOf(ApplicationBuildInfo.getVersionCode()));
            mDimensions.put(DIM_EXPECT_TIME, ConfigCenterManager.getBusinessConfig("chatLayerEV", String.valueOf(3 * 1000)));
            Map<String, Double> mMeasures = new HashMap<String, Double>(1);
            mMeasures.put(MEA_TIME, (double) diffTime);
            MsgAsyncMonitor.commitStat(MODULE_CHAT, POINT_CHAT_LAYER_RENDER_TIME, mDimensions, mMeasures);
            successChatLayerRender();
        }
    }

    public static void successChatLayerRender() {
        MsgAsyncMonitor.commitSuccess(MODULE_CHAT, POINT_CHAT_LAYER_RENDER_RATE);
    }

    public static void failChatLayerRender(String arg1, String arg2) {
        MsgAsyncMonitor.commitFail(MODULE_CHAT, POINT_CHAT_LAYER_RENDER_RATE, arg1, arg2);
    }

    /**
     * Render counterpart of sFlag: 0 means render is pending, 1 means it finished. It is set only
     * by commitChatLayerRenderEnd.
     */
    private static int cFlag = 0;

    public static void commitChatLayerRenderEnd() {
        ChatMonitor.cFlag = 1;
    }

    /**
     * Same timeout scheme as rateOperationAreaExpand, using the "chatLayerEV" delay, 3000 ms by
     * default. A non-integer value skips scheduling. The render argument becomes the failure's
     * first field.
     */
    public static void rateChatLayerRender(int render) {
        ChatMonitor.cFlag = 0;
        try {
            // reports a timeout unless rendering finished within the configured time
            sSafeHandler.postDelayed(() -> {
                if (ChatMonitor.cFlag == 0) {
                    ChatMonitor.failChatLayerRender(String.valueOf(render), "timeOut");
                }
            }, Integer.valueOf(ConfigCenterManager.getBusinessConfig("chatLayerEV", String.valueOf(3 * 1000))));
        } catch (NumberFormatException nf) {
        }
    }

    /**
     * Clears the render start and removes every pending callback on the handler, cancelling both
     * expand and render timeout checks. It leaves sFlag and cFlag as they are.
     */
    public static void reset() {
        ChatMonitor.sChatLayerRenderStartTime = 0;
        sSafeHandler.removeCallbacksAndMessages(null);
    }

    public static void successChatConfigHit() {
        MsgAsyncMonitor.commitSuccess(MODULE_CHAT, POINT_CHAT_CONFIG_HIT);
    }

    public static void failChatConfigHit(String msg, String errorMsg) {
        MsgAsyncMonitor.commitFail(MODULE_CHAT, POINT_CHAT_CONFIG_HIT, msg, errorMsg);
    }
    /**
     * Bound to the main looper, so all timeout checks run on the main thread. The handler is
     * created during class initialization, after the static block above has queued register().
     */
    private static Handler sSafeHandler = new Handler(Looper.getMainLooper());
}
