/*
 * Shows a date-picker panel for a DatePickerComponent and wires two callbacks. Each date change is
 * checked by the component's isValidWeekday, and a final selection is stored with setSelectedDate.
 * A click is recorded through ProfileWrapper before the panel opens on the component's date-picker
 * base.
 */
package com.taobao.android.purchase.kit.event;

import android.app.Activity;
import android.util.Pair;

import com.taobao.android.purchase.kit.view.panel.DatePickerPanel;
import com.taobao.android.purchase.protocol.event.AbsSubscriber;
import com.taobao.android.purchase.protocol.event.PurchaseEvent;
import com.taobao.android.purchase.protocol.inject.wrapper.ProfileWrapper;
import com.taobao.android.trade.event.EventResult;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.DatePickerComponent;

public class SelectDateSubscriber extends AbsSubscriber {

    @Override
    public EventResult handleEvent(PurchaseEvent event) {
        super.handleEvent(event);
        // Declared final so the anonymous listeners can capture it; they write back to this same
        // component after handleEvent has already returned.
        final DatePickerComponent datePickerComponent = (DatePickerComponent) event.component;
        DatePickerPanel panel = new DatePickerPanel((Activity) event.context);
        panel.setOnDateSelectedListener(new DatePickerPanel.OnDateSelectedListener() {
            @Override
            public void onDateSelected(long date, String desc) {
                // The desc argument is ignored; only the millisecond timestamp is stored on the
                // component.
                datePickerComponent.setSelectedDate(date);
            }
        });
        panel.setOnDateChangedListener(new DatePickerPanel.OnDateChangedListener() {
            @Override
            public Pair<Boolean, String> onDateChanged(long newDate) {
                // The component's Boolean-and-message pair is returned to the panel unchanged.
                return datePickerComponent.isValidWeekday(newDate);
            }
        });
        ProfileWrapper.commitDatePickerClickedEvent();
        panel.show(datePickerComponent.getDatePickerBase());
        return EventResult.SUCCESS;
    }
}
