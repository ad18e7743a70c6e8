/* Stand-in for the message unit center's template sync service (outside SDK): the service interface the app's sync manager implements. */
package com.taobao.unit.center.templatesync;

public interface ITemplateSyncService {

    /** Told once, when the templates have been synced. */
    interface ISyncLisenter {
        void onSync();
    }

    void init();

    String getTemplateData(int templateId);

    String getLayoutId(int templateId);

    String getLayoutStyle(String layout);

    boolean containTemplate(int templateId);

    void addSyncLisenter(ISyncLisenter lisenter);

    void removeSyncLisenter(ISyncLisenter lisenter);
}
