/*
 * Holds one prefetched result and its freshness state. updateExpiredTime sets an absolute deadline
 * from maxAge in seconds, and markHit spends one use until overLimit sees zero. A deadline of -1
 * never expires.
 */
package com.taobao.weaver.prefetch;

import java.util.Map;

public class PrefetchDataResponse {

    /**
     * 需要预缓存的json数据
     */
    public String jsonData;

    public Map<String, Object> data;

    /**
     * 过期时间戳，单位:毫秒
     */
    private long expiredTime = -1;

    /**
     * 缓存的有效间隔时间，单位:秒
     */
    public int maxAge = 10;

    /**
     * 表示当前缓存数据可使用次数
     * -1 表示无限制，0表示不可用，其它值表示剩余可用次数
     */
    public volatile int usageLimit = 1;

    public PerformanceData performanceData = null;

    public void updateExpiredTime() {
        if (maxAge != 0) {
            // With maxAge 10 at time T the deadline is T + 10000 ms; a zero maxAge keeps the
            // previous deadline.
            expiredTime = System.currentTimeMillis() + maxAge * 1000L;
        }
    }

    public synchronized void markHit() {
        if (usageLimit != -1 && usageLimit > 0) {
            usageLimit--;
        }
    }

    public boolean hasExpired() {
        if (expiredTime == -1) {
            return false;
        }
        return System.currentTimeMillis() > expiredTime;
    }

    public boolean overLimit() {
        return usageLimit == 0;
    }
}
