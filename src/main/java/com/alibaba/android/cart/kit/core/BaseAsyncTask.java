/*
 * Runs background work that a subclass supplies through taskExecuteCode, with cancelling, a status
 * and listener callbacks. The run method drives the whole lifecycle on whichever thread calls it.
 * It records that thread, applies the stored priority, marks RUNNING, notifies the listener and
 * runs the work, reporting any exception. It then always marks FINISHED, notifies exit and calls
 * destroy. The cancel, interrupt and setPriority methods may come from other threads, and they act
 * on the thread that run recorded. Most methods first check the static $ipChange hook and, when it
 * is set, hand the call to it instead of running their own body.
 */
package com.alibaba.android.cart.kit.core;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public abstract class BaseAsyncTask implements Runnable {

    /**
     * When non-null, the methods forward their call to this hook with a signature string and an
     * argument array, and return its result without running their own body.
     */
    public static transient volatile IpChange $ipChange;

    public static final int ERROR_NONE = 0;
    /**
     * Total attempts allowed; with 2, isLastTimes turns true once mCurrentRetryTimes reaches 1.
     */
    public static final int RETRY_COUNT = 2;
    /**
     * 是否取消运行
     */
    public boolean mIsCancelled = false;
    /**
     * 任务id
     */
    public String mIdentifier = null;
    /**
     * 任务类型, default is 0
     */
    public int mType = 0;
    /**
     * 任务对象的对外接口对象，以增加任务对象类型以便于扩展属性。
     */
    public Object mObjValue;
    /**
     * 当前运行任务的线程对象
     */
    public Thread mCurrentThread;
    /**
     * 任务的状态
     */
    private volatile Status mStatus = Status.PENDING;
    /**
     * 任务的状态回调，与回调功能
     */
    private OnAsyncTaskExecuteListener mOnAsyncTaskExecuteListener = null;
    /**
     * 任务发送进度的频率间隔
     */
    public int mProgressInterval = 300;
    /**
     * 任务的ERROR ID
     */
    public int mErrorID = ERROR_NONE;
    /**
     * 是否在cancel的时候间断掉线程
     */
    private boolean mDoInterruptWhenCancel = true;
    /**
     * 线程优先级，默认为Thread.NORM_PRIORITY 而不是android里面的优先级
     */
    private int mThreadPriority = Thread.NORM_PRIORITY;
    /**
     * 线程所在队列的优先级
     */
    private long mQueuePriority = 0;
    /**
     * 当前已重试次数
     */
    public int mCurrentRetryTimes = 0;

    /**
     * The work itself, called by run only if the task was not cancelled before it or during
     * onTaskStarted. Any Exception it throws goes to onErrorOccurred. Long work should poll
     * isCancelled or isInterrupted, because cancel only sets a flag and interrupts the thread.
     */
    public abstract void taskExecuteCode();

    public void cancel() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("cancel.()V", new Object[]{this});
            return;
        }

        // Repeat calls return here, so the status change, the interrupt and onTaskCancelled happen
        // once until reset clears the flag.
        if (mIsCancelled) {
            return;
        }

        mIsCancelled = true;

        // If the task is running, the finally block in run later overwrites this with FINISHED, so
        // after completion isCancelled, not getStatus, tells whether it was cancelled.
        mStatus = Status.CANCELLED;

        // interrupt only reaches a thread once run has recorded it; cancelling a pending task just
        // sets the flags, and run then skips onTaskStarted and taskExecuteCode.
        if (mDoInterruptWhenCancel) {
            interrupt();
        }

        onTaskCancelled();

    }

    /**
     * Puts the task back in its starting state so the same instance can run again; the listener,
     * identifier, type, object value and priorities are kept. Clearing mCurrentThread stops a
     * later cancel from interrupting the thread that ran the previous attempt.
     */
    public void reset() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("reset.()V", new Object[]{this});
            return;
        }

        mStatus = Status.PENDING;

        mIsCancelled = false;

        mErrorID = ERROR_NONE;

        mCurrentThread = null;

        mCurrentRetryTimes = 0;
    }

    public void setDoInterruptWhenCancel(boolean doInterruptWhenCancel) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setDoInterruptWhenCancel.(Z)V", new Object[]{this, new Boolean(doInterruptWhenCancel)});
            return;
        }

        mDoInterruptWhenCancel = doInterruptWhenCancel;
    }

    public boolean isCancelled() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("isCancelled.()Z", new Object[]{this});
        }

        return mIsCancelled;
    }

    /**
     * True when the current attempt is the last allowed: with RETRY_COUNT 2, a count of 0 gives
     * false and 1 or more gives true. Nothing in this class advances mCurrentRetryTimes, so the
     * caller must do it between attempts.
     */
    public boolean isLastTimes() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("isLastTimes.()Z", new Object[]{this});
        }

        return mCurrentRetryTimes >= RETRY_COUNT - 1;
    }

    /**
     * All three must hold: run has exited, no error id was set through setErrorId, and cancel was
     * never called; a task cancelled mid-run ends FINISHED but still fails here.
     */
    public boolean isSuccess() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("isSuccess.()Z", new Object[]{this});
        }

        return (mStatus == Status.FINISHED && mErrorID == ERROR_NONE && !mIsCancelled);
    }

    public void interrupt() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("interrupt.()V", new Object[]{this});
            return;
        }

        if (mCurrentThread != null) {
            mCurrentThread.interrupt();
        }
    }

    public boolean isInterrupted() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("isInterrupted.()Z", new Object[]{this});
        }

        if (mCurrentThread != null) {
            return mCurrentThread.isInterrupted();
        } else {
            return false;
        }
    }

    public void setPriority(int p) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setPriority.(I)V", new Object[]{this, new Integer(p)});
            return;
        }

        // Stored so that run applies it when it starts, and applied at once if a thread is already
        // recorded. An out-of-range value makes Thread.setPriority throw, so it fails here only
        // when a thread is recorded, and otherwise later in run or startThread.
        mThreadPriority = p;
        if (mCurrentThread != null) {
            mCurrentThread.setPriority(p);
        }
    }

    public void setQueuePriority(long p) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setQueuePriority.(J)V", new Object[]{this, new Long(p)});
            return;
        }

        // Only stored here and read back by getQueuePriority; this class orders nothing by it.
        mQueuePriority = p;
    }

    public long getQueuePriority() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getQueuePriority.()J", new Object[]{this})).longValue();
        }

        return mQueuePriority;
    }

    public Thread getCurrentThread() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Thread) ipChange.ipc$dispatch("getCurrentThread.()Ljava/lang/Thread;", new Object[]{this});
        }

        return mCurrentThread;
    }

    public void setIdentifier(String id) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setIdentifier.(Ljava/lang/String;)V", new Object[]{this, id});
            return;
        }

        mIdentifier = id;
    }

    public String getIdentifier() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getIdentifier.()Ljava/lang/String;", new Object[]{this});
        }

        return mIdentifier;
    }

    public void setType(int id) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setType.(I)V", new Object[]{this, new Integer(id)});
            return;
        }

        mType = id;
    }

    public int getType() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getType.()I", new Object[]{this})).intValue();
        }

        return mType;
    }

    @Override
    public void run() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("run.()V", new Object[]{this});
            return;
        }

        try {
            mCurrentThread = Thread.currentThread();
            Thread t;
            // Applies a priority set before the run began; an invalid value throws here and
            // reaches onErrorOccurred like any other Exception.
            if ((t = mCurrentThread).getPriority() != mThreadPriority) {
                t.setPriority(mThreadPriority);
            }

            // RUNNING is set even for a task cancelled while pending, so its status moves on to
            // FINISHED rather than staying CANCELLED.
            mStatus = Status.RUNNING;

            // notify
            if (!mIsCancelled) {
                onTaskStarted();
            }

            // execute code
            if (!mIsCancelled) {
                // The flag is checked again because cancel can be called from the listener's
                // onTaskStarted or from another thread between the two steps.
                taskExecuteCode();
            }

        } catch (OutOfMemoryError e) {
            // An OutOfMemoryError is not an Exception, so a new Exception carrying only that text
            // is passed on; other Errors are not caught and leave run after the finally block.
            e.printStackTrace();
            onErrorOccurred(new Exception("OutOfMemoryError"));
        } catch (Exception e) {
            e.printStackTrace();
            onErrorOccurred(e);
        } finally {

            // This block runs on every exit path, so the status ends FINISHED and onTaskExited
            // follows any onErrorOccurred; destroy runs after it unless the listener throws.
            mStatus = Status.FINISHED;

            // notify
            onTaskExited();

            destroy();
        }
    }

    public final Status getStatus() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Status) ipChange.ipc$dispatch("getStatus.()Lcom/alibaba/android/cart/kit/core/BaseAsyncTask$Status;", new Object[]{this});
        }

        return mStatus;
    }

    public final int getErrorId() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getErrorId.()I", new Object[]{this})).intValue();
        }

        return mErrorID;
    }

    public void onTaskStarted() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onTaskStarted.()V", new Object[]{this});
            return;
        }

        if (mOnAsyncTaskExecuteListener != null) {
            mOnAsyncTaskExecuteListener.onTaskStarted(this);
        }
    }

    /**
     * Not called within this class; a subclass calls it from taskExecuteCode to pass progress to
     * the listener on the task's thread.
     */
    public void onPostProgress() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onPostProgress.()V", new Object[]{this});
            return;
        }

        if (mOnAsyncTaskExecuteListener != null) {
            mOnAsyncTaskExecuteListener.onPostProgress(this);
        }
    }

    public void onTaskCancelled() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onTaskCancelled.()V", new Object[]{this});
            return;
        }

        if (mOnAsyncTaskExecuteListener != null) {
            mOnAsyncTaskExecuteListener.onTaskCancelled(this);
        }
    }

    public void onTaskExited() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onTaskExited.()V", new Object[]{this});
            return;
        }
        if (mOnAsyncTaskExecuteListener != null) {
            mOnAsyncTaskExecuteListener.onTaskExited(this);
        }
    }

    /**
     * It leaves mErrorID unchanged, so isSuccess reports failure for such a run only if a subclass
     * or listener calls setErrorId.
     */
    public void onErrorOccurred(Exception e) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onErrorOccurred.(Ljava/lang/Exception;)V", new Object[]{this, e});
            return;
        }

        if (mOnAsyncTaskExecuteListener != null) {
            mOnAsyncTaskExecuteListener.onErrorOccurred(this, e);
        }
    }

    public void setOnAsyncTaskExecuteListener(OnAsyncTaskExecuteListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setOnAsyncTaskExecuteListener.(Lcom/alibaba/android/cart/kit/core/BaseAsyncTask$OnAsyncTaskExecuteListener;)V", new Object[]{this, listener});
            return;
        }

        mOnAsyncTaskExecuteListener = listener;
    }

    public OnAsyncTaskExecuteListener getOnAsyncTaskExecuteListener() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (OnAsyncTaskExecuteListener) ipChange.ipc$dispatch("getOnAsyncTaskExecuteListener.()Lcom/alibaba/android/cart/kit/core/BaseAsyncTask$OnAsyncTaskExecuteListener;", new Object[]{this});
        }

        return mOnAsyncTaskExecuteListener;
    }

    public void setProgressInterval(int interval) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setProgressInterval.(I)V", new Object[]{this, new Integer(interval)});
            return;
        }

        mProgressInterval = interval;
    }

    public void setObjValue(Object objValue) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setObjValue.(Ljava/lang/Object;)V", new Object[]{this, objValue});
            return;
        }

        mObjValue = objValue;
    }

    public Object getObjValue() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ipChange.ipc$dispatch("getObjValue.()Ljava/lang/Object;", new Object[]{this});
        }

        return mObjValue;
    }

    public void setErrorId(int errorId) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setErrorId.(I)V", new Object[]{this, new Integer(errorId)});
            return;
        }

        mErrorID = errorId;
    }

    /**
     * Runs this task on a new AsyncTaskThread and returns it already started. The priority is set
     * on the thread only when it differs from normal, and run applies mThreadPriority again once
     * it begins.
     */
    public AsyncTaskThread startThread() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (AsyncTaskThread) ipChange.ipc$dispatch("startThread.()Lcom/alibaba/android/cart/kit/core/BaseAsyncTask$AsyncTaskThread;", new Object[]{this});
        }

        AsyncTaskThread thread = new AsyncTaskThread(this);
        if (Thread.NORM_PRIORITY != mThreadPriority) {
            thread.setPriority(mThreadPriority);
        }
        thread.start();
        return thread;
    }

    /**
     * Empty hook called last by run after onTaskExited, for subclasses to release what the work
     * held.
     */
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
            return;
        }

    }

    /**
     * Thread whose Runnable is the given task; it drops its reference once run returns normally,
     * so getAsyncTask gives the task during the run and null afterwards.
     */
    public static class AsyncTaskThread extends Thread {

        public static transient volatile IpChange $ipChange;

        private BaseAsyncTask mBaseAsyncTask;

        public AsyncTaskThread(BaseAsyncTask task) {
            super(task);
            mBaseAsyncTask = task;
        }

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("run.()V", new Object[]{this});
                return;
            }

            super.run();
            mBaseAsyncTask = null;
        }

        public BaseAsyncTask getAsyncTask() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (BaseAsyncTask) ipChange.ipc$dispatch("getAsyncTask.()Lcom/alibaba/android/cart/kit/core/BaseAsyncTask;", new Object[]{this});
            }

            return mBaseAsyncTask;
        }

        /**
         * Lets the $ipChange hook call Thread.run on this thread. A single method name, matched by
         * hash code, runs super$run, and any other name throws InstantReloadException. Each
         * Throwable is rethrown unchanged through rethrow$.
         */
        public static Object ipc$super(AsyncTaskThread thread, String methodName, Object... args) {
            try {
                if (methodName.hashCode() != 1548812690) {
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodName, Integer.valueOf(methodName.hashCode()),
                            "com/alibaba/android/cart/kit/core/BaseAsyncTask$AsyncTaskThread"));
                }
                thread.super$run();
                return null;
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        /**
         * Throws any Throwable, checked or not, without declaring it: the unchecked cast to T
         * satisfies the compiler, and the RuntimeException return type lets callers write throw
         * rethrow$(...).
         */
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }

        private void super$run() {
            super.run();
        }
    }

    /**
     * onTaskStarted, onErrorOccurred and onTaskExited are called on the thread running the task,
     * onTaskCancelled on the thread calling cancel, and onPostProgress wherever a subclass calls
     * it.
     */
    public interface OnAsyncTaskExecuteListener {
        void onTaskStarted(BaseAsyncTask task);

        void onTaskExited(BaseAsyncTask task);

        void onTaskCancelled(BaseAsyncTask task);

        void onPostProgress(BaseAsyncTask task);

        void onErrorOccurred(BaseAsyncTask task, Exception e);
    }

    /**
     * PENDING at creation and after reset, RUNNING once run begins, CANCELLED after cancel, and
     * FINISHED when run exits.
     */
    public enum Status {

        PENDING, RUNNING, FINISHED, CANCELLED;

        public static transient volatile IpChange $ipChange;

        /**
         * No method name is handled, so each call throws InstantReloadException, rethrown
         * unchanged.
         */
        public static Object ipc$super(Status status, String methodName, Object... args) {
            try {
                methodName.hashCode();
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/android/cart/kit/core/BaseAsyncTask$Status"));
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
