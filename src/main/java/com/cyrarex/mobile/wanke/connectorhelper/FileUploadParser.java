/*
 * Builds the request URL for a file upload: the fixed api name and version go in as plain
 * parameters, the access token given at construction goes in as a data parameter, and the URL is
 * generated against TaoApplication.couponBaseUrl.
 */
package com.cyrarex.mobile.wanke.connectorhelper;

import com.cyrarex.mobile.mtop.util.EtaoMtopUrlBuilder;
import com.taobao.tao.TaoApplication;

/**
 * 文件上传接口地址
 *
 */
public class FileUploadParser {

    private static final String API_KEY = "api";

    private static final String VERSION_KEY = "v";

    private static final String API_VALUE = "com.taobao.mtop.uploadFile";

    private static final String VERSION_VALUE = "1.0";

    private static final String ACCESS_TOKEN_KEY = "accessToken";

    private String accessToken;

    public FileUploadParser(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getApiUrl() {
        EtaoMtopUrlBuilder request = new EtaoMtopUrlBuilder();
        request.addParams(API_KEY, API_VALUE);
        request.addParams(VERSION_KEY, VERSION_VALUE);
        request.addDataParam(ACCESS_TOKEN_KEY, accessToken);
        // A new URL is built on each call; nothing is cached.
        String url = request.generalRequestUrl(TaoApplication.couponBaseUrl, true, true);
        return url;
    }

}
