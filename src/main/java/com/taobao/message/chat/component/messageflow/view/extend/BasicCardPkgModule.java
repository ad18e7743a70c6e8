package com.taobao.message.chat.component.messageflow.view.extend;

/**
 * Entry of the basic card package. The app carries none of the package's card services, action
 * rules or preload processors, so there is nothing to register.
 */
public class BasicCardPkgModule {

    public static void injectDependencies() {
    }

    public static void initDefaultActionRule() {
    }

    public static void initDynamicCard(String identifier, String type) {
    }

    public static void initPreLoadProcessor() {
    }
}
