/*
 * Wires the decoration module into the component container. register binds string keys to
 * component and layer classes in the shared ClassPool and adds six feature extensions to the
 * ComponentExtensionManager. preload asks the pool to preload four of those keys for the
 * application. Every key preload uses is also put by register, while component.chat.base.dinamicx
 * is registered but not preloaded.
 */
package com.taobao.message.x.precompile;

import com.taobao.message.container.common.component.support.ComponentExtensionManager;
import com.taobao.message.container.dynamic.ClassPool;
import com.taobao.message.kit.util.Env;
import com.taobao.message.x.decoration.background.GroupBackgroundFeature;
import com.taobao.message.x.decoration.command.CommandBottomFeature;
import com.taobao.message.x.decoration.dinamicx.DinamicXComponent;
import com.taobao.message.x.decoration.inputmenu.InputMenuFeature;
import com.taobao.message.x.decoration.operationarea.ChatWeexLayer;
import com.taobao.message.x.decoration.operationarea.OperationAreaFeature;
import com.taobao.message.x.decoration.operationarea.cell.CellComponent;
import com.taobao.message.x.decoration.operationarea.cell.NativeComponent;
import com.taobao.message.x.decoration.operationarea.frame.FrameComponent;
import com.taobao.message.x.decoration.resource.ResourceAllocationFeature;
import com.taobao.message.x.decoration.resource.goods.ResourceAllocationGoodsFeature;

public class DecorationExportCRegister {

     /**
      * Passes the application from Env with each key; the keys match entries bound in register.
      */
     public static void preload() {
          ClassPool.instance().preload(Env.getApplication(), "component.key.base.native");
          ClassPool.instance().preload(Env.getApplication(), "component.key.base.cell");
          ClassPool.instance().preload(Env.getApplication(), "component.mpm.resourceContainer");
          ClassPool.instance().preload(Env.getApplication(), "layer.key.chat.weex");
     }

     /**
      * Each put maps a key to a class, and the same five keys resolve to the same classes in
      * DecorationExportCService.getClassByName.
      */
     public static void register() {
        ClassPool.instance().put("component.key.base.native", NativeComponent.class);
        ClassPool.instance().put("component.key.base.cell", CellComponent.class);
        ClassPool.instance().put("component.mpm.resourceContainer", FrameComponent.class);

        ClassPool.instance().put("component.chat.base.dinamicx", DinamicXComponent.class);
        ClassPool.instance().put("layer.key.chat.weex", ChatWeexLayer.class);

        // Each call to register builds a new instance of every feature and hands it to
        // addExtension, always in this fixed order.
        ComponentExtensionManager.instance().addExtension(new InputMenuFeature());
        ComponentExtensionManager.instance().addExtension(new ResourceAllocationGoodsFeature());
        ComponentExtensionManager.instance().addExtension(new ResourceAllocationFeature());
        ComponentExtensionManager.instance().addExtension(new CommandBottomFeature());
        ComponentExtensionManager.instance().addExtension(new GroupBackgroundFeature());
        ComponentExtensionManager.instance().addExtension(new OperationAreaFeature());
     }
}
