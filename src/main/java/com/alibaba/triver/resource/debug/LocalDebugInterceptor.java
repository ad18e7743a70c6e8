/*
 * After the SETUP prepare step, in a debuggable APK build only, replaces the app info with a mock
 * built from a bundled asset whenever the scene params carry a "debugInfo" entry. init stores the
 * context and reads that entry, and after uses both once SETUP completes. The mock is given the
 * current app id and the debug package URL. Every other hook returns false and does nothing else.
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
import com.alibaba.triver.utils.CommonUtils;

public class LocalDebugInterceptor implements StepInterceptor {
    private PrepareContext mPrepareContext;
    private DebugInfo mDebugInfo;

    @Override
    public void init(PrepareContext prepareContext, PrepareCallback callback) {
        this.mPrepareContext = prepareContext;
        // mDebugInfo stays null in non-debug builds or without scene params, which turns after
        // into a no-op.
        if (CommonUtils.isApkDebug()) {
            if (mPrepareContext.getSceneParams() != null) {
                mDebugInfo = (DebugInfo) mPrepareContext.getSceneParams().getSerializable("debugInfo");
            }
        }
    }

    @Override
    public boolean before(PrepareStep step, PrepareController controller) {
        return false;
    }

    @Override
    public boolean after(PrepareStep step, PrepareController controller) {
        // Only SETUP steps with debug info present trigger the mock; all other steps pass through
        // unchanged.
        if (step.getType() == StepType.SETUP && mDebugInfo != null) {
            //debug mode, we should make a fake app info.
            String appInfo = IOUtils.readAsset(RVProxy.get(RVEnvironmentService.class).getResources(null), "triver.mock.appinfo.json");
            String packUrl = mDebugInfo.getDownloadUrl();
            // The asset holds a "<id>" placeholder, which is replaced with the launching app's id
            // before parsing so that the mock matches the running app.
            AppModel appModel = JSONObject.parseObject(appInfo.replace("<id>", mPrepareContext.getAppId()), AppModel.class);
            // Points the package download at the URL given by the debug info instead of whatever
            // the asset declares.
            appModel.getAppInfoModel().setPackageUrl(packUrl);
            mPrepareContext.setupAppInfo(appModel);
            // Marks the app info as not coming from the original source and switches the update
            // mode to ASYNC.
            mPrepareContext.setOriginHasAppInfo(false);
            mPrepareContext.updateMode = UpdateMode.ASYNC;
            // getSceneParams is non-null here because mDebugInfo can only be set when the scene
            // params exist.
            mPrepareContext.getSceneParams().putBoolean("deleteFileWhenExit", true);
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
