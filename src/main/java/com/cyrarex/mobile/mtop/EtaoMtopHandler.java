package com.cyrarex.mobile.mtop;

/**
 * mtop回调处理
 * 
 */
public abstract class EtaoMtopHandler {

	/**
	 * 调用之前，可以在这里做些初始化工作
	 *  
	 * @return if no entry the executing, return false, otherwise true;
	 */
	public boolean onPreExecute() {
		// Returning true stops the request before submission and asyncRequest returns null.
		// onResult runs on the UI thread after onAfterExecute.
		return false;
	}

	/**
	 * 耗时业务逻辑处理<br>
	 * 不要再此更新UI<br>
	 * 主线程中不要调用，耗时操作会阻塞主线程
	 * 
	 * @param mtopResult
	 */
	public void onResultInBackground(EtaoMtopResult mtopResult) {
	}

	/**
	 * 异步任务结束后在UI线程中调用<br>
	 * 可适合于任务结束后的收尾工作
	 */
	public void onAfterExecute() {
	}

	/**
	 * UI回调，业务成功或者失败都会执行<br>
	 * 
	 * @param mtopResult
	 */
	public abstract void onResult(EtaoMtopResult mtopResult);
}
