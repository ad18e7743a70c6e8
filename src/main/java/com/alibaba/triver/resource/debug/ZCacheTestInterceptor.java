/*
 * After the SETUP prepare step, and only for one fixed app id, replaces the prepare context's app
 * info with one parsed from a bundled asset named after that id. It marks that info as not
 * original and sets the update mode to ASYNC. init only stores the context that after later reads.
 * The remaining hooks return false, and onGetAppInfo does nothing.
 */
package com.alibaba.triver.resource.debug;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareController;
import com.alibaba.ariver.resource.api.prepare.PrepareException;
import com.alibaba.ariver.resource.api.prepare.PrepareStep;
import com.alibaba.ariver.resource.api.prepare.StepInterceptor;
import com.alibaba.ariver.resource.api.prepare.StepType;
import com.alibaba.ariver.resource.api.prepare.UpdateMode;
import com.alibaba.fastjson.JSONObject;

public class ZCacheTestInterceptor implements StepInterceptor {
    private PrepareContext mPrepareContext;

    @Override
    public void init(PrepareContext prepareContext, PrepareCallback callback) {
        this.mPrepareContext = prepareContext;
    }

    @Override
    public boolean before(PrepareStep step, PrepareController controller) {
        return false;
    }

    @Override
    public boolean after(PrepareStep step, PrepareController controller) {
        // Other app ids, and every step other than SETUP, leave the context untouched.
        if (step.getType() == StepType.SETUP && mPrepareContext.getAppId().equals("3000000000000103")) {
            String appInfo = IOUtils.readAsset(RVProxy.get(RVEnvironmentService.class).getResources(null), "3000000000000103.appinfo.json");
            // The asset is parsed exactly as stored: unlike LocalDebugInterceptor, there is no id
            // placeholder substitution and no package URL override.
            AppModel appModel = JSONObject.parseObject(appInfo, AppModel.class);
            mPrepareContext.setupAppInfo(appModel);
            mPrepareContext.setOriginHasAppInfo(false);
            mPrepareContext.updateMode = UpdateMode.ASYNC;
        }
        return false;
    }

    @Override
    public boolean onError(PrepareException exception, PrepareController controller) {
        return false;
    }

    @Override
    public void onGetAppInfo(AppModel appModel) {
    }

}
