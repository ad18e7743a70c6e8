package com.alibaba.android.umf.node.service.render.event.extension;

import androidx.annotation.NonNull;

import com.alibaba.android.umf.node.ability.IUMFExtension;
import com.alibaba.android.umf.node.service.render.event.model.UMFEventModel;

/**
 * An event extension of the render service: it handles the events of its one type.
 */
public abstract class AbsUMFEventExtension implements IUMFExtension {

    @NonNull
    public abstract String getEventType();

    protected abstract void handleEvent(@NonNull UMFEventModel model);

    /** Handles the event when it is of this extension's type; true when it did. */
    public final boolean onEvent(@NonNull UMFEventModel model) {
        if (!getEventType().equals(model.getEventType())) {
            return false;
        }
        handleEvent(model);
        return true;
    }
}
