/* Stand-in for the mini-app kit's AppLifecycleExtension (outside SDK): follows the pages as they resume and
 * pause, so that code without a page at hand (monitors, gateway and file proxies) can ask for the app and page in
 * front. */
package com.alibaba.triver.extensions;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.page.PagePausePoint;
import com.alibaba.ariver.app.api.point.page.PageResumePoint;

import java.lang.ref.WeakReference;

public class AppLifecycleExtension implements PageResumePoint, PagePausePoint {
    private static WeakReference<Page> sCurrentPage = new WeakReference<>(null);

    /** The page last resumed, while it has not paused; null otherwise. */
    public static Page getCurrentPage() {
        return sCurrentPage.get();
    }

    /** The app of the current page; null without one. */
    public static App getCurrentApp() {
        Page page = getCurrentPage();
        return page == null ? null : page.getApp();
    }

    @Override
    public void onPageResume(Page page) {
        sCurrentPage = new WeakReference<>(page);
    }

    @Override
    public void onPagePause(Page page) {
        if (sCurrentPage.get() == page) {
            sCurrentPage = new WeakReference<>(null);
        }
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }
}
