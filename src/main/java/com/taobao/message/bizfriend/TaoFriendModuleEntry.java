package com.taobao.message.bizfriend;

/**
 * Entry of the friend module. The app carries none of the module's pages or services, so there is
 * nothing to register.
 */
public class TaoFriendModuleEntry {

    public static void injectDependencies() {
    }
}
