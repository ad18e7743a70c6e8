/*
 * Handles the trade event fired after an order is submitted. It decodes the MtopResponse bytes as
 * UTF-8, parses them as JSON and reads the "data" object. When partSuccess is set, it shows a
 * two-button dialog that can close the current screen. Otherwise it logs the create-order click
 * and hands the same data object to Alipay.pay. Every missing or unparseable piece ends the
 * handler with no dialog and no payment.
 */
package com.telnenor.order.subscriber;

import telnenor.com.unwlottiedialog.views.UNWDialogConfig;
import telnenor.com.unwlottiedialog.views.UNWSysDialog;

import android.app.Activity;

import com.alibaba.android.ultron.trade.event.BaseSubscriber;
import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.alibaba.fastjson.JSONObject;
import com.telnenor.order.log.OrderUTLog;
import com.telnenor.order.pay.Alipay;

import java.io.UnsupportedEncodingException;

import mtopsdk.mtop.domain.MtopResponse;

public class SubmitSuccessSubscriber extends BaseSubscriber {

    @Override
    public void onHandleEvent(TradeEvent tradeEvent) {
        // Without event params there is nothing to inspect, so the event is ignored.
        if (tradeEvent.getEventParams() == null) {
            return;
        }
        Object data = tradeEvent.getEventParams();

        // Only MtopResponse params are handled; params of any other type fall through and nothing
        // happens.
        if (data instanceof MtopResponse) {
            byte[] responseByte = ((MtopResponse)data).getBytedata();
            if (responseByte == null) {
                return;
            }
            // If the charset lookup throws, responseStr stays null and the catch swallows the
            // exception. The null check after parsing is then what stops the handler.
            String responseStr = null;
            try {
                responseStr = new String(responseByte, "utf-8");
            } catch (UnsupportedEncodingException e) {

            }
            JSONObject responseJson = JSONObject.parseObject(responseStr);
            if (responseJson == null) {
                return;
            }
            // Payment and partial-success flags are expected under the top-level "data" key, for
            // example {"data":{"partSuccess":true}}.
            JSONObject dataJson = responseJson.getJSONObject("data");
            if (dataJson == null) {
                return;
            }
            // getBooleanValue reads a missing or null partSuccess as false, so such responses go
            // to the payment branch.
            if (dataJson.getBooleanValue("partSuccess")) {
                //唤起弹窗
                UNWDialogConfig config = new UNWDialogConfig();
                config.setTitle("部分宝贝购买成功")
                        .setContent("请尽快付款来抢下，未成功宝贝已放回购物车。")
                        .setLeftText("返回")
                        .setRightText("查看")
                        .setLeftCallback(new UNWDialogConfig.CallBack() {
                            @Override
                            public void callback() {
                                // The left button finishes the screen only when the context is an
                                // Activity; with any other context it has no effect here.
                                if (mContext instanceof Activity) {
                                    ((Activity)mContext).finish();
                                }
                            }
                        })

                        .setRightCallback(new UNWDialogConfig.CallBack() {
                            @Override
                            public void callback() {

                            }
                        });
                UNWSysDialog dialog = new UNWSysDialog(mContext, config);
                dialog.show();

            } else {
                //点击去拉起支付宝支付
                OrderUTLog.clickCreateOrder();
                // The whole data object is passed on, so whatever fields the payment call needs
                // must come from the server under "data".
                Alipay.pay(mContext, dataJson);

            }
        }

    }

}
