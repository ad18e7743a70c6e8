/*
 * Drives the launch-time prepare flow for a mini app on top of the base prepare controller. The
 * constructor binds the context and callback and installs the step interceptors. When app info
 * arrives, the entry info used for the launch screen is filled with the title, icon, slogan and
 * extend-info copies. On error, the base handling runs and then the callback hears of the failure.
 * ipc$super and the super$ helpers let a forwarded call run the base versions of the two
 * overridden methods.
 */
package com.alibaba.triver.resource;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.ariver.app.api.EntryInfo;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareException;
import com.alibaba.ariver.resource.api.prepare.PrepareStep;
import com.alibaba.ariver.resource.api.prepare.StepInterceptor;
import com.alibaba.ariver.resource.prepare.controller.BasePrepareController;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.resource.debug.LocalDebugInterceptor;
import com.alibaba.triver.utils.CommonUtils;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class LaunchPrepareController extends BasePrepareController {
    /**
     * When this is set, each method hands its call to it and skips its own body.
     */
    public static transient volatile IpChange $ipChange;

    private static final String TAG = "Ariver:LaunchPrepareController";
    private static final String APP_INFO_EMPTY_URL = "https://render.alipay.com/p/s/tinyapperror/?appId=%s&errorCode=%d";

    private static final int DEBUG_ERROR_CODE = 50002;
    private static final int NORMAL_ERROR_CODE = 1001;

    /**
     * The context given to the constructor, kept so onGetAppInfo can read its entry info.
     */
    private PrepareContext mPrepareContext;

    private AtomicBoolean firstMoveToNext = new AtomicBoolean(true);

    /**
     * bindContext runs first so the base context and callback exist before interceptors are set.
     * AppPrepareChecker always comes first, then the optional appx check and the local debug
     * interceptor, in that order.
     */
    public LaunchPrepareController(PrepareContext context, PrepareCallback callback) {
        bindContext(context, callback);
        this.mPrepareContext = context;
        List<StepInterceptor> interceptors = new ArrayList<>();
        interceptors.add(new AppPrepareChecker());
        // The appx check interceptor is added unless CommonUtils.closeAppxForceUndate returns
        // true.
        if (!CommonUtils.closeAppxForceUndate()) {
            interceptors.add(new TriverTinyCheckAppXInterceptor());
        }
        // The local debug interceptor is added only for debug APK builds.
        if (CommonUtils.isApkDebug()) {
            interceptors.add(new LocalDebugInterceptor());
        }
        setInterceptors(interceptors);
    }

    @Override
    public void onGetAppInfo(@NonNull AppModel appModel) {
        // The base handling always runs first. The entry info is changed only when the model has
        // app info.
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("onGetAppInfo.(Lcom/alibaba/ariver/resource/api/models/AppModel;)V", new Object[]{this, appModel});
            return;
        }
        super.onGetAppInfo(appModel);
        if (appModel.getAppInfoModel() == null) {
            return;
        }
        EntryInfo entryInfo = mPrepareContext.getEntryInfo();
        // If the context has no entry info yet, a new one is filled and then stored by
        // setEntryInfo at the end.
        if (entryInfo == null) {
            entryInfo = new EntryInfo();
        }

        //如果应用有自定义别名，在这里替换默认名称
        if (!TextUtils.isEmpty(appModel.getAppInfoModel().getAlias())) {
            // A non-empty alias wins over the name. For example, an empty alias with name "Shop"
            // gives the title "Shop".
            entryInfo.title = appModel.getAppInfoModel().getAlias();
        } else {
            entryInfo.title = appModel.getAppInfoModel().getName();
        }

        // Logo and description overwrite any earlier values, even with null.
        entryInfo.iconUrl = appModel.getAppInfoModel().getLogo();
        entryInfo.slogan = appModel.getAppInfoModel().getDesc();
        if (entryInfo.extraInfo == null) {
            entryInfo.extraInfo = new JSONObject();
        }

        // The extend infos and their "appLoadingConfig" are stored as clones, not as the model's
        // own objects. Without extend infos, "extendInfo" is set to null, replacing any earlier
        // value.
        if (appModel.getExtendInfos() != null) {
            entryInfo.extraInfo.put("extendInfo", appModel.getExtendInfos().clone());
            JSONObject object = appModel.getExtendInfos().getJSONObject("appLoadingConfig");
            if (object != null) {
                entryInfo.extraInfo.put("appLoadingConfig", object.clone());
            }
        } else {
            entryInfo.extraInfo.put("extendInfo", null);
        }
        // The entry info is written back through the base class's context.
        context.setEntryInfo(entryInfo);
    }

    /**
     * Exposes the base class's currentExecutingStep, which is null when no step is running.
     */
    public PrepareStep getCurrentPrepareStep() {
        IpChange ipChange$ = $ipChange;
        return ipChange$ instanceof IpChange ? (PrepareStep) ipChange$.ipc$dispatch("getCurrentPrepareStep.()Lcom/alibaba/ariver/resource/api/prepare/PrepareStep;", new Object[]{this}) : currentExecutingStep;
    }

    @Override
    public void moveToError(PrepareException error) {
        // The base error handling runs first. Then the callback, if one is bound, gets the current
        // prepare data together with the error.
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("moveToError.(Lcom/alibaba/ariver/resource/api/prepare/PrepareException;)V", new Object[]{this, error});
            return;
        }
        super.moveToError(error);
        if (callback != null) {
            callback.prepareFail(context.getPrepareData(), error);
        }
    }

    // 热更新框架调用父类方法的入口
    public static Object ipc$super(LaunchPrepareController controller, String methodKey, Object... args) {
        try {
            // Each of the two known hash values selects one base-class method, which gets args[0].
            // Any other key throws InstantReloadException, naming the key and its hash.
            int hashCode = methodKey.hashCode();
            if (hashCode == -1976122801) {
                controller.super$moveToError((PrepareException) args[0]);
                return null;
            }
            if (hashCode == 860581032) {
                controller.super$onGetAppInfo((AppModel) args[0]);
                return null;
            }
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodKey, Integer.valueOf(methodKey.hashCode()), "com/alibaba/triver/resource/LaunchPrepareController"));
        } catch (Throwable thrown) {
            // Anything thrown here, including from the base methods, is rethrown unchanged through
            // rethrow$.
            throw rethrow$(thrown);
        }
    }

    /**
     * The cast to the type variable T lets a checked Throwable be thrown without declaring it. The
     * method never returns; its RuntimeException return type only lets callers write "throw
     * rethrow$(...)".
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Calls the base onGetAppInfo directly, so ipc$super skips this class's override and its
     * forwarding check.
     */
    private void super$onGetAppInfo(AppModel appModel) {
        super.onGetAppInfo(appModel);
    }

    /**
     * Calls the base moveToError directly, so the failure callback above is not fired through this
     * path.
     */
    private void super$moveToError(PrepareException error) {
        super.moveToError(error);
    }
}
