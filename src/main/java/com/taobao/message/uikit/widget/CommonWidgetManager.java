/*
 * Process-wide singleton that looks up the ICommonWidgetCustomizer held in GlobalContainer. The
 * instance is created lazily on the first getInstance call through the holder class, which the JVM
 * initializes once.
 */
package com.taobao.message.uikit.widget;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.core.GlobalContainer;

public class CommonWidgetManager {

    public static transient volatile IpChange $ipChange;

    private CommonWidgetManager(){
        super();
    }
    public static class SingletonHolder{
        public static transient volatile IpChange $ipChange;
        public static final CommonWidgetManager INSTANCE = new CommonWidgetManager();

        private SingletonHolder() {}
    }

    public static CommonWidgetManager getInstance() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (CommonWidgetManager) $ipChange.ipc$dispatch("getInstance.()Lcom/taobao/message/uikit/widget/CommonWidgetManager;", new Object[0]);
        } else {
            return SingletonHolder.INSTANCE;
        }
    }
    public ICommonWidgetCustomizer getCustomizer(){
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (ICommonWidgetCustomizer) $ipChange.ipc$dispatch("getCustomizer.()Lcom/taobao/message/uikit/widget/ICommonWidgetCustomizer;", new Object[]{this});
        } else {
            // The lookup runs on every call and nothing is cached here.
            return GlobalContainer.getInstance().get(ICommonWidgetCustomizer.class);
        }

    }


}
