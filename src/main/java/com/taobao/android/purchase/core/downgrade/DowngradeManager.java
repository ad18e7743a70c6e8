/*
 * Decides whether the purchase page should fall back to a downgraded mode by comparing the
 * protocol version from the data context against a minimum, which starts at 3.0 and can be
 * replaced with setMinProtocolVersion. The notify methods build an event from the presenter's
 * trade event handler and dispatch it through the same handler, typed "downgrade" with the network
 * response attached or "undowngrade" without it.
 */
package com.taobao.android.purchase.core.downgrade;

import android.text.TextUtils;

import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.taobao.android.purchase.core.PurchasePresenter;
import com.taobao.android.ultron.datamodel.IDMContext;

import mtopsdk.mtop.domain.MtopResponse;

public class DowngradeManager {

    public static final String KEY_EVENT_DATA_RESPONSE = "mtopResponse";
    private static final float DEFAULT_PROTOCOL_VERSION = 3.0f;

    //降级协议版本，小于该版本的需要降级
    private float mMinProtocolVersion = DEFAULT_PROTOCOL_VERSION;

    /**
     * 传入协议版本，校验此版本是否需要降级
     *
     * @param protocolVersion 协议版本
     * @return true降级，false不降级
     */
    public boolean needDowngrade(String protocolVersion) {
        //如果protocolVersion格式不正确，则不降级
        try {
            // A null or non-numeric string throws here and is caught below, so malformed input
            // yields false; with the default minimum, "2.5" gives true, and "3.0" gives false
            // because the test is strict.
            float version = Float.parseFloat(protocolVersion);
            if (version < mMinProtocolVersion) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean needDowngrade(IDMContext context) {
        String version = context.getProtocolVersion();
        if (TextUtils.isEmpty(version)) {
            return false;
        } else {
            return needDowngrade(version);
        }
    }

    public void setMinProtocolVersion(float minProtocolVersion) {
        mMinProtocolVersion = minProtocolVersion;
    }

    public void notifyPurchaseDowngrade(PurchasePresenter presenter, MtopResponse response) {
        TradeEvent event = presenter.getTradeEventHandler().buildTradeEvent();
        event.setExtraData(KEY_EVENT_DATA_RESPONSE, response);
        event.setEventType("downgrade");
        presenter.getTradeEventHandler().dispatchEvent(event);
    }

    public void notifyPurchaseUndowngrade(PurchasePresenter presenter) {
        TradeEvent event = presenter.getTradeEventHandler().buildTradeEvent();
        event.setEventType("undowngrade");
        presenter.getTradeEventHandler().dispatchEvent(event);
    }
}
