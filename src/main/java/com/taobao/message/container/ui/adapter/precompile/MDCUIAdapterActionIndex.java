/*
 * Maps each action-handling class to the names and thread modes of its action methods. A static
 * block builds the map once, when the class loads. It calls putIndex once per class, for
 * CommonActions, HeaderActionBridge and BackgroundActionBridge, and marks every method "main".
 * getSubscriberInfo then answers lookups by exact class. The CommonActions and
 * BackgroundActionBridge entries repeat the names and threadMode values of their @ActionMethod
 * methods, so renaming one of those methods means editing its entry here too.
 */
package com.taobao.message.container.ui.adapter.precompile;

import com.taobao.message.container.common.action.meta.SimpleSubscriberInfo;
import com.taobao.message.container.common.action.meta.SubscriberInfo;
import com.taobao.message.container.common.action.meta.SubscriberInfoIndex;
import com.taobao.message.container.common.action.meta.SubscriberMethodInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 需要收集AD按照类名+方法名
 * 用于预编译
 */
public class MDCUIAdapterActionIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact Class object, so a subclass of a listed class has no entry of its own.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        putIndex(new SimpleSubscriberInfo(com.taobao.message.container.ui.action.CommonActions.class, new SubscriberMethodInfo[] {
                    new SubscriberMethodInfo("nav", "main"),
                }
        ));

        putIndex(new SimpleSubscriberInfo(com.taobao.message.container.ui.component.header.HeaderActionBridge.class, new SubscriberMethodInfo[] {
                    new SubscriberMethodInfo("setTitle", "main"),
                    new SubscriberMethodInfo("setSubTitle", "main"),
                    new SubscriberMethodInfo("setLeftItem", "main"),
                    new SubscriberMethodInfo("setRightItem", "main"),
                    new SubscriberMethodInfo("setMoreItem", "main"),
                    new SubscriberMethodInfo("setBackgroundColor", "main"),
                    new SubscriberMethodInfo("setFontColor", "main"),
                    new SubscriberMethodInfo("setVisibility", "main"),
                }
        ));

        putIndex(new SimpleSubscriberInfo(com.taobao.message.container.ui.component.background.BackgroundActionBridge.class, new SubscriberMethodInfo[] {
                    new SubscriberMethodInfo("setBackground", "main"),
                    new SubscriberMethodInfo("setBackground4BackImage", "main"),
                    new SubscriberMethodInfo("setBackground4ForeImage", "main"),
                }
        ));
    }

    /**
     * HashMap.put overwrites, so a second info for the same class would replace the first one.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Any class not registered in the static block, including a subclass of a registered one,
        // yields null, and callers must allow for that.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
