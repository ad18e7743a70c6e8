package com.taobao.android.cart.core.business;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.wireless.trade.mcart.sdk.co.Component;

import java.util.List;
import java.util.Map;

/**
 * The cart's requests: query, update and the other cart operations (by request type), and adding an item to the
 * cart; the answers go to the listener.
 */
public interface CartRequestOperate {
    void doRequest(int requestType, IRemoteBaseListener listener, Map<String, Object> params, List<Component> components);

    void addBag(String itemId, String skuId, long quantity, String extraParams, IRemoteBaseListener listener);

    void setBizCode(int mtopBizCode);

    void setCartFrom(String cartFrom);

    void destroy();
}
