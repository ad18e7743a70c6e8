/* Stand-in for the purchase protocol's profiling definition (outside SDK): the host app's page events and timing. */
package com.taobao.android.purchase.protocol.inject.definition;

import android.content.Context;

import com.taobao.android.purchase.protocol.event.PurchaseEvent;
import com.taobao.tao.purchase.inject.Definition;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

import java.util.HashMap;

public interface ProfileProtocol extends Definition {
    void commitBuildOrderFailedEvent(String errorCode, String errorMessage);

    void commitBuildOrderSuccessEvent();

    void commitChangeShipAddressEvent();

    void commitClickBackButtonEvent();

    void commitClickConfirmButtonEvent(BuyEngine engine);

    void commitCreateOrderFailedEvent(String errorCode, String errorMessage);

    void commitCreateOrderSuccessEvent();

    void commitCtrlEvent(String buttonName, HashMap<String, Object> args);

    void commitDatePickerClickedEvent();

    void commitEnterPageEvent(Context context, int from);

    void commitEvent(PurchaseEvent event, HashMap<String, Object> args);

    void commitLeavePageEvent(Context context, int from);

    void commitTradeFail(String bizType, String errorCode, String errorMessage, String exParams);

    void dump();

    void watchBuildOrderInitEnd();

    void watchBuildOrderInitStart();

    void watchBuildOrderLoadEnd();

    void watchBuildOrderLoadStart();

    void watchBuildOrderQueryEnd();

    void watchBuildOrderQueryStart();

    void watchBuildOrderRefreshEnd();

    void watchBuildOrderRefreshStart();

    void watchCreateOrderGenerateEnd();

    void watchCreateOrderGenerateStart();

    void watchCreateOrderLoadEnd();

    void watchCreateOrderLoadStart();

    void watchCreateOrderQueryEnd();

    void watchCreateOrderQueryStart();
}
