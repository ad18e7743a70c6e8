/*
 * Detects bursts of server errors from mtop hosts and then forces a strategy refresh for the AMDC
 * server domain. One timestamp queue is shared by all callers and holds up to 10 times of
 * consecutive 5xx responses. Any other status from an mtop host empties the queue, so only an
 * unbroken run of errors counts.
 */
package anetwork.channel.policy;

import android.text.TextUtils;

import anet.channel.strategy.StrategyCenter;
import anet.channel.strategy.dispatch.DispatchConstants;

import anetwork.channel.util.URLUtils;

import java.util.LinkedList;
import java.util.List;

public class FailOverPolicy {
    /**
     * Shared across all threads. Every read and write happens while synchronized on this list.
     */
    static List<Long> errorQueue = new LinkedList<Long>();
    private static int MAX_ERROR_COUNT = 10;
    private static long MAX_ERROR_INTERVAL = 60000;

    public FailOverPolicy() {
    }

    public static void checkFailOver(int code, String host) {
        // Calls for an empty host or a non-mtop host return at once and leave the queue untouched.
        if (TextUtils.isEmpty(host) || !URLUtils.isMtopHost(host)) {
            return;
        }
        if (code >= 500 && code < 600) {
            synchronized (FailOverPolicy.errorQueue) {
                if (FailOverPolicy.errorQueue.size() < MAX_ERROR_COUNT) {
                    FailOverPolicy.errorQueue.add(System.currentTimeMillis());
                    return;
                } else {
                    // Once 10 times are queued, the eleventh error compares itself with the
                    // oldest. Errors at 0..9 s plus one at 10 s give a 10 s gap, which is 60 s or
                    // less, so a refresh runs and the queue is emptied. If that eleventh error
                    // came at 70 s instead, the oldest is dropped and 70 s is added, and the queue
                    // stays at 10.
                    long t = FailOverPolicy.errorQueue.remove(0);
                    long now = System.currentTimeMillis();
                    if (now - t <= MAX_ERROR_INTERVAL) {
                        StrategyCenter.getInstance().forceRefreshStrategy(
                                DispatchConstants.getAmdcServerDomain());
                        FailOverPolicy.errorQueue.clear();
                    } else {
                        FailOverPolicy.errorQueue.add(now);
                    }
                }
            }
        } else {
            // A non-5xx code breaks the run, so counting starts again from zero.
            synchronized (FailOverPolicy.errorQueue) {
                FailOverPolicy.errorQueue.clear();
            }
        }
    }
}
