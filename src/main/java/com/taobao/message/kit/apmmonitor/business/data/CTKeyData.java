/*
 * Mutable holder of a millisecond time and a shared AtomicLong counter.
 */
package com.taobao.message.kit.apmmonitor.business.data;

import java.util.concurrent.atomic.AtomicLong;

public class CTKeyData {

    private long currCountTimeMills;
    /**
     * The counter is null until setCurrCount is called.
     */
    private AtomicLong currCount;

    public long getCurrCountTimeMills() {
        return currCountTimeMills;
    }

    public void setCurrCountTimeMills(long currCountTimeMills) {
        this.currCountTimeMills = currCountTimeMills;
    }

    public AtomicLong getCurrCount() {
        return currCount;
    }

    public void setCurrCount(AtomicLong currCount) {
        this.currCount = currCount;
    }
}
