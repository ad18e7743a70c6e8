/* Stand-in for the share-password kit's create callback (outside SDK): told the created password
   (an ALPassWordContentModel) or the failure. */
package com.taobao.share.taopassword.busniess.callback;

public interface ALCreateCallBack {
    void onSuccess(Object result);

    void onFail(String code, String msg);
}
