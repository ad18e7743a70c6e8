/*
 * Handles a delivery-time trade event by turning the mappingData JSON string into a
 * SelectDeliveryTime model, applying its defaults, and showing it in a ShipDatePickerPanel opened
 * on the event's context. On confirm the model's data replaces mappingData as JSON and the data
 * manager runs linkage for this component and event. Returning early when fields or mappingData
 * are missing means no rollback handler is attached and no panel appears.
 */
package com.taobao.android.purchase.ext.event.subscriber;

import com.alibaba.android.ultron.trade.event.BaseSubscriber;
import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.alibaba.android.ultron.trade.event.rollback.DefaultRollbackHandler;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.purchase.ext.event.panel.AbsPanel;
import com.taobao.android.purchase.ext.event.panel.shipdatepicker.SelectDeliveryTime;
import com.taobao.android.purchase.ext.event.panel.shipdatepicker.ShipDatePickerPanel;

/**
 * 处理配送时间选择事件
 */
public class SelectDeliveryTimeSubscriber extends BaseSubscriber {

    public SelectDeliveryTimeSubscriber() {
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
        // 组装panel弹层需要的数据
        final SelectDeliveryTime component = new SelectDeliveryTime();
        component.initOriginalData(JSONObject.parseObject(data));
        // Runs after initOriginalData, so the defaults are applied on top of the parsed data.
        component.setDefault();
        ShipDatePickerPanel panel = new ShipDatePickerPanel(event.getContext());
        panel.setOnPanelConfirmListener(new AbsPanel.OnPanelConfirmListener<SelectDeliveryTime>() {
            @Override
            public void onPanelConfirm(SelectDeliveryTime mData) {
                fields.put("mappingData", mData.data.toJSONString());
                mPresenter.getDataManager().respondToLinkage(mComponent, event);
            }
        });
        panel.show(component);
    }
}
