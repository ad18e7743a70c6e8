/*
 * Extends the main resource package so that package parsing is reported to launch monitoring, and
 * turns on package signature verification when the registered resource manager is a
 * BasicResourceManager. The constructor keeps the resource context and its app, which the three
 * parse hooks then read. Each hook runs the parent's logic first, then builds a launch pointer
 * from the app model and commits it through the app monitor proxy. The start and success hooks
 * also add a named point to the app's sub monitor data when there is one.
 */
package com.alibaba.triver.resource;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.ariver.resource.content.MainResourcePackage;
import com.alibaba.ariver.resource.parser.ParseContext;
import com.alibaba.ariver.resource.parser.ParseFailedException;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorUtils;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;

/**
 * 该类封装了：
 * 1、发送运行时监控事件；
 * 2、添加了包验签。
 */
public class TriverResourcePackage extends MainResourcePackage {

    private static final String TAG = "TriverResourcePackage";

    /**
     * Supplies start params for the reported pointers; when it is null, start params are reported
     * as null.
     */
    private ResourceContext mResourceContext;

    /**
     * Stays null when the context passed in was null, and the hooks then skip the sub monitor
     * point.
     */
    private App mApp;

    public TriverResourcePackage(ResourceContext resourceContext) {
        super(resourceContext);
        this.mResourceContext = resourceContext;
        if(resourceContext != null) {
            mApp = resourceContext.getApp();
        }
    }

    @Override
    public void setup(boolean reRun) {
        // Only delegates; verification and reporting happen in the parse hooks below.
        super.setup(reRun);
    }

    @Override
    public void onParsePackageSuccess(ParseContext parseContext) {
        // The parent's handling runs before the report, so a failure in reporting cannot stop it.
        super.onParsePackageSuccess(parseContext);
        // Any exception while reporting, including one from getAppInfoModel returning null, is
        // caught and logged as a warning instead of being thrown to the parser.
        try {
            String appVersion = null;
            String templateId = null;
            String developerVersion = null;
            // Version, developer version and template id stay null when there is no app model;
            // template id also stays null when there is no template config.
            AppModel appModel = getAppModel();
            if(appModel != null) {
                appVersion = appModel.getAppVersion();
                developerVersion = appModel.getAppInfoModel().getDeveloperVersion();
                if(appModel.getAppInfoModel().getTemplateConfig() != null) {
                    templateId = appModel.getAppInfoModel().getTemplateConfig().getTemplateId();
                }
            }

            // Status 1.0 marks the stage as reached, while the verify error hook reports the same
            // stage name with 0.0.
            TriverLaunchPointer launchPointer = TriverLaunchPointer.build().setAppId(appId()).setVersion(appVersion).
                    setStartParams(mResourceContext != null ? mResourceContext.getStartParams() :null).
                    setDeveloperVersion(developerVersion).setTemplateId(templateId).setStage("packageLoadFinish").setStatus(1.0).create();
            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(launchPointer);
            if(mApp != null) {
                // The app's sub monitor data gets the same stage name as a point, alongside the
                // committed pointer.
                LaunchMonitorData data = LaunchMonitorUtils.getSubMonitorData(mApp);
                if(data != null) {
                    data.addPoint("packageLoadFinish");
                }
            }
        } catch (Exception e) {
            RVLogger.w(TAG, e.getMessage());
        }
    }

    @Override
    public void beforeParsePackage(ParseContext parseContext) {
        super.beforeParsePackage(parseContext);
        //支持包验签
        RVResourceManager resourceManager = RVProxy.get(RVResourceManager.class);
        // instanceof is false for null, so verification is off when no resource manager is
        // registered or it is any other implementation; it is set outside the try, so a reporting
        // failure cannot skip it.
        parseContext.needVerify = resourceManager instanceof BasicResourceManager;
        try {
            String appVersion = null;
            String templateId = null;
            String developerVersion = null;
            AppModel appModel = getAppModel();
            if(appModel != null) {
                appVersion = appModel.getAppVersion();
                developerVersion = appModel.getAppInfoModel().getDeveloperVersion();
                if(appModel.getAppInfoModel().getTemplateConfig() != null) {
                    templateId = appModel.getAppInfoModel().getTemplateConfig().getTemplateId();
                }
            }
            // Same fields as the success report but with stage packageLoadStart, committed after
            // the verify flag is set.
            TriverLaunchPointer launchPointer = TriverLaunchPointer.build().setAppId(appId()).setVersion(appVersion).
                    setDeveloperVersion(developerVersion).setTemplateId(templateId).
                    setStartParams(mResourceContext != null ? mResourceContext.getStartParams() :null).
                    setStage("packageLoadStart").setStatus(1.0).create();
            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(launchPointer);
            if(mApp != null) {
                LaunchMonitorData data = LaunchMonitorUtils.getSubMonitorData(mApp);
                if(data != null) {
                    data.addPoint("packageLoadStart");
                }
            }
        } catch (Exception e) {
            RVLogger.w(TAG, e.getMessage());
        }
    }

    @Override
    public void onVerifyError(ParseFailedException ex) {
        super.onVerifyError(ex);
        try {
            String appVersion = null;
            String templateId = null;
            String developerVersion = null;
            AppModel appModel = getAppModel();
            if(appModel != null) {
                appVersion = appModel.getAppVersion();
                developerVersion = appModel.getAppInfoModel().getDeveloperVersion();
                if(appModel.getAppInfoModel().getTemplateConfig() != null) {
                    templateId = appModel.getAppInfoModel().getTemplateConfig().getTemplateId();
                }
            }
            //packload失败
            TriverLaunchPointer launchPointer = TriverLaunchPointer.build().setAppId(appId()).setVersion(appVersion).
                    setDeveloperVersion(developerVersion).setTemplateId(templateId).
                    setStage("package").setStatus(0.0).create();
            // This first report carries no start params and uses the stage name package with
            // status 0.0 to record the failure.
            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(launchPointer);

            //最后遇到的错误需要单独上报一次
            String errorCode = null;
            String errorMsg = null;
            // When ex is null, both code and message stay null and the second report goes out
            // without error details.
            if(ex != null) {
                errorCode = String.valueOf(ex.getCode());
                errorMsg = ex.getMessage();
            }
            // The second report repeats the packageLoadFinish stage of the success path with
            // status 0.0, the error details and the start params; no sub monitor point is added on
            // this path.
            launchPointer = TriverLaunchPointer.build().setAppId(appId()).setVersion(appVersion).
                    setDeveloperVersion(developerVersion).setTemplateId(templateId).
                    setStartParams(mResourceContext != null ? mResourceContext.getStartParams() :null).
                    setStage("packageLoadFinish").setStatus(0.0).setErrorCode(errorCode).
                    setErrorMsg(errorMsg).create();
            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(launchPointer);
        } catch (Exception e) {
            RVLogger.w(TAG, e.getMessage());
        }
    }
}
