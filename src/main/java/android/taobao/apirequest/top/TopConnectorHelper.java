/*
 * Adapts a TOP-style call to the MTOP connector flow. setInputObj, setConvertor and updateSid
 * store state; getApiUrl turns the input object into a TopApiRequest and a signed URL; syncPaser
 * turns the response bytes into an ApiResult. ReflectUtil converts the input object, and its
 * public v and method fields are copied into params. The method value is also kept for getApi,
 * which returns null until getApiUrl has run. A response is bound to outDOClass first and is
 * parsed again as a raw JSON object when it contains error_response.
 */
package android.taobao.apirequest.top;

import android.taobao.apirequest.ApiProxy;
import android.taobao.apirequest.ApiResult;
import android.taobao.apirequest.IEcodeProvider;
import android.taobao.apirequest.MTOPConnectorHelper;
import android.taobao.apirequest.ReflectUtil;
import android.taobao.common.SDKConfig;
import android.taobao.util.TaoLog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class TopConnectorHelper extends MTOPConnectorHelper {
    private String baseUrl;
    protected Object inputObj;

    public static final String ERROR_CODE = "code";
    public static final String ERROR_DESCRIPTION = "msg";
    public static final String ERROR_RESPONSE = "error_response";

    private String mNewSid;
    private ApiProxy.DataStrConvertor mConvertor;

    protected Class<?> outDOClass;
    
    protected IEcodeProvider provider;

    public static final String TOP_BASE_URL = "http://gw.api.taobao.com/router/rest?";
    /**
     * Package-visible default, used by the one-argument constructor and by topPreProcess when
     * baseUrl is null or blank.
     */
    static String defaultBaseUrl = TOP_BASE_URL;

    private static final String TAG = "TOPConnectorHelper";
    
    private String api;
    
    public TopConnectorHelper(Class<?> outputDOClass) {
        super(outputDOClass);
        provider = SDKConfig.getInstance().getGlobalIEcodeProvider();
        outDOClass = outputDOClass;
        baseUrl = defaultBaseUrl;
    }

    public TopConnectorHelper(Class<?> outputDOClass, String innerBaseUrl) {
        super(outputDOClass, innerBaseUrl);
        provider = SDKConfig.getInstance().getGlobalIEcodeProvider();
        outDOClass = outputDOClass;
        // innerBaseUrl may be null or blank; topPreProcess runs before the URL is built and falls
        // back to defaultBaseUrl.
        baseUrl = innerBaseUrl;
    }

    @Override
    public String getApiUrl() {
        TopApiRequest topRequest = topPreProcess();
        topRequest.setConvertor(mConvertor);
        // Building the URL adds the common params and a fresh timestamp to this request, so each
        // getApiUrl call starts from a new request made by topPreProcess.
        String url = topRequest.generalRequestUrl(baseUrl);

        TaoLog.Logd(TAG, "url:" + url);
        return url;
    }

    @Override
    public void setSign(boolean newSign) {
    }

    @Override
    public void updateSid(String sid) {
        // The stored sid is added to every request built afterwards until it is replaced; passing
        // null stops it being added.
        mNewSid = sid;
    }

    protected TopApiRequest topPreProcess() {
        // The sid, v and method params are added after conversion, so they replace any same-named
        // params the conversion produced.
        TopApiRequest request = ReflectUtil.convertToApiRequest(inputObj);

        if (mNewSid != null) {
            request.addParams("sid", mNewSid);
        }
        if(inputObj != null){
            // Only public fields named v and method are read, via toString, so a numeric version 2
            // becomes "2".
            Object vObj = ReflectUtil.getPublicFieldValueByName("v", inputObj);
            if (vObj != null) {
                String vStr = vObj.toString();
                request.addParams("v", vStr);
            }
            vObj = ReflectUtil.getPublicFieldValueByName("method", inputObj);
            if (vObj != null) {
                api = vObj.toString();
                request.addParams("method", api);
            }
        }

        // The trim check also catches whitespace-only values such as " ".
        if(baseUrl == null || baseUrl.trim().length() == 0){
            baseUrl = defaultBaseUrl;
        }
        return request;
    }

    /**
     * Both an API error body and a parsed TopBaseOutDo give status 200, told apart by errCode: the
     * gateway's code string or SUCCESS. The result is null when the body has no error_response and
     * o is not a TopBaseOutDo, and -1000 when parsing the error throws.
     */
    public ApiResult resultToApiResult(Object o, String result) {
        ApiResult apiResult = null;
        try {
            // Detected by a substring match on the raw text. If the parsed body lacks a top-level
            // error_response object, the getString calls throw and the catch returns -1000.
            if(result != null && result.contains(ERROR_RESPONSE)){
                // error responses carry their code and msg, as the API's error
                JSONObject error = JSON.parseObject(result).getJSONObject(ERROR_RESPONSE);
                apiResult = new ApiResult(200);
                apiResult.errCode = error.getString(ERROR_CODE);
                apiResult.errDescription = error.getString(ERROR_DESCRIPTION);
            }else if (o != null && o instanceof TopBaseOutDo) {
                apiResult = new ApiResult(200);
                apiResult.data = o;
                apiResult.errCode = "SUCCESS";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            apiResult = new ApiResult(-1000);
        }
        return apiResult;
    }
    
    @Override
    public Object syncPaser(byte[] result) {
        ApiResult inner = null;
        if (result != null && result.length != 0) {
            try {
                String data;
                // Decoded with the platform default charset, which is UTF-8 on Android.
                data = new String(result);

                TaoLog.Logd(TAG, "result : " + data);

                // The body is bound to outDOClass before the error check, so a body JSON cannot
                // parse gives -1000 here.
                inner = resultToApiResult(JSON.parseObject(data, outDOClass), data);
                
            } catch (Exception e) {
                e.printStackTrace();
                TaoLog.Loge(TAG, "PARSE EXCEPTION");
                inner = new ApiResult(-1000);
            }
        } else {
            // A missing or empty body gets the same -1000 code as a parse failure.
            TaoLog.Loge(TAG, "PARSE INPUT PARMA IS NULL OR LENGHT = 0");
            inner = new ApiResult(-1000);
        }
        return inner;
    }

    @Override
    public void setInputObj(Object input) {
        inputObj = input;
    }

    @Override
    public void setConvertor(ApiProxy.DataStrConvertor convertor) {
        mConvertor = convertor;
    }
    
    @Override
    public String getApi(){
        // Set by topPreProcess from the input's method field; null until getApiUrl has run for an
        // input that has that field.
        return api;
    }
}
