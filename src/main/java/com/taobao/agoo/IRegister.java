package com.taobao.agoo;

/**
 * Told the result of registering the device with the push service.
 */
public interface IRegister {

    void onSuccess(String deviceToken);

    void onFailure(String errorCode, String errorMsg);
}
