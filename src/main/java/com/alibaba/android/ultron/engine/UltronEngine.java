/*
 * Builds the template layer and, when the data loader config asks for script parsing, a script
 * logic engine for one business page. The constructor creates the engine, then the template
 * manager, then runs `init()`, which sets up the template and loads the script. Event
 * registrations and the latest method call are recorded as they are made. When the JSI engine
 * reports one of a set of error codes while multi-engine mode is on, the engine is swapped for a
 * WebView one. The recorded callbacks are then registered again, the script is reloaded and the
 * last call is replayed. Rendering returns the stored template result unchanged once template init
 * has reported an error.
 */
package com.alibaba.android.ultron.engine;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.ultron.engine.logic.EngineInterfaceManager;
import com.alibaba.android.ultron.engine.logic.EventCallback;
import com.alibaba.android.ultron.engine.logic.ILogicEngineInterface;
import com.alibaba.android.ultron.engine.logic.IUltronLogicEngine;
import com.alibaba.android.ultron.engine.logic.LogicCallBack;
import com.alibaba.android.ultron.engine.logic.UltronJSIEngine;
import com.alibaba.android.ultron.engine.logic.UltronWebViewJsEngine;
import com.alibaba.android.ultron.engine.template.ITemplateManager;
import com.alibaba.android.ultron.engine.template.TempRenderInfo;
import com.alibaba.android.ultron.engine.template.TemplateInfo;
import com.alibaba.android.ultron.engine.template.TemplateManager;
import com.alibaba.android.ultron.vfw.dataloader.DataLoaderConfig;
import com.alibaba.android.ultron.vfw.instance.UltronError;
import com.alibaba.android.ultron.vfw.instance.UltronInstance;
import com.alibaba.android.ultron.vfw.util.UMLLUtil;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.utils.UnifyLog;
import com.taobao.android.ultron.utils.DebugUtils;

import java.util.ArrayList;
import java.util.List;

public class UltronEngine {

    private static final String TAG = "UltronEngine";

    public IUltronLogicEngine mLogicEngine;

    /**
     * Static, so this choice applies to every instance created afterwards: false makes
     * `createLogicEngine` build the JSI engine, and true makes it build the WebView engine.
     */
    private static boolean useWebViewEngine = false;

    public Context mContext;

    //切换成webview执行js时记录最后一次调用的方法，在切换到webview后重新执行
    private CallMethod mLastCallMethod;

    //记录已注册的事件回调，切换引擎后重新注册
    private final List<String> mEventNames = new ArrayList<>();
    /**
     * Kept in step with `mEventNames`: entry i of each list belongs to the same registration.
     * Duplicates are kept, so re-registering after a switch repeats every add in its original
     * order.
     */
    private final List<EventCallback> mEventCallbacks = new ArrayList<>();

    /**
     * 页面创建时的标识
     */
    public final String bizName;

    /**
     * 引擎所属的加载器配置
     */
    public DataLoaderConfig mDataLoaderConfig;

    /**
     * 构造时传入的biz值
     */
    public String mBizName;
    /**
     * Handed to whichever logic engine is current, so interfaces added before a switch stay
     * available to the WebView engine.
     */
    private EngineInterfaceManager mInterfaceManager;
    private UltronInstance       mInstance;

    private boolean mUseMultiJsEngine = false;

    private TempRenderInfo mTempRenderInfo;

    public final ExceptionListener exceptionListener;

    public ITemplateManager mTemplateManager;

    public UltronEngine(Context context, DataLoaderConfig dataLoaderConfig, String biz, ExceptionListener exceptionListener) {
        this(context, null, dataLoaderConfig, biz, exceptionListener);
    }

    public UltronEngine(Context context, UltronInstance ultronInstance, DataLoaderConfig dataLoaderConfig, String biz, ExceptionListener exceptionListener) {
        this(context, false, ultronInstance, dataLoaderConfig, biz, exceptionListener);
    }

    /**
     * Order matters here: the interface manager must exist before `createLogicEngine` passes it to
     * the engine. `init()` must run last because it uses both `mTemplateManager` and
     * `mLogicEngine`.
     */
    public UltronEngine(Context context, boolean useMultiJsEngine, UltronInstance ultronInstance, DataLoaderConfig dataLoaderConfig, String biz, ExceptionListener exceptionListener) {
        mContext = context;
        this.mInstance = ultronInstance;
        bizName = biz;
        this.mUseMultiJsEngine = useMultiJsEngine;
        this.exceptionListener = exceptionListener;
        mDataLoaderConfig = dataLoaderConfig;
        mBizName = bizName;
        mInterfaceManager = new EngineInterfaceManager();
        createLogicEngine(context, dataLoaderConfig, biz);
        mTemplateManager = new TemplateManager(this.mInstance, context, biz);
        init();
    }

    public void adjustUserData(IDMComponent component, JSONObject userData) {
        mTemplateManager.adjustUserData(component, userData);
    }

