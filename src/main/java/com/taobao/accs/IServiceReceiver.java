package com.taobao.accs;

/**
 * Told the results and the data of one service of the push channel.
 */
public interface IServiceReceiver {

    void onBind(String serviceId, int errorCode);

    void onUnbind(String serviceId, int errorCode);

    void onData(String serviceId, String userId, String dataId, byte[] data);

    void onResponse(String serviceId, String dataId, int errorCode, byte[] response);

    void onSendData(String serviceId, String dataId, int errorCode);
}
