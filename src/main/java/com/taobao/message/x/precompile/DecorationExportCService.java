/*
 * Resolves a component name to its class by a fixed switch over the same five keys that
 * DecorationExportCRegister puts into the ClassPool, overriding the ExportComponentService lookup.
 */
package com.taobao.message.x.precompile;

import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.dynamic.component.ExportComponentService;
import com.taobao.message.x.decoration.dinamicx.DinamicXComponent;
import com.taobao.message.x.decoration.operationarea.ChatWeexLayer;
import com.taobao.message.x.decoration.operationarea.cell.CellComponent;
import com.taobao.message.x.decoration.operationarea.cell.NativeComponent;
import com.taobao.message.x.decoration.operationarea.frame.FrameComponent;

public class DecorationExportCService extends ExportComponentService {

    @Override
    public Class<? extends IComponentized> getClassByName(String name) {
        // Switching on a String throws NullPointerException when name is null.
        switch (name) {
            case "component.key.base.native":
                return NativeComponent.class;
            case "component.key.base.cell":
                return CellComponent.class;
            case "component.mpm.resourceContainer":
                return FrameComponent.class;
            case "component.chat.base.dinamicx":
                return DinamicXComponent.class;
            case "layer.key.chat.weex":
                return ChatWeexLayer.class;
            default:break;
        }
        // Any unlisted name, including one that differs only in letter case, falls through to
        // null.
        return null;
    }
}
