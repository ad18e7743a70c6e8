/* Stand-in for the share-password kit's recognise callback (outside SDK): told what a password text stands
   for, or the failure, or that the text is to be checked again. */
package com.taobao.share.taopassword.busniess.callback;

public interface ALRecognizeCallBack {
    void onSuccess(Object result, Object extra);

    void onFail(String code, String msg);

    void reCheck();
}
