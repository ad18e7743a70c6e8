package android.taobao.apirequest;

/**
 * 可被取消的任务：取消后 call 仍会被调用一次，由任务自己根据 cancel 报告结果。
 */
public abstract class CancelableTask {

	protected volatile boolean cancel;

	public void setCancel(boolean cancel) {
		this.cancel = cancel;
	}

	public abstract boolean call();
}
