/*
 * Builds an MTOP request URL and parses its JSON reply. preProcess() turns the input object into
 * an MTaoApiRequest via ReflectUtil, then adds params read by reflection from the object's public
 * VERSION, API_NAME, NEED_ECODE and ORIGINALJSON fields, plus the caller's extra parameters and
 * sid. getApiUrl() passes the request, baseUrl, sign flag and ttid to generalRequestUrl. Setters
 * must be called before getApiUrl(), because preProcess reads them. preProcess also writes baseUrl
 * and api, so getApi() returns a value only after a URL has been built. syncParser() decodes the
 * reply bytes with fastjson into the output class, and object2ApiResult() wraps the result in an
 * ApiResult.
 */
package android.taobao.apirequest;

import android.taobao.common.SDKConfig;
import android.taobao.common.i.DLConnectorHelper;
import android.taobao.util.Parameter;
import android.taobao.util.TaoLog;

import com.alibaba.fastjson.JSON;

public class MTOPConnectorHelper implements DLConnectorHelper {

    // 解析结果的标示 KEY,VALUE
    // 解析结果判断标示 SUCCESS,FAIL
    // 错误码 ERR_CODE
    public final static String KEY = "KEY";
    public final static String VALUE = "VALUE";
    public final static String SUCCESS = "SUCCESS";
    public final static String FAIL = "FAIL";
    public final static String ERR_CODE = "ERR_CODE";

    /**
     * Read once when the class initialises; later changes to the SDK's global base URL are not
     * picked up.
     */
    static String defaultBaseUrl = SDKConfig.getInstance().getGlobalBaseUrl();

    private static final String TAG = "MTOPConnectorHelper";

    protected String baseUrl;

    protected ApiProxy.DataStrConvertor mConvertor;

    protected Class<?> outDOClass; // 输出对象,用于解析

    protected Object inputObj; // 输入对象,用于构造请求PATH
    
    protected boolean mSign = true;
    
    private boolean mMachineCheck;

    private String mCustomTtid;

    /**
     * Taken from SDKConfig when the instance is created.
     */
    protected IEcodeProvider provider = SDKConfig.getInstance().getGlobalIEcodeProvider();

    /**
     * Added as plain request params (set by setExcludeDataParam), while mDataParam is added as
     * data params (set by setParam).
     */
    protected Parameter mParam;

    protected Parameter mDataParam;

    /**
     * When set, preProcess adds it twice: as a data param before mDataParam and as a plain param
     * after mParam.
     */
    private String mNewSid;

    /**
     * 指定输出对象,使用全局默认baseurl
     * 
     * @param outputDOClass
     */
    public MTOPConnectorHelper(Class<?> outputDOClass) {
        if (outputDOClass == null) {
            TaoLog.Loge(TAG, "OutPutDOClass IS NULL");
        }
        this.outDOClass = outputDOClass;
        // A null baseUrl is replaced with defaultBaseUrl on the first preProcess call.
        this.baseUrl = null;
    }

    /**
     * 指定输出对象及baseurl
     * 
     * @param outputDOClass
     * @param baseUrl
     */
    public MTOPConnectorHelper(Class<?> outputDOClass, String baseUrl) {
        this.outDOClass = outputDOClass;
        this.baseUrl = baseUrl;
    }
    
    /**
     * @param machineCheck
     *            是否封装机器码
     */
    public void setMachineCheck(boolean machineCheck) {
        mMachineCheck = machineCheck;
    }
    
    /**
     * preProcess must run first: it settles baseUrl before baseUrl is passed to generalRequestUrl.
     * Each call repeats the reflection work and builds a new request.
     */
    public String getApiUrl(){
        MTaoApiRequest mMTaoApiRequest = preProcess();
        mMTaoApiRequest.setConvertor(mConvertor);
        String mRequestUrl = mMTaoApiRequest.generalRequestUrl(mMachineCheck,
                baseUrl, mSign, mCustomTtid);
        TaoLog.Logd(TAG, "url:" + mRequestUrl);
        return mRequestUrl;
    }

    /**
     * 用于外部更新SID ,调用前确认更新
     * 
     * @param sid
     */
    public void updateSid(String sid) {
        mNewSid = sid;
    }

