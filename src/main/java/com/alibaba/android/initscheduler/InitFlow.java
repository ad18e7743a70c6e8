/*
 * Orders asynchronous startup work for one action. Jobs are grouped into job lists by an integer
 * key, and running the action hands every list, in ascending key order, to one background task
 * that runs them one after another. The calling thread waits for that task only up to the flow
 * timeout and then continues. A per-action status map records whether the action has not started,
 * is running, has finished or was rejected, so execute runs each action at most once. Jobs must be
 * added, and list timeouts set, before execute is called for the action.
 */
package com.alibaba.android.initscheduler;

import android.text.TextUtils;

import com.alibaba.android.common.ILogger;
import com.alibaba.android.common.IThreadPool;
import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.android.common.util.Util;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * 总体的异步初始化逻辑编排
 */

public class InitFlow implements IInitJob {
    /**
     * When this static is non-null, each method below hands its call and arguments to it and
     * returns without running its own body.
     */
    public transient static volatile IpChange $ipChange;

    /**
     * Used only in log lines.
     */
    public String name = "Main Flow";

    // 默认值为2s，超时继续向下进行
    public int timeout = 2000;

    /**
     * Keyed by action string; an action with no entry reads as UNSTART through getStatus.
     */
    public Map<String, InitStatus> statusMap;
    /**
     * A TreeMap, so iteration, and therefore execution, follows ascending job key; e.g. keys 5, 1,
     * 3 run as 1, 3, 5.
     */
    public Map<Integer, JobList> jobListMap;
    /**
     * Each JobList copies this value when it is created, so setProcessName does not reach lists
     * that already exist.
     */
    public String processName;
    public ILogger logger;

    public InitFlow() {
        init();
    }

    public InitFlow(String name) {
        this.name = name;
        init();
    }

