/*
 * Reacts to template notifications for a set of per-index recycler view managers. Update requests
 * with reason 1000 remove that template's view type from every manager and are reported together
 * in one batched error. Then any update request or finished download makes every non-null manager
 * refresh its templates. Failed downloads are reported separately in a second batched error.
 */
package com.taobao.android.dxcontainer;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamicx.notification.DXNotificationResult;
import com.taobao.android.dinamicx.notification.DXTemplateUpdateRequest;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

public class DXContainerTabNotificationListener implements IDXNotificationListener {
    public transient static volatile IpChange $ipChange;
    /**
     * Stored by reference, not copied, so managers the owner adds to or removes from this array
     * later are seen by each notification.
     */
    private SparseArray<DXContainerSingleRVManager> singleContainerManagers;
    private String bizType;

    public DXContainerTabNotificationListener(String bizType, SparseArray<DXContainerSingleRVManager> singleContainerManagers) {
        this.bizType = bizType;
        this.singleContainerManagers = singleContainerManagers;
    }

    @Override
    public void onNotificationListener(DXNotificationResult dxNotificationResult) {
        IpChange change = $ipChange;
        // Instant-run patch hook: delegate to the patched implementation if present
        if (change != null) {
            change.ipc$dispatch("onNotificationListener.(Lcom/taobao/android/dinamicx/notification/DXNotificationResult;)V", new Object[]{this, dxNotificationResult});
            return;
        }
        // All three lists are read without null checks, so every result must carry non-null lists,
        // even when they are empty.
        boolean requestChange = dxNotificationResult.templateUpdateRequestList.size() > 0;
        boolean finishChange = dxNotificationResult.finishedTemplateItems.size() > 0;
        boolean hasFailedTemplate = dxNotificationResult.failedTemplateItems.size() > 0;
        if (requestChange || finishChange) {
            // 请求改变 和 模板下载成功两种情况都需要更新模板
            if (requestChange) {

                // One error object collects every matching request so the monitor gets a single
                // report. It is sent even when no request had reason 1000 and its list is empty.
                DXContainerError trackError = new DXContainerError(bizType);
                for (DXTemplateUpdateRequest request : dxNotificationResult.templateUpdateRequestList) {
                    if (request.reason == 1000) {
                        DXContainerError.DXContainerErrorInfo errorInfo = new DXContainerError.DXContainerErrorInfo("DXContainer_EngineRender",
                                3018,
                                "Template downgrade template info=" + request.item.toString());
                        trackError.dxErrorInfoList.add(errorInfo);
                        // 移除ViewType
                        for (int i = 0; i < singleContainerManagers.size(); i++) {
                            // View types are removed before the refresh loop below, so managers
                            // rebuild without the dropped template's type.
                            singleContainerManagers.valueAt(i).getViewTypeGenerator().removeViewType(request.item.getIdentifier());
                        }

                    }
                }
                DXContainerAppMonitor.trackerError(trackError);

            }
            // Each manager refreshes once per notification, even when requests and finished items
            // both arrived. For example, two managers and three finished items give two refresh
            // calls.
            for (int i = 0; i < singleContainerManagers.size(); i++) {
                DXContainerSingleRVManager item = singleContainerManagers.valueAt(i);
                if (null == item) {
                    continue;
                }
                item.refresh4UpdateTemplates();
            }
        }
        // Checked apart from the branch above, so one notification can both refresh managers and
        // report failures.
        if (hasFailedTemplate) {
            DXContainerError trackError = new DXContainerError(bizType);
            for (DXTemplateItem item : dxNotificationResult.failedTemplateItems) {
                DXContainerError.DXContainerErrorInfo errorInfo = new DXContainerError.DXContainerErrorInfo("DXContainer_EngineRender",
                        3019,
                        "Template down failed=" + item.toString());
                trackError.dxErrorInfoList.add(errorInfo);
            }
            DXContainerAppMonitor.trackerError(trackError);
        }
    }
}
