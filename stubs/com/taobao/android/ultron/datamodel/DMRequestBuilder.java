/* Stand-in for the ultron data model's request builder (outside SDK): builds a page request (first page, next page
 * or a component's change) that goes through the mtop gateway with the API, version, parameters and flags set
 * here; the answer's "data" is parsed into the page's DMContext (ParseResponseHelper) and handed to the callback
 * on the main thread, with the answer's protocol version under "protocolVersion". A failed answer goes to onError. */
package com.taobao.android.ultron.datamodel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMContext;
import com.taobao.android.ultron.datamodel.imp.ParseResponseHelper;

import com.taobao.android.ultron.common.model.DynamicTemplate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;

public class DMRequestBuilder {
    private static final String KEY_PARAMS = "params";

    private final Context mContext;
    private String mDomain;
    private String mApi;
    private String mVersion;
    private Map<String, String> mParams;
    private Map<String, String> mHeaders;
    private boolean mNeedEcode;
    private boolean mNeedSession;
    private boolean mPostMethod = true;
    private boolean mUseWua;
    private int mBizId;
    private String mUnitStrategy;
    private String mBizName;

    public DMRequestBuilder(Context context) {
        mContext = context;
    }

    public DMRequestBuilder domain(String domain) {
        mDomain = domain;
        return this;
    }

    public DMRequestBuilder api(String api) {
        mApi = api;
        return this;
    }

    public DMRequestBuilder version(String version) {
        mVersion = version;
        return this;
    }

    public DMRequestBuilder params(Map<String, String> params) {
        mParams = params;
        return this;
    }

    public DMRequestBuilder requestHeaders(Map<String, String> headers) {
        mHeaders = headers;
        return this;
    }

    public DMRequestBuilder needEcode(boolean needEcode) {
        mNeedEcode = needEcode;
        return this;
    }

    public DMRequestBuilder needSession(boolean needSession) {
        mNeedSession = needSession;
        return this;
    }

    public DMRequestBuilder postMethod(boolean postMethod) {
        mPostMethod = postMethod;
        return this;
    }

    public DMRequestBuilder useWua(boolean useWua) {
        mUseWua = useWua;
        return this;
    }

    public DMRequestBuilder bizId(int bizId) {
        mBizId = bizId;
        return this;
    }

    public DMRequestBuilder unitStrategy(String unitStrategy) {
        mUnitStrategy = unitStrategy;
        return this;
    }

    public DMRequestBuilder bizName(String bizName) {
        mBizName = bizName;
        return this;
    }

    /** The first page: its answer fills a new context. Callers hold it as an IDMRequester or an IDMRequest. */
    public Requester build() {
        return new Requester(new DMContext(true, mContext), null, false);
    }

    /** A further page of the page whose context is given; the answer's components are added to that context's. */
    public Requester buildPage(IDMContext context) {
        Requester requester = new Requester(toDMContext(context), null, false);
        requester.mAppendPage = true;
        return requester;
    }

    /** The change of trigger: the page's submit data goes with the parameters, the answer into its context. */
    public IDMRequester buildAdjust(IDMComponent trigger, IDMContext context) {
        return new Requester(toDMContext(context), trigger, true);
    }

    private DMContext toDMContext(IDMContext context) {
        return context instanceof DMContext ? (DMContext) context : new DMContext(true, mContext);
    }

    /** A built request; it answers to both request interfaces, which share execute. */
    public class Requester implements IDMRequester, IDMRequest {
        private final DMContext mDMContext;
        private final IDMComponent mTrigger;
        private final boolean mAdjust;
        private ApiID mApiID;
        private volatile boolean mCancelled;
        private boolean mAppendPage;

        Requester(DMContext dmContext, IDMComponent trigger, boolean adjust) {
            mDMContext = dmContext;
            mTrigger = trigger;
            mAdjust = adjust;
        }

        @Override
        public boolean execute(final Object requestParams, final AbsRequestCallback callback) {
            if (mApi == null) {
                return false;
            }
            Map<String, String> data = mParams == null ? new HashMap<String, String>() : new HashMap<>(mParams);
            if (mAdjust) {
                String submitData = mDMContext.getEngine().asyncRequestData(mDMContext, mTrigger);
                if (submitData != null) {
                    data.put(KEY_PARAMS, submitData);
                }
            }
            MtopRequest request = new MtopRequest();
            request.setApiName(mApi);
            request.setVersion(mVersion);
            request.setNeedEcode(mNeedEcode);
            request.setNeedSession(mNeedSession);
            request.setData(JSON.toJSONString(data));
            MtopBuilder builder = Mtop.instance("INNER", mContext).build(request, null)
                    .reqMethod(mPostMethod ? MethodEnum.POST : MethodEnum.GET)
                    .setBizId(mBizId)
                    .handler(new Handler(Looper.getMainLooper()));
            if (mHeaders != null) {
                builder.headers(mHeaders);
            }
            if (mUseWua) {
                builder.useWua();
            }
            builder.addListener(new MtopCallback.MtopFinishListener() {
                @Override
                public void onFinished(MtopFinishEvent event, Object context) {
                    if (!mCancelled && callback != null) {
                        onAnswer(event.getMtopResponse(), requestParams, callback);
                    }
                }
            });
            mApiID = builder.asyncRequest();
            return true;
        }

        private void onAnswer(MtopResponse response, Object requestParams, AbsRequestCallback callback) {
            if (response == null || !response.isApiSuccess()) {
                callback.onError(0, response, requestParams, response == null || response.isNetworkError(), null);
                return;
            }
            if (callback.isDealDataOuter(0, response, requestParams)) {
                return;
            }
            if (mAppendPage) {
                appendPage(response);
            } else {
                new ParseResponseHelper(mDMContext).parseResponse(response);
            }
            Map<String, Object> result = new HashMap<>();
            result.put("protocolVersion", mDMContext.getProtocolVersion());
            callback.onSuccess(0, response, requestParams, mDMContext, result);
        }

        /** The page is parsed on its own, then its templates and components join the context's. */
        private void appendPage(MtopResponse response) {
            DMContext page = new DMContext(true, mContext);
            new ParseResponseHelper(page).parseResponse(response);
            List<DynamicTemplate> templates = new ArrayList<>(mDMContext.getDynamicTemplateList());
            for (DynamicTemplate template : page.getDynamicTemplateList()) {
                if (!templates.contains(template)) {
                    templates.add(template);
                }
            }
            mDMContext.setDynamicTemplateList(templates);
            List<IDMComponent> components = mDMContext.getComponents() == null
                    ? new ArrayList<IDMComponent>() : new ArrayList<>(mDMContext.getComponents());
            if (page.getComponents() != null) {
                components.addAll(page.getComponents());
            }
            mDMContext.getComponentMap().putAll(page.getComponentMap());
            mDMContext.setComponents(components);
            if (page.getGlobal() != null && !page.getGlobal().isEmpty()) {
                mDMContext.setGlobal(page.getGlobal());
            }
            if (page.getProtocolVersion() != null) {
                mDMContext.setProtocolVersion(page.getProtocolVersion());
            }
        }

        @Override
        public void cancel() {
            mCancelled = true;
            if (mApiID != null) {
                mApiID.cancelApiCall();
            }
        }
    }
}
