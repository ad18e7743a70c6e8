/*
 * Carries the network settings for one mtop call: an HTTP method that is GET unless set, optional
 * headers, a retry count, redirect following and cache use. Callers also set the signing key,
 * environment and API-type fields directly as public fields. Because the class is Serializable and
 * no field is transient, every field here becomes part of the serialised form.
 */
package mtopsdk.mtop.common;

import java.io.Serializable;
import java.util.Map;

import mtopsdk.mtop.domain.ApiTypeEnum;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.MethodEnum;

/**
 * 一次mtop请求的网络属性：请求方法、请求头、重试次数、是否跟随重定向、是否使用缓存。
 * 离线请求会把它随请求一起序列化保存。
 */
public class MtopNetworkProp implements Serializable {

    /**
     * Fixed so that copies serialised earlier still read back after compatible changes to the
     * class; changing the number makes those saved copies unreadable.
     */
    private static final long serialVersionUID = -3528337805304245196L;

    private MethodEnum method = MethodEnum.GET;

    private Map<String, String> requestHeaders;

    /**
     * Zero by default; the setter takes any value with no range check.
     */
    private int retryTime;

    /**
     * On by default, so redirects are followed unless a caller turns them off.
     */
    private boolean autoRedirect = true;

    public boolean useCache = false;

    /** 校验签名用的appKey */
    public String mtopSignAppkey;

    /** 请求所在的环境 */
    public EnvModeEnum envMode = EnvModeEnum.ONLINE;

    /** 接口类型：自有接口或开放接口 */
    public ApiTypeEnum apiType = ApiTypeEnum.DEFAULT;

    /** 开放接口是否由集团内应用调用 */
    public boolean isInnerOpen;

    /** 开放接口调用方的appKey */
    public String openAppKey;

    public MtopNetworkProp() {
    }

    public MethodEnum getMethod() {
        return method;
    }

    /**
     * A null argument is ignored, so the method is never null: it stays GET or keeps the last
     * non-null value set.
     */
    public void setMethod(MethodEnum method) {
        if (method != null) {
            this.method = method;
        }
    }

    public Map<String, String> getRequestHeaders() {
        return requestHeaders;
    }

    /**
     * Keeps the caller's map itself, so later changes to that map show through in this object.
     */
    public void setRequestHeaders(Map<String, String> requestHeaders) {
        this.requestHeaders = requestHeaders;
    }

    public int getRetryTime() {
        return retryTime;
    }

    public void setRetryTime(int retryTime) {
        this.retryTime = retryTime;
    }

    public boolean isAutoRedirect() {
        return autoRedirect;
    }

    public void setAutoRedirect(boolean autoRedirect) {
        this.autoRedirect = autoRedirect;
    }

    /** 时间戳过期后已按服务端时间校正过一次 */
    private boolean correctTimeStamp;

    public boolean isCorrectTimeStamp() {
        return correctTimeStamp;
    }

    public void setCorrectTimeStamp(boolean correctTimeStamp) {
        this.correctTimeStamp = correctTimeStamp;
    }
}
