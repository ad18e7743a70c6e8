/*
 * Hands out string ids made of a fixed prefix followed by a counter that starts at 1 and rises
 * atomically, so concurrent callers get distinct ids within a process.
 */
package com.alibaba.ariver.commonability.map.app.core;

import java.util.concurrent.atomic.AtomicLong;

public class H5MapIDAssistant {
    public static final H5MapIDAssistant INSTANCE = new H5MapIDAssistant();

    private static final String MAGIC_NUMBER = "5aCH6Iqx";

    private AtomicLong mIDCount;

    private H5MapIDAssistant(){
        mIDCount = new AtomicLong();
    }

    public String obtainID() {
        StringBuilder builder = new StringBuilder(MAGIC_NUMBER);
        return builder.append(mIDCount.incrementAndGet()).toString();
    }
}
