package com.taobao.monitor.network;

/**
 * Sends the monitor's JSON data to a URL.
 */
public interface INetworkSender {
    void send(String url, String jsonData);
}
