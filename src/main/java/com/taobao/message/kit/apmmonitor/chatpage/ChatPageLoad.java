/*
 * Times chat page loading in two phases on one shared instance: first data loading, then UI
 * drawing. One atomic counter sets the order of calls. start() resets it to 0, and each later step
 * moves it forward by exactly one, only from the state it expects. So each phase is timed once per
 * cycle, and repeated or out-of-order calls do nothing. endDataLoadTime and endUiLoadTime each
 * send their durations as a stat event through MsgAsyncMonitor.commitStat.
 */
package com.taobao.message.kit.apmmonitor.chatpage;

import android.os.SystemClock;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.util.CurrentUserInfoUtil;
import com.taobao.message.kit.util.MsgAsyncMonitor;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ChatPageLoad {
    /**
     * When this hook is set, each method passes its call to ipc$dispatch, with its signature
     * string and arguments, instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Created eagerly and shared by all callers, so every chat page uses the same counter and the
     * same pair of time stamps.
     */
    private static final ChatPageLoad instance = new ChatPageLoad();

    /**
     * Step counter: 0 after start(), 1 while data loads, 2 once data is reported, 3 while the UI
     * draws, 4 when the cycle is done.
     */
    private AtomicInteger stopCount = new AtomicInteger(0);
    /**
     * Elapsed-realtime stamp taken when data loading starts; it is also the base for
     * totalLoadTime.
     */
    private long startDateLoadTime = 0;
    private long startUiLoadTime = 0;


    private ChatPageLoad() {
    }

    public static ChatPageLoad getInstance() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? instance : (ChatPageLoad) ipChange.ipc$dispatch("getInstance.()Lcom/taobao/message/kit/apmmonitor/chatpage/ChatPageLoad;", new Object[0]);
    }

    public void start() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            stopCount.set(0);
        } else {
            ipChange.ipc$dispatch("start.()V", new Object[]{this});
        }
    }

    public void startDataLoadTime() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Only the first call after start() records the stamp; a second call sees 1 and keeps
            // the first stamp.
            if (stopCount.compareAndSet(0, 1)) {
                startDateLoadTime = SystemClock.elapsedRealtime();
            }
        } else {
            ipChange.ipc$dispatch("startDataLoadTime.()V", new Object[]{this});
        }
    }

    public void endDataLoadTime(int loadSize, String type) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (stopCount.compareAndSet(1, 2)) {
                Map<String, String> dimen = new HashMap<>();
                dimen.put("type", type);
                Map<String, Double> value = new HashMap<>();
                // Example: a start stamp of 1000 ms and an end at 1300 ms report a dataLoadTime of
                // 300.
                value.put("dataLoadTime", (double) SystemClock.elapsedRealtime() - (double) startDateLoadTime);
                value.put("loadSize", (double) loadSize);
                MsgAsyncMonitor.commitStat("messageBox", "ChatPageLoad", dimen, value);
            }
        } else {
            ipChange.ipc$dispatch("endDataLoadTime.(ILjava/lang/String;)V", new Object[]{this, new Integer(loadSize), type});
        }
    }

    /**
     * 聊天界面的绘制性能监控
     */
    public void startUiLoadTime() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Passes only after the data phase has been reported; a call made earlier is ignored
            // and the counter stays where it was.
            if (stopCount.compareAndSet(2, 3)) {
                startUiLoadTime = SystemClock.elapsedRealtime();
            }
        } else {
            ipChange.ipc$dispatch("startUiLoadTime.()V", new Object[]{this});
        }
    }

    public void endUiLoadTime(int loadSize) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (stopCount.compareAndSet(3, 4)) {
                CurrentUserInfoUtil.Info userInfo = CurrentUserInfoUtil.getInfo();
                // With no user info nothing is reported, and because the counter is already 4, the
                // cycle stays finished until start() is called again.
                if (userInfo == null) {
                    return;
                }
                Map<String, String> dimen = new HashMap<>();
                dimen.put("type", "" + userInfo.bizType);

                Map<String, Double> value = new HashMap<>();
                value.put("uiLoadTime", (double) SystemClock.elapsedRealtime() - (double) startUiLoadTime);
                // Measured from the data-load start. Example: data started at 1000 ms, UI started
                // at 1350 ms and this call at 1500 ms give uiLoadTime 150 and totalLoadTime 500.
                value.put("totalLoadTime", (double) SystemClock.elapsedRealtime() - (double) startDateLoadTime);
                value.put("loadSize", (double) loadSize);
                MsgAsyncMonitor.commitStat("messageBox", "ChatPageLoad", dimen, value);
            }
        } else {
            ipChange.ipc$dispatch("endUiLoadTime.(I)V", new Object[]{this, new Integer(loadSize)});
        }
    }
}
