/*
 * Lets the Weex SDK turn external component and module type names into classes; the service itself
 * does no other work. Each getter compares the type with fixed names and returns null for any
 * other name.
 */
package com.taobao.android.interactive.shortvideo.weex;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.taobao.android.interactive.wxplatform.component.InteractiveShareComponent;
import com.taobao.android.interactive.wxplatform.component.InteractiveVideoComponent;
import com.taobao.android.interactive.wxplatform.module.WXInteractiveUtils;
import com.taobao.android.interactive.wxplatform.module.WXKeyboardModule;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.IExternalComponentGetter;
import com.taobao.weex.ui.IExternalModuleGetter;
import com.taobao.weex.ui.component.WXComponent;

public class IctWXComponentService extends Service implements IExternalComponentGetter, IExternalModuleGetter {
    @Override
    public Class<? extends WXComponent> getExternalComponentClass(String type, WXSDKInstance instance) {

        // Names are compared case-sensitively with equals, so interactiveVideo matches but
        // interactivevideo does not.
        if("immersivevideo".equals(type)){
            return IctImmersiveVideoWXComponent.class;
        }

        if("videoshare".equals(type)){
            return InteractiveShareComponent.class;
        }

        if("interactiveVideo".equals(type)){
            return InteractiveVideoComponent.class;
        }

        return null;
    }

    @Override
    public Class<? extends WXModule> getExternalModuleClass(String type, Context instance) {
        if ("videokeyboard".equals(type)){
            return WXKeyboardModule.class;
        }

        if ("videoutils".equals(type)){
            return WXInteractiveUtils.class;
        }

        return null;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so binding to this service gives no interface.
        return null;
    }
}
