package com.taobao.android.cart.core.core;

/**
 * Base class for work run on a background thread. run() always goes: record the thread, apply
 * priority, RUNNING, onTaskStarted, taskExecuteCode, then FINISHED, onTaskExited and destroy,
 * whether the task ended normally, failed or was cancelled.
 */
public abstract class BaseAsyncTask implements Runnable {

    /**
     * isSuccess() compares mErrorID with the literal 0, so this value has to stay 0.
     */
    public static final int ERROR_NONE = 0;

    /**
     * 异步任务状态
     * 
     */
    public static enum Status {
        /**
         * 异步任务还没有开始
         */
        PENDING,
        /**
         * 异步任务正在执行
         */
        RUNNING,
        /**
         * 异步任务已经退出
         */
        FINISHED, 
        /**
         * 异步任务已经被中断
         */
        CANCELLED
    }
    
    /** 后台线程是否已经处于取消状态 */
    protected boolean mIsCancelled = false;
    
    /** 标识符，<br />建议在逻辑中判断重复的时候使用 */
    protected String mIdentifier = null;

    /** 任务类型 */
    protected int mType = 0;

    /** 任务状态 */
    private volatile Status mStatus = Status.PENDING;

    /** Task当前运行的线程 */
    protected Thread mCurrentThread;

    /** 回调支持，详见回调函数的使用说明 */
    private OnAsyncTaskExecuteListener mOnAsyncTaskExecuteListener = null;

    /** 进度提交的时间间隔 */
    protected int mProgressInterval = 300;

    /** 错误提示 */
    protected int mErrorID = ERROR_NONE;

    /** 其他所需要携带的值 */
    protected Object mObjValue;

    /** 是否在被取消的时候中断线程运行 */
    private boolean mDoInterruptWhenCancel = true;

    /** 当前线程的线程优先级 */
    private int mThreadPriority = Thread.NORM_PRIORITY;

    /** 任务在队列中的优先级 */
    private long mQueuePriority = 0;
    
    /**
     * 取消当前线程<br />
     * 此方法不会将线程销毁，仅仅把线程取消
     * 
     * <br />
     * <br /> 停止线程的方法总结：
     * <li />1)正常运行结束
     * <li />2)使用退出标志退出线程
     * <li />3)使用stop()退出线程<br /> 
     *    这种方式已被废除。这种方式是很暴力的，
     *    它不给程序提供运行的机会，直接停掉线程。因此这种方法有可能会造成程序不可控
     * <li />4)使用interrupt()方法退出线程<br /> 
     *     （1）interrupt()只是给该线程发了一个中断信号，线程并未受到干扰，
     *          只有在线程阻塞（如wait、sleep、join等）或监控中断标志退出线程
     *     （2）该方法是一种很安全的停止线程的方式
     */
    public void cancel() {
        // A repeated cancel() returns here, so onTaskCancelled fires at most once until reset()
        // clears the flag.
        if (mIsCancelled) {
            // 如果线程已经被取消就不能再取消
            return;
        }

        mIsCancelled = true;
        // run() overwrites this status: it sets RUNNING on start and FINISHED on exit. That is why
        // isSuccess() checks mIsCancelled as well as the status.
        mStatus = Status.CANCELLED;
        if (mDoInterruptWhenCancel) {
            // This only reaches a thread once run() has recorded it. Cancelling before the task
            // starts sets the flag and interrupts nothing.
            interrupt();
        }

        // This callback runs on the thread that called cancel(), not on the task thread.
        this.onTaskCancelled();
    }

    /**
     * 重置当前任务状态
     */
    public void reset() {
        // 任务的当前状态
        mStatus = Status.PENDING;

        // 当前任务没有被取消
        mIsCancelled = false;

        // 当前任务状态正常
        mErrorID = ERROR_NONE;

        // 当前任务对应的后台运行线程
        mCurrentThread = null;

        // 重试次数清零
        mCurrentRetryTimes = 0;
    }

    /**
     * 设置在被取消的时候是否要中断线程的执行
     * 
     * @param a_b_doInterrupt
     */
    public void setDoInterruptWhenCancel(boolean a_b_doInterrupt) {
        // With false, cancel() only sets the flag, and taskExecuteCode has to poll isCancelled()
        // itself.
        mDoInterruptWhenCancel = a_b_doInterrupt;
    }

