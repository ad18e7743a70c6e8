/*
 * Abstract task with a public id, stored as given by either constructor, and a call method for
 * subclasses to implement.
 */
package android.taobao.apirequest;

/**
 * 交给 TaskManager 定时执行的任务；id 标识任务（任务号或任务相关的对象）。
 */
public abstract class TaskWrapper {

	public Object id;

	public TaskWrapper(Object id) {
		this.id = id;
	}

	public TaskWrapper(String id) {
		this.id = id;
	}

	/**
	 * 到时执行；返回值表示是否需要再次执行。
	 */
	public abstract boolean call();
}
