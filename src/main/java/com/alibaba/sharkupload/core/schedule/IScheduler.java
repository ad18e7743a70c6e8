package com.alibaba.sharkupload.core.schedule;

import com.alibaba.sharkupload.core.AbUploadUnit;

/**
 * Runs upload units: queues one (after a delay in milliseconds), releases it when done, cancels it.
 */
public interface IScheduler {

    void addDelay(AbUploadUnit uploadUnit, long delay);

    void finish(AbUploadUnit uploadUnit);

    void cancel(AbUploadUnit uploadUnit);
}
