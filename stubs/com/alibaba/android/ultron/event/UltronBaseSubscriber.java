/* Stand-in for the page engine's older base event subscriber (outside SDK, a rendering engine): handleEvent keeps
 * the event, its context and component, then runs onHandleEvent; getIDMEvent is the event description that the
 * component declared and getEventFields its fields. The engine hands no data context with the event here, so
 * mIDMContext stays null. */
package com.alibaba.android.ultron.event;

import android.content.Context;

import com.alibaba.android.ultron.event.base.ISubscriber;
import com.alibaba.android.ultron.event.base.UltronEvent;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.model.IDMEvent;
import com.taobao.android.ultron.datamodel.IDMContext;

public abstract class UltronBaseSubscriber implements ISubscriber {

    protected UltronEvent mEvent;
    protected Context mContext;
    protected IDMComponent mComponent;
    protected IDMContext mIDMContext;

    public void handleEvent(UltronEvent event) {
        if (event == null) {
            return;
        }
        mEvent = event;
        mContext = event.getContext();
        mComponent = event.getComponent();
        onHandleEvent(event);
    }

    protected abstract void onHandleEvent(UltronEvent event);

    public IDMEvent getIDMEvent() {
        return mEvent == null ? null : mEvent.getEventParams();
    }

    public JSONObject getEventFields() {
        IDMEvent event = getIDMEvent();
        return event == null ? null : event.getFields();
    }
}
