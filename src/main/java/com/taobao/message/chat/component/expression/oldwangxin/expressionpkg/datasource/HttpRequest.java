/*
 * Provides the base for HTTP tasks that run as a Runnable: a subclass supplies execute(), and
 * run() first reports progress 0 to the optional callback and then calls it. The constructor
 * stores the callback and passes the URL through checkHttpUrl, which prefixes scheme-relative "//"
 * addresses with "http:". prepareHttpRequest stores a user agent and app type in static fields
 * that every instance and subclass reads, so it has to run before a request that sends sUserAgent.
 * Every method with a body, other than the constructors, first checks $ipChange and, when it is
 * set, forwards the call with its signature and arguments to ipc$dispatch instead of running the
 * local body.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.datasdk.ext.wx.log.WxLog;
import com.taobao.message.datasdk.ext.wx.utils.IWxCallback;

/**
 * HTTP请求基类
 */
public abstract class HttpRequest implements  Runnable{
    public static transient volatile IpChange $ipChange;
    /**
     * Holds what getMonitorUrl returns: url is either the extracted host or the unchanged input,
     * and result is true only in the host case.
     */
    public class URLResult{
        public static transient volatile IpChange $ipChange;
        public String url ;
        public boolean result;
        }
    private static final String TAG = "HttpRequest";
    public IWxCallback jsonInterpret ;
    public String url ;
    public static final String SIGN_ERROR_CODE="{\"msg\":\"token校验失败\",\"code\":410}";
    public final static int TIMEOUT = 1000 * 30 ;
    public final static int HTTP_ERROR_CODE_SocketTimeoutException = 1 ;
    public final static int HTTP_ERROR_CODE_ClientProtocolException = 2 ;
    public final static int HTTP_ERROR_CODE_IOException = 3 ;
    public final static int HTTP_ERROR_CODE_IllegalArgumentException = 4 ;
    public final static int HTTP_ERROR_CODE_Exception = 5 ;
    public final static int HTTP_ERROR_CODE_OutOfMemoryError = 6 ;
    public final static int HTTP_ERROR_CODE_AssertionError = 7 ;
    public final static String DEFAULT_ENCODE = "UTF-8";
    public static String sUserAgent;
    public static int sAppType;

    public HttpRequest(IWxCallback jsonInterpret , String url){
        this.jsonInterpret = jsonInterpret ;
        this.url = checkHttpUrl(url);
    }

    /**
     * Leaves jsonInterpret and url null; run() tolerates a null callback.
     */
    public HttpRequest(){
    }

    public static String checkHttpUrl(String url){
        if (($ipChange instanceof IpChange)) {
            return (String) $ipChange.ipc$dispatch("checkHttpUrl.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{url});
        } else if (TextUtils.isEmpty(url)) {
            return url;
        } else {
            WxLog.v(TAG, "url before:" + url);
            StringBuilder urlBuilder = new StringBuilder();
            if (url.startsWith("//")) {
                    urlBuilder.append("http:");
                    urlBuilder.append(url);
            }else {
                urlBuilder.append(url);
            }
            String checkedurl = urlBuilder.toString();
            WxLog.v(TAG, "url after:" + checkedurl);
            return checkedurl;
        }

    }

    /**
     * Static and unsynchronized: the last call wins for all requests.
     */
    public static void prepareHttpRequest(String userAgent, int appType) {
        if (!($ipChange instanceof IpChange)) {
            sUserAgent = userAgent;
            sAppType = appType;
            return;
        }
        $ipChange.ipc$dispatch("prepareHttpRequest.(Ljava/lang/String;I)V", new Object[]{userAgent, Integer.valueOf(appType)});
    }

    public static int getAppType() {
        if (!($ipChange instanceof IpChange)) {
            return sAppType;
        }
        return ((Number) $ipChange.ipc$dispatch("getAppType.()I", new Object[0])).intValue();
    }

    /**
     * The progress-0 callback always comes before execute(), and the byte array execute() returns
     * is discarded.
     */
    public void run(){
        if (($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("run.()V", new Object[]{this});
            return;
        }
        if (this.jsonInterpret!=null) {
            this.jsonInterpret.onProgress(0);
        }
        execute();
    }

    public abstract byte[] execute();
    /**
     * 图片地址返回其主机名，其他地址原样返回
     * @param url
     * @return
     */
    public URLResult getMonitorUrl(String url){
        if (($ipChange instanceof IpChange)) {
            return (URLResult) $ipChange.ipc$dispatch("getMonitorUrl.(Ljava/lang/String;)Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/datasource/HttpRequest$URLResult;", new Object[]{this, url});
        }
        URLResult result = this.new URLResult();
        // Suffix matching is case-sensitive: jpg and jpeg are accepted in lower or upper case, but
        // gif and png only in lower case. A query string defeats the match, so "x.png?a=1" falls
        // into this branch.
        if (url==null||!(url.endsWith("jpg")||url.endsWith("jpeg")||url.endsWith("JPEG")||url.endsWith("JPG") || url.endsWith("gif") || url.endsWith("png"))) {
            result.result = false;
            result.url = url;
            return result;
        }else{
        try {
            java.net.URL urlToImage = new java.net.URL(url);
            String httpUrl = urlToImage.getHost().toString();
            result.url = httpUrl;
            result.result = true;
            return result;
        } catch (java.net.MalformedURLException e) {
            e.printStackTrace();
            result.result = false;
            result.url = url;
            return result;
        }
        }
    }

}
