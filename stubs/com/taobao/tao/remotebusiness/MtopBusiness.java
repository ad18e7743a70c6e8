/* Stand-in for the remote-business layer's MtopBusiness (outside SDK): a gateway request (see MtopBuilder) whose
 * result goes to an IRemoteListener on the main Looper (or the handler given): onSuccess with the answer converted
 * to the caller's BaseOutDo class, onSystemError for invalid sessions and system failures (network, SDK, server
 * system errors), onError for the rest. A MtopFinishListener is told as by MtopBuilder. */
package com.taobao.tao.remotebusiness;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.util.MtopConvert;

/**
 * startRequest stores the request type and target class and clears the cancel flag before
 * asyncRequest. onResponse, for an IRemoteListener, converts a successful answer before posting to
 * the handler, and the posted callback is dropped if a cancel came in meanwhile. Other listeners
 * go to MtopBuilder's own onResponse.
 */
public class MtopBusiness extends MtopBuilder {

    private static final String TAG = "mtopsdk.MtopBusiness";

    private static volatile Handler mainHandler;

    protected int requestType;
    protected Class<?> clazz;
    protected boolean showLoginUI = true;
    protected String openBiz;
    protected String miniAppKey;
    protected String requestSourceAppKey;
    protected String openBizData;
    protected final Map<String, String> openApiParams = new HashMap<String, String>();
    private volatile GatewayCall currentCall;
    private volatile boolean canceled;

    public MtopBusiness(Mtop mtop, MtopRequest request, String ttid) {
        super(mtop, request, ttid);
    }

    public MtopBusiness(Mtop mtop, IMTOPDataObject input, String ttid) {
        super(mtop, input, ttid);
    }

    public static MtopBusiness build(Mtop mtop, MtopRequest request, String ttid) {
        return new MtopBusiness(mtop, request, ttid);
    }

    public static MtopBusiness build(Mtop mtop, MtopRequest request) {
        return new MtopBusiness(mtop, request, null);
    }

    public static MtopBusiness build(Mtop mtop, IMTOPDataObject input, String ttid) {
        return new MtopBusiness(mtop, input, ttid);
    }

    public static MtopBusiness build(Mtop mtop, IMTOPDataObject input) {
        return new MtopBusiness(mtop, input, null);
    }

