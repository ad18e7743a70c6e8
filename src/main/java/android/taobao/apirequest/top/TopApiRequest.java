/*
 * Builds a signed GET URL for a TOP gateway call. Callers fill params, then generalRequestUrl adds
 * the shared fields, signs the whole map and writes sign first, followed by every key=value pair.
 * Signing uses the static ISign when one is installed and returns a non-empty string; otherwise it
 * uses TaoToolBox.sign with the global app secret. Because params is a TreeMap, keys reach the URL
 * in ascending order.
 */
package android.taobao.apirequest.top;

import android.taobao.apirequest.ApiProxy;
import android.taobao.apirequest.ApiRequest;
import android.taobao.common.SDKConfig;
import android.taobao.common.TaoToolBox;
import android.taobao.common.i.ISign;
import android.taobao.util.Base64;
import android.taobao.util.PhoneInfo;
import android.taobao.util.StringUtils;
import android.taobao.util.TaoLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

/**
 * 主要管理：
 *           公共字段
 *           签名
 *           请求的URL生成
 * */
public class TopApiRequest extends ApiRequest{
	
	//存储api的所有参数
    protected TreeMap<String, String> params = new TreeMap<String, String>();
    
    /**
     * Shared by every request in the process; setISign replaces it for all later URL builds.
     */
    private static ISign mSign;
    
    private ApiProxy.DataStrConvertor mConvertor;
    public void setConvertor(ApiProxy.DataStrConvertor convertor) {
        mConvertor = convertor;
    }

    /**
     * RequestURL拼装，包括replaceWSpace，添加公共参数
     * */
    @Override
    public String generalRequestUrl(String baseUrl){
        StringBuffer url=new StringBuffer();
        // Common fields are put before signing so the sign covers them. Because put replaces,
        // building twice from one request overwrites the earlier timestamp rather than adding a
        // second one.
        addParams("app_key", SDKConfig.getInstance().getGlobalAppkey());

        addParams("timestamp",
              new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));

        addParams("format", "json");

        addParams("sign_method", "md5");

        String imei= PhoneInfo.getImei(SDKConfig.getInstance().getGlobalContext());
        String imsi= PhoneInfo.getImsi(SDKConfig.getInstance().getGlobalContext());

        // The device identifiers are sent Base64-encoded, and encodeValue URL-encodes them again,
        // so Base64 characters such as '+', '/' and '=' become %2B, %2F and %3D.
        String imeiValue=new String(Base64.encodeBase64(imei.getBytes()));
        String imsiValue=new String(Base64.encodeBase64(imsi.getBytes()));

        addParams("imei", imeiValue);
        addParams("imsi", imsiValue);

        addParams("ttid", "200001@taobao_android_3.4.6");

        String signstr = null;
        // When the installed signer gives null or empty, the failure is logged under the api param
        // and the built-in signing with the app secret is used instead.
        if( mSign != null ){
            signstr = mSign.getSign(params);
            if(StringUtils.isEmpty(signstr)){
                String api = params.get("api");
                String tbsLogStr = api + " : " + "sign failed";
                TaoLog.Loge("tag_sign", tbsLogStr);
                signstr = TaoToolBox.sign(params, SDKConfig.getInstance().getGlobalAppSecret());
            }
        } else {
            signstr = TaoToolBox.sign(params, SDKConfig.getInstance().getGlobalAppSecret());
        }

        //add sign to front area
        int num = params.size();
        // A TreeMap's keySet and values iterate in the same key order, so keys[i] and values[i]
        // stay paired.
        Object[] keys = params.keySet().toArray();
        Object[] values = params.values().toArray();

        // baseUrl is appended as is, so it must already end in '?' or '&' for sign to read as a
        // query parameter, as TOP_BASE_URL does. The sign itself is not passed through
        // encodeValue.
        url.append(baseUrl);
        url.append("sign=");
        url.append(signstr);

        for (int i = 0; i < num; i++) {
            url.append("&");

            url.append((String) keys[i]);
            url.append("=");
            // Only values are URL-encoded; keys go in raw, so they must be URL-safe.
            url.append(encodeValue((String) values[i]));
        }

        // By this point only the raw parts (baseUrl, the sign and the keys) can still hold spaces,
        // because encoded values have none.
        String retUrl = url.toString().replace(" ", "%20");
        return retUrl;
    }

    /**
     * 添加参数
     * */
    @Override
    public void addParams(String keyname, String value){
        // Null keys or values are dropped silently, and a repeated key replaces the earlier value.
        if(keyname != null && value != null){
            params.put(keyname, value);
        }
    }
    
    /**
     * Each element must be a Map.Entry with String key and value, as from entrySet().toArray();
     * any other element throws ClassCastException.
     */
    public void addParams(Object[] urlParams){
    	if(urlParams != null){
            for (int i = 0; i < urlParams.length; i++) {
                addParams(
                		((Map.Entry<String,String>)urlParams[i]).getKey(), ((Map.Entry<String,String>)urlParams[i]).getValue());
            }
        }
    }
    
    public static void setISign(ISign sign){
        mSign = sign;
    }

    private static String encodeValue(String value) {
        try {
            // URLEncoder writes spaces as '+', which is then turned into %20. A literal '+' is
            // already %2B, so it is untouched; for example, 'a b+c' becomes 'a%20b%2Bc'.
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
