/*
 * Builds and starts a data request with a chained API. A factory method picks mtop or a plain URL,
 * then the loadParams, cache and handler setters fill a DataParam and a CacheParams, and
 * asyncRequest sends it. asyncRequest applies a pending ParamUpdater and creates or reuses the
 * DataRequest picked by DataRequestManager. It then computes a custom cache key if a
 * CacheKeyCreator was set, and hands over to the DataRequest. DataParam and CacheParams are shared
 * by reference with that DataRequest, so setters called after one send take effect on the next.
 * Sign pairs the context's class simple name with a DataParam as the key into signMap.
 */
package com.cyrarex.mobile.haitao.util.request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cyrarex.mobile.mtop.EtaoMtopDataParser;
import com.cyrarex.mobile.mtop.EtaoMtopHandler;
import com.cyrarex.mobile.mtop.MtopApiInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * desc：用户数据访问请求的接口入口类，用户使用数据请求的时候，分为访问URL，或者MtopApiInfo，
 * 并且更具链式的风格初始化这些数据请求的参数
 */
public class Request {

    /**
     * The factory methods look up a Sign here; on a match they return the existing Request instead
     * of building a new one.
     */
    private static Map<Sign, Request> signMap = new HashMap<Sign, Request>();

    private Context mContext;

    private DataParam mDataParam = new DataParam();
    private CacheParams mCacheParam = new CacheParams();
    private CacheKeyCreator mCacheKeyCreator;
    private ParamUpdater mParamUpdater;

    private DataRequest mDataRequest;


    /**
     * desc: 调用MTOP API的时候需要指定mtop api的相关参数，利用用户指定的MtopApiInfo来
     * 构造请求
     */
    private Request(Context context, MtopApiInfo mtopApiInfo) {
        this.mContext = context;
        this.mDataParam.apiInfo = mtopApiInfo;
    }

    /**
     * @param context 这里的context代表用户Activity类型对象
     */
    private Request(Context context, String url) {
        this.mContext = context;
        this.mDataParam.url = url;
    }


    public static Request mtopInstance(Context context, MtopApiInfo apiInfo) {

        // Only apiInfo is set on this probe, because DataParam.equals looks at nothing but the url
        // and the api name.
        DataParam dataParam = new DataParam();
        dataParam.apiInfo = apiInfo;

        Sign sign = new Sign(context, dataParam);
        Request request = signMap.get(sign);
        request = request == null ? new Request(context, apiInfo) : request;
        return request;
    }

    public static Request httpInstance(Context context, String url) {

        DataParam dataParam = new DataParam();
        dataParam.url = url;

        Sign sign = new Sign(context, dataParam);
        Request request = signMap.get(sign);
        request = request == null ? new Request(context, url) : request;
        return request;
    }


    /**
     * desc: 利用Intent中的参数，在请求之前加载参数
     *
     * @param paramKeys key值的数组
     */
    public Request loadParams(String[] paramKeys) {
        return loadParams(Arrays.asList(paramKeys));
    }

    /**
     * desc: 利用Intent中的参数，在请求之前加载参数
     *
     * @param paramKeyList key值的数组
     */
    public Request loadParams(List<String> paramKeyList) {
        if (paramKeyList != null) {
            // The context must be an Activity, or the cast throws ClassCastException. Keys missing
            // from the Intent are stored with a null value, and the new map replaces any earlier
            // params.
            Activity activity = (Activity) mContext;
            Intent intent = activity.getIntent();
            Map<String, String> params = new HashMap<String, String>();
            for (String key : paramKeyList) {
                String value = intent.getStringExtra(key);
                params.put(key, value);
            }
            mDataParam.params = params;
        }
        return this;
    }

    /**
     * desc: 从外部加载请求的参数
     */
    public Request loadParams(Map<String, String> params) {
        // The caller's map is stored by reference and replaces any params loaded before.
        mDataParam.params = params;
        return this;
    }

    /**
     * desc: 由使用者自己构造的参数内容
     */
    public Request loadParams(ParamCreator creator) {
        mDataParam.params = creator.getParams();
        return this;
    }

    /**
     * desc: 请求之前对参数的修改，使用ParamUpdater机制
     */
    public Request updateParam(ParamUpdater paramUpdater) {
        this.mParamUpdater = paramUpdater;
        return this;
    }

    /**
     * desc: 是否启用cache
     */
    public Request useCache(boolean bool) {
        this.mCacheParam.isUserCache = bool;
        return this;
    }

    /**
     * desc: 自定义cache key
     */
    public Request setCacheKey(String key) {
        // Setting a key also turns caching on, so setCacheKey alone is enough to enable it.
        mCacheParam.isUseDefault = false;
        mCacheParam.isUserCache = true;
        mCacheParam.key = key;
        return this;
    }

    /**
     * desc: 使用一个CacheKeyCreator来自定义cache key
     */
    public Request setCacheKey(CacheKeyCreator keyCreator) {
        mCacheParam.isUseDefault = false;
        mCacheParam.isUserCache = true;
        // The creator is called only inside asyncRequest, so its key reflects the DataParam after
        // any ParamUpdater has run.
        mCacheKeyCreator = keyCreator;
        return this;
    }

    /**
     * desc: cache有效时间的设置
     *
     * @param milSecond 有效时间，单位为毫秒
     */
    public Request cacheValidateTime(long milSecond) {
        // This value is also the flow-control window in needSendRequest; with flow control on, 0
        // means every call is sent.
        this.mCacheParam.expireTime = milSecond;
        return this;
    }


