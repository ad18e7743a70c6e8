/*
 * Tracks page enter, pause and exit for the tools. Enter records the page on the manager. Pause
 * reports T2 if needed, asks the page's render side to fetch resources and notifies the server.
 * Exit either uninstalls the tools and marks them not running, when the app exit flag from
 * RVToolsAppLifeCycleExtension is set and this is the last page, or sends the same resource fetch
 * and notifies the server of the page exit.
 */
package com.alibaba.ariver.tools.extension;

import androidx.annotation.Keep;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.page.PageEnterPoint;
import com.alibaba.ariver.app.api.point.page.PageExitPoint;
import com.alibaba.ariver.app.api.point.page.PagePausePoint;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.RVTools;
import com.alibaba.ariver.tools.biz.common.RVToolsCommonMsgHelper;
import com.alibaba.ariver.tools.biz.performance.RVToolsPerformance;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;

import java.lang.ref.WeakReference;

@Keep
public class RVToolsPageLifeCycleExtension implements PageEnterPoint, PageExitPoint, PagePausePoint, NodeAware<Page> {

    private static final String LOG_TAG = "RVTools_RVToolsPageLifeCycleExtension";

    @Override
    public void onPageExit(Page page) {
        // A page with no App is skipped, because the last-page check reads the App's alive page
        // count.
        if (page == null || page.getApp() == null) {
            return;
        }

        if (!RVTools.hasRun()) {
            RVLogger.d(LOG_TAG, "tools not run");
            return;
        }

        RVToolsManager toolsManager = RVProxy.get(RVToolsManager.class);

        // 首页或已没有存活页面时视为最后一个页面
        boolean isLastPage = RVToolsCommonUtil.isFirstPage(page) || page.getApp().getAlivePageCount() <= 0;
        // Both conditions are needed: the exit flag alone, with other pages still open, takes the
        // else branch and keeps the tools installed.
        boolean isAppExit = RVToolsAppLifeCycleExtension.isAppExit() && isLastPage;

        RVLogger.d(LOG_TAG, "isAppExit=" + isAppExit + ", isLastPage=" + isLastPage);

        if (isAppExit) {
            // Without a registered manager nothing is uninstalled and the run status is left as it
            // is.
            if (toolsManager != null) {
                toolsManager.uninstall();
                RVTools.markRunStatus(false);
            }
        } else {
            // A page that is not the final exit triggers a resource fetch and a server notice,
            // with false passed to the page-exit notice.
            RVToolsCommonUtil.sendToRender(page, "rvToolsFetchResourceEvent", null);
            RVToolsCommonMsgHelper.notifyServerWhenPageExit(false);
        }
    }

    @Override
    public void onPagePause(Page page) {
        if (!RVTools.hasRun()) {
            RVLogger.d(LOG_TAG, "tools not run");
            return;
        }

        // Order matters: the T2 check runs before the render fetch and the hide notice.
        RVToolsPerformance.reportT2IfNeeded();
        RVToolsCommonUtil.sendToRender(page, "rvToolsFetchResourceEvent", null);
        RVToolsCommonMsgHelper.notifyServerWhenPageHide();
    }

    @Override
    public Class<Page> getNodeType() {
        return Page.class;
    }

    @Override
    public void onPageEnter(Page page) {
        // The page is recorded without checking whether the tools have run, and the manager is not
        // null-checked.
        RVToolsManager toolsManager = RVProxy.get(RVToolsManager.class);
        toolsManager.setPage(page);
    }

    @Override
    public void onFinalized() {
    }

    @Override
    public void onInitialized() {
    }

    /**
     * The node reference is ignored; the page arrives through the lifecycle callbacks instead.
     */
    @Override
    public void setNode(WeakReference<Page> node) {

    }
}
