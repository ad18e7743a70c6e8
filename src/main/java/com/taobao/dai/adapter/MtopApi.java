/*
 * Describes one MTOP endpoint: its name, version, flags and default parameters, which requestMtop
 * copies onto each request it builds.
 */
package com.taobao.dai.adapter;

import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;

public class MtopApi {
    public String apiName;

    public String version;

    public boolean needEcode;

    public boolean needSession;

    /**
     * requestMtop applies these after the caller's params, so they win on shared keys; null means
     * no defaults.
     */
    public Map<String, String> params;

    public MethodEnum httpMethod = MethodEnum.GET;

    public boolean showLoginUI = true;

    /**
     * 默认false不使用WUA
     */
    public boolean useWua = false;

    /**
     * RESPONSE_CLASS
     */
    public Class<?> responseClass;

    public MtopApi() {

    }

    /**
     * showLoginUI and useWua keep their defaults here (true and false); set those fields directly
     * to change them.
     */
    public MtopApi(String apiName, String version, boolean needEcode, boolean needSession, Map<String, String> paramMap,
        Class<?> responseClass, MethodEnum methodEnum) {
        this.apiName = apiName;
        this.version = version;
        this.needEcode = needEcode;
        this.needSession = needSession;
        this.params = paramMap;
        this.responseClass = responseClass;
        this.httpMethod = methodEnum;
    }
}