    public void addEngineInterface(String key, String method, ILogicEngineInterface logicEngineInterface) {
        mInterfaceManager.addEngineInterface(key, method, logicEngineInterface);
    }


    /**
     * A template init error is only logged, not thrown, so construction still completes. The
     * script is loaded only when the URL is non-empty (null or "" skips it).
     */
    private void init() {
        TempRenderInfo tempRenderInfo = initTemplate(mDataLoaderConfig.getTemplateInfo());
        if (tempRenderInfo != null && tempRenderInfo.hasError) {
            UltronError ultronError = new UltronError("模板引擎init出错:" + tempRenderInfo.templateRenderError.errorCode);
            ultronError.code = String.valueOf(tempRenderInfo.templateRenderError.errorCode);
            ultronError.extraMsg = tempRenderInfo.templateRenderError.errorMsg;
            UMLLUtil.logErrorEngine(mBizName, ultronError);
        }
        //初始化引擎
        String scriptUrl = mDataLoaderConfig.getScriptUrl();
        String scriptMd5 = mDataLoaderConfig.getScriptMd5();
        if (!TextUtils.isEmpty(scriptUrl)) {
            initLogicEngine(scriptUrl, scriptMd5);
        }
    }


    /**
     * True only when the WebView engine is active on an Android API level below 19.
     */
    public boolean isWebViewJsAndOSLessThen19() {
        return mLogicEngine instanceof UltronWebViewJsEngine && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    }

    /**
     * Only the parse type "dataLoaderParserScript" creates an engine. Otherwise `mLogicEngine`
     * stays null, and `initLogicEngine`, `callMethod`, `addEventCallback` and `destroy` return
     * without doing anything. The JSI engine gets the wrapping listener so its errors can trigger
     * the fallback; the WebView engine gets the caller's listener directly.
     */
    private void createLogicEngine(Context context, DataLoaderConfig dataLoaderConfig, String biz) {
        String dataParseType = dataLoaderConfig.getDataParseType();
        if (!"dataLoaderParserScript".equals(dataParseType)) {
            //当dataParseType非脚本，不需要创建执行引擎
            return;
        }

        UnifyLog.trace(mBizName, TAG, "use jsi engine");
        if (!useWebViewEngine) {
            mLogicEngine = new UltronJSIEngine(context, this.mInstance, biz, mInterfaceManager, new JSIExceptionWrapperListener(mUseMultiJsEngine, this.exceptionListener));
        } else {
            mLogicEngine = new UltronWebViewJsEngine(context, this.mInstance, biz, mInterfaceManager, this.exceptionListener);
        }
    }

    public boolean isJSIEngine() {
        return mLogicEngine instanceof UltronJSIEngine;
    }

    public boolean isWebViewEngine() {
        return mLogicEngine instanceof UltronWebViewJsEngine;
    }

    /**
     * Returns at once if already on WebView, so repeated triggers do nothing. When no engine
     * exists yet, it still creates a WebView engine. Steps run as destroy old, create new,
     * re-register callbacks, load script, replay call, so that the replayed call finds its
     * handlers and script in place.
     */
    public void switchToUltronWebViewJsEngine() {
        if (mLogicEngine instanceof UltronWebViewJsEngine) {
            return;
        }

        if (mLogicEngine != null) {
            mLogicEngine.destroy();
        }

        if (DebugUtils.isDebuggable(mContext)) {
            Toast.makeText(mContext, "downgrade to webview engine", Toast.LENGTH_SHORT).show();
        }
        UnifyLog.trace(mBizName, TAG, "downgrade to webview engine");
        mLogicEngine = new UltronWebViewJsEngine(mContext, this.mInstance, mBizName, mInterfaceManager, this.exceptionListener);
        for (int i = 0; i < mEventNames.size(); i++) {
            mLogicEngine.addLogicEventCallback(mEventNames.get(i), mEventCallbacks.get(i));
        }
        initLogicEngine(mDataLoaderConfig.getScriptUrl(), mDataLoaderConfig.getScriptMd5());

        // Replaying goes through `callMethod`, which records the same call again. The original
        // callback receives the result from the new engine.
        if (mLastCallMethod != null) {
            //重新call上一次执行的call
            callMethod(mLastCallMethod.getMethod(), mLastCallMethod.getArgs(),
                    mLastCallMethod.getJsCallBack());
        }
    }

    /**
     * Both overloads store their result in `mTempRenderInfo`, which `renderUserData` checks before
     * rendering.
     */
    public TempRenderInfo initTemplate(JSONObject dmContent) {
        mTempRenderInfo = mTemplateManager.initTemplate(dmContent);
        return mTempRenderInfo;
    }

    public TempRenderInfo initTemplate(TemplateInfo templateInfo) {
        long start = System.currentTimeMillis();
        mTempRenderInfo = mTemplateManager.initTemplate(templateInfo);
        long end = System.currentTimeMillis();
        UnifyLog.trace(mBizName, TAG, "initTemplate use time: " + (end - start));
        return mTempRenderInfo;
    }

    public void resetCurrentTemplate() {
        mTemplateManager.resetCurrentTemplate();
    }

