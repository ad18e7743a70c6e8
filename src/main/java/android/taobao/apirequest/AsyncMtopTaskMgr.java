/*
 * Holds pending async-result tasks by task id. addTask wraps a CancelableTask, schedules the
 * wrapper on TaskManager with the timeout, and records it in taskMap only when TaskManager returns
 * 0. A timeout, a push message, removeTask or clearTask each lead to doCall, which removes the
 * entry under the taskMap lock before running the task. A later trigger for the same id then finds
 * nothing and only logs. Tasks run while the lock is held, and the lock is reentrant, so doCall
 * can be reached from the other locked methods.
 */
package android.taobao.apirequest;

import android.taobao.taskmanager.TaskManager;
import android.taobao.util.TaoLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AsyncMtopTaskMgr implements AsyncPushMsgCallback {
	private static final String TAG = "AsyncMtopTaskMgr";

	public class TaskWrapperImpl extends TaskWrapper {

		private CancelableTask task;
		private String taskId;

		public TaskWrapperImpl(CancelableTask task, String taskId) {
			super(taskId);
			this.task = task;
			this.taskId = taskId;
		}

		@Override
		public boolean call() {

			doCall();

			return false;
		}

		public void onPushMsg() {
			doCall();
		}

		private void doCall() {
			TaoLog.Logi(TAG,
					"接收到超时/完成的消息,发notify,线程可以再去获取结果");
			// The entry is removed before the task runs, so a second trigger for this id reaches
			// the else branch.
			synchronized (taskMap) {
				// 检验为空
				if (taskMap.get(taskId) != null) {
					taskMap.remove(taskId);
					task.call();
				} else {
					TaoLog.Loge(TAG, "Cannot found task");
				}
			}

		}
	}

	/**
	 * Guarded by its own monitor. It holds only the wrappers that TaskManager accepted.
	 */
	private Map<String, TaskWrapperImpl> taskMap = new HashMap<String, AsyncMtopTaskMgr.TaskWrapperImpl>();

	static AsyncMtopTaskMgr instance;

	/**
	 * Lazily creates the single instance; the synchronized keyword keeps two threads from each
	 * creating one.
	 */
	public synchronized static AsyncMtopTaskMgr getInstance() {
		if (instance == null) {
			instance = new AsyncMtopTaskMgr();
		}
		return instance;
	}

	private AsyncMtopTaskMgr() {

	}

	/**
	 * 移除指定的task
	 * 
	 * @param taskId
	 */
	public void removeTask(String taskId) {

		TaoLog.Logi(TAG, "[removeTask]移除任务 taskId:" + taskId);

		if (taskId != null) {
			synchronized (taskMap) {
				TaskWrapperImpl task = taskMap.get(taskId);
				if (task != null) {
					if (task.task != null) {
						// Setting cancel first makes the task take its cancel path, which delivers
						// a -1 result instead of resending. The wrapper is then removed from
						// TaskManager as well.
						task.task.setCancel(true);
					}
					task.call();

					TaskManager.getInstance().removeTask(task);
				}
			}
		}

	}

	/**
	 * 清除所有task
	 */
	public void clearTask() {

		TaoLog.Logi(TAG, "[clearTask]清除所有任务 ");
		synchronized (taskMap) {
			Collection<TaskWrapperImpl> tasks = taskMap.values();

			// The loop iterates over a copy, because each task.call() removes its own entry from
			// taskMap, and doing that while iterating the live values view would throw
			// ConcurrentModificationException.
			Iterator<TaskWrapperImpl> it = new ArrayList<TaskWrapperImpl>(tasks).iterator();
			while (it.hasNext()) {
				TaskWrapperImpl task = it.next();

				TaskManager.getInstance().removeTask(task);
				if (task != null) {
					if (task.task != null) {
						task.task.setCancel(true);
					}
					task.call();

				}
			}

			taskMap.clear();
		}
	}

	/**
	 * push消息收到
	 */
	@Override
	public void onPushMessage(String content) {
		TaoLog.Logi(TAG, "[onPushMessage]" + "接收到push消息，服务器任务已经完成"
				+ " content:" + content);
		String taskId = parseTaskId(content);
		if (taskId != null) {
			synchronized (taskMap) {
				TaskWrapperImpl task = taskMap.get(taskId);
				if (task != null) {
					task.onPushMsg();
				} else {
					TaoLog.Logd(TAG, "task is null,没有查到相关任务");
				}
			}
		}
	}

	private String parseTaskId(String content) {
		String taskId = null;

		TaoLog.Logi(TAG, "push接收到消息taskId:" + taskId + "已经可以获取数据");
		return taskId;
	}

	/**
	 * 添加任务
	 * 
	 * @param taskId
	 * @param task
	 * @param timeout
	 * @return 是否成功
	 */
	public boolean addTask(String taskId, CancelableTask task, int timeout) {
		boolean isAdd = false;
		TaoLog.Logi(TAG, "[addTask]加入任务 taskId:" + taskId + " task:" + task
				+ " timeout:" + timeout);
		if (taskId != null && task != null) {
			TaskWrapperImpl taskWrapper = new TaskWrapperImpl(task, taskId);
			synchronized (taskMap) {
				// The timeout is given in seconds and converted to milliseconds, e.g. 5 becomes
				// 5000.
				int rt = TaskManager.getInstance().addTask(taskWrapper,
						timeout * 1000, 0L, 12, 2);
				if (rt == 0) {
					isAdd = true;
				}
				// A wrapper that TaskManager refused is never recorded, and the false result lets
				// the caller report the failure.
				if (isAdd) {
					taskMap.put(taskId, taskWrapper);
				}
			}
			TaoLog.Logd(TAG, "[addTask] taskId:" + taskId + "isAdd:" + isAdd);
		}
		return isAdd;
	}

}
