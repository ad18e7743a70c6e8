package com.taobao.message.uibiz.gifexpression;

/**
 * Entry of the gif expression module. The app carries none of the module's pages or services, so there is
 * nothing to register.
 */
public class EmotionModule {

    public static void injectDependencies() {
    }
}
