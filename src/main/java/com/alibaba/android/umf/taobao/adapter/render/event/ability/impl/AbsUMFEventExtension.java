package com.alibaba.android.umf.taobao.adapter.render.event.ability.impl;

import androidx.annotation.NonNull;

import com.alibaba.android.umf.node.ability.IUMFExtension;
import com.alibaba.android.umf.taobao.adapter.render.event.model.UMFEventModel;

/**
 * An event extension of the adapter's render container: it handles the events of its one type
 * (the model's event type).
 */
public abstract class AbsUMFEventExtension implements IUMFExtension {

    @NonNull
    public abstract String getEventType();

    public abstract void handleEvent(@NonNull UMFEventModel eventModel);

    /** Handles the event when it is of this extension's type; true when it did. */
    public final boolean onEvent(@NonNull UMFEventModel eventModel) {
        if (!getEventType().equals(eventModel.getEventType())) {
            return false;
        }
        handleEvent(eventModel);
        return true;
    }
}
