/* Stand-in for the detail SDK's open-reviews event (outside SDK, event 20501): the page opens the item's reviews,
 * filtered by the keyword tapped (null: all reviews). */
package com.taobao.android.detail.sdk.event.comment;

import com.taobao.android.detail.sdk.model.node.RateNode;
import com.taobao.android.trade.event.Event;

public class OpenCommentViewEvent implements Event {
    public static final int EVENT_ID = 20501;

    public RateNode.RateKeyword rateKeyword;

    public OpenCommentViewEvent(RateNode.RateKeyword rateKeyword) {
        this.rateKeyword = rateKeyword;
    }

    @Override
    public int getEventId() {
        return EVENT_ID;
    }

    @Override
    public Object getParam() {
        return rateKeyword;
    }
}
