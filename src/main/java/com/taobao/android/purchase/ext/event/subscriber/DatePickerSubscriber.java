/*
 * Handles a date-picking trade event by reading the JSON held in the event's mappingData field,
 * showing a date panel built from it, and writing the chosen date back. On selection the component
 * records the date, its JSON replaces mappingData, and the data manager runs linkage for the
 * current component and event. Each date the user moves to is checked by the component's
 * isValidWeekday. A rollback handler is set before the panel opens. Missing fields or mappingData
 * end the handler silently, and any exception is printed and swallowed.
 */
package com.taobao.android.purchase.ext.event.subscriber;

import android.app.Activity;
import android.util.Pair;

import com.alibaba.android.ultron.trade.event.BaseSubscriber;
import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.alibaba.android.ultron.trade.event.rollback.DefaultRollbackHandler;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.purchase.ext.event.panel.datepicker.DatePickerComponent;
import com.taobao.android.purchase.ext.event.panel.datepicker.DatePickerPanel;

/**
 * 处理日期选择事件
 * 选择日期后将数据交由引擎处理联动.
 */
public class DatePickerSubscriber extends BaseSubscriber {

    public DatePickerSubscriber() {
        enableControlFrequency(); //开启防重
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onHandleEvent(TradeEvent event) {

        try {
            final JSONObject fields = getEventFields();
            if (fields == null) {
                return;
            }

            final String data = fields.getString("mappingData");
            if (data == null) {
                return;
            }

            event.setRollbackListener(new DefaultRollbackHandler(mComponent, mPresenter));

            final DatePickerComponent datePickerComponent = new DatePickerComponent(JSONObject.parseObject(data));

            // The event context is cast to Activity, so an event from any other context throws
            // ClassCastException, which the catch below prints.
            DatePickerPanel panel = new DatePickerPanel((Activity) event.getContext());
            panel.setOnDateSelectedListener(new DatePickerPanel.OnDateSelectedListener() {
                @Override
                public void onDateSelected(long timeInMillis, String selectedItem) {
                    datePickerComponent.setSelectedDate(timeInMillis);
                    fields.put("mappingData", datePickerComponent.getData().toJSONString());
                    mPresenter.getDataManager().respondToLinkage(mComponent, event); //需要通过引擎处理数据联动
                }
            });

            panel.setOnDateChangedListener(new DatePickerPanel.OnDateChangedListener() {
                @Override
                public Pair<Boolean, String> onDateChanged(long timeInMillis) {
                    return datePickerComponent.isValidWeekday(timeInMillis);
                }
            });

            panel.show(datePickerComponent.getDatePickerBase());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
