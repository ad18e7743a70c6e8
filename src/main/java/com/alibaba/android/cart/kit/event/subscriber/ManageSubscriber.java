/*
 * Switches the session into manage-all mode through the engine's SessionState service, then calls
 * refresh on the engine. Returns SUCCESS for any event it receives.
 */
package com.alibaba.android.cart.kit.event.subscriber;

import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.AbsCartSubscriber;
import com.alibaba.android.cart.kit.core.CartEvent;
import com.alibaba.android.cart.kit.core.SessionState;
import com.taobao.android.trade.event.EventResult;

public class ManageSubscriber extends AbsCartSubscriber {
    @Override
    protected EventResult onHandleEvent(CartEvent event) {
        AbsCartEngine engine = event.getEngine();

        ((SessionState) engine.getService(SessionState.class)).manageAll();
        engine.refresh();

        return EventResult.SUCCESS;
    }
}
