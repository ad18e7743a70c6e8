/*
 * Extends the mini-app page loader to trim the title-bar menu by remote config. After the parent
 * attaches the title bar, the share and complaints items are removed when their flags are not
 * "true". The flags are read from the IOrange service under the "ariver_common_config" group; if
 * the service is missing, or the title bar has no menu action, both items stay.
 */
package com.taobao.etao.triver;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IOrange;

import android.text.TextUtils;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.api.widget.action.IMenuAction;
import com.alibaba.triver.kit.impl.PageLoadProxyImpl;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class MyPageLoadProxyImpl extends PageLoadProxyImpl {

    public static transient volatile IpChange $ipChange;

    @Override
    public ITitleBar attachPage(ITitleBar titleBar, Page page) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ITitleBar) ipChange.ipc$dispatch("attachPage.(Lcom/alibaba/triver/kit/api/widget/ITitleBar;Lcom/alibaba/triver/kit/api/Page;)Lcom/alibaba/triver/kit/api/widget/ITitleBar;", new Object[]{this, titleBar, page});
        }

        // The parent builds and attaches the title bar first, and the menu is trimmed only after
        // that.
        titleBar = super.attachPage(titleBar, page);
        IMenuAction action = titleBar.getAction(IMenuAction.class);
        if (action != null) {
            IOrange orange = UNWManager.getInstance().getService(IOrange.class);
            boolean showShare = true;
            boolean showFeedback = true;
            if (orange != null) {
                // Only the exact string "true" keeps an item: "false" or "TRUE" removes it, while
                // a missing key yields the default "true".
                showShare = TextUtils.equals(orange.getConfig("ariver_common_config", "showShare", "true"), "true");
                showFeedback = TextUtils.equals(orange.getConfig("ariver_common_config", "showFeedback", "true"), "true");
            }
            if (!showShare) {
                action.removeItem(IMenuAction.MENU_TYPE.SHARE);
            }
            if (!showFeedback) {
                action.removeItem(IMenuAction.MENU_TYPE.COMPLAINTS);
            }
        }
        return titleBar;
    }

    /**
     * Routes a patch's request for a parent method by the hash code of its name; the one
     * recognised hash calls super$attachPage, and any other name throws InstantReloadException.
     */
    public static Object ipc$super(MyPageLoadProxyImpl target, String methodName, Object... args) {
        try {
            // the only dispatched super method is attachPage
            if (methodName.hashCode() == 1268989657) {
                return target.super$attachPage((ITitleBar) args[0], (Page) args[1]);
            }
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/triver/MyPageLoadProxyImpl"));
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable t) throws T {
        throw (T) t;
    }

    /**
     * Lets the static ipc$super reach the parent attachPage, which it cannot call through super
     * from a static context.
     */
    private ITitleBar super$attachPage(ITitleBar titleBar, Page page) {
        return super.attachPage(titleBar, page);
    }

}
