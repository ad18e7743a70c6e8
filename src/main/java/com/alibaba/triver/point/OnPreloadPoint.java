package com.alibaba.triver.point;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.resource.api.models.AppModel;

import java.util.Map;

/**
 * Extension point of the mini-app runtime's preload moments: the process starts or dies, an
 * activity or app is created, an app closes, its app info arrives, a page opens, resources may be
 * preloaded. Its extensions fire the matching preload points.
 */
public interface OnPreloadPoint extends Extension {
    void processCreatedPointPreload();

    void createAppContext(App app);

    void closeAppPointPreload(App app);

    void appInfoPointPreload(String url, long token, AppModel appModel);

    void openPagePointPreload(Page page);

    void processDiedPreload();

    void createActivityPreload(Map<String, Object> params);

    /** Resources of apps may be preloaded now; extensions that preload none need not answer. */
    default void resourcePointPreload() {
    }
}
