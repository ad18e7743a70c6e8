/*
 * Handles a gift-choice trade event: the mappingData JSON string is parsed into an
 * ActivityComponent and shown in a GiftPickerPanel on the subscriber's context. Confirming the
 * panel writes the component's data back into mappingData and asks the data manager to run linkage
 * for this component and event, with a rollback handler attached beforehand. Without fields or
 * mappingData nothing happens.
 */
package com.taobao.android.purchase.ext.event.subscriber;

import com.alibaba.android.ultron.trade.event.BaseSubscriber;
import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.alibaba.android.ultron.trade.event.rollback.DefaultRollbackHandler;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.purchase.ext.event.panel.AbsPanel;
import com.taobao.android.purchase.ext.event.panel.gift.ActivityComponent;
import com.taobao.android.purchase.ext.event.panel.gift.GiftPickerPanel;

/**
 * 处理赠品选择事件
 */
public class SelectGiftSubscriber extends BaseSubscriber {

    public SelectGiftSubscriber() {
        // 开启防重
        enableControlFrequency();
    }

    @Override
    public void onHandleEvent(TradeEvent event) {
        JSONObject fields = getEventFields();
        if (fields == null) {
            return;
        }
        // 需要维护的数据
        final String data = fields.getString("mappingData");
        if (data == null) {
            return;
        }
        event.setRollbackListener(new DefaultRollbackHandler(mComponent, mPresenter));
        ActivityComponent component = new ActivityComponent();
        component.initOriginalData(JSONObject.parseObject(data));
        GiftPickerPanel panel = new GiftPickerPanel(mContext);
        panel.setOnPanelConfirmListener(new AbsPanel.OnPanelConfirmListener<ActivityComponent>() {
            @Override
            public void onPanelConfirm(ActivityComponent mData) {
                // The field map is the one read from the event, so this update is what linkage
                // receives.
                fields.put("mappingData", mData.data.toJSONString());
                mPresenter.getDataManager().respondToLinkage(mComponent, event);
            }
        });
        panel.show(component);
    }
}
