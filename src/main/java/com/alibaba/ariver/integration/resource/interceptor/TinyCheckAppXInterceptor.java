package com.alibaba.ariver.integration.resource.interceptor;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;
import com.alibaba.ariver.resource.api.appinfo.IAppUpdater;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppParam;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareController;
import com.alibaba.ariver.resource.api.prepare.PrepareException;
import com.alibaba.ariver.resource.api.prepare.PrepareStep;
import com.alibaba.ariver.resource.api.prepare.StepInterceptor;
import com.alibaba.ariver.resource.api.prepare.StepType;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;

import java.util.List;

/**
 * Before a launch starts, checks that the stored appx framework (app 66666692) is at least the
 * version the app asks for in its extend info ("minAppxVersion"); when it is not, updates the
 * framework first and goes on once it is recent enough. A failed update goes on with the stored
 * framework, unless the failure was the version itself.
 */
public class TinyCheckAppXInterceptor implements StepInterceptor {
    public static final String APPX_APP_ID = "66666692";

    private PrepareContext mContext;
    private PrepareController mController;

    @Override
    public void init(PrepareContext context, PrepareCallback callback) {
        mContext = context;
    }

    @Override
    public boolean before(PrepareStep step, PrepareController controller) {
        if (step.getType() != StepType.START || checkAppxMinVersion(mContext)) {
            return false;
        }
        mController = controller;
        IAppUpdater updater = AppUpdaterFactory.createUpdater(APPX_APP_ID, mContext.getStartParams());
        if (updater == null) {
            onUpdateFail(false);
            return true;
        }
        UpdateAppParam param = new UpdateAppParam(APPX_APP_ID, "*");
        param.setForce(true);
        param.setExtras(new Bundle());
        updater.updateApp(param, new UpdateAppCallback() {
            @Override
            public void onSuccess(List<AppModel> appModels) {
                onUpdateSuccess(checkAppxMinVersion(mContext));
            }

            @Override
            public void onError(UpdateAppException e) {
                onUpdateFail(false);
            }
        });
        return true;
    }

    @Override
    public boolean after(PrepareStep step, PrepareController controller) {
        return false;
    }

    @Override
    public boolean onError(PrepareException exception, PrepareController controller) {
        return false;
    }

    @Override
    public void onGetAppInfo(AppModel appModel) {
    }

    /** Whether the stored framework is recent enough for the app (always, when the app names no version). */
    public boolean checkAppxMinVersion(PrepareContext prepareContext) {
        AppModel appModel = prepareContext.getAppModel();
        String minVersion = appModel != null && appModel.getExtendInfos() != null
                ? appModel.getExtendInfos().getString("minAppxVersion") : null;
        if (TextUtils.isEmpty(minVersion)) {
            return true;
        }
        RVAppInfoManager manager = RVProxy.get(RVAppInfoManager.class, true);
        AppModel appx = manager != null ? manager.getAppModel(AppInfoQuery.make(APPX_APP_ID)) : null;
        return appx != null && appx.getAppInfoModel() != null
                && compareVersion(appx.getAppInfoModel().getVersion(), minVersion) >= 0;
    }

    /** The framework was updated: the launch goes on, or fails when the framework is still too old. */
    public void onUpdateSuccess(boolean isCurrentVersion) {
        if (!isCurrentVersion) {
            onUpdateFail(true);
        } else if (mController != null) {
            mController.moveToNext();
        }
    }

    /** The framework could not be updated: the launch goes on, or fails when the version itself was the error. */
    public void onUpdateFail(boolean isVersionError) {
        if (mController == null) {
            return;
        }
        if (isVersionError) {
            mController.moveToError(new PrepareException("7", "appx check failed", null));
        } else {
            mController.moveToNext();
        }
    }

    private static int compareVersion(String version, String other) {
        String[] a = version == null ? new String[0] : version.split("\\.");
        String[] b = other.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
