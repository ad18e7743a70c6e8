/*
 * Supplies numbers for sampling: a random bucket, a bucket for this device taken from a hash of
 * Env's utdid, and the hash itself. Both bucket methods return a value from 1 to max inclusive, or
 * -1 when they catch an error.
 */
package com.taobao.message.kit.apmmonitor.toolbox;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

public class RandomUtil {
    public static transient volatile IpChange $ipChange;

    public static int getRandomNumberInRange(int max) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            double rand;
            try {
                rand = Math.random();
            } catch (Throwable throwable) {
                MessageLog.e("mmonitors", "SamplingManager get random number err", throwable);
                return -1;
            }
            // Math.random is in [0,1), so the result lies in 1..max; with max 100 and rand 0.25 it
            // gives 26.
            return (int) (rand * max) + 1;
        }
        return ((Number) ipChange.ipc$dispatch("getRandomNumberInRange.(I)I", new Object[]{new Integer(max)})).intValue();
    }

    public static int getUtdidModInRange(long max) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            long mod;
            try {
                // A max of zero throws ArithmeticException here, and the method returns -1.
                mod = hash(Env.getUtdid()) % max;
            } catch (Throwable throwable) {
                MessageLog.e("mmonitors", "SamplingManager get random number err", throwable);
                return -1;
            }
            // The hash is never negative, so with max 100 a hash of 3105 gives 5 + 1 = 6.
            return (int) mod + 1;
        }
        return ((Number) ipChange.ipc$dispatch("getUtdidModInRange.(J)I", new Object[]{new Long(max)})).intValue();
    }

    // 采用31做一次hash
    public static long hash(String string) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (TextUtils.isEmpty(string)) {
                return 0;
            }

            long h = 0;
            final int len = string.length();
            char val[] = string.toCharArray();
            for (int i = 0; i < len; i++) {
                // The same polynomial as String.hashCode, computed in 64 bits; "ab" gives 31*97 +
                // 98 = 3105.
                h = 31*h + val[i];
            }
            // Clearing the sign bit keeps overflowed sums non-negative, which keeps the modulo in
            // getUtdidModInRange within 0..max-1.
            return h & Long.MAX_VALUE;
        }
        return ((Number) ipChange.ipc$dispatch("hash.(Ljava/lang/String;)J", new Object[]{string})).longValue();
    }
}
