/* Stand-in for the order container SDK's AddBagAgainSubscriberV2 (outside SDK, a rendering engine): event "addBagAgainV3" (buy again); the engine fires no events. */
package com.taobao.android.order.core.subscriber;

import com.alibaba.android.ultron.event.base.UltronEvent;
import com.alibaba.android.ultron.event.ext.UltronBaseV2Subscriber;

public class AddBagAgainSubscriberV2 extends UltronBaseV2Subscriber {

    @Override
    protected void onHandleEvent(UltronEvent event) {
    }
}
