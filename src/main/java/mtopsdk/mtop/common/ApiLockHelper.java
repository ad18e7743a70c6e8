/*
 * Keeps one unlock time per api key in a static concurrent map: lock sets it from a
 * caller-supplied time, and iSApiLocked compares against it, clearing the entry once it has
 * passed.
 */
package mtopsdk.mtop.common;

import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;

/**
 * 接口锁：服务端返回 420/499/599 时，该接口在10秒内不再发出请求。时间以秒计（校正后的服务端时间）。
 */
public class ApiLockHelper {

    private static final String TAG = "mtopsdk.ApiLockHelper";

    /** 锁定时长（秒） */
    public static final long LOCK_PERIOD = 10;

    /** 接口key -> 解锁时间（秒） */
    private static final ConcurrentHashMap<String, Long> lockedMap = new ConcurrentHashMap<String, Long>();

    public static void lock(String apiKey, long currentTime) {
        if (StringUtils.isBlank(apiKey)) {
            return;
        }
        // A repeat lock overwrites and so extends the lock; e.g. locking at 1000 holds until 1010.
        lockedMap.put(apiKey, currentTime + LOCK_PERIOD);
        TBSdkLog.i(TAG, "[lock] apiKey=" + apiKey + ",lockUntil=" + (currentTime + LOCK_PERIOD));
    }

    public static boolean iSApiLocked(String apiKey, long currentTime) {
        if (StringUtils.isBlank(apiKey)) {
            return false;
        }
        Long lockUntil = lockedMap.get(apiKey);
        if (lockUntil == null) {
            return false;
        }
        // Locked strictly before the unlock time: at 1009 locked, at 1010 free, and the stale
        // entry is removed.
        if (currentTime < lockUntil) {
            return true;
        }
        lockedMap.remove(apiKey);
        return false;
    }
}
