/*
 * Callback pair for progress (size out of total) and the final result of a call.
 */
package android.taobao.apirequest;

/**
 * ApiProxy 的异步回调：context 为发起调用时给出的 apicontext。
 */
public interface MultiTaskAsyncDataListener {

	void onProgress(Object context, String desc, int size, int total);

	void onDataArrive(Object context, ApiResult result);
}
