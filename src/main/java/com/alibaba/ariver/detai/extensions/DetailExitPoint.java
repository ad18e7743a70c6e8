/*
 * Ties a single mini app's lifecycle to the shared DetailManager singleton: when the app whose id
 * matches MiniAppTools.getAPPID() starts, rendering begins, and when it exits, the entry keyed by
 * its start query is removed.
 */
package com.alibaba.ariver.detai.extensions;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.point.app.AppExitPoint;
import com.alibaba.ariver.app.api.point.app.AppStartPoint;
import com.alibaba.ariver.detai.utils.MiniAppTools;

public class DetailExitPoint implements AppExitPoint,AppStartPoint {


    public void onInitialized() {

    }

    public void onAppExit(App app) {
        if (isDetail(app)){
            if (app != null){
                Bundle bundle = app.getStartParams();
                if (bundle != null){
                    // The query start parameter is the key for removal; if it is null or empty,
                    // nothing is removed.
                    String id = bundle.getString(MiniAppTools.BUNDLE_QUERY);
                    if (!TextUtils.isEmpty(id)){
                        DetailManager.getInstance().removeInfo(id);
                    }
                }
            }
        }

    }

    public void onAppStart(App app) {
        if (isDetail(app)){
            if (app != null){
                DetailManager.getInstance().beginRender();
            }
        }
    }

    /**
     * Null apps and any other app id return false.
     */
    private boolean isDetail(App app){
        return app != null && TextUtils.equals(app.getAppId(),MiniAppTools.getAPPID());
    }

    public void onFinalized() {

    }
}
