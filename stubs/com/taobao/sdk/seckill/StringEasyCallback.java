/* Stand-in for the seckill SDK's text callback (outside SDK): the answer of a request as text, or its error. */
package com.taobao.sdk.seckill;

public interface StringEasyCallback {
    void onSuccess(String result);

    void onFailed(String code, String msg);
}