    /**
     * 是否已经被取消了
     * 
     * @return
     */
    public boolean isCancelled() {
        return mIsCancelled;
    }
    
    /**
     * 是否任务已经执行到最后一次
     * 
     * @return
     */
    public boolean isLastTimes() {
        // With RETRY_COUNT 2 this is true once mCurrentRetryTimes reaches 1.
        return mCurrentRetryTimes >= RETRY_COUNT - 1;
    }

    /**
     * 获取异步任务的执行结果
     * 
     * @return
     * <li />1)当线程被成功执行完<br />此时返回true
     * <li />2)当线程由于错误而停止<br />此时返回false
     * <li />3)当线程被中断时<br />此时返回false
     */
    public boolean isSuccess() {
        // 线程被成功执行完且当前状态正常
        return (mStatus == Status.FINISHED) && (mErrorID == 0) && !mIsCancelled;
    }

    /**
     * 中断线程<br />
     * 仅给线程发送中断信号，线程需要自行响应中断
     */
    public void interrupt() {
        if (mCurrentThread != null) {
            // This only sets the interrupt flag. Blocking calls such as sleep or wait throw
            // InterruptedException, and other code must check isInterrupted().
            mCurrentThread.interrupt();
        }
    }

    /**
     * 判断当前线程是否已经被中断了，此处其实也就是判断是否调用线程的interrupt()方法
     * 
     * <pre>
     * 如果某个线程一直在执行，并且从来不会进入阻塞状态，则它必须定时的检查isInterrupted()，
     * 否则就无法做出响应
     * </pre>
     * 
     * @return 1)true表示已经被中断<br />2)false表示没有被中断
     */
    public boolean isInterrupted() {
        // This is false before run() has recorded a thread, and after reset().
        return (mCurrentThread != null) ? mCurrentThread.isInterrupted() : false;
    }

    /**
     * 设置当前线程的优先级
     * 
     * @param a_l_Priority
     *            当前线程的优先级
     */
    public void setPriority(int a_l_Priority) {
        // The value goes to the running thread now and is kept for the next startThread() or run().
        mThreadPriority = a_l_Priority;

        if (mCurrentThread != null) {
            mCurrentThread.setPriority(a_l_Priority);
        }
    }

    /**
     * A Queue should provide a means for ordering its elements. This means that where ever there is a method allowing
     * for the addition of an Object, another method allows for retrieving or removing the top of the queue. The
     * ordering can be based on a prioritization scheme, the position inside the queue, or a number of other ordering
     * schemes.这里设置排队的优先级
     * 
     * @param a_l_Priority
     *            当前任务的优先级
     */
    public void setQueuePriority(long a_l_Priority) {
        // The value is only stored here; any ordering comes from whoever reads getQueuePriority().
        mQueuePriority = a_l_Priority;
    }

    /**
     * 获取当前任务的优先级
     * 
     * @return 当前任务的优先级
     */
    public long getQueuePriority() {
        return mQueuePriority;
    }

    /**
     * 获取当前线程信息
     * 
     * @return 当前线程
     */
    public Thread getCurrentThread() {
        return mCurrentThread;
    }
    
    /**
     * 设置标志符
     * 
     * @param a_s_Identifier
     */
    public void setIdentifier(String a_s_Identifier) {
        mIdentifier = a_s_Identifier;
    }

    /**
     * 获取标志符
     * 
     * @return
     */
    public String getIdentifier() {
        return mIdentifier;
    }
    
    /**
     * 设置任务类型
     * 
     * @param a_i_Type
     */
    public void setType(int a_i_Type) {
        mType = a_i_Type;
    }

    /**
     * 获取任务类型
     * 
     * @return
     */
    public int getType() {
        return mType;
    }
    

