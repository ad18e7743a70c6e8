/*
 * IOException carrying the gateway's description of a network error.
 */
package com.taobao.android.ssologin.net;

import java.io.IOException;

/**
 * 网关报告的网络错误 (如 -2006/-2007).
 */
public class ApiResultNetworkErrorException extends IOException {

    public ApiResultNetworkErrorException(String description) {
        super(description);
    }
}
