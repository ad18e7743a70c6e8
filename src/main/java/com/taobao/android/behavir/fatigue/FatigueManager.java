/*
 * Counts shows of schemes, bizs and materials and checks them against server policies.
 * updateConfig replaces every policy from a JSON array, keyed by biz type and numId. isLimit
 * counts the recorded shows within the policy's period; when the count is below the limit and the
 * call is not checkOnly, it records the current show. History outlives policy updates. All state
 * is static, and every method that touches it is synchronized on the class.
 */
package com.taobao.android.behavir.fatigue;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Frequency limits ("fatigue") of placements: the server's policies say how often a scheme, biz or material
 * may show within a time window ({"bizType", "numId", "times", "period"(ms)}); shows are counted here.
 */
public class FatigueManager {
    public enum FrequencyBizType {
        kScheme, kBiz, kMaterial
    }

    /**
     * Which limit stopped a check, shared by the checks of one plan.
     */
    public static class LimitStateRef {
        public boolean isLimit;
        public String reason;
    }

    public static class CacheResult {
        public String identify;
        public String result;
    }

    private static final Map<String, JSONObject> sPolicies = new HashMap<>();
    /**
     * Show times in milliseconds per key. They are appended and not pruned here, so with a period
     * of 0 or less every past show still counts.
     */
    private static final Map<String, List<Long>> sHistory = new HashMap<>();
    private static String sIdentity;

    /**
     * For example, kBiz with numId 42 gives "kBiz_42".
     */
    private static String key(FrequencyBizType type, long numId) {
        return type.name() + "_" + numId;
    }

    public static synchronized void updateConfig(String policies, String identity) {
        // Policies are cleared first, so an empty or unparsable string leaves none and nothing is
        // limited; the identity is stored even then.
        sPolicies.clear();
        sIdentity = identity;
        if (TextUtils.isEmpty(policies)) {
            return;
        }
        try {
            JSONArray array = JSON.parseArray(policies);
            for (int i = 0; i < array.size(); i++) {
                JSONObject policy = array.getJSONObject(i);
                if (policy == null) {
                    continue;
                }
                FrequencyBizType type;
                try {
                    // An unknown or missing bizType drops just that policy.
                    type = FrequencyBizType.valueOf(policy.getString("bizType"));
                } catch (Exception e) {
                    continue;
                }
                // A missing numId reads as 0; a later policy with the same key replaces the
                // earlier one.
                sPolicies.put(key(type, policy.getLongValue("numId")), policy);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Whether the item reached its limit; unless checkOnly, a show that passes is counted.
     */
    public static synchronized boolean isLimit(FrequencyBizType type, long numId, boolean checkOnly, LimitStateRef ref) {
        String key = key(type, numId);
        JSONObject policy = sPolicies.get(key);
        long now = System.currentTimeMillis();
        List<Long> history = sHistory.get(key);
        if (policy != null) {
            int times = policy.getIntValue("times");
            long period = policy.getLongValue("period");
            int count = 0;
            if (history != null) {
                for (Long time : history) {
                    // A period of 0 or less counts every recorded show.
                    if (period <= 0 || now - time <= period) {
                        count++;
                    }
                }
            }
            // A times of 0 or less means no limit. For example, with times 3 and period 60000,
            // shows 10 s and 50 s ago count and one 90 s ago does not; the count is 2, so the show
            // passes and is recorded.
            if (times > 0 && count >= times) {
                if (ref != null) {
                    ref.isLimit = true;
                    ref.reason = type.name() + "_Limit";
                }
                return true;
            }
        }
        // Items without a policy are still recorded, so a policy that arrives later counts their
        // earlier shows.
        if (!checkOnly) {
            if (history == null) {
                history = new ArrayList<>();
                sHistory.put(key, history);
            }
            history.add(now);
        }
        return false;
    }

    /**
     * The counted shows, for the next request: {key: [times...]}.
     */
    public static synchronized String getCacheData() {
        // Serialises the whole history map, keyed like "kBiz_42", with lists of show times.
        return JSON.toJSONString(sHistory);
    }

    public static synchronized CacheResult getFatigueResult() {
        CacheResult result = new CacheResult();
        result.identify = sIdentity;
        result.result = "";
        return result;
    }
}
