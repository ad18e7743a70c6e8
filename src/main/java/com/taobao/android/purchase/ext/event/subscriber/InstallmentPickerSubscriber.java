/*
 * Handles an installment-choice trade event: the JSON string in the event's mappingData field
 * seeds an InstallmentPickerComponent, which is shown in an InstallmentPickerPanel. When the user
 * confirms, the confirmed component's data is serialized back into mappingData and the data
 * manager runs linkage for this component and event. Missing fields or mappingData stop the
 * handler before a rollback handler is attached or a panel is shown.
 */
package com.taobao.android.purchase.ext.event.subscriber;

import com.alibaba.android.ultron.trade.event.BaseSubscriber;
import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.alibaba.android.ultron.trade.event.rollback.DefaultRollbackHandler;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.purchase.ext.event.panel.AbsPanel;
import com.taobao.android.purchase.ext.event.panel.installment.InstallmentPickerComponent;
import com.taobao.android.purchase.ext.event.panel.installment.InstallmentPickerPanel;

/**
 * 处理分期选择事件
 */
public class InstallmentPickerSubscriber extends BaseSubscriber {

    public InstallmentPickerSubscriber() {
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
        InstallmentPickerComponent component = new InstallmentPickerComponent();
        component.initOriginalData(JSONObject.parseObject(data));
        InstallmentPickerPanel panel = new InstallmentPickerPanel(mContext);
        panel.setOnPanelConfirmListener(new AbsPanel.OnPanelConfirmListener<InstallmentPickerComponent>() {
            @Override
            public void onPanelConfirm(InstallmentPickerComponent mData) {
                // Overwrites the field map that was read above, so the linkage call sees the new
                // selection.
                fields.put("mappingData", mData.data.toJSONString());
                mPresenter.getDataManager().respondToLinkage(mComponent, event);
            }
        });
        panel.show(component);
    }
}
