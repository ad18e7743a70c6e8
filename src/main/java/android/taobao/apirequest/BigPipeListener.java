/*
 * Callback that turns one received chunk, given as a length and bytes, into an ApiResult.
 */
package android.taobao.apirequest;

/**
 * 接收合并请求（BigPipe）分段返回的数据，转换成 ApiResult。
 */
public interface BigPipeListener {

	ApiResult onApiReceived(int len, byte[] data);
}