    @Override
    public void run() {
        try {
            // 记录当前线程
            mCurrentThread = Thread.currentThread();

            // 设置系统优先级
            if( mCurrentThread.getPriority() != mThreadPriority ) {
                // The thread keeps this priority after run() returns.
                mCurrentThread.setPriority(mThreadPriority);
            }

            // 任务运行中
            mStatus = Status.RUNNING;

            // cancel() can land between steps, so each stage checks the flag again. Skipped stages
            // still reach the finally block.
            if (!mIsCancelled) {
                this.onTaskStarted();
            }

            if (!mIsCancelled) {
                // 执行入口函数
                this.taskExecuteCode();
            }
        } catch (OutOfMemoryError e) {
            // OutOfMemoryError is not an Exception, so it is wrapped to reach onErrorOccurred.
            // Other Errors skip both catches and only run the finally block.
            e.printStackTrace();

            // 任务没有执行成功
            this.onErrorOccurred(new Exception("OutOfMemoryError"));
        } catch (Exception e) {
            // Catching leaves mErrorID unchanged, so a failure makes isSuccess() false only if
            // setErrorId is called.
            e.printStackTrace();

            // 任务没有执行成功
            this.onErrorOccurred(e);
        } finally {
            // 当前任务已经退出
            mStatus = Status.FINISHED;

            // 任务执行完毕
            this.onTaskExited();

            // 执行销毁
            destroy();
        }
    }


    /**
     * 定义入口函数
     */
    protected abstract void taskExecuteCode();

    /**
     * Returns the current status of this task.
     * 
     * @return the current status.
     */
    public final Status getStatus() {
        return mStatus;
    }
    
    /**
     * 获取错误信息
     * 
     * @return 错误信息
     */
    public final int getErrorId() {
        return mErrorID;
    }

    /**
     * 回调函数，在任务开始的时候会被调用，这个回调函数比较靠近业务层次
     * 
     * <pre>
     * 1.如果子类中要重写此方法，请在方法最前面调用
     *   super.onTaskStarted();
     * 2.注意！！！此方法与run()中会以此顺序保证调用
     * </pre>
     */
    protected void onTaskStarted() {
        if (mOnAsyncTaskExecuteListener != null) {
            // Callbacks called from run() execute on the task thread.
            mOnAsyncTaskExecuteListener.onTaskStarted(this);
        }
    }

    /**
     * 回调函数，提交进度时调用，你可以重写这个函数去更新UI
     * 
     * <pre><b>
     * 重写此方法注意事项：
     * 1.如果子类中要重写此方法，请在方法最前面调用
     *   super.onPostProgress();
     * </pre>
     */
    protected void onPostProgress() {
        if (mOnAsyncTaskExecuteListener != null) {
            mOnAsyncTaskExecuteListener.onPostProgress(this);
        }
    }

    /**
     * 回调函数，当你调用cancel()时，此方法将被调用<br />
     * 可以做一些收尾工作，或者结束界面流程
     * 
     * <pre>
     * 1.如果子类中要重写此方法，请在方法最前面调用
     *   super.onTaskCancelled();
     * 2.在执行run()方法中的时候，可以随时调用此方法
     * </pre>
     */
    protected void onTaskCancelled() {
        if (mOnAsyncTaskExecuteListener != null) {
            mOnAsyncTaskExecuteListener.onTaskCancelled(this);
        }
    }

    /**
     * 回调函数，任务退出时调用<br />
     * 可以做一些收尾工作，或者结束界面流程
     * 
     * <pre>
     * 1.如果子类中要重写此方法，请在方法最前面调用
     *   super.onTaskExited();
     * 2.此方法只有当run()方法调用完成后才会被调用
     * 3.一个任务在其完整生存周期内只调用一次此方法
     * </pre>
     */
    protected void onTaskExited() {
        if (mOnAsyncTaskExecuteListener != null) {
            mOnAsyncTaskExecuteListener.onTaskExited(this);
        }
    }

    /**
     * 回调函数，当错误的时候被调用<br />
     * 可以在UI线程中做一些界面提示内容
     * 
     * <pre>
     * 1.如果子类中要重写此方法，请在方法最前面调用
     *   super.onErrorOccurred(a_Exception);
     * </pre>
     */
    protected void onErrorOccurred(Exception a_Exception) {
        if (mOnAsyncTaskExecuteListener != null) {
            mOnAsyncTaskExecuteListener.onErrorOccurred(this, a_Exception);
        }
    }
    
    /**
     * 当前任务销毁的方法
     * 
     * <pre>
     * 1.如果子类中要重写此方法，请在方法最前面调用
     *   super.destroy();
     * 2.此方法只有在run()方法结束的时候才会被调用
     * </pre>
     */
    protected void destroy() {
    }

