/*
 * Records, at most once for the shared instance, whether start() ran before the first end(), and
 * commits success or failure to MsgMonitor. start() stamps startTime with elapsedRealtime until a
 * result has been recorded. end() lets only its first caller stamp endTime and call monitor().
 * getInstance is the only way to reach the single private instance.
 */
package com.taobao.message.chat.component.category.optimization;

import android.os.SystemClock;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.util.MsgMonitor;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Description: 监控预加载命中数据的Helper
 *
 */
public class ConversationPreLoadMonitor {

    public static transient volatile IpChange $ipChange;
    private static final String MOUDULE_NAME = "ModuleConHeadPreLoad";
    private static final String MONITOR_POINT = "HIT";
    private static ConversationPreLoadMonitor instance = new ConversationPreLoadMonitor();

    private long startTime = 0l;
    private long endTime = 0l;
    /**
     * Flips to true on the first end(); after that, start() and end() both return at once.
     */
    private AtomicBoolean isRecord = new AtomicBoolean(false);

    private ConversationPreLoadMonitor() {

    }

    public static ConversationPreLoadMonitor getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (ConversationPreLoadMonitor) ipChange.ipc$dispatch("getInstance.()Lcom/taobao/message/chat/component/category/optimization/ConversationPreLoadMonitor;", new Object[] {  });
        }
        return instance;
    }

    public void start() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("start.()V", new Object[] { this });
            return;
        }
        if (isRecord.get()) {
            return;
        }
        startTime = SystemClock.elapsedRealtime();
    }

    public void end() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("end.()V", new Object[] { this });
            return;
        }
        // compareAndSet lets exactly one caller through, even across threads.
        if (! isRecord.compareAndSet(false, true)) {
            return;
        }
        endTime = SystemClock.elapsedRealtime();
        monitor();
    }

    public void monitor() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("monitor.()V", new Object[] { this });
            return;
        }
        // Failure when start() never ran (startTime still 0) or when its stamp is later than
        // endTime. monitor() can also be called directly and uses whatever stamps are stored.
        if(startTime == 0l || startTime > endTime) {
            MsgMonitor.commitFail(MOUDULE_NAME, MONITOR_POINT, "1", "命中失败");
        } else {
            MsgMonitor.commitSuccess(MOUDULE_NAME, MONITOR_POINT);
        }
    }
}
