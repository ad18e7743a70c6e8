package com.taobao.message.chat.component.messageflow.view.extend;

import com.taobao.message.ui.precompile.BasicCardPkgExportCRegister;

/**
 * Entry of the basic card package. injectDependencies registers the package's card views in
 * ClassPool and its chat features in ComponentExtensionManager (BasicCardPkgExportCRegister). The
 * app carries none of the package's card services, action rules or preload processors, so the
 * other entries have nothing to do.
 */
public class BasicCardPkgModule {

    public static void injectDependencies() {
        BasicCardPkgExportCRegister.register();
    }

    public static void initDefaultActionRule() {
    }

    public static void initDynamicCard(String identifier, String type) {
    }

    public static void initPreLoadProcessor() {
    }
}
