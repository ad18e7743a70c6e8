/*
 * Receives the purchase kit's tracking and timing callbacks through static injection into
 * ProfileWrapper. Only commitBuildOrderFailedEvent does anything: it posts an order-request-failed
 * event on the shared event center. Every other callback has an empty body and records nothing,
 * including the create-order failure and all the watch start/end timers.
 */
package com.taobao.etao.order.provider;

import android.content.Context;

import com.taobao.android.purchase.protocol.event.PurchaseEvent;
import com.taobao.android.purchase.protocol.inject.definition.ProfileProtocol;
import com.taobao.android.purchase.protocol.inject.wrapper.ProfileWrapper;
import com.taobao.etao.order.event.EtaoOrderReqFailedEvent;
import com.taobao.sns.event.EventCenter;
import com.taobao.tao.purchase.inject.Implementation;
import com.taobao.tao.purchase.inject.InjectType;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

import java.util.HashMap;

@Implementation(injectType = InjectType.STATIC, target = ProfileWrapper.class)
public class EtaoProfileProvider implements ProfileProtocol {

    /**
     * A create-order failure produces no event, unlike a build-order failure.
     */
    @Override
    public void commitCreateOrderFailedEvent(String errorCode, String errorMessage) {

    }

    @Override
    public void commitCreateOrderSuccessEvent() {
    }

    @Override
    public void commitTradeFail(String bizType, String errorCode, String errorMessage, String exParams) {
    }

    @Override
    public void commitBuildOrderSuccessEvent() {
    }

    /**
     * The error code and message are not forwarded; the posted event carries only the isReqFailed
     * flag, set to true.
     */
    @Override
    public void commitBuildOrderFailedEvent(String errorCode, String errorMessage) {
        EtaoOrderReqFailedEvent event = new EtaoOrderReqFailedEvent();
        event.isReqFailed = true;
        EventCenter.getInstance().post(event);
    }

    @Override
    public void commitEnterPageEvent(Context context, int event) {
    }

    @Override
    public void commitLeavePageEvent(Context context, int event) {
    }

    @Override
    public void commitClickConfirmButtonEvent(BuyEngine engine) {
    }

    @Override
    public void commitClickBackButtonEvent() {
    }

    @Override
    public void commitEvent(PurchaseEvent event, HashMap<String, Object> maps) {
    }

    @Override
    public void commitCtrlEvent(String buttonName, HashMap<String, Object> maps) {
    }

    @Override
    public void dump() {
    }

    @Override
    public void commitDatePickerClickedEvent() {
    }

    @Override
    public void commitChangeShipAddressEvent() {
    }

    /**
     * These timing hooks keep no state, so start and end calls can arrive in any order or number
     * without effect.
     */
    @Override
    public void watchCreateOrderLoadStart() {
    }

    @Override
    public void watchCreateOrderLoadEnd() {
    }

    @Override
    public void watchCreateOrderQueryStart() {
    }

    @Override
    public void watchCreateOrderQueryEnd() {
    }

    @Override
    public void watchCreateOrderGenerateStart() {
    }

    @Override
    public void watchCreateOrderGenerateEnd() {
    }

    @Override
    public void watchBuildOrderInitStart() {
    }

    @Override
    public void watchBuildOrderInitEnd() {
    }

    @Override
    public void watchBuildOrderLoadStart() {
    }

    @Override
    public void watchBuildOrderLoadEnd() {
    }

    @Override
    public void watchBuildOrderQueryStart() {
    }

    @Override
    public void watchBuildOrderQueryEnd() {
    }

    @Override
    public void watchBuildOrderRefreshStart() {
    }

    @Override
    public void watchBuildOrderRefreshEnd() {
    }
}
