/*
 * Models an event that opens a page: the inherited eventType plus a params object whose pageUrl
 * EventManager.pageRouter passes to the page router. Each accessor forwards to this class's own
 * static $ipChange when it is set, and otherwise reads or writes the field. ipc$super never
 * returns normally and always ends in an exception.
 */
package com.welsaNo.event.eventModel;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 页面跳转事件
 */

public class PageRouterEventModel extends BaseModel {


    public static transient volatile IpChange $ipChange;

    /**
     * Null when the event carries no params, and EventManager.pageRouter then throws.
     */
    public PageRouterParams params;

    public PageRouterParams getParams() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (PageRouterParams) ipChange.ipc$dispatch("getParams.()Lcom/welsaNo/event/eventModel/PageRouterEventModel$PageRouterParams;", new Object[]{this});
        }
        return params;
    }

    public void setParams(PageRouterParams params) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setParams.(Lcom/welsaNo/event/eventModel/PageRouterEventModel$PageRouterParams;)V",
                    new Object[]{this, params});
        } else {
            this.params = params;
        }
    }

    // Super-call hook for hot patching; no super methods are routed, so every name fails
    public static Object ipc$super(PageRouterEventModel model, String name, Object... args) {
        try {
            // A null name throws NullPointerException here, and the catch rethrows that as well.
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/welsaNo/event/eventModel/PageRouterEventModel"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable leaves unchanged whether it is
        // checked or not; the RuntimeException return type only lets callers write throw
        // rethrow$(...).
        throw (T) thrown;
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing model instance; it has
     * its own $ipChange, separate from the outer class's.
     */
    public class PageRouterParams {

        public static transient volatile IpChange $ipChange;

        public String pageUrl;

        public String getPageUrl() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("getPageUrl.()Ljava/lang/String;", new Object[]{this});
            }
            return pageUrl;
        }

        public void setPageUrl(String pageUrl) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setPageUrl.(Ljava/lang/String;)V",
                        new Object[]{this, pageUrl});
            } else {
                this.pageUrl = pageUrl;
            }
        }
    }

}
