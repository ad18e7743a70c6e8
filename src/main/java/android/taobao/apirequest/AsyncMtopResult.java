/*
 * Plain holder for an async answer's task id, its wait time in seconds and its async flag, filled
 * by the constructor or by setters.
 */
package android.taobao.apirequest;

/**
 * 异步mtop的应答（resultCode 为 -10）：服务端任务号、重试前等待的秒数和是否异步。
 * 重试时 taskId 与 async 放入请求头（见 ApiProxy.addTaskIdToHeader）。
 */
public class AsyncMtopResult {

	private String taskId;
	private int timeout;
	private boolean async;

	public AsyncMtopResult() {
	}

	/**
	 * No checks are made here; a null taskId or a negative timeout is stored as given.
	 */
	public AsyncMtopResult(String taskId, int timeout, boolean async) {
		this.taskId = taskId;
		this.timeout = timeout;
		this.async = async;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	/**
	 * 等待的秒数
	 */
	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public boolean getAsync() {
		return async;
	}

	public void setAsync(boolean async) {
		this.async = async;
	}
}
