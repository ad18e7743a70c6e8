/*
 * Supplies DinamicX templates to a view engine and keeps a name-to-template map that rendering
 * reads through getDinamicTemplate and getTemplateMap. downloadTemplates looks each requested
 * template up in the DinamicX engine's cache, maps cached items, and asks the engine to download
 * those that are missing or at another version. The engine reports back through the notification
 * listener registered in the constructor. That listener forwards results to the latest download
 * listener, records finished templates, reports render errors and may rebuild the view. onDestroy
 * unregisters that listener, so it belongs at the end of the view engine's life.
 */
package com.alibaba.android.ultron.vfw.template;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.ultron.vfw.convert.TemplateEntityConvert;
import com.alibaba.android.ultron.vfw.core.ViewEngine;
import com.alibaba.android.ultron.vfw.event.ViewRenderErrorListener;
import com.alibaba.android.ultron.vfw.util.ConfigUtils;
import com.alibaba.android.ultron.vfw.util.UMLLUtil;
import com.alibaba.android.umbrella.trace.UmbrellaTracker;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamicx.DinamicXEngineRouter;
import com.taobao.android.dinamicx.notification.DXNotificationResult;
import com.taobao.android.dinamicx.notification.DXTemplateUpdateRequest;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.ultron.common.model.DynamicTemplate;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.utils.UnifyLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DinamicXTemplateProvider implements ITemplateProvider {

    /**
     * When $ipChange is non-null, every method in this class hands its arguments to ipc$dispatch
     * and returns that result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "DinamicXTemplateProvider";
    /**
     * Keyed by template name with one item per name; updateFinishedTemplateMap and
     * updateTemplateMap overwrite an existing entry whatever its version.
     */
    private Map<String, DXTemplateItem> mTemplateMap = new HashMap<>();

    private DinamicXEngineRouter mDxEngineRouter;
    public ViewEngine mViewEngine;
    /**
     * Replaced on every downloadTemplates call with a non-null list, so only the most recent
     * caller's listener gets notification results; it may be null.
     */
    public TemplateDownloadListener mDownloadListener;
    /**
     * Handles every engine notification in a fixed order: render-error reporting, listener
     * delivery, finished-template mapping, then optional downgrade updates, with a rebuild
     * possible at each of the last two steps.
     */
    private IDXNotificationListener mNotificationListener = new IDXNotificationListener() {
        public static transient volatile IpChange $ipChange;
        @Override
        public void onNotificationListener(DXNotificationResult dxNotificationResult) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onNotificationListener.(Lcom/taobao/android/dinamicx/notification/DXNotificationResult;)V", new Object[]{this, dxNotificationResult});
                return;
            }
            if (dxNotificationResult == null) { return; }
            try {
                List<DXTemplateUpdateRequest> updaterequestlist = dxNotificationResult.templateUpdateRequestList;
                if (updaterequestlist != null) {
                    for (DXTemplateUpdateRequest dxTemplateUpdateRequest : updaterequestlist) {
                        if (dxTemplateUpdateRequest == null) { continue;}
                        int reason = dxTemplateUpdateRequest.reason;
                        // Each update request with reason 1000 is reported as a render error named
                        // after its item, or with an empty name when the request has no item.
                        if (reason == 1000) {
                            componentRenderError(dxTemplateUpdateRequest.item != null ? dxTemplateUpdateRequest.item.name : "", "componentRenderError", String.valueOf(reason));
                        }
                    }
                }
            } catch (Throwable e) {
                // A failure while reporting is only logged, so the download results below are
                // still delivered.
                UnifyLog.trace(mViewEngine.getBizName(), TAG, "onNotificationListener异常，之前的注册" ,e.getMessage());
            }

            List<DXTemplateItem> finishedTemplates = dxNotificationResult.finishedTemplateItems;
            List<DXTemplateItem> failTemplates = dxNotificationResult.failedTemplateItems;

            List<DXTemplateUpdateRequest> mShouldUpdateRequests = dxNotificationResult.templateUpdateRequestList;

            // The listener gets converted finished and failed lists on every notification, even
            // one with no template results; isFinished keeps its default of false.
            if (mDownloadListener != null) {
                TemplateDownloadResult templateDownloadResult = new TemplateDownloadResult();
                templateDownloadResult.finishedTemplates = TemplateEntityConvert.convertToDynamicTemplateList(finishedTemplates);
                templateDownloadResult.failedTemplates = TemplateEntityConvert.convertToDynamicTemplateList(failTemplates);
                mDownloadListener.onFinished(templateDownloadResult);
            }

            // Finished templates are mapped and trigger a rebuild only when the container refresh
            // type is 2; otherwise they reach the listener but not the map.
            if (finishedTemplates != null && finishedTemplates.size() > 0 && mViewEngine.getContainerRefreshType() == 2) {
                updateFinishedTemplateMap(finishedTemplates);
                mViewEngine.rebuild(31);
            }

            // When the config allows downgrading to presets, update requests swap in the engine's
            // cached items, and a rebuild runs only if at least one map entry changed.
            if (ConfigUtils.dxDowngrade2Preset(mViewEngine.getContext())) {
                if (mShouldUpdateRequests != null && mShouldUpdateRequests.size() > 0) {
                    if (updateTemplateMap(mShouldUpdateRequests)) { mViewEngine.rebuild(31); }
                }
            }
        }
    };

    /**
     * Registers the listener at once, so notifications can arrive before any download is
     * requested; the view engine must supply a DinamicX engine manager with a non-null engine.
     */
    public DinamicXTemplateProvider(ViewEngine viewEngine) {
        mViewEngine = viewEngine;
        mDxEngineRouter = viewEngine.getDinamicXEngineManager().getDxEngine();
        mDxEngineRouter.registerNotificationListener(mNotificationListener);
    }

    /**
     * Logs the error, then only if the view engine offers a ViewRenderErrorListener service passes
     * the three strings to it and commits a stability failure keyed by the name; without that
     * service nothing is tracked.
     */
    public void componentRenderError(String mainBizName, String failReason, String failInfo) {
        final IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("componentRenderError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, mainBizName, failReason, failInfo});
            return;
        }
        UnifyLog.trace(mViewEngine.getBizName(), TAG, "componenet render error", "name: " + mainBizName + ", reason" + failInfo);
        ViewRenderErrorListener viewRenderErrorListener = mViewEngine.getService(ViewRenderErrorListener.class);
        if (viewRenderErrorListener == null) { return; }
        viewRenderErrorListener.onError(mainBizName, failReason, failInfo);
        UmbrellaTracker.commitFailureStability("componentRender", "renderError", "1.0", mViewEngine.getBizName(), null, null, "renderError$" + mainBizName, failReason + "_" + failInfo);
    }

    /**
     * Stops engine callbacks into this provider; the template map and download listener are left
     * as they are.
     */
    public void onDestroy() {
        final IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }
        if (mDxEngineRouter != null) { mDxEngineRouter.unRegisterNotificationListener(mNotificationListener);}
    }

    @Override
    public void downloadTemplates(List<DynamicTemplate> templateList, TemplateDownloadListener listener) {
        final IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("downloadTemplates.(Ljava/util/List;Lcom/alibaba/android/ultron/vfw/template/TemplateDownloadListener;)V", new Object[]{this, templateList, listener});
            return;
        }
        // A null list returns before the listener is stored, so the previous listener stays in
        // place.
        if (templateList == null) { return; }
        mDownloadListener = listener;
        DXTemplateItem tempItem;
        DXTemplateItem cacheTemplate;
        List<DXTemplateItem> downloadTemplatesDX = new ArrayList<>();
        List<DXTemplateItem> updateTemplateMaps = new ArrayList<>();
        for (DynamicTemplate dynamicTemplate : templateList) {
            tempItem = TemplateEntityConvert.convertToDXTemplateItem(dynamicTemplate);
            // Templates whose version is zero or below are skipped entirely, neither mapped nor
            // downloaded.
            if (tempItem.version <= 0) { continue;}
            // A cached item can differ from the request; for example a request for version 3 with
            // version 2 cached queues version 3 for download and still maps version 2 if the name
            // is new, so rendering can use it meanwhile.
            cacheTemplate = mDxEngineRouter.fetchTemplate(tempItem);
            if (cacheTemplate == null) {
                downloadTemplatesDX.add(tempItem);
            } else {
                if (tempItem.version != cacheTemplate.version) { downloadTemplatesDX.add(tempItem); }
                // Map reads and writes in this block hold this object's lock.
                synchronized (this) {
                    if (!mTemplateMap.containsKey(cacheTemplate.name)) {
                        mTemplateMap.put(cacheTemplate.name, cacheTemplate);
                    } else {
                        DXTemplateItem mapOld = mTemplateMap.get(cacheTemplate.name);
                        // For a name already mapped to an older version, the cached item is
                        // queued, not the requested one. For example, map 1, cache 2, request 3
                        // queues item 2.
                        if (mapOld.version < cacheTemplate.version) { updateTemplateMaps.add(cacheTemplate);}
                    }
                }
            }
        }
        // Newer cached items are written after the loop through updateFinishedTemplateMap, which
        // also logs them.
        if (updateTemplateMaps.size() > 0) { updateFinishedTemplateMap(updateTemplateMaps); }
        // Only a non-empty list goes to the engine; the listener registered in the constructor is
        // how outcomes reach this class.
        if (downloadTemplatesDX.size() > 0) { mDxEngineRouter.downLoadTemplates(downloadTemplatesDX);}
    }

    /******* 模板查询缓存逻辑  ********/
    @Nullable
    public DXTemplateItem getDinamicTemplate(@NonNull String templateName) {
        final IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (DXTemplateItem) ipChange.ipc$dispatch("getDinamicTemplate.(Ljava/lang/String;)Lcom/taobao/android/dinamicx/template/download/DXTemplateItem;", new Object[]{this, templateName});
        }
        // Returns null when no template of this name has been mapped yet.
        return mTemplateMap.get(templateName);
    }

    /**
     * Puts every non-null item under its name, replacing any existing entry even with a lower
     * version, and logs all names and versions in one trace line.
     */
    public void updateFinishedTemplateMap(List<DXTemplateItem> mUpdateFinishTemplates) {
        final IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateFinishedTemplateMap.(Ljava/util/List;)V", new Object[]{this, mUpdateFinishTemplates});
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (DXTemplateItem dinamicTemplate : mUpdateFinishTemplates) {
            if (dinamicTemplate == null) { continue; }
            stringBuilder.append("\n");
            stringBuilder.append("name:");
            stringBuilder.append(dinamicTemplate.name);
            stringBuilder.append(", version:");
            stringBuilder.append(dinamicTemplate.version);
            mTemplateMap.put(dinamicTemplate.name, dinamicTemplate);
        }
        UnifyLog.trace(this.mViewEngine.getModuleName(), TAG, "更新下载完成模板信息", stringBuilder.toString());
    }

    /**
     * Returns true only if at least one map entry was replaced; requests that are null, lack an
     * item or have a reason other than 1000 are skipped.
     */
    public boolean updateTemplateMap(List<DXTemplateUpdateRequest> mShouldUpdateRequest) {
        final IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("updateTemplateMap.(Ljava/util/List;)Z", new Object[]{this, mShouldUpdateRequest});
        }
        DXTemplateItem newDinamicTemplate;
        boolean mShouldUpdate = false;
        DXTemplateItem localOldDinamicTemplate;
        StringBuilder stringBuilder = new StringBuilder();
        for (DXTemplateUpdateRequest dinamicTemplateUpdateResult : mShouldUpdateRequest) {
            if (dinamicTemplateUpdateResult == null) { continue; }
            if (dinamicTemplateUpdateResult.item == null) {
                continue;
            } else if (dinamicTemplateUpdateResult.reason != 1000) {
                continue;
            }
            // The request's item serves only as a lookup key; the value mapped is whatever the
            // engine returns for it.
            DXTemplateItem localNewDinamicTemplate = mDxEngineRouter.fetchTemplate(dinamicTemplateUpdateResult.item);
            if (localNewDinamicTemplate == null) { continue;}
            newDinamicTemplate = localNewDinamicTemplate;
            stringBuilder.append("\n");
            stringBuilder.append("name:");
            stringBuilder.append(newDinamicTemplate.name);
            stringBuilder.append(",version:");
            stringBuilder.append(newDinamicTemplate.version);
            stringBuilder.append(",url");
            stringBuilder.append(newDinamicTemplate.templateUrl);
            localOldDinamicTemplate = mTemplateMap.get(newDinamicTemplate.name);
            // An equal item leaves the map and the return flag untouched, so repeated
            // notifications for the same item do not force a rebuild.
            if (newDinamicTemplate.equals(localOldDinamicTemplate)) { continue; }
            mTemplateMap.put(newDinamicTemplate.name, newDinamicTemplate);
            UMLLUtil.logErrorUltronTemplateDowngrade(this.mViewEngine.getBizName(), null, newDinamicTemplate);
            mShouldUpdate = true;
        }
        UnifyLog.trace(this.mViewEngine.getModuleName(), TAG, "更新需要的模板，便于容器渲染", stringBuilder.toString());
        return mShouldUpdate;
    }

    /**
     * Returns the live map itself, so callers see later updates and their own changes affect
     * lookups.
     */
    public Map<String, DXTemplateItem> getTemplateMap() {
        final IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Map<String, DXTemplateItem>) ipChange.ipc$dispatch("getTemplateMap.()Ljava/util/Map;", new Object[]{this});
        }
        return mTemplateMap;
    }

    @Override
    public boolean checkTemplate(IDMComponent component) {
        final IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("checkTemplate.(Lcom/taobao/android/ultron/common/model/IDMComponent;)Z", new Object[]{this, component});
        }
        // Accepts every component without inspecting it.
        return true;
    }
}