    /**
     * desc: 设置请求的间隔
     *
     * @param milSeconds 间隔的毫秒数
     */
    public Request requestInterval(int milSeconds) {
        this.mDataParam.requestInteraval = milSeconds;
        return this;
    }

    /**
     * desc:EtaoMtopHandler的设置，用户可以获取最原始的EtaoMtopResult信息
     */
    public Request withResponHandler(EtaoMtopHandler mtopHandler) {
        this.mDataParam.mtopHandler = mtopHandler;
        return this;
    }

    /**
     * desc: 对mtop返回function data数据的handler
     */
    public Request withMtopDataParser(EtaoMtopDataParser dataParser) {
        this.mDataParam.dataParser = dataParser;
        // apiInfo must already be set, so this works only on an mtopInstance request; on an
        // httpInstance request it throws NullPointerException.
        this.mDataParam.apiInfo.setDataParser(dataParser);
        return this;
    }

    /**
     * desc:提供访问json时（非mtop API）的HttpResultHandle
     */
    public Request withHttpResultHandler(HttpResultHandle httpResultHandle) {
        this.mDataParam.httpResultHandle = httpResultHandle;
        return this;
    }

    /**
     * desc: 外部发起网络请求的接口调用
     */
    public void asyncRequest() {

        //允许外部再有最后的机会利用mParamUpdater机制修改请求的参数
        if (mParamUpdater != null) {
            // The updater runs once and is then cleared. The DataRequest is rebuilt so that it
            // uses this returned DataParam.
            mDataParam = mParamUpdater.paramHandler(mDataParam);
            mParamUpdater = null;
            mDataRequest = null;
        }

        //获取请求数据的对象
        if (mDataRequest == null) {
            // The request type is chosen from apiInfo and reused until the params are updated.
            mDataRequest = DataRequestManager.getDataRequest(mDataParam, mCacheParam);
        }

        //让用户自己计算cache key
        if (mCacheKeyCreator != null) {
            // Runs after the DataRequest exists but before the send, and overwrites any key set
            // earlier. MtopDataRequest keeps this key because it is no longer null.
            mCacheParam.key = mCacheKeyCreator.getKey(mDataParam);
        }

        //发起请求
        mDataRequest.asyncRequest();
    }


    /**
     * desc: 请求数据需要的参数
     */
    public static class DataParam {
        /**
         * Every loadParams variant replaces this whole map; MtopDataRequest substitutes an empty
         * map when it is null.
         */
        public Map<String, String> params = new HashMap<String, String>();
        public MtopApiInfo apiInfo;
        public EtaoMtopHandler mtopHandler;
        public EtaoMtopDataParser dataParser;
        public HttpResultHandle httpResultHandle;
        public int requestInteraval = -1; //请求的间隔
        public String url;

        /**
         * Params and handlers are ignored. Two DataParams with url "a" and different param maps
         * are equal, while two with empty urls and no apiInfo are not.
         */
        @Override
        public boolean equals(Object o) {
            //根据URL和mtop apiInfo来判断请求的参数是否相等
            if (o != null && o instanceof DataParam) {
                DataParam param = (DataParam) o;
                // Equal when this url is non-empty and the urls match, or when both api names
                // match.
                if ((!TextUtils.isEmpty(url) && url.equals(param.url)) ||
                        (apiInfo != null && param.apiInfo != null && apiInfo.getApiName().equals(param.apiInfo.getApiName()))
                        ) {
                    return true;
                }

            }

            return false;
        }
    }

    /**
     * desc: 控制cache的参数
     */
    public static class CacheParams {
        /**
         * Both setCacheKey variants clear this flag.
         */
        public boolean isUseDefault = true;
        /**
         * Turns on both writing successful results to disk and falling back to them on failure.
         */
        public boolean isUserCache = false;
        public String key;
        /**
         * Milliseconds. It is passed to the disk cache as the data lifetime and also serves as the
         * flow-control interval.
         */
        public long expireTime = 0;

        /**
         * 对频繁的请求去不去理会，要免去的话,就需要用户指定cache的有效时间
         */
        public boolean isFlowControl = false;
    }

    /**
     * Two Signs match when the activity class simple names match and the DataParams are equal.
     * hashCode uses only the name, so all Signs from one activity class share a hash bucket and
     * equals decides between them.
     */
    private static class Sign {
        public String activityName;
        public DataParam dataParam;

        public Sign(Context context, DataParam dataParam) {
            this.activityName = context.getClass().getSimpleName();
            this.dataParam = dataParam;
        }

        @Override
        public boolean equals(Object o) {
            if (o != null && o instanceof Sign) {
                Sign tempSign = (Sign) o;
                return activityName.equals(tempSign.activityName) && dataParam.equals(tempSign.dataParam);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return activityName.hashCode();
        }
    }

    public interface ParamUpdater {
        /**
         * Returns the DataParam used from then on, which may be the same object or a new one. It
         * must not return null, because asyncRequest reads apiInfo from the result.
         */
        public DataParam paramHandler(DataParam param);
    }

    public interface CacheKeyCreator {
        public String getKey(DataParam param);
    }

    public interface ParamCreator {
        public Map<String, String> getParams();
    }

    public interface HttpResultHandle {
        /**
         * Receives the response body as a String; whatever it returns becomes the data of the
         * success event.
         */
        public Object resultHandler(String result);
    }
}
