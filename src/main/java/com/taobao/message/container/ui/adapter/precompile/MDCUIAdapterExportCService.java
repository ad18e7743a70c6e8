/*
 * Overrides ExportComponentService to turn a component or layer key string into its IComponentized
 * class with a switch on exact keys, returning null for any other key.
 */
package com.taobao.message.container.ui.adapter.precompile;

import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.dynamic.component.ExportComponentService;

public class MDCUIAdapterExportCService extends ExportComponentService {

    @Override
    public Class<? extends IComponentized> getClassByName(String key){
        // A String switch compares keys by equals, so the match is case-sensitive:
        // "component.key.base.bg" gives BackgroundComponent, but "component.key.base.BG" matches
        // no case. A null key throws NullPointerException here and never reaches the final return.
        switch (key) {
            case "component.key.base.triver" :
                return com.taobao.message.container.ui.component.triver.TriverComponent.class ;
            case "component.key.base.dynamic" :
                return com.taobao.message.container.ui.component.dynamic.DynamicComponent.class ;
            case "component.key.base.weex" :
                return com.taobao.message.container.ui.component.weex.WeexComponent.class ;
            case "component.key.base.bg" :
                return com.taobao.message.container.ui.component.background.BackgroundComponent.class ;
            case "component.key.base.naviBar" :
                return com.taobao.message.container.ui.component.header.HeaderComponent.class ;
            case "layer.key.base.fix" :
                return com.taobao.message.container.ui.layer.FixedLayer.class ;
            case "layer.key.base.weex" :
                return com.taobao.message.container.ui.layer.WeexLayer.class ;
            case "layer.key.base.common" :
                return com.taobao.message.container.ui.layer.CommonLayer.class ;
        }
        // Reached only when no case matched, since every case returns.
        return null;
    }
}
