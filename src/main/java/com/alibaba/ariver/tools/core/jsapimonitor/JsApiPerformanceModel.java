/*
 * Holds the record of one JS-API call (app, call id, API name, page, call mode, parameters,
 * result, start and callback times) and derives its cost as callback time minus start time. A
 * model is assembled through the nested Builder, whose fields the constructor copies once; after
 * that it can be changed through setters, but the call mode can only be set through the builder.
 * The comparator orders models by start time, toString renders a one-line summary, and toJson maps
 * the fields onto a fixed set of keys. RVToolsJsApiMonitor stores these models per page, keyed by
 * call id, so a model needs a non-empty call id to be recorded there. Every method written here
 * except the model constructor first reads $ipChange, and when it holds an IpChange, returns what
 * ipc$dispatch yields for that method's signature string instead of running its own body.
 */
package com.alibaba.ariver.tools.core.jsapimonitor;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Comparator;

/**
 * JS-API monitor data model
 */
@Keep
public class JsApiPerformanceModel {

    /**
     * Shared by all instances and checked at the top of each method. Each method copies the value
     * into a local first, so the instanceof test and the dispatch use the same reference even if
     * another thread reassigns this volatile field in between. While the field is null, instanceof
     * is false and the method's own body runs.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Orders models by start call time, earlier calls first; the two times are compared directly to
     * give the result.
     */
    public static final Comparator<JsApiPerformanceModel> PERFORMANCE_MODEL_COMPARATOR = new Comparator<JsApiPerformanceModel>() {
        // The anonymous comparator has its own separate field, so assigning the outer class's
        // field does not redirect compare.
        public static transient volatile IpChange $ipChange;

        @Override
        public int compare(JsApiPerformanceModel o1, JsApiPerformanceModel o2) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                // The dispatched result is unboxed through Number, so it must be a numeric object
                // for the comparison result to be returned.
                return ((Number) ipChange.ipc$dispatch("compare.(Lcom/alibaba/ariver/tools/core/jsapimonitor/JsApiPerformanceModel;Lcom/alibaba/ariver/tools/core/jsapimonitor/JsApiPerformanceModel;)I", new Object[]{this, o1, o2})).intValue();
            }
            long t1 = o1.getStartCallTime();
            long t2 = o2.getStartCallTime();
            // Compares rather than subtracting, because casting t1 - t2 to int could overflow and
            // flip the sign. For example, t1 = 100 and t2 = 250 give -1, so the call started at
            // 100 sorts first. Equal times give 0, which leaves their relative order to the
            // sorting algorithm.
            return t1 < t2 ? -1 : (t1 == t2 ? 0 : 1);
        }
    };
    //appId
    private String mAppId;

    //call jsapi method id
    private String mCallId;

    //jsapi name
    private String mJsApiName;

    //jsapi call parameters
    private JSONObject mCallParam;

    //js calls the start time for the api
    private long mStartCallTime;

    //the time of the js-api callback
    private long mCallbackTime;

    //js-api call mode
    private String mCallMode;

    //page is the unique identification of the page
    private String mPage;

    // js-api call result
    private JSONObject mCallResult;

    /**
     * Copies each builder field by reference. Later reassignments of the builder's fields do not
     * reach this model, but changes made inside the shared JSONObject instances do, and those
     * instances are also shared with any other model built from the same builder.
     */
    public JsApiPerformanceModel(Builder builder) {
        mAppId = builder.mAppId;
        mCallId = builder.mCallId;
        mJsApiName = builder.mJsApiName;
        mCallParam = builder.mCallParam;
        mStartCallTime = builder.mStartCallTime;
        mCallbackTime = builder.mCallbackTime;
        mCallMode = builder.mCallMode;
        mPage = builder.mPage;
        mCallResult = builder.mCallResult;
    }

    public String getAppId() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getAppId.()Ljava/lang/String;", new Object[]{this});
        }
        return mAppId;
    }

    public void setAppId(String mAppId) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setAppId.(Ljava/lang/String;)V", new Object[]{this, mAppId});
            return;
        }
        // The setters only replace the field. They do not recompute anything, because cost is
        // derived from the two times whenever toString or toJson runs.
        this.mAppId = mAppId;
    }

    public String getCallId() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getCallId.()Ljava/lang/String;", new Object[]{this});
        }
        return mCallId;
    }

    public void setCallId(String mCallId) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setCallId.(Ljava/lang/String;)V", new Object[]{this, mCallId});
            return;
        }
        this.mCallId = mCallId;
    }

    public String getJsApiName() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getJsApiName.()Ljava/lang/String;", new Object[]{this});
        }
        return mJsApiName;
    }

    public void setJsApiName(String mJsApiName) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setJsApiName.(Ljava/lang/String;)V", new Object[]{this, mJsApiName});
            return;
        }
        this.mJsApiName = mJsApiName;
    }

    public JSONObject getCallParam() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (JSONObject) ipChange.ipc$dispatch("getCallParam.()Lcom/alibaba/fastjson/JSONObject;", new Object[]{this});
        }
        return mCallParam;
    }

    public void setCallParam(JSONObject mCallParam) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setCallParam.(Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, mCallParam});
            return;
        }
        this.mCallParam = mCallParam;
    }

    public long getStartCallTime() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // The dispatch returns an Object, so the boxed value is unboxed through Number to
            // produce the long.
            return ((Number) ipChange.ipc$dispatch("getStartCallTime.()J", new Object[]{this})).longValue();
        }
        return mStartCallTime;
    }

    public void setStartCallTime(long mStartCallTime) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // Long.valueOf boxes the primitive so it can travel in the Object[] argument array.
            ipChange.ipc$dispatch("setStartCallTime.(J)V", new Object[]{this, Long.valueOf(mStartCallTime)});
            return;
        }
        this.mStartCallTime = mStartCallTime;
    }

    public long getCallbackTime() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getCallbackTime.()J", new Object[]{this})).longValue();
        }
        return mCallbackTime;
    }

    public void setCallbackTime(long mCallbackTime) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setCallbackTime.(J)V", new Object[]{this, Long.valueOf(mCallbackTime)});
            return;
        }
        this.mCallbackTime = mCallbackTime;
    }

    /**
     * Has no matching setter, so the call mode stays at whatever the builder held when build ran.
     */
    public String getCallMode() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getCallMode.()Ljava/lang/String;", new Object[]{this});
        }
        return mCallMode;
    }

    /**
     * Lets the result be attached after the model has been built. The object is stored by
     * reference, not copied.
     */
    public void setCallResult(JSONObject mCallResult) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setCallResult.(Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, mCallResult});
            return;
        }
        this.mCallResult = mCallResult;
    }

    public JSONObject getCallResult() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (JSONObject) ipChange.ipc$dispatch("getCallResult.()Lcom/alibaba/fastjson/JSONObject;", new Object[]{this});
        }
        return mCallResult;
    }

    public String getPage() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getPage.()Ljava/lang/String;", new Object[]{this});
        }
        return mPage;
    }

    public void setPage(String page) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setPage.(Ljava/lang/String;)V", new Object[]{this, page});
            return;
        }
        this.mPage = page;
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("toString.()Ljava/lang/String;", new Object[]{this});
        }
        // Cost is derived on each call. For example, start 1000 and callback 1250 print "cost
        // time=250ms"; while the callback time is still the builder's default of 0, the printed
        // cost is the negated start time. Null JSON fields print as the text null instead of
        // calling toJSONString.
        return "appId=" + mAppId + "->" + "jsapi name=" + mJsApiName + "->"
                + "page=" + mPage + "->"
                + "call mode=" + mCallMode + "->"
                + "start call time=" + mStartCallTime + "->"
                + "cost time=" + (mCallbackTime - mStartCallTime) + "ms" + "->"
                + "call param=" + (mCallParam != null ? mCallParam.toJSONString() : "null") + "->"
                + "call result=" + (mCallResult != null ? mCallResult.toJSONString() : "null");
    }

    public JSONObject toJson() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (JSONObject) ipChange.ipc$dispatch("toJson.()Lcom/alibaba/fastjson/JSONObject;", new Object[]{this});
        }
        // Builds a new object on every call. The key names differ from the field names: "isSync"
        // carries the call mode string unchanged and "order" carries the call id. App id and page
        // are not included and appear only in toString.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name", mJsApiName);
        // The same derivation as toString, stored as a long: start 1000 and callback 1250 give
        // 250.
        jsonObject.put("cost", mCallbackTime - mStartCallTime);
        jsonObject.put("startTime", mStartCallTime);
        jsonObject.put("isSync", mCallMode);
        jsonObject.put("order", mCallId);
        jsonObject.put("reqParams", mCallParam);
        // respData is never null, since a missing result becomes an empty object, whereas
        // reqParams is put exactly as held, null included.
        jsonObject.put("respData", mCallResult != null ? mCallResult : new JSONObject());
        return jsonObject;
    }

    /**
     * Collects values for one model. Fields start at null or 0, so any value never set reaches the
     * model as that default. Each method assigns one field and returns this so calls can be
     * chained.
     */
    @Keep
    public static class Builder {

        public static transient volatile IpChange $ipChange;

        /**
         * These fields are public, so they can also be assigned directly, which skips the chain
         * methods and their dispatch check. The model constructor reads them directly.
         */
        public String mAppId;
        public String mCallId;
        public String mJsApiName;
        public JSONObject mCallParam;
        public long mStartCallTime;
        public long mCallbackTime;
        public String mCallMode;
        public String mPage;
        public JSONObject mCallResult;

        public Builder appId(String mAppId) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("appId.(Ljava/lang/String;)Lcom/alibaba/ariver/tools/core/jsapimonitor/JsApiPerformanceModel$Builder;", new Object[]{this, mAppId});
            }
            this.mAppId = mAppId;
            return this;
        }

        public Builder callId(String mCallId) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("callId.(Ljava/lang/String;)Lcom/alibaba/ariver/tools/core/jsapimonitor/JsApiPerformanceModel$Builder;", new Object[]{this, mCallId});
            }
            this.mCallId = mCallId;
            return this;
        }

        public Builder jsApiName(String mJsApiName) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("jsApiName.(Ljava/lang/String;)Lcom/alibaba/ariver/tools/core/jsapimonitor/JsApiPerformanceModel$Builder;", new Object[]{this, mJsApiName});
            }
            this.mJsApiName = mJsApiName;
            return this;
        }

        public Builder callParam(JSONObject mCallParam) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("callParam.(Lcom/alibaba/fastjson/JSONObject;)Lcom/alibaba/ariver/tools/core/jsapimonitor/JsApiPerformanceModel$Builder;", new Object[]{this, mCallParam});
            }
            this.mCallParam = mCallParam;
            return this;
        }

        /**
         * The start and callback times must share the same unit and clock, because only their
         * difference is reported as cost, labelled ms in toString.
         */
        public Builder startCallTime(long mStartCallTime) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("startCallTime.(J)Lcom/alibaba/ariver/tools/core/jsapimonitor/JsApiPerformanceModel$Builder;", new Object[]{this, Long.valueOf(mStartCallTime)});
            }
            this.mStartCallTime = mStartCallTime;
            return this;
        }

        public Builder callbackTime(long mCallbackTime) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("callbackTime.(J)Lcom/alibaba/ariver/tools/core/jsapimonitor/JsApiPerformanceModel$Builder;", new Object[]{this, Long.valueOf(mCallbackTime)});
            }
            this.mCallbackTime = mCallbackTime;
            return this;
        }

        public Builder callMode(String mCallMode) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("callMode.(Ljava/lang/String;)Lcom/alibaba/ariver/tools/core/jsapimonitor/JsApiPerformanceModel$Builder;", new Object[]{this, mCallMode});
            }
            this.mCallMode = mCallMode;
            return this;
        }

        public Builder page(String page) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("page.(Ljava/lang/String;)Lcom/alibaba/ariver/tools/core/jsapimonitor/JsApiPerformanceModel$Builder;", new Object[]{this, page});
            }
            this.mPage = page;
            return this;
        }

        public Builder callResult(JSONObject callResult) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("callResult.(Lcom/alibaba/fastjson/JSONObject;)Lcom/alibaba/ariver/tools/core/jsapimonitor/JsApiPerformanceModel$Builder;", new Object[]{this, callResult});
            }
            this.mCallResult = callResult;
            return this;
        }

        /**
         * Each call creates a new model from the builder's current values, so one builder can
         * produce several models. Those models share the builder's JSONObject references.
         */
        public JsApiPerformanceModel build() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (JsApiPerformanceModel) ipChange.ipc$dispatch("build.()Lcom/alibaba/ariver/tools/core/jsapimonitor/JsApiPerformanceModel;", new Object[]{this});
            }
            return new JsApiPerformanceModel(this);
        }

    }
}
