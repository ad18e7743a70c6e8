/*
 * Registers three extension implementations under string keys: a Rax component creator, a
 * dismiss-float event handler and a rule extension. extensionImplMap builds a new HashMap on each
 * call. extensionMap and serviceMap each return a new empty map, so this center contributes no
 * extension bindings or services.
 */
package com.alibaba.android.umf;

import androidx.annotation.NonNull;

import com.alibaba.android.umf.node.ability.IUMFExtension;
import com.alibaba.android.umf.node.service.impl.AbsUMFService;
import com.alibaba.android.umf.taobao.adapter.render.event.ability.impl.UMFDismissFloatEventExtension;
import com.alibaba.android.umf.taobao.adapter.render.view.layout.creator.impl.rax.UMFRaxRenderComponentCreatorExtension;
import com.alibaba.android.umf.taobao.adapter.rule.ability.UMFRuleExtension;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;

public class UMFTaobaoAdapterPluginCenter implements IUMFPluginCenter {

    @Override
    @NonNull
    public Map<String, Class<? extends IUMFExtension>> extensionImplMap() {
        // A key is the only handle for its class here; renaming one changes where the class is
        // returned, and a repeated key would keep only the last put.
        Map<String, Class<? extends IUMFExtension>> map = new HashMap<>();

        //以下为组件创建
        map.put("umf.ability.impl.render.rax.component.creator", UMFRaxRenderComponentCreatorExtension.class);

        //以下为事件组件实现
        map.put("umf.ability.impl.dismissFloat", UMFDismissFloatEventExtension.class);

        //以下为规则组件实现
        map.put("umf.ability.impl.rule", UMFRuleExtension.class);
        return map;
    }

    @Override
    @NonNull
    public Map<String, AbstractMap.SimpleEntry<String, Class<? extends IUMFExtension>>> extensionMap() {
        return new HashMap<>();
    }

    @Override
    @NonNull
    public Map<String, Class<? extends AbsUMFService>> serviceMap() {
        return new HashMap<>();
    }
}
