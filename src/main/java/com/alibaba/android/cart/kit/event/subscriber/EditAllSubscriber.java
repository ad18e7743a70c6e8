/*
 * Switches the whole cart into edit-all state: it gets the engine's SessionState service, calls
 * editAll, then refreshes. The event param is ignored and the result is always SUCCESS.
 */
package com.alibaba.android.cart.kit.event.subscriber;

import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.AbsCartSubscriber;
import com.alibaba.android.cart.kit.core.CartEvent;
import com.alibaba.android.cart.kit.core.SessionState;
import com.taobao.android.trade.event.EventResult;

public class EditAllSubscriber extends AbsCartSubscriber {

    @Override
    protected EventResult onHandleEvent(CartEvent event) {
        AbsCartEngine engine = event.getEngine();
        // Assumes the engine provides SessionState; a null service would throw here.
        SessionState sessionState = (SessionState)engine.getService(SessionState.class);
        sessionState.editAll();
        engine.refresh();
        return EventResult.SUCCESS;
    }
}
