/*
 * Adds launch monitoring to plugin package parsing. Before parsing, it sets verification from the
 * type of the registered plugin resource manager and reports a "packageLoadStart" event. On
 * success it reports "packageLoadFinish" with status 1; on a verification error it reports
 * "packageLoadFinish" with status 0 plus the error code and message. Each event carries the
 * plugin's app id, version and developer version and the resource context's start params, and is
 * sent through ITriverAppMonitorProxy. Reports are skipped when no plugin model is held, and
 * exceptions while reporting are logged rather than thrown.
 */
package com.alibaba.triver.resource;

import androidx.annotation.NonNull;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.proxy.RVPluginResourceManager;
import com.alibaba.ariver.resource.content.PluginResourcePackage;
import com.alibaba.ariver.resource.parser.ParseContext;
import com.alibaba.ariver.resource.parser.ParseFailedException;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;

public class TriverPluginResourcePackage extends PluginResourcePackage {
    private static final String TAG = "TriverPluginResourcePac";

    /**
     * Source of every event field except start params; a null model disables all three reports.
     */
    private PluginModel mPluginModel;
    /**
     * Used only for start params; when it is null, events are sent without them.
     */
    private ResourceContext mResourceContext;

    public TriverPluginResourcePackage(@NonNull PluginModel pluginModel, @NonNull ResourceContext resourceContext) {
        super(pluginModel, resourceContext);
        this.mResourceContext = resourceContext;
        this.mPluginModel = pluginModel;
    }

    @Override
    public void beforeParsePackage(ParseContext parseContext) {
        super.beforeParsePackage(parseContext);
        // Only the BasicPluginResourceManager implementation gets verification; any other parses
        // unverified.
        if (RVProxy.get(RVPluginResourceManager.class) instanceof BasicPluginResourceManager) {
            parseContext.needVerify = true;
        } else {
            parseContext.needVerify = false;
        }

        try {
            if (mPluginModel != null) {
                TriverLaunchPointer pointer = TriverLaunchPointer.build()
                        .setAppId(mPluginModel.getAppId())
                        .setVersion(mPluginModel.getVersion())
                        .setDeveloperVersion(mPluginModel.getDeveloperVersion())
                        .setStartParams(mResourceContext != null ? mResourceContext.getStartParams() : null)
                        .setStage("packageLoadStart")
                        .setStatus((double) 1)
                        .create();

                RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(pointer);
            }
        } catch (Exception exception) {
            RVLogger.e(TAG, exception);
        }
    }

    @Override
    public void onParsePackageSuccess(ParseContext parseContext) {
        // The base handling runs first, and the finish event is sent after it returns.
        super.onParsePackageSuccess(parseContext);
        try {
            if (mPluginModel != null) {
                TriverLaunchPointer pointer = TriverLaunchPointer.build()
                        .setAppId(mPluginModel.getAppId())
                        .setVersion(mPluginModel.getVersion())
                        .setStartParams(mResourceContext != null ? mResourceContext.getStartParams() : null)
                        .setDeveloperVersion(mPluginModel.getDeveloperVersion())
                        .setStage("packageLoadFinish")
                        .setStatus((double) 1)
                        .create();

                RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(pointer);
            }
        } catch (Exception exception) {
            RVLogger.e(TAG, exception);
        }
    }

    @Override
    public void onVerifyError(ParseFailedException e) {
        super.onVerifyError(e);
        try {
            if (mPluginModel != null) {
                String errorCode = null;
                String errorMessage = null;
                // A null exception still produces a failure event, just with a null code and
                // message.
                if (e != null) {
                    errorCode = String.valueOf(e.getCode());
                    errorMessage = e.getMessage();
                }
                // Uses the same stage as the success event; status 0 rather than 1 tells the two
                // apart.
                TriverLaunchPointer pointer = TriverLaunchPointer.build()
                        .setAppId(mPluginModel.getAppId())
                        .setVersion(mPluginModel.getVersion())
                        .setStartParams(mResourceContext != null ? mResourceContext.getStartParams() : null)
                        .setDeveloperVersion(mPluginModel.getDeveloperVersion())
                        .setStage("packageLoadFinish")
                        .setStatus((double) 0)
                        .setErrorCode(errorCode)
                        .setErrorMsg(errorMessage)
                        .create();

                RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(pointer);
            }
        } catch (Exception exception) {
            RVLogger.e(TAG, exception);
        }
    }
}
