/* Stand-in for the task scheduler's answer to a request for prefetched HTTP data (outside SDK). */
package com.taobao.android.tschedule;

public interface TScheduleHttpCallback {
    void onSuccess(Object response);

    void onError();
}
