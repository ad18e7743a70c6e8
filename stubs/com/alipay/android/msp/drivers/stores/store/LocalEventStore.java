/* Stand-in for the cashier engine's event store base (outside SDK; payment answers unpaid): a
 * store handles the native actions of one cashier page. The engine that would give it its page
 * context is not part of this build, so mContext stays null unless a test sets it. */
package com.alipay.android.msp.drivers.stores.store;

import android.content.Context;

import com.alipay.android.msp.drivers.actions.EventAction;

public abstract class LocalEventStore {

    protected final int mBizId;
    protected Context mContext;

    public LocalEventStore(int bizId) {
        this.mBizId = bizId;
    }

    /** Handles the action and gives the answer for the page (JSON text), or null. */
    public abstract String onMspAction(EventAction action, EventAction.MspEvent event);
}
