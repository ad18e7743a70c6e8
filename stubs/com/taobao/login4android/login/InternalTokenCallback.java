/* Stand-in for the sign-in SDK's InternalTokenCallback (outside SDK): answer of Login.applyToken. */
package com.taobao.login4android.login;

public interface InternalTokenCallback {

    void onSucess(String token);

    void onFail(String errorCode, String message);
}
