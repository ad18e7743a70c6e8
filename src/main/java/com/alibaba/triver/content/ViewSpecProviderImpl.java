/*
 * Supplies view dimensions for a tiny app's activity. The title bar height comes from
 * IPageLoadProxy on the first request and is then cached, while the tab bar height is left to
 * DefaultViewSpecProvider. The static ipc$super helper and the private super$ method let the patch
 * hook reach the superclass getTabBarHeight.
 */
package com.alibaba.triver.content;

import android.app.Activity;

import com.alibaba.ariver.app.ui.DefaultViewSpecProvider;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.proxy.IPageLoadProxy;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class ViewSpecProviderImpl extends DefaultViewSpecProvider {
    public static transient volatile IpChange $ipChange;
    private TinyApp mApp;
    /**
     * Boxed so null means the height has not been fetched yet.
     */
    private Integer mTitleBarHeight;

    public ViewSpecProviderImpl(Activity activity, TinyApp tinyApp) {
        super(activity);
        this.mApp = tinyApp;
    }

    @Override
    public int getTitleBarHeight() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("getTitleBarHeight.()I", new Object[]{this})).intValue();
        }
        // Asks the proxy once; later calls return the cached value.
        if (this.mTitleBarHeight == null) {
            this.mTitleBarHeight = RVProxy.get(IPageLoadProxy.class).getDefaultTitleBarHeight(getActivity(), this.mApp);
        }
        return this.mTitleBarHeight.intValue();
    }

    @Override
    public int getTabBarHeight() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("getTabBarHeight.()I", new Object[]{this})).intValue();
        }
        return super.getTabBarHeight();
    }

    // Lets a patch call the superclass implementation by method name.
    public static Object ipc$super(ViewSpecProviderImpl impl, String methodName, Object... args) {
        try {
            // Only one method name hash is handled; any other name throws InstantReloadException.
            if (methodName.hashCode() != -427861899) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/triver/content/ViewSpecProviderImpl"));
            }
            int tabBarHeight = impl.super$getTabBarHeight();
            return new Integer(tabBarHeight);
        } catch (Throwable undeclared$) {
            // Rethrows any Throwable, checked ones included, without wrapping or declaring it.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The generic type parameter lets the cast pass any Throwable through as unchecked, so
     * rethrow$ never actually returns.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static ipc$super helper access to the superclass implementation, which a plain
     * call from outside could not reach.
     */
    private int super$getTabBarHeight() {
        return super.getTabBarHeight();
    }
}
