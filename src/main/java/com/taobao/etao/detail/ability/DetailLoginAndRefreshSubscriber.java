/*
 * Event subscriber for the id loginAndRefresh whose handler only writes an info log line. When the
 * surgeon object accepts id "1", the event is passed there together with this subscriber instead.
 */
package com.taobao.etao.detail.ability;

import com.alibaba.android.ultron.event.UltronBaseSubscriber;
import com.alibaba.android.ultron.event.base.UltronEvent;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.detail.core.utils.DetailTLog;

public class DetailLoginAndRefreshSubscriber extends UltronBaseSubscriber {

    private static transient ISurgeon $surgeonFlag;

    private static final String TAG = "DetailLoginAndRefreshSubscriber";

    public static final String SUBSCRIBER_ID = "loginAndRefresh";

    @Override
    protected void onHandleEvent(UltronEvent ultronEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, ultronEvent});
            return;
        }
        // No login or refresh work is done here; the event is only logged under TAG.
        DetailTLog.i(TAG, "onHandleEvent");
    }

}
