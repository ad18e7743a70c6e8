/*
 * Callback for each finished connection's status, size, time and URL.
 */
package android.taobao.apirequest;

/**
 * 连接状态监听：每次连接结束时得到状态码、读到的字节数、耗时（毫秒）和地址。
 */
public interface ApiConnectorStatusListener {

	void onFinish(int statusCode, int size, long time, String url);
}
