/*
 * Wraps the parent's appx check with launch monitoring: each step adds a point to the main monitor
 * data taken from the scene params and commits a launch pointer through the app monitor proxy.
 * init must run first, since it stores the prepare context that the update callbacks, which get
 * none as an argument, need for reporting; without it they only delegate. checkAppxMinVersion
 * reports the start, delegates, and reports the finish only when the parent returns true. The
 * update callbacks report the finish with status 1 or 0 and then delegate, the failure path
 * passing the version error flag through a switch.
 */
package com.alibaba.triver.resource;

import com.alibaba.ariver.integration.resource.interceptor.TinyCheckAppXInterceptor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorUtils;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.utils.CommonUtils;

/**
 * CheckAppX处理
 */
public class TriverTinyCheckAppXInterceptor extends TinyCheckAppXInterceptor {

    /**
     * Set by init; while it is null, both update callbacks skip reporting.
     */
    private PrepareContext prepareContext;

    @Override
    public void init(PrepareContext prepareContext, PrepareCallback prepareCallback) {
        super.init(prepareContext, prepareCallback);
        this.prepareContext = prepareContext;
    }

    @Override
    public boolean checkAppxMinVersion(PrepareContext prepareContext) {
        // A null context gets false without reporting or calling the parent.
        if(prepareContext == null) {
            return false;
        }

        LaunchMonitorData mainData = LaunchMonitorUtils.getMainMonitorData(prepareContext.getSceneParams());
        if(mainData != null) {
            mainData.addPoint("appxCheckStart");
        }
        TriverLaunchPointer launchPointer = TriverLaunchPointer.build().setAppId(prepareContext.getAppId()).setStartParams(prepareContext.getStartParams()).
                setStage("appxCheckStart").setStatus(1.0).create();
        RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(launchPointer);
        // The start is committed before the parent check, so appxCheckStart is sent even when the
        // check returns false or throws.
        boolean ret = super.checkAppxMinVersion(prepareContext);
        // On false no finish is reported here.
        if(ret) {
            if(mainData != null) {
                mainData.addPoint("appxCheckFinish");
            }
            launchPointer = TriverLaunchPointer.build().setAppId(prepareContext.getAppId()).setStage("appxCheckFinish").
                    setStartParams(prepareContext.getStartParams()).setStatus(1.0).create();
            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(launchPointer);
        }
        return ret;
    }

    @Override
    public void onUpdateSuccess(boolean isCurrentVersion) {

        // The finish is reported before the parent handles the update.
        if(prepareContext != null) {
            LaunchMonitorData mainData = LaunchMonitorUtils.getMainMonitorData(prepareContext.getSceneParams());
            if(mainData != null) {
                mainData.addPoint("appxCheckFinish");
            }
            TriverLaunchPointer launchPointer = TriverLaunchPointer.build().setAppId(prepareContext.getAppId()).
                    setStartParams(prepareContext.getStartParams()).
                    setStage("appxCheckFinish").setStatus(1.0).create();
            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(launchPointer);
        }
        super.onUpdateSuccess(isCurrentVersion);
    }

    @Override
    public void onUpdateFail(boolean isVersionError) {

        if(prepareContext != null) {
            LaunchMonitorData mainData = LaunchMonitorUtils.getMainMonitorData(prepareContext.getSceneParams());
            if(mainData != null) {
                mainData.addPoint("appxCheckFinish");
            }
            // Status 0 with a fixed error code and message marks the failed check; the main data
            // gets the same appxCheckFinish point as on success.
            TriverLaunchPointer launchPointer = TriverLaunchPointer.build().setAppId(prepareContext.getAppId()).
                    setStage("appxCheckFinish").setStatus(0d).
                    setStartParams(prepareContext.getStartParams()).setErrorCode("7").setErrorMsg("appx check failed").create();
            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(launchPointer);
        }
        // With this switch on, a version error does not stop the launch either: the parent gets
        // false. Otherwise the parent gets isVersionError as it is.
        if(CommonUtils.closeAppxForceUndateError()) {
            super.onUpdateFail(false);
        }else {
            super.onUpdateFail(isVersionError);
        }
    }
}