    public void init() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("init.()V", new Object[]{this});
            return;
        }
        // Both constructors call this, so the maps, process name and logger exist before any job
        // is added; the application context and logger come from the proxy registered under
        // proxy_init_scheduler.
        statusMap = new HashMap<String, InitStatus>();
        jobListMap = new TreeMap<Integer, JobList>();
        processName = Util.getProcessName(ServiceProxyFactory.getProxy("proxy_init_scheduler").getApplicationContext());
        logger = (ILogger) ServiceProxyFactory.getProxy("proxy_init_scheduler").getService("common_logger");
    }

    public void setName(String name) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setName.(Ljava/lang/String;)V", new Object[]{this, name});
            return;
        }
        this.name = name;
    }

    /**
     * 设置用户逻辑初始化超时时间，默认2s
     * @param timeout
     */
    public void setTimeout(int timeout) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setTimeout.(I)V", new Object[]{this, new Integer(timeout)});
            return;
        }
        this.timeout = timeout;
    }

    public void setProcessName(String processName) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setProcessName.(Ljava/lang/String;)V", new Object[]{this, processName});
            return;
        }
        this.processName = processName;
    }

    /**
     * 获取当前InitFlow中对应每一个action的初始化的状态
     * @param action
     * @return
     */
    public InitStatus getStatus(String action) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (InitStatus) change.ipc$dispatch("getStatus.(Ljava/lang/String;)Lcom/alibaba/android/initscheduler/InitStatus;", new Object[]{this, action});
        }
        // Null or empty actions and actions never executed both report UNSTART.
        if (!TextUtils.isEmpty(action)) {
            InitStatus status = statusMap.get(action);
            if (status != null) {
                return status;
            }
        }
        return InitStatus.UNSTART;
    }

    /**
     *添加初始化任务job
     * @param jobKey  job的排序key
     * @param jobName  job的名字
     * @param job
     * @param selector  用于选择job是否在当前进程中执行
     * @param isKeyJob  是否关键job,true的话需要等待当前job完成（或超时）才进入下一个jobList
     * @param delay     在当前job处理开始前sleep的时间
     */
    public void addInitJob(int jobKey, String jobName, IInitJob job, IProcessSelector selector,
            boolean isKeyJob, long delay) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("addInitJob.(ILjava/lang/String;Lcom/alibaba/android/initscheduler/IInitJob;Lcom/alibaba/android/initscheduler/IProcessSelector;ZJ)V", new Object[]{this, new Integer(jobKey), jobName, job, selector, new Boolean(isKeyJob), new Long(delay)});
            return;
        }
        if (job == null) {
            return;
        }
        // A blank name falls back to "Job" plus the job's toString, which only affects logging.
        String name = TextUtils.isEmpty(jobName) ? "Job" + job.toString() : jobName;

        // Jobs with the same key share one JobList and are kept in the order added; the first job
        // for a key creates the list with the current processName.
        JobList jobs = jobListMap.get(jobKey);
        if (jobs == null) {
            jobs = new JobList(jobKey, processName);
            jobListMap.put(jobKey, jobs);
        }

        jobs.addInitJob(new WrappedInitJob(name, job, selector, isKeyJob, delay));
    }

    /**
     * 设置当前某一级别的初始化任务joblist的超时时长
     * @param jobKey     joblist的key
     * @param timeout    该joblist中所有关键任务最大的超时时长
     */
    public void setJobListTimeout(int jobKey, int timeout) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setJobListTimeout.(II)V", new Object[]{this, new Integer(jobKey), new Integer(timeout)});
            return;
        }
        // Only lists that already exist are changed, so call this after the first addInitJob for
        // that key; before that the call does nothing and the list keeps its 1000 ms default.
        JobList jobs = jobListMap.get(jobKey);
        if (jobs != null) {
            jobs.setTimeout(timeout);
        }
    }

    @Override
    public synchronized void execute(final String action) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("execute.(Ljava/lang/String;)V", new Object[]{this, action});
            return;
        }
        // The method is synchronized, so concurrent calls for the same action cannot both see
        // UNSTART; any later call logs the current status and returns.
        InitStatus status = getStatus(action);
        if (status != InitStatus.UNSTART) {
            logger.logd("INIT_SCHEDULER", "Cannot execute init process for action: "
                    + action + ", current status: " + status.toString());
            return;
        }

        // A rejected action is recorded as NONE, so it is never tried again by this flow.
        if (!canHandleAction(action)) {
            statusMap.put(action, InitStatus.NONE);
            return;
        }

        statusMap.put(action, InitStatus.INITING);
        executeFlow(action);
        // INITED is set as soon as executeFlow returns, which includes returning after the flow
        // timeout while jobs may still be running.
        statusMap.put(action, InitStatus.INITED);
    }

    public void executeFlow(final String action) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("executeFlow.(Ljava/lang/String;)V", new Object[]{this, action});
            return;
        }
        logger.logd("INIT_SCHEDULER", processName + "---Start init flow: " + name);
        long mStartTimeFlow = System.currentTimeMillis();
        //分级别进行初始化任务，jobListMap是异步进行，不同级别的Joblist依次按照级别顺序进行，用于满足关键节点之间有前后依赖关系的节点的处理机制
        Callable<Boolean> initTask = new Callable<Boolean>() {
            public transient static volatile IpChange $ipChange;

            @Override
            public Boolean call() throws Exception {
                IpChange callChange = $ipChange;
                if (callChange != null && callChange instanceof IpChange) {
                    return (Boolean) callChange.ipc$dispatch("call.()Ljava/lang/Boolean;", new Object[]{this});
                }
                // Lists run one after another on this single background thread, and startWork
                // blocks on a list's key jobs before the next key begins.
                for (Integer key : jobListMap.keySet()) {
                    JobList jobs = jobListMap.get(key);
                    if (jobs != null) {
                        jobs.startWork(action);
                    }
                }
                return true;
            }
        };

        IThreadPool pool = (IThreadPool) ServiceProxyFactory.getProxy("proxy_init_scheduler").getService("common_thread_pool");
        Future task = pool.submit(initTask, 0);
        try {
            // The caller waits at most timeout ms for all levels together; e.g. three lists each
            // waiting their 1000 ms default can take 3000 ms, so after 2000 ms the caller moves on
            // and the task is not cancelled here. Any exception from get, including one thrown by
            // a job list, is logged as a timeout.
            task.get(timeout, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            // 执行超时，执行下一流程
            logger.logd("INIT_SCHEDULER", "Warning: Timeout when executing flow: " + name + "!!!!!");
        }

        logger.logd("INIT_SCHEDULER", processName + "---Finish init flow: " + name
               + ", time cost(ms): " + (System.currentTimeMillis() - mStartTimeFlow));
    }

    /**
     * Consulted by execute before running; it returns true in this class, so NONE is reached only
     * through an override.
     */
    public boolean canHandleAction(String action) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Boolean) change.ipc$dispatch("canHandleAction.(Ljava/lang/String;)Z", new Object[]{this, action});
        }
        return true;
    }
}
