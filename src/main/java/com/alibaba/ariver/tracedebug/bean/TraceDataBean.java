/*
 * Pooled trace record of a tag, name, start and end time and detail string, written out by
 * toString as one comma-separated line. Instances come from obtain, which rebases both times
 * against the reporter's startup base time and reuses a bean from a shared linked free list when
 * one exists. recycle pushes a bean back onto that list, which is capped at ten entries and
 * guarded by one lock. The tag gets the app id and an underscore as a prefix unless the id is
 * empty.
 */
package com.alibaba.ariver.tracedebug.bean;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tracedebug.core.TraceDebugEngine;

import java.net.URLEncoder;

public class TraceDataBean {

    /**
     * Marks a bean already handed to recycle, so a second recycle call on it does nothing.
     */
    private static final int FLAG_IN_POOL = 1;
    private static final int MAX_POOL_SIZE = 10;
    private static final Object sPoolSync = new Object();
    /**
     * Head of the free list, linked through mNext; sPoolSize counts its entries.
     */
    private static TraceDataBean sPool;
    private static int sPoolSize = 0;
    private TraceDataBean mNext;
    private int mFlags;
    private String mTag;
    private String mName;
    private long mStartTime;
    private long mEndTime;
    private String mDetail;

    /**
     * Times arrive here already rebased by obtain; the constructor stores them as given.
     */
    private TraceDataBean(String appId, String tag, String name, long startTime, long endTime, String detail) {
        if (TextUtils.isEmpty(appId)) {
            mTag = tag;
        } else {
            mTag = String.format("%s_%s", appId, tag);
        }

        mName = name;
        mStartTime = startTime;
        mEndTime = endTime;
        mDetail = detail;
    }

    public static TraceDataBean obtain(String tag, String name, long time, String detail) {
        // Overloads without an app id use the engine's client type as the prefix, and single-time
        // overloads pass the same time as start and end.
        return obtain(RVProxy.get(TraceDebugEngine.class).getClientType(), tag, name, time, time, detail);
    }

    public static TraceDataBean obtain(String tag, String name, long startTime, long endTime, String detail) {
        return obtain(RVProxy.get(TraceDebugEngine.class).getClientType(), tag, name, startTime, endTime, detail);
    }

    public static TraceDataBean obtain(String appId, String tag, String name, long time, String detail) {
        return obtain(appId, tag, name, time, time, detail);
    }

    public static TraceDataBean obtain(String appId, String tag, String name, long startTime, long endTime, String detail) {
        // Example: base 1000, start 1500, end 1800 are stored as 500 and 800.
        long appxStartupBaseTime = RVProxy.get(TraceDebugEngine.class).getReporter().getAppxStartupBaseTime();
        startTime -= appxStartupBaseTime;
        endTime -= appxStartupBaseTime;

        synchronized (sPoolSync) {
            if (sPool != null) {
                TraceDataBean m = sPool;
                sPool = m.mNext;
                m.mNext = null;
                // Clearing the flag lets this bean be recycled again later.
                m.mFlags = 0; // clear in-use flag
                if (TextUtils.isEmpty(appId)) {
                    m.mTag = tag;
                } else {
                    m.mTag = String.format("%s_%s", appId, tag);
                }

                m.mName = name;
                m.mStartTime = startTime;
                m.mEndTime = endTime;
                m.mDetail = detail;
                sPoolSize--;
                return m;
            }
        }

        // With an empty pool a fresh bean is built outside the lock.
        return new TraceDataBean(appId, tag, name, startTime, endTime, detail);
    }

    public int getFlags() {
        return mFlags;
    }

    public void recycle() {
        if (mFlags != FLAG_IN_POOL) {
            mFlags = FLAG_IN_POOL;
            synchronized (sPoolSync) {
                // When the pool already holds ten, the bean stays flagged but unlinked, so it is
                // not reused.
                if (sPoolSize < MAX_POOL_SIZE) {
                    mNext = sPool;
                    sPool = this;
                    sPoolSize++;
                }
            }
        }
    }

    @Override
    public String toString() {
        // Example: tag "a_b", name "n", times 0 and 5, detail "x y" give "a_b,n,0,5,x+y".
        return mTag + "," + mName + "," + mStartTime + "," + mEndTime + "," + toURLEncoded(mDetail);
    }

    private String toURLEncoded(String inputString) {
        if (TextUtils.isEmpty(inputString)) {
            return "";
        }

        try {
            // The default-charset bytes are decoded as UTF-8 and then form-encoded; any exception
            // is logged and yields an empty detail.
            byte[] bytes = inputString.getBytes();
            inputString = new String(bytes, "UTF-8");
            return URLEncoder.encode(inputString);
        } catch (Exception e) {
            RVLogger.e(e.toString());
            return "";
        }
    }
}
