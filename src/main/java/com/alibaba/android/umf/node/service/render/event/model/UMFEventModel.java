/*
 * Carries one event from a rendered component to the event extensions. Each extension's onEvent
 * compares its own type with this type. The fields and the source component may be null, so
 * handlers must check them.
 */
package com.alibaba.android.umf.node.service.render.event.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.umf.datamodel.UMFRuntimeContext;
import com.alibaba.android.umf.datamodel.service.render.UMFRenderComponent;
import com.alibaba.fastjson.JSONObject;

/**
 * An event of a rendered component as the render service dispatches it: its type, its fields, the
 * component it came from and the run context.
 */
public class UMFEventModel {
    /**
     * Matched with equals, so the type must be spelled exactly as the extension reports it.
     */
    @NonNull
    private final String mEventType;
    @Nullable
    private final JSONObject mEventFields;
    @Nullable
    private final UMFRenderComponent mRenderComponent;
    @NonNull
    private final UMFRuntimeContext mRuntimeContext;

    /**
     * Keeps the references as given: the fields object is stored without a copy, so later changes
     * to it show through getEventFields.
     */
    public UMFEventModel(@NonNull String eventType, @Nullable JSONObject eventFields,
                         @Nullable UMFRenderComponent renderComponent, @NonNull UMFRuntimeContext runtimeContext) {
        mEventType = eventType;
        mEventFields = eventFields;
        mRenderComponent = renderComponent;
        mRuntimeContext = runtimeContext;
    }

    @NonNull
    public String getEventType() {
        return mEventType;
    }

    @Nullable
    public JSONObject getEventFields() {
        return mEventFields;
    }

    @Nullable
    public UMFRenderComponent getRenderComponent() {
        return mRenderComponent;
    }

    @NonNull
    public UMFRuntimeContext getRuntimeContext() {
        return mRuntimeContext;
    }
}
