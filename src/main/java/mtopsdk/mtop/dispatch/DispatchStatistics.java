/*
 * Counts requests and failures in fixed time windows and tells whether failures in the current
 * window have reached a threshold. Each window is numbered by the current time in milliseconds
 * divided by the window length. When any counting or checking method sees a new number, it resets
 * the totals, the failure count and the error-code list. The counting methods and the check are
 * synchronized on the instance, while reset and the list getter are not.
 */
package mtopsdk.mtop.dispatch;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 失败次数统计类
 */
public class DispatchStatistics implements IMTOPDataObject {

    private final static String TAG = "mtopsdk.DispatchStatistics";

    /**
     * Used when the constructor receives a period of zero or less.
     */
    private long             intervalMillis = 1000 * 60;//默认一分钟
    private long             threshold      = 5;//默认五次
    /**
     * Both counters cover the current window only.
     */
    private AtomicLong total          = new AtomicLong(0);
    private AtomicLong failed         = new AtomicLong(0);
    //当前计数周期序号（当前时间 / 周期时长）
    private AtomicLong timezone;
    //业务接口返回错误码记录
    private List<Integer> errorCodeList;

    /**
     * @param period    intervalInSecond
     * @param threshold threshold
     */
    public DispatchStatistics(long period, long threshold) {
        // Seconds are turned into milliseconds, so a period of 120 gives 120000.
        if (period > 0) {
            intervalMillis = period * 1000;
        }
        // Window number example: with a 120-second period, time 250000 ms gives 250000 / 120000 =
        // 2.
        timezone = new AtomicLong(System.currentTimeMillis() / intervalMillis);

        errorCodeList = new CopyOnWriteArrayList<Integer>();

        // Stored as given; a threshold of zero or less makes every check within the same window
        // report over the limit.
        this.threshold = threshold;
    }


    /**
     * 当前是否超出阈值
     *
     * @return 当前周期内失败次数是否达到阈值
     */
    public synchronized boolean isOverThreshold() {
        boolean isOverThreshold = false;
        long t = timezone.get();
        long newTimeZone = System.currentTimeMillis() / intervalMillis;
        if (t == newTimeZone) {
            // Example with threshold 5: after five failures in window 2, a check in window 2
            // returns true.
            isOverThreshold = failed.get() >= threshold;
            if (isOverThreshold) {
                log("OverThreshold");
            }
        } else {
            // A new window starts: it is reset and its first check returns false.
            if (timezone.compareAndSet(t, newTimeZone)) {
                log("OverTimezone");
                reset();
            }
        }
        return isOverThreshold;
    }

    /**
     * 记录接口错误信息
     *
     * @param errcode 接口请求错误码
     * @return 当前周期内的失败次数
     */
    public synchronized long failed(int errcode) {
        // A failure in a new window first resets the old counts and then records itself, so it
        // counts as 1 in that window.
        long t = timezone.get();
        long newTimeZone = System.currentTimeMillis() / intervalMillis;
        if (t == newTimeZone) {
            errorCodeList.add(errcode);
            return failed.incrementAndGet();
        } else {
            if (timezone.compareAndSet(t, newTimeZone)) {
                reset();
            }
            errorCodeList.add(errcode);
            return failed.incrementAndGet();
        }
    }

    /**
     * 总次数计数
     * @return 当前周期内的总次数
     */
    public synchronized long incr() {
        // Rolls into a new window in the same way as failed, so the total and failure counts
        // always cover the same window.
        long t = timezone.get();
        long newTimeZone = System.currentTimeMillis() / intervalMillis;
        if (t == newTimeZone) {
            return total.incrementAndGet();
        } else {
            if (timezone.compareAndSet(t, newTimeZone)) {
                reset();
            }
            return total.incrementAndGet();
        }
    }

    /**
     * Returns the live list, not a copy, so a later reset or failure changes what the caller
     * holds.
     */
    public List<Integer> getErrorCodeList() {
        return errorCodeList;
    }

    /**
     * 重置计数
     */
    public void reset() {
        // Not synchronized itself; the manager calls it directly right after a threshold check
        // returns true.
        total.set(0);
        failed.set(0);
        errorCodeList.clear();
    }

    /**
     * 输出当前统计状态日志
     * @param type
     */
    private void log(String type) {
        // Written at error level so that window changes and threshold hits still show when only
        // error logging is enabled.
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.ErrorEnable)) {
            StringBuilder sb = new StringBuilder();
            sb.append("[DispatchStatistics(");
            sb.append("threshold=").append(threshold);
            sb.append(",interval=").append(intervalMillis / 1000);
            sb.append(")]");
            sb.append("  type=").append(type);
            sb.append(", total=").append(total.get());
            sb.append(", failed=").append(failed.get());
            sb.append(", timezone=").append(timezone.get());
            sb.append(", errcodeList=").append(errorCodeList);
            TBSdkLog.e(TAG, sb.toString());
        }
    }
}
