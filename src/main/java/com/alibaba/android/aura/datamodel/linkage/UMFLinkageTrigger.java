package com.alibaba.android.aura.datamodel.linkage;

import androidx.annotation.NonNull;

import com.alibaba.android.aura.datamodel.render.AURARenderComponent;

/**
 * What starts a linkage (adjust) request: the component whose change the server is asked about.
 */
public class UMFLinkageTrigger {
    private final AURARenderComponent mComponent;

    public UMFLinkageTrigger(@NonNull AURARenderComponent component) {
        mComponent = component;
    }

    @NonNull
    public AURARenderComponent getComponent() {
        return mComponent;
    }
}
