package com.taobao.wireless.trade.mbuy.sdk.engine;

/** The page that answers a buyer's change: it redraws (REFRESH) or asks the server to adjust the order (REQUEST). */
public interface LinkageDelegate {

    void respondToLinkage(LinkageNotification notification);
}
