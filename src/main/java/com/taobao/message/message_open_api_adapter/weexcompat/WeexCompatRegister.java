/*
 * Registers this adapter's Weex modules with WXSDKEngine under the JavaScript names that pages use
 * to require them. Each registration sits in its own try block catching Throwable, so a failure is
 * only logged and the remaining modules are still registered. The last step registers
 * SdkMsgWeexBaseModule as "msgExtend" only when the class
 * com.taobao.message.weex.MsgWeexBaseModule cannot be loaded.
 */
package com.taobao.message.message_open_api_adapter.weexcompat;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.message_open_api_adapter.weexcompat.interact.CompatWXInteractChatModule;
import com.taobao.message.message_open_api_adapter.weexcompat.interact.CompatWXInteractContextModule;
import com.taobao.message.message_open_api_adapter.weexcompat.interact.CompatWXInteractHeaderModule;
import com.taobao.message.message_open_api_adapter.weexcompat.interact.WXInteractBaseModule;
import com.taobao.message.message_open_api_adapter.weexcompat.interact.WXInteractChatModule;
import com.taobao.message.message_open_api_adapter.weexcompat.interact.WXInteractCommonModule;
import com.taobao.message.message_open_api_adapter.weexcompat.interact.WXInteractFixModule;
import com.taobao.message.message_open_api_adapter.weexcompat.interact.WXInteractHeaderModule;
import com.taobao.weex.WXSDKEngine;

public class WeexCompatRegister {
    private static final String TAG = "WeexCompatRegister";

    /**
     * Must run before a Weex page asks for any of these names, since a page can only use modules
     * that are already registered with the engine.
     */
    public static void register() {
        try {
            WXSDKEngine.registerModule("msgKV", WeexMsgKVModule.class);
        } catch (Throwable e) {
            MessageLog.e(TAG, e.toString());
        }

        try {
            WXSDKEngine.registerModule("msgExtendProfile", MsgWeexProfileModule.class);
        } catch (Throwable e) {
            MessageLog.e(TAG, e.toString());
        }

        try {
            WXSDKEngine.registerModule("msg-permission-request", WeexPermissionRequestModule.class);
        } catch (Throwable e) {
            MessageLog.e(TAG, e.toString());
        }

        try {
            WXSDKEngine.registerModule("msg-pinyin", WeexPinyinModule.class);
        } catch (Throwable e) {
            MessageLog.e(TAG, e.toString());
        }

        try {
            WXSDKEngine.registerModule("MPMUtilityKitModule", WeexUtilityKitModule.class);
        } catch (Throwable e) {
            MessageLog.e(TAG, e.toString());
        }

        // The mpm-interact-* names here and the msg-chat-interact, msg-chat-navigation and
        // msg-dynamic-panel names below bind two separate sets of classes, the WXInteract* modules
        // and their Compat* counterparts.
        try {
            WXSDKEngine.registerModule("mpm-interact-base", WXInteractBaseModule.class);
        } catch (Throwable e) {
            MessageLog.e(TAG, e.toString());
        }

        try {
            WXSDKEngine.registerModule("mpm-interact-chatLayer", WXInteractChatModule.class);
        } catch (Throwable e) {
            MessageLog.e(TAG, e.toString());
        }

        try {
            WXSDKEngine.registerModule("mpm-interact-common", WXInteractCommonModule.class);
        } catch (Throwable e) {
            MessageLog.e(TAG, e.toString());
        }

        try {
            WXSDKEngine.registerModule("mpm-interact-fixLayer", WXInteractFixModule.class);
        } catch (Throwable e) {
            MessageLog.e(TAG, e.toString());
        }

        try {
            WXSDKEngine.registerModule("mpm-interact-navibar", WXInteractHeaderModule.class);
        } catch (Throwable e) {
            MessageLog.e(TAG, e.toString());
        }

        try {
            WXSDKEngine.registerModule("msg-chat-interact", CompatWXInteractChatModule.class);
        } catch (Throwable e) {
            MessageLog.e(TAG, e.toString());
        }

        try {
            WXSDKEngine.registerModule("msg-chat-navigation", CompatWXInteractHeaderModule.class);
        } catch (Throwable e) {
            MessageLog.e(TAG, e.toString());
        }

        try {
            WXSDKEngine.registerModule("msg-dynamic-panel", CompatWXInteractContextModule.class);
        } catch (Throwable e) {
            MessageLog.e(TAG, e.toString());
        }

        try {
            WXSDKEngine.registerModule("msg-global-event", WeexMsgGlobalEventModule.class);
        } catch (Throwable e) {
            MessageLog.e(TAG, e.toString());
        }

        try {
            WXSDKEngine.registerModule("msg-category", WeexMsgCategoryModule.class);
        } catch (Throwable e) {
            MessageLog.e(TAG, e.toString());
        }

        // register the fallback base module only when the full weex module is absent
        Class weexBase = null;
        // Class.forName throws when the class is not on the classpath; the error is logged and
        // weexBase stays null, which is what triggers the fallback registration.
        try {
            weexBase = Class.forName("com.taobao.message.weex.MsgWeexBaseModule");
        } catch (Throwable e) {
            MessageLog.e(TAG, e.toString());
        }

        if(weexBase == null) {
            try {
                WXSDKEngine.registerModule("msgExtend", SdkMsgWeexBaseModule.class);
            } catch (Throwable e) {
                MessageLog.e(TAG, e.toString());
            }
        }
    }
}