    /**
     * 注册回调函数
     * 
     * @param a_objOnAsyncTaskExecuteListener
     */
    public void setOnAsyncTaskExecuteListener(OnAsyncTaskExecuteListener a_objOnAsyncTaskExecuteListener) {
        mOnAsyncTaskExecuteListener = a_objOnAsyncTaskExecuteListener;
    }

    /**
     * 获取回调函数对象，有的情况希望动态注册此回调函数可以使用此方法
     * 
     * @return mOnAsyncTaskExecuteListener 异步回调函数
     * @see OnAsyncTaskExecuteListener
     */
    public OnAsyncTaskExecuteListener getOnAsyncTaskExecuteListener() {
        return mOnAsyncTaskExecuteListener;
    }

    /**
     * 设置进度提交的时间间隔
     * 
     * @param a_i_ProgressInterval
     */
    public void setProgressInterval(int a_i_ProgressInterval) {
        mProgressInterval = a_i_ProgressInterval;
    }

    /**
     * 设置当前任务对应的数据
     * 
     * @param a_objValue 当前任务需要携带的值
     */
    public void setObjValue(Object a_objValue) {
        mObjValue = a_objValue;
    }

    /**
     * 获取当前任务所携带的数据对象
     * 
     * @return 参与异步任务过程中的返回数据
     */
    public Object getObjValue() {
        return mObjValue;
    }

    /**
     * 设置错误的id
     * 
     * @param a_i_ErroId 错误id
     */
    public void setErrorId(int a_i_ErroId) {
        mErrorID = a_i_ErroId;
    }

    /**
     * 开始运行这个任务
     */
    public AsyncTaskThread startThread() {
        // Each call starts a new dedicated thread running this task.
        AsyncTaskThread asyncTaskThread = new AsyncTaskThread(this);
        if (Thread.NORM_PRIORITY != mThreadPriority) {
            // The priority is set before start; run() applies it again on the thread.
            asyncTaskThread.setPriority(mThreadPriority);
        }
        asyncTaskThread.start();
        return asyncTaskThread;
    }

    /**
     * 异步操作回调
     */
    public interface OnAsyncTaskExecuteListener {

        /**
         * 任务一开始执行的时候会被调用
         * 
         * @param a_TaskBase from task
         */
        public void onTaskStarted(BaseAsyncTask a_TaskBase);

        /**
         * 如果有进度提交的话，会被调用，你可以根据这个操作去更新UI
         * 
         * @param a_TaskBase from task
         */
        public void onPostProgress(BaseAsyncTask a_TaskBase);

        /**
         * 当异步任务取消的时候，会被调用
         * 
         * @param a_TaskBase from task
         */
        public void onTaskCancelled(BaseAsyncTask a_TaskBase);

        /**
         * 当异步任务退出的时候，会被调用，
         * 无论正常退出还是因异常退出都会调用
         * 
         * @param a_TaskBase from task
         */
        public void onTaskExited(BaseAsyncTask a_TaskBase);

        /**
         * 当出现异常的时候该方法会被调用
         * 
         * @param a_TaskBase from task
         * @param a_objError 在任务执行过程中导致此任务意外退出的异常
         */
        public void onErrorOccurred(BaseAsyncTask a_TaskBase, Exception a_objError);
    }

    /**
     * 标准后台Thread类别
     */
    public static class AsyncTaskThread extends Thread {
        /** 执行线程对应的运行任务 */
        private BaseAsyncTask mBaseAsyncTask;

        /**
         * @param a_MiscAsyncTaskBase 执行线程对应的运行任务
         */
        public AsyncTaskThread(BaseAsyncTask a_MiscAsyncTaskBase) {
            // The task is passed as the Runnable, so Thread.run() calls the task's run().
            super(a_MiscAsyncTaskBase);
            mBaseAsyncTask = a_MiscAsyncTaskBase;
        }

        @Override
        public void run() {
            // Dropping the reference after the task returns means getAsyncTask() gives null once
            // the thread has finished.
            super.run();

            // 销毁
            mBaseAsyncTask = null;
        }

        /**
         * @return the mBaseAsyncTask
         */
        public BaseAsyncTask getAsyncTask() {
            return mBaseAsyncTask;
        }
    }

    /** 默认重试次数 */
    protected static final int RETRY_COUNT = 2;

    /** 当前重试次数记录 */
    protected int mCurrentRetryTimes = 0;
}
