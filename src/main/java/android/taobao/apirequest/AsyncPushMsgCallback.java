package android.taobao.apirequest;

/**
 * 服务端通过 push 告知异步任务已完成。
 */
public interface AsyncPushMsgCallback {

	void onPushMessage(String content);
}
