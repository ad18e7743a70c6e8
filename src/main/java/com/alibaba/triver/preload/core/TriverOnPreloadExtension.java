/*
 * Turns each OnPreloadPoint lifecycle callback into a PreloadScheduler.preLoad call for one point
 * type, putting the callback's objects into a params map under fixed keys. Opening a page records
 * that page's render user agent, and the next app close passes it on to the CLOSE_APP jobs.
 * Process creation and process death fire their points with null params.
 */
package com.alibaba.triver.preload.core;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.triver.point.OnPreloadPoint;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

public class TriverOnPreloadExtension implements OnPreloadPoint {

    /**
     * When non-null, each callback forwards its call and arguments to this hook through
     * ipc$dispatch instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;

    //webview UA，取自最近打开的Page
    private static String userAgent = "";
    @Override
    public void processCreatedPointPreload() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("processCreatedPointPreload.()V", new Object[]{this});
            return;
        }
        // PROCESS_CREATE jobs receive a null map, so they must not read params.
        PreloadScheduler.getInstance().preLoad(PreloadScheduler.PointType.PROCESS_CREATE, null);
    }

    @Override
    public void createAppContext(App app) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("createAppContext.(Lcom/alibaba/ariver/app/api/App;)V", new Object[]{this, app});
            return;
        }
        // Jobs at CREATE_APP find the App under the key "app".
        Map<String, Object> params = new HashMap<>();
        params.put("app", app);
        PreloadScheduler.getInstance().preLoad(PreloadScheduler.PointType.CREATE_APP, params);
    }

    @Override
    public void closeAppPointPreload(App app) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("closeAppPointPreload.(Lcom/alibaba/ariver/app/api/App;)V", new Object[]{this, app});
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("app", app);
        // This is an empty string until a page with a render has been opened; because the field is
        // static, it holds the user agent of the last such page opened in any app.
        params.put("userAgent", userAgent);
        PreloadScheduler.getInstance().preLoad(PreloadScheduler.PointType.CLOSE_APP, params);
    }

    @Override
    public void appInfoPointPreload(String url, long token, AppModel appModel) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("appInfoPointPreload.(Ljava/lang/String;JLcom/alibaba/ariver/resource/api/models/AppModel;)V", new Object[]{this, url, new Long(token), appModel});
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("appInfo", appModel);
        params.put("url", url);
        // The long token is boxed to a Long under "startToken", the same kind of token that the
        // scheduler's getReadyResult and getSucceedPreloadName take.
        params.put("startToken", token);
        PreloadScheduler.getInstance().preLoad(PreloadScheduler.PointType.AFTER_APP_INFO, params);
    }

    @Override
    public void openPagePointPreload(Page page) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("openPagePointPreload.(Lcom/alibaba/ariver/app/api/Page;)V", new Object[]{this, page});
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        // A null page or render leaves the previous user agent in place, while the map still
        // carries the page, even when it is null.
        if (page != null && page.getRender() != null) {
            userAgent = page.getRender().getUserAgent();
        }
        PreloadScheduler.getInstance().preLoad(PreloadScheduler.PointType.AFTER_OPEN_PAGE, params);
    }

    @Override
    public void processDiedPreload() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("processDiedPreload.()V", new Object[]{this});
            return;
        }
        // As with process creation, the PROCESS_DIED point runs with null params.
        PreloadScheduler.getInstance().preLoad(PreloadScheduler.PointType.PROCESS_DIED, null);
    }

    @Override
    public void createActivityPreload(Map<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("createActivityPreload.(Ljava/util/Map;)V", new Object[]{this, params});
            return;
        }
        // The caller's map is passed on unchanged and may be null.
        PreloadScheduler.getInstance().preLoad(PreloadScheduler.PointType.CREATE_ACTIVITY, params);
    }

    /**
     * Neither this callback nor onInitialized does any work of its own beyond the hook dispatch.
     */
    @Override
    public void onFinalized() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onFinalized.()V", new Object[]{this});
        }
    }

    @Override
    public void onInitialized() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onInitialized.()V", new Object[]{this});
        }
    }
}
