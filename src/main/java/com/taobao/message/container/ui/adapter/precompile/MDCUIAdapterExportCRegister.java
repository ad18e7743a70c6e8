/*
 * Ties eight string keys, five component keys and three layer keys, to UI component and layer
 * classes in the shared ClassPool singleton. register stores each key-to-class pair. preload
 * passes each of the same keys, along with the application from Env, to the pool's preload. Both
 * methods are static and hold no state of their own.
 */
package com.taobao.message.container.ui.adapter.precompile;

import com.taobao.message.container.dynamic.ClassPool;
import com.taobao.message.kit.util.Env;

public class MDCUIAdapterExportCRegister {
    public static void preload() {
        // Uses the same eight keys, in the same order, as register below and as getClassByName in
        // MDCUIAdapterExportCService, so a key renamed in one place must be renamed in all three.
        ClassPool.instance().preload(Env.getApplication(), "component.key.base.triver");
        ClassPool.instance().preload(Env.getApplication(), "component.key.base.dynamic");
        ClassPool.instance().preload(Env.getApplication(), "component.key.base.weex");
        ClassPool.instance().preload(Env.getApplication(), "component.key.base.bg");
        ClassPool.instance().preload(Env.getApplication(), "component.key.base.naviBar");
        ClassPool.instance().preload(Env.getApplication(), "layer.key.base.fix");
        ClassPool.instance().preload(Env.getApplication(), "layer.key.base.weex");
        ClassPool.instance().preload(Env.getApplication(), "layer.key.base.common");
    }

    public static void register() {
        // Each put pairs one key with one class; for example "layer.key.base.weex" maps to
        // WeexLayer, while "component.key.base.weex" maps to WeexComponent.
        ClassPool.instance().put("component.key.base.triver", com.taobao.message.container.ui.component.triver.TriverComponent.class);
        ClassPool.instance().put("component.key.base.dynamic", com.taobao.message.container.ui.component.dynamic.DynamicComponent.class);
        ClassPool.instance().put("component.key.base.weex", com.taobao.message.container.ui.component.weex.WeexComponent.class);
        ClassPool.instance().put("component.key.base.bg", com.taobao.message.container.ui.component.background.BackgroundComponent.class);
        ClassPool.instance().put("component.key.base.naviBar", com.taobao.message.container.ui.component.header.HeaderComponent.class);
        ClassPool.instance().put("layer.key.base.fix", com.taobao.message.container.ui.layer.FixedLayer.class);
        ClassPool.instance().put("layer.key.base.weex", com.taobao.message.container.ui.layer.WeexLayer.class);
        ClassPool.instance().put("layer.key.base.common", com.taobao.message.container.ui.layer.CommonLayer.class);
    }
}