    /**
     * If the last template init had an error, that same info is returned and no rendering is
     * attempted. A null `mTempRenderInfo` lets rendering proceed.
     */
    public TempRenderInfo renderUserData(JSONObject userData) {
        if (mTempRenderInfo != null && mTempRenderInfo.hasError) {
            return mTempRenderInfo;
        }
        return mTemplateManager.renderUserData(userData);
    }

    public TempRenderInfo renderUserData(UserDataModel userDataModel) {
        if (mTempRenderInfo != null && mTempRenderInfo.hasError) {
            return mTempRenderInfo;
        }
        return mTemplateManager.renderUserData(userDataModel);
    }

    public void initLogicEngine(String scriptUrl, String scriptMd5) {
        if (mLogicEngine == null) {
            return;
        }
        mLogicEngine.initLogicEngine(scriptUrl, scriptMd5);
    }

    /**
     * The call is recorded before dispatch so a fallback triggered by this call can replay it.
     * Only the most recent call is kept; earlier ones are overwritten.
     */
    public void callMethod(String method, List<String> args, LogicCallBack jsCallBack) {
        if (mLogicEngine == null) {
            return;
        }
        mLastCallMethod = new CallMethod(method, args, jsCallBack);
        mLogicEngine.callMethod(method, args, jsCallBack);
    }


    /**
     * A registration is recorded only when an engine exists, so callbacks added while
     * `mLogicEngine` is null are neither registered nor replayed after a switch.
     */
    public void addEventCallback(String eventName, EventCallback eventCallback) {
        if (mLogicEngine == null) {
            return;
        }
        mEventNames.add(eventName);
        mEventCallbacks.add(eventCallback);
        mLogicEngine.addLogicEventCallback(eventName, eventCallback);
    }

    /**
     * Destroys only the logic engine. The template manager, the recorded callbacks and the last
     * call are left as they are.
     */
    public void destroy() {
        if (mLogicEngine == null) {
            return;
        }
        mLogicEngine.destroy();
    }

    /**
     * Returns null whenever `mTemplateManager` is not the concrete `TemplateManager`.
     */
    public JSONObject getTemplateGlobalStyleForNewDetail() {
        if (mTemplateManager instanceof TemplateManager) {
            return ((TemplateManager) mTemplateManager).getTemplateGlobalStyle();
        }
        return null;
    }

    /**
     * Holds the args list reference as passed in, so later changes to that list by the caller show
     * up on replay.
     */
    public static class CallMethod {
        private List<String> mArgs;
        private String mMethod;
        private LogicCallBack mJsCallBack;

        public CallMethod(String method, List<String> args, LogicCallBack jsCallBack) {
            this.mMethod = method;
            this.mArgs = args;
            this.mJsCallBack = jsCallBack;
        }

        public String getMethod() {
            return mMethod;
        }

        public List<String> getArgs() {
            return mArgs;
        }

        public LogicCallBack getJsCallBack() {
            return mJsCallBack;
        }
    }


    public interface ExceptionListener {
        public void onException(UltronError ultronError);
    }

    /**
     * Declared as an inner class, not a static one, so it can call `switchToUltronWebViewJsEngine`
     * on the engine that created it.
     */
    public class JSIExceptionWrapperListener implements ExceptionListener {

        private boolean mUseMultiJsEngine;
        private ExceptionListener mExceptionListener;

        public JSIExceptionWrapperListener(boolean useMultiJsEngine, ExceptionListener exceptionListener) {
            mUseMultiJsEngine = useMultiJsEngine;
            mExceptionListener = exceptionListener;
        }

        @Override
        public void onException(UltronError ultronError) {
            // Switching needs multi-engine mode and a code matching one of the five listed codes,
            // compared ignoring case. For example, "f_ultron_engine_10004_jsi" triggers a switch,
            // and the outer listener is not told. "F_ULTRON_ENGINE_10003_JSI" is forwarded, as is
            // a null error (the listener receives null) and every error when multi-engine mode is
            // off.
            if (mUseMultiJsEngine && (ultronError != null && (("F_ULTRON_ENGINE_10002_JSI").equalsIgnoreCase(ultronError.code) ||
                    ("F_ULTRON_ENGINE_10004_JSI").equalsIgnoreCase(ultronError.code) ||
                    ("F_ULTRON_ENGINE_10005_JSI").equalsIgnoreCase(ultronError.code) ||
                    ("F_ULTRON_ENGINE_10006_JSI").equalsIgnoreCase(ultronError.code) ||
                    ("F_ULTRON_ENGINE_10007_JSI").equalsIgnoreCase(ultronError.code)))) {
                switchToUltronWebViewJsEngine();
            } else {
                if (mExceptionListener != null) {
                    mExceptionListener.onException(ultronError);
                }
            }
        }
    }


    /**
     * Plain holder passed through to the template manager's `renderUserData` overload; fields may
     * be left null by callers.
     */
    public static class UserDataModel {
        public JSONObject bizData;
        public JSONObject userData;
    }
}