    protected MTaoApiRequest preProcess() {
        MTaoApiRequest request = ReflectUtil.convert(inputObj);
        if (mNewSid != null) {
            request.addDataParam("sid", mNewSid);
        }
        if (inputObj != null) {
            // Any value type is accepted and converted with toString, e.g. an int VERSION of 1
            // becomes v=1.
            Object obj_version = ReflectUtil.getPublicFieldValueByName("VERSION", inputObj);
            String version = null;
            if (obj_version != null) {
                version = obj_version.toString();
                request.addParams("v", version);
            }
            Object obj_api_name = ReflectUtil.getPublicFieldValueByName("API_NAME", inputObj);
            if (obj_api_name != null) {
                // Stores the name in the api field, the only place getApi() gets its value.
                api = obj_api_name.toString();
                request.addParams("api", api);
            }
            // ecode is added only when NEED_ECODE is true and a provider was available at
            // construction.
            if (needEcode(inputObj) && provider != null) {
                request.addParams("ecode", provider.getEcode());
            }

            if (needJsonType(inputObj)) {
                request.addParams("type", "originaljson");
            }
        }

        // A null or whitespace-only baseUrl is replaced on this instance for good, so getBaseUrl()
        // afterwards returns the default.
        if (this.baseUrl == null || this.baseUrl.trim().length() == 0) {
            this.baseUrl = defaultBaseUrl;
        }

        if (mDataParam != null) {
            request.addDataParam(mDataParam.getKeyValueArray());
        }
        if (mParam != null) {
            request.addParams(mParam.getKeyValueArray());
        }
        if (mNewSid != null) {
            request.addParams("sid", mNewSid);
        }
        return request;
    }

    /**
     * A missing NEED_ECODE field gives false; a value that is not a Boolean throws
     * ClassCastException.
     */
    protected boolean needEcode(Object inputObj) {
        Object needEcodeValue = ReflectUtil.getPublicFieldValueByName("NEED_ECODE", inputObj);
        Boolean resultBoolean = false;
        if (needEcodeValue != null) {
            resultBoolean = (Boolean) needEcodeValue;
        }
        return resultBoolean;
    }

    /**
     * Same rule as needEcode, for the ORIGINALJSON field.
     */
    protected boolean needJsonType(Object inputObj) {
        Object originalJsonValue = ReflectUtil.getPublicFieldValueByName("ORIGINALJSON", inputObj);
        Boolean resBoolean = false;
        if (originalJsonValue != null) {
            resBoolean = (Boolean) originalJsonValue;
        }
        return resBoolean;
    }

    @Override
    public Object syncPaser(byte[] all) {
        return syncParser(all, outDOClass);
    }

    /**
     * Null or empty input, and any decoding or parsing exception, give ApiResult(-1000) with the
     * format-error message; otherwise the parsed object goes through object2ApiResult.
     */
    static ApiResult syncParser(byte[] all, Class<?> outClass) {
        ApiResult res = null;
        Object outDO = null;
        if (all == null || all.length == 0) {
            TaoLog.Loge(TAG, "PARSE INPUT PARMA IS NULL OR LENGHT = 0");
            res = new ApiResult(-1000, "服务端返回数据格式不正确！", null);
            return res;
        }
        try {
            String json = null;
            json = new String(all, "utf-8");
            TaoLog.Logd(TAG, "result : " + json);
            outDO = JSON.parseObject(json, outClass);
            res = object2ApiResult(outDO);
        } catch (Exception e1) {
            TaoLog.Loge(TAG, "PARSE EXCEPTION");
            res = new ApiResult(-1000, "服务端返回数据格式不正确！", null);
        }
        return res;
    }

    /**
     * A null or non-BaseOutDo object gives ApiResult(-1000) with no data. Otherwise the result
     * code is 200 with the object attached, and errCode and errDescription come from
     * ApiResponse.parserRet over the ret array. An empty or null ret sets resultCode to -1000 but
     * keeps the data attached.
     */
    protected static ApiResult object2ApiResult(Object outDO) {
        ApiResult res = null;
        if (outDO == null || !(outDO instanceof BaseOutDo)) {
            TaoLog.Loge(TAG, "PARSE INPUT PARMA IS NULL ");
            res = new ApiResult(-1000);
            return res;
        }
        BaseOutDo data = (BaseOutDo) outDO;
        res = new ApiResult(200);
        res.data = data;
        String[] retArray = data.getRet();
        if (retArray != null && retArray.length > 0) {
            ApiResponse resRa = new ApiResponse();
            resRa.parserRet(retArray);
            res.errCode = resRa.errCode;
            res.errDescription = resRa.errInfo;
        } else {
            TaoLog.Loge(TAG, "PARSE RET IS NULL OR LENGTH IS ZERO ");
            res.resultCode = -1000;
        }
        return res;
    }

    public void setInputObj(Object inputObj) {
        this.inputObj = inputObj;
    }

    private String api;

    public String getApi() {
        return this.api;
    }

    /**
     * These values become data params; setExcludeDataParam supplies the params that go outside the
     * data block.
     */
    @Override
    public void setParam(Parameter p) {
        mDataParam = p;
    }

    public void setExcludeDataParam(Parameter mParam) {
        this.mParam = mParam;
    }
  


    /**
     * @param s
     *            the mSign to set
     */
    public void setSign(boolean s) {
        this.mSign = s;
    }

    public void setConvertor(ApiProxy.DataStrConvertor convertor) {
        mConvertor = convertor;
    }

    /**
     * @param baseUrl
     *            the baseUrl to set
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * @return the baseUrl
     */
    public String getBaseUrl() {
        return baseUrl;
    }

    public void setCustomTtid(String ttid) {
        this.mCustomTtid = ttid;
    }
}