    public MtopBusiness registerListener(MtopListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public MtopBusiness addListener(MtopListener listener) {
        this.listener = listener;
        return this;
    }

    /** Whether a request that needs a session may show the login screen; nothing is shown here. */
    public MtopBusiness showLoginUI(boolean show) {
        this.showLoginUI = show;
        return this;
    }

    public MtopBusiness setOpenBiz(String openBiz) {
        this.openBiz = openBiz;
        return this;
    }

    public MtopBusiness addOpenApiParams(String openAppKey, String accessToken) {
        openApiParams.put("openAppKey", openAppKey);
        openApiParams.put("accessToken", accessToken);
        return this;
    }

    public MtopBusiness setMiniAppKey(String miniAppKey) {
        this.miniAppKey = miniAppKey;
        return this;
    }

    public MtopBusiness setRequestSourceAppKey(String requestSourceAppKey) {
        this.requestSourceAppKey = requestSourceAppKey;
        return this;
    }

    public MtopBusiness setOpenBizData(String openBizData) {
        this.openBizData = openBizData;
        return this;
    }

    @Override
    public MtopBusiness reqContext(Object requestContext) {
        super.reqContext(requestContext);
        return this;
    }

    @Override
    public MtopBusiness reqMethod(MethodEnum method) {
        super.reqMethod(method);
        return this;
    }

    @Override
    public MtopBusiness headers(Map<String, String> headers) {
        super.headers(headers);
        return this;
    }

    @Override
    public MtopBusiness retryTime(int retryTime) {
        super.retryTime(retryTime);
        return this;
    }

    @Override
    public MtopBusiness useCache() {
        super.useCache();
        return this;
    }

    @Override
    public MtopBusiness useWua() {
        super.useWua();
        return this;
    }

    @Override
    public MtopBusiness setBizId(int bizId) {
        super.setBizId(bizId);
        return this;
    }

    @Override
    public MtopBusiness setConnectionTimeoutMilliSecond(int timeout) {
        super.setConnectionTimeoutMilliSecond(timeout);
        return this;
    }

    @Override
    public MtopBusiness setSocketTimeoutMilliSecond(int timeout) {
        super.setSocketTimeoutMilliSecond(timeout);
        return this;
    }

    @Override
    public MtopBusiness setJsonType(JsonTypeEnum jsonType) {
        super.setJsonType(jsonType);
        return this;
    }

    @Override
    public MtopBusiness protocol(ProtocolEnum protocol) {
        super.protocol(protocol);
        return this;
    }

    @Override
    public MtopBusiness setCustomDomain(String onlineDomain) {
        super.setCustomDomain(onlineDomain);
        return this;
    }

    @Override
    public MtopBusiness setCustomDomain(String onlineDomain, String preDomain, String dailyDomain) {
        super.setCustomDomain(onlineDomain, preDomain, dailyDomain);
        return this;
    }

    @Override
    public MtopBusiness setUserInfo(String userInfo) {
        super.setUserInfo(userInfo);
        return this;
    }

    @Override
    public MtopBusiness ttid(String ttid) {
        super.ttid(ttid);
        return this;
    }

    @Override
    public MtopBusiness handler(Handler handler) {
        super.handler(handler);
        return this;
    }

    public void startRequest() {
        startRequest(0, null);
    }

    public void startRequest(Class<?> clazz) {
        startRequest(0, clazz);
    }

    /**
     * Sends the request in the background; the listener is told with this request type, and a
     * successful answer is converted to clazz (a BaseOutDo subclass) when one is given.
     */
    public void startRequest(int requestType, Class<?> clazz) {
        this.requestType = requestType;
        this.clazz = clazz;
        this.canceled = false;
        this.currentCall = (GatewayCall) asyncRequest();
    }

    /** Stops telling the listener of the running request. */
    public void cancelRequest() {
        canceled = true;
        GatewayCall call = currentCall;
        if (call != null) {
            call.cancelApiCall();
        }
    }

    public boolean isTaskCanceled() {
        return canceled;
    }

    @Override
    protected void onResponse(final MtopResponse response, final GatewayCall call) {
        final MtopListener current = listener;
        if (!(current instanceof IRemoteListener)) {
            super.onResponse(response, call);
            return;
        }
        final IRemoteListener remoteListener = (IRemoteListener) current;
        final int type = requestType;
        BaseOutDo pojo = null;
        if (response.isApiSuccess() && clazz != null) {
            pojo = convert(response, clazz);
        }
        final BaseOutDo outDo = pojo;
        Handler target = handler != null ? handler : getMainHandler();
        target.post(new Runnable() {
            @Override
            public void run() {
                if (call.isCancelled() || canceled) {
                    return;
                }
                if (response.isApiSuccess()) {
                    remoteListener.onSuccess(type, response, outDo, requestContext);
                } else if (remoteListener instanceof IRemoteBaseListener
                        && (response.isSessionInvalid() || response.isSystemError())) {
                    ((IRemoteBaseListener) remoteListener).onSystemError(type, response, requestContext);
                } else {
                    remoteListener.onError(type, response, requestContext);
                }
            }
        });
    }

    /**
     * The whole answer as the caller's class; an answer that does not fit it turns the response
     * into a parse failure.
     */
    private static BaseOutDo convert(MtopResponse response, Class<?> clazz) {
        BaseOutDo out = MtopConvert.mtopResponseToOutputDO(response, clazz);
        if (out != null) {
            return out;
        }
        response.setRetCode("ANDROID_SYS_JSONDATA_PARSE_ERROR");
        response.setRetMsg("解析JSONDATA错误");
        return null;
    }

    private static Handler getMainHandler() {
        if (mainHandler == null) {
            synchronized (MtopBusiness.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }
}
