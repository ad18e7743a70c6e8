/*
 * Routes template requests to a provider chosen by a source type string. The constructor builds
 * one DinamicXTemplateProvider for the view engine and registers it under both "dinamicx" and
 * "dinamic", so the two keys share its template map and listener. downloadTemplates and
 * checkTemplate look up the provider for the given type. An unknown type makes a download do
 * nothing and lets the check pass. onDestroy tears down only the provider found under "dinamicx".
 */
package com.alibaba.android.ultron.vfw.template;

import com.alibaba.android.ultron.vfw.core.ViewEngine;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.ultron.common.model.DynamicTemplate;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.HashMap;
import java.util.List;

public class TemplateProviderManager {
    public static transient volatile IpChange $ipChange;
    /**
     * Key is the source type; registering an existing key replaces its provider.
     */
    private HashMap<String, ITemplateProvider> mTSMap = new HashMap<>();

    public TemplateProviderManager(ViewEngine viewEngine) {
        DinamicXTemplateProvider mDinamicXTemplateProvider = new DinamicXTemplateProvider(viewEngine);
        register("dinamicx", mDinamicXTemplateProvider);
        register("dinamic", mDinamicXTemplateProvider);
    }

    public void register(String sourceType, ITemplateProvider templateProvider) {
        final IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("register.(Ljava/lang/String;Lcom/alibaba/android/ultron/vfw/template/ITemplateProvider;)V", new Object[]{this, sourceType, templateProvider});
            return;
        }
        mTSMap.put(sourceType, templateProvider);
    }

    public ITemplateProvider getTemplateProvider(String sourceType) {
        final IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (ITemplateProvider) ipChange.ipc$dispatch("getTemplateProvider.(Ljava/lang/String;)Lcom/alibaba/android/ultron/vfw/template/ITemplateProvider;", new Object[]{this, sourceType});
        }
        return mTSMap.get(sourceType);
    }

    /**
     * Does nothing when no provider is registered for sourceType, so the listener is not called on
     * this path.
     */
    public void downloadTemplates(String sourceType, List<DynamicTemplate> templateList, TemplateDownloadListener listener) {
        final IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("downloadTemplates.(Ljava/lang/String;Ljava/util/List;Lcom/alibaba/android/ultron/vfw/template/TemplateDownloadListener;)V", new Object[]{this, sourceType, templateList, listener});
            return;
        }
        ITemplateProvider templateProvider = mTSMap.get(sourceType);
        if (templateProvider != null) {
            templateProvider.downloadTemplates(templateList, listener);
        }
    }

    public boolean checkTemplate(String sourceType, IDMComponent components) {
        final IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("checkTemplate.(Ljava/lang/String;Lcom/taobao/android/ultron/common/model/IDMComponent;)Z", new Object[]{this, sourceType, components});
        }
        ITemplateProvider templateProvider = mTSMap.get(sourceType);
        if (templateProvider != null) {
            return templateProvider.checkTemplate(components);
        }
        // Unregistered source types are treated as having a valid template.
        return true;
    }

    public void onDestroy() {
        final IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }
        // Looked up by "dinamicx" only; since the constructor maps "dinamic" to the same instance,
        // this one call covers both keys unless either has been re-registered.
        ITemplateProvider dinamicXProvider = getTemplateProvider("dinamicx");
        if (dinamicXProvider instanceof DinamicXTemplateProvider) {
            ((DinamicXTemplateProvider)dinamicXProvider).onDestroy();
        }
    }
}
