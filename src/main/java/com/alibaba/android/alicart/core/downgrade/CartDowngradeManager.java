package com.alibaba.android.alicart.core.downgrade;

import com.alibaba.android.alicart.core.CartPresenter;
import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.alibaba.android.ultron.trade.presenter.IPresenter;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Decides whether the cart falls back to its older page: an answer whose protocol version is below the one this
 * cart reads (3.0) is sent as a "downgrade" event with the answer and the reason; otherwise "undowngrade".
 */
public class CartDowngradeManager {
    public static final String KEY_EVENT_DATA_RESPONSE = "mtopResponse";
    public static final String KEY_EVENT_DATA_REASON = "reason";
    private static final float MIN_PROTOCOL_VERSION = 3.0f;

    /** A version that is no number never downgrades. */
    public boolean needDowngrade(String protocolVersion) {
        try {
            return Float.parseFloat(protocolVersion) < MIN_PROTOCOL_VERSION;
        } catch (Exception e) {
            return false;
        }
    }

    public void notifyDowngrade(IPresenter presenter, MtopResponse response, String reason) {
        TradeEvent event = presenter.getTradeEventHandler().buildTradeEvent();
        event.setExtraData(KEY_EVENT_DATA_RESPONSE, response);
        event.setExtraData(KEY_EVENT_DATA_REASON, reason);
        event.setEventType("downgrade");
        presenter.getTradeEventHandler().dispatchEvent(event);
    }

    public void notifyUndowngrade(CartPresenter presenter) {
        TradeEvent event = presenter.getTradeEventHandler().buildTradeEvent();
        event.setEventType("undowngrade");
        presenter.getTradeEventHandler().dispatchEvent(event);
    }
}
