/*
 * Reacts to template notifications for one biz type. When templates were updated or finished, each
 * downgrade request (reason 1000) is reported as error 3018 and its view type is removed. The
 * single-list manager is then refreshed, and the tab manager too when the context reports matching
 * biz types. Failed template items are reported separately as error 3019. One notification can
 * therefore trigger both a refresh and a failure report.
 */
package com.taobao.android.dxcontainer;

import com.taobao.android.dinamicx.notification.DXNotificationResult;
import com.taobao.android.dinamicx.notification.DXTemplateUpdateRequest;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

public class DXContainerDefaultMainNotificationListener implements IDXNotificationListener {
    private DXContainerSingleRVManager singleCManager;
    private String bizType;
    private DXContainerEngineContext dxContainerEngineContext;

    public DXContainerDefaultMainNotificationListener(String bizType, DXContainerSingleRVManager singleCManager, DXContainerEngineContext containerEngineContext) {
        this.bizType = bizType;
        this.singleCManager = singleCManager;
        this.dxContainerEngineContext = containerEngineContext;
    }

    @Override
    public void onNotificationListener(DXNotificationResult dxNotificationResult) {
        // All three result lists must be non-null, since size() is called on each.
        boolean updateList = dxNotificationResult.templateUpdateRequestList.size() > 0;
        boolean finishedTemplates = dxNotificationResult.finishedTemplateItems.size() > 0;
        boolean failedTemplates = dxNotificationResult.failedTemplateItems.size() > 0;
        if (updateList || finishedTemplates) {
            if (updateList) {
                // Every downgrade in this notification goes into this one error, with one info
                // entry per request.
                DXContainerError containerError = new DXContainerError(bizType);
                for (DXTemplateUpdateRequest dxTemplateUpdateRequest : dxNotificationResult.templateUpdateRequestList) {
                    if (dxTemplateUpdateRequest.reason == 1000) {//downgrade
                        DXContainerError.DXContainerErrorInfo containerErrorInfo = new DXContainerError.DXContainerErrorInfo("DXContainer_EngineRender", 3018, "Template downgrade template info=" + dxTemplateUpdateRequest.item.toString());
                        containerError.dxErrorInfoList.add(containerErrorInfo);
                        // Done before refresh4UpdateTemplates below, so the downgraded template's
                        // old view type is already gone when the list refreshes.
                        singleCManager.getViewTypeGenerator().removeViewType(dxTemplateUpdateRequest.item.getIdentifier());
                    }
                }
                DXContainerAppMonitor.trackerError(containerError);
            }
            // Runs for finished templates as well, even when there are no update requests.
            singleCManager.refresh4UpdateTemplates();
            if (dxContainerEngineContext.bizTypeSame()) {
                // Tab refresh happens only when bizTypeSame() returns true.
                dxContainerEngineContext.getEngine().getTabManager().refreshByNotification();
            }
        }
        // Checked independently of the branch above, so failures are reported even when other
        // templates finished.
        if (failedTemplates) {
            DXContainerError containerError = new DXContainerError(bizType);
            for (DXTemplateItem dxTemplateItem : dxNotificationResult.failedTemplateItems) {
                DXContainerError.DXContainerErrorInfo containerErrorInfo = new DXContainerError.DXContainerErrorInfo("DXContainer_EngineRender", 3019, "Template down failed=" + dxTemplateItem.toString());
                containerError.dxErrorInfoList.add(containerErrorInfo);
            }
            DXContainerAppMonitor.trackerError(containerError);
        }
    }
}
