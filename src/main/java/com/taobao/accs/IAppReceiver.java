package com.taobao.accs;

import java.util.Map;

/**
 * Told the results of the app's bind/unbind commands and its data, and names the handler class of
 * each service.
 */
public interface IAppReceiver {

    Map<String, String> getAllServices();

    String getService(String serviceId);

    void onBindApp(int errorCode);

    void onBindUser(String userId, int errorCode);

    void onData(String userId, String dataId, byte[] data);

    void onSendData(String dataId, int errorCode);

    void onUnbindApp(int errorCode);

    void onUnbindUser(int errorCode);
}
