package com.taobao.android.purchase.core.event;

import android.text.TextUtils;

import com.alibaba.android.ultron.trade.event.BaseSubscriber;
import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.alibaba.android.ultron.trade.event.model.OpenUrlEventModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.nav.Nav;

/**
 * "addAddress": opens the address page that the event's fields name, for a result. The request code is kept on the
 * event, which stays the page's current event, so that the page's onActivityResult hands the result to
 * AddAddressResultSubscriber.
 */
public class AddAddressSubscriber extends BaseSubscriber {
    public static final int REQUEST_CODE_ADD_ADDRESS = 1001;

    public AddAddressSubscriber() {
        enableControlFrequency();
    }

    @Override
    protected void onHandleEvent(TradeEvent event) {
        JSONObject fields = getEventFields();
        if (fields == null) {
            return;
        }
        OpenUrlEventModel model = JSON.parseObject(fields.toJSONString(), OpenUrlEventModel.class);
        if (model == null || TextUtils.isEmpty(model.getUrl())) {
            return;
        }
        event.setExtraData(AddAddressResultSubscriber.KEY_REQUEST_CODE, REQUEST_CODE_ADD_ADDRESS);
        Nav.from(mContext).forResult(REQUEST_CODE_ADD_ADDRESS).toUri(model.getUrl());
    }
}
