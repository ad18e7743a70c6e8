/*
 * Maps two Weex component type names to their classes and returns null for any other type, so Weex
 * falls back to its own lookup; the service cannot be bound.
 */
package com.taobao.android.interactive.timeline;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.taobao.android.interactive.shortvideo.weex.IctImmersiveVideoWXComponent;
import com.taobao.android.interactive.wxplatform.component.InteractiveVideoComponent;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.IExternalComponentGetter;
import com.taobao.weex.ui.component.WXComponent;

public class WXIctComponentService extends Service implements IExternalComponentGetter {

    @Override
    public Class<? extends WXComponent> getExternalComponentClass(String type, WXSDKInstance instance) {
        if ("immersivevideo".equals(type)) {
            return IctImmersiveVideoWXComponent.class;
        } else if ("interactiveVideo".equals(type)) {
            return InteractiveVideoComponent.class;
        }
        // Matching is exact and case-sensitive.
        return null;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
