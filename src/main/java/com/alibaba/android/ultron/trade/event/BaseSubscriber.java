package com.alibaba.android.ultron.trade.event;

import android.content.Context;

import com.alibaba.android.ultron.trade.event.base.ISubscriber;
import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.alibaba.android.ultron.trade.presenter.IPresenter;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.model.IDMEvent;
import com.taobao.android.ultron.datamodel.IDMContext;

import java.util.List;
import java.util.Map;

/**
 * Base of the trade event subscribers. handleEvent takes in the event's context, component,
 * presenter and data context, then runs onHandleEvent. With enableControlFrequency, an event that
 * comes within CONTROL_FREQUENCY_INTERVAL ms of the last one handled is dropped (a double tap).
 * The event's params carry the IDMEvent that the component declared; its fields are the event's
 * settings.
 */
public abstract class BaseSubscriber implements ISubscriber {
    public static final long CONTROL_FREQUENCY_INTERVAL = 500;

    private static final String KEY_EXTRA_PARAMS = "extraParams";
    private static final String KEY_VIEW_PARAMS = "viewParams";

    protected TradeEvent mEvent;
    protected Context mContext;
    protected IDMComponent mComponent;
    protected IPresenter mPresenter;
    protected IDMContext mIDMContext;

    private boolean mControlFrequency = false;
    private long mLastHandleTime = 0;

    public void handleEvent(TradeEvent event) {
        if (event == null) {
            return;
        }
        if (mControlFrequency) {
            long now = System.currentTimeMillis();
            if (now - mLastHandleTime < CONTROL_FREQUENCY_INTERVAL) {
                return;
            }
            mLastHandleTime = now;
        }
        mEvent = event;
        mContext = event.getContext();
        mComponent = event.getComponent();
        mPresenter = event.getPresenter();
        mIDMContext = mPresenter == null ? null : mPresenter.getDataContext();
        onHandleEvent(event);
    }

    protected abstract void onHandleEvent(TradeEvent event);

    protected void enableControlFrequency() {
        mControlFrequency = true;
    }

    /**
     * The IDMEvent this event was built from, or null.
     */
    protected IDMEvent getIDMEvent() {
        Object params = mEvent == null ? null : mEvent.getEventParams();
        return params instanceof IDMEvent ? (IDMEvent) params : null;
    }

    protected JSONObject getEventFields() {
        IDMEvent event = getIDMEvent();
        return event == null ? null : event.getFields();
    }

    protected Object getExtraData(String key) {
        return mEvent == null ? null : mEvent.getExtraData(key);
    }

    /**
     * The index-th of the event's "extraParams" (a list or an array), or null.
     */
    protected Object getExtraParams(int index) {
        return getIndexed(getExtraData(KEY_EXTRA_PARAMS), index);
    }

    /**
     * The index-th of the event's "viewParams" (a list or an array), or null.
     */
    protected Object getViewParams(int index) {
        return getIndexed(getExtraData(KEY_VIEW_PARAMS), index);
    }

    private static Object getIndexed(Object params, int index) {
        if (params instanceof List) {
            List<?> list = (List<?>) params;
            return index >= 0 && index < list.size() ? list.get(index) : null;
        }
        if (params instanceof Object[]) {
            Object[] array = (Object[]) params;
            return index >= 0 && index < array.length ? array[index] : null;
        }
        return null;
    }

    protected void writeDataBackToComponent(Map<String, ?> data) {
        writeDataBackToComponent(mComponent, data);
    }

    /**
     * Puts data into the component's fields, so the next render and request see it.
     */
    protected void writeDataBackToComponent(IDMComponent component, Map<String, ?> data) {
        if (component == null || data == null || component.getFields() == null) {
            return;
        }
        component.getFields().putAll(data);
    }

    protected void writeDataBackToEvent(Map<String, ?> data) {
        writeDataBackToEvent(getIDMEvent(), data);
    }

    /**
     * Puts data into the event's fields.
     */
    protected void writeDataBackToEvent(IDMEvent event, Map<String, ?> data) {
        if (event == null || data == null || event.getFields() == null) {
            return;
        }
        event.getFields().putAll(data);
    }
}
