/*
 * Sends a favor count for a topic and also remembers the count and total the caller gave, for
 * later reads through getCount and getTotalCount. Only count and topic go into the FavorRequest,
 * and totalCount is kept on this object alone. Each addFavor overwrites both stored values, so the
 * getters always reflect the latest call. A set $ipChange diverts each method to ipc$dispatch.
 */
package com.taobao.taolive.sdk.business.interact.favor;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

public class FavorBusiness extends BaseDetailBusiness {
    public static transient volatile IpChange $ipChange;
    /**
     * Count from the latest addFavor, or 0 before any call.
     */
    private long mCount;
    /**
     * Total from the latest addFavor, or 0 before any call; it is never sent in the request.
     */
    private long mTotalCount;

    public FavorBusiness(INetworkListener networkListener) {
        super(networkListener);
        this.mCount = 0;
        this.mTotalCount = 0;
    }

    /**
     * For example, addFavor(3, 120, "t") stores 3 and 120 and sends count 3 with topic "t". After
     * that, getCount returns 3 and getTotalCount returns 120 until the next call.
     */
    public void addFavor(long count, long totalCount, String topic) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            FavorRequest request = new FavorRequest();
            // The fields are written before startRequest runs, so they already hold the new values
            // whatever the request's outcome.
            this.mCount = count;
            this.mTotalCount = totalCount;
            request.count = count;
            request.topic = topic;
            startRequest(1, request, FavorResponse.class);
            return;
        }
        ipChange.ipc$dispatch("addFavor.(JJLjava/lang/String;)V", new Object[]{this, Long.valueOf(count), Long.valueOf(totalCount), topic});
    }

    public long getCount() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.mCount;
        }
        // The dispatched result comes back boxed and is unwrapped with longValue; getTotalCount
        // does the same.
        return ((Number) ipChange.ipc$dispatch("getCount.()J", new Object[]{this})).longValue();
    }

    public long getTotalCount() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.mTotalCount;
        }
        return ((Number) ipChange.ipc$dispatch("getTotalCount.()J", new Object[]{this})).longValue();
    }

    // Instant Reload super-call hook; no super method is dispatchable, so every name fails.
    public static Object ipc$super(FavorBusiness business, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/sdk/business/interact/favor/FavorBusiness"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
